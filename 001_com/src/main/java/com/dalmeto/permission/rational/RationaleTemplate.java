/*
 * Fills ${key} placeholders in a fixed HTML string from alternating key and value arguments.
 */
package com.dalmeto.permission.rational;

public enum RationaleTemplate {

    html {
        public String apply(Object... placeHolder) {
            return applyInternal(temp_html, placeHolder);
        }
    };


    private static final String temp_html = "<b>${title}</b><br/><font font-size=12px> </font><br> ${content}";

    private static String applyInternal(String tem, Object... placeHolder) {
        int len = placeHolder.length;
        // Rounds the argument count down to an even number, so a trailing key without a value is
        // ignored: 5 arguments use 4. Each key replaces every one of its occurrences.
        len = (len >> 1) << 1;
        for (int i = 0; i < len; i += 2) {
            String key = placeHolder[i].toString();
            String val = placeHolder[i + 1].toString();
            tem = tem.replace("${" + key + "}", val);
        }
        return tem;
    }

    public abstract String apply(Object... placeHolder);
}
