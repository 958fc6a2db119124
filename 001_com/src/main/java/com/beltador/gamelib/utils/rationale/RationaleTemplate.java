/*
 * Fills text templates by replacing ${name} placeholders; the single constant html puts a bold
 * title above the content.
 */
package com.beltador.gamelib.utils.rationale;

public enum RationaleTemplate {
    html
            {
                private final String temp_html =
                        "<b>${title}</b><br/>" +
                                "<font font-size=12px> </font><br> ${content}";

                @Override
                public String apply(Object... args) {
                    return applyInternal(temp_html, args);
                }
            }, ;

    private static String applyInternal(String temp, Object... args) {
        String ret = temp;
        // Arguments are read as key/value pairs, and an odd count drops the last one: 5 arguments
        // give imax 4 and two replacements. Placeholders without a pair stay as written.
        for (int i = 0, imax = (args.length >> 1) << 1; i < imax; i += 2) {
            String k = args[i].toString();
            String v = args[i + 1].toString();
            ret = ret.replace("${" + k + "}", v);
        }
        return ret;
    }

    public abstract String apply(Object... args);


}
