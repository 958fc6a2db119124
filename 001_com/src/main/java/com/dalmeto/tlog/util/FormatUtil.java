/*
 * Percent-encodes the characters the log format reserves, and decodes them back. escape drops CR
 * and LF, then writes each other reserved char as '%' followed by two hex digits. unescape checks
 * every '%' sequence in a first pass, failing through unescapeException, before decoding in a
 * second pass. Both methods return the input itself when there is nothing to change.
 */
package com.dalmeto.tlog.util;

import com.beltador.eki_library.log.PGLog;

import java.security.InvalidParameterException;
import java.util.Arrays;

/**
 * 对tlog中保留字符串转义和反转义
 */
public class FormatUtil {

    private static final int FALSE = 0;
    private static final int TRUE = 1;
    /**
     * Uppercase digits, so '|' (0x7C) becomes "%7C"; unescape accepts either case.
     */
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();
    private static final char[] ESCAPE = "|[],%\r\n".toCharArray();

    /**
     * Returns an int, not a boolean, so escape can sum it into a count.
     */
    private static int shouldEscape(char c) {
        for (char e : ESCAPE) {
            if (c == e) {
                return TRUE;
            }
        }
        return FALSE;
    }

    public static String toEscapedString(Object obj) {
        return null == obj ? null : escape(obj.toString());
    }

    public static String escape(String value) {
        if (value == null || value.length() == 0) {
            return value;
        }
        // CR and LF are removed first, so those ESCAPE entries never produce output: "a\nb"
        // becomes "ab".
        value = value.replaceAll("[\n\r]", "");
        final char[] cs = value.toCharArray();
        int count = 0;
        for (char c : cs) {
            count += shouldEscape(c);
        }
        if (count == 0) {
            return value;
        }
        final StringBuilder buf = new StringBuilder();
        for (char c : cs) {
            if (shouldEscape(c) == TRUE) {
                // The high and low nibbles index HEX, which covers chars below 256, such as
                // everything in ESCAPE.
                buf.append('%').append(HEX[c >> 4]).append(HEX[c & 0xf]);
            } else {
                buf.append(c);
            }
        }
        return buf.toString();
    }

    public static String unescape(String value) {
        final char[] cs = value.toCharArray();
        int count = 0;
        for (int i = 0; i < cs.length; ) {
            if (cs[i] == '%') {
                // A '%' needs two more chars after it: in "a%7" the '%' at 1 gives 1+2 = 3, which
                // equals the length, so it fails.
                if (i + 2 >= cs.length) {
                    unescapeException(value, i);
                }
                if (!ishex(cs[i + 1]) || !ishex(cs[i + 2])) {
                    unescapeException(value, i);
                }
                count++;
                i += 3;
            } else {
                i++;
            }
        }
        if (count == 0) {
            return value;
        }
        final StringBuilder buf = new StringBuilder();
        for (int i = 0; i < cs.length; ) {
            if (cs[i] == '%') {
                // '7' and 'C' give 7<<4 | 12 = 124, which is '|'.
                buf.append((char) (unhex(cs[i + 1]) << 4 | unhex(cs[i + 2])));
                i += 3;
            } else {
                buf.append(cs[i]);
                i++;
            }
        }
        return buf.toString();
    }

    private static void unescapeException(String value, int i) {
        final String message = "invalid escape " + value + "  at " + i;

        // 15 is the length of "invalid escape ", so when the two log lines are read together the
        // three carets sit under the bad sequence.
        final char[] arrows = new char[value.length() + 15 + 3];
        Arrays.fill(arrows, ' ');
        Arrays.fill(arrows, 15 + i, 15 + i + 3, '^');

        PGLog.d(message);
        PGLog.d(new String(arrows));
        // Always throws, so the decode pass only sees validated sequences.
        throw new InvalidParameterException(message);
    }

    public static void main(String[] args) {
        String s = escape("|[],%\r\n");
        System.out.println(s);
        System.out.println(unescape(s));

        System.out.println(unescape("%7C"));
        System.out.println(unescape("%7c"));
    }

    private static boolean ishex(char c) {
        return '0' <= c && c <= '9' ||
                'a' <= c && c <= 'f' ||
                'A' <= c && c <= 'F';
    }

    private static int unhex(char c) {
        if ('0' <= c && c <= '9') {
            return c - '0';
        }
        if ('a' <= c && c <= 'f') {
            return c - 'a' + 10;
        }
        if ('A' <= c && c <= 'F') {
            return c - 'A' + 10;
        }
        return 0;
    }
}
