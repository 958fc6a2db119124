/*
 * Validates and masks account-like strings, and copies text to the clipboard. The email,
 * mobile-number and password checks are regex tests that reject null or empty input. dimAccount
 * reuses the number and email checks to decide how to mask an account for display, and isIDNumber
 * adds a checksum for 18-character identity numbers. format, lower and upper pin Locale.CHINA, so
 * their output does not depend on the device locale.
 */
package com.beltador.gamelib.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    public static String format(String format, Object arg) {
        return String.format(Locale.CHINA, format, arg);
    }

    public static String lower(String string) {
        return string.toLowerCase(Locale.CHINA);
    }

    public static String upper(String string) {
        return string.toUpperCase(Locale.CHINA);
    }

    /*判断邮箱*/
    public static boolean isEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        } else {
            //验证邮箱的正则表达式
            String format = "^[a-zA-Z0-9_.-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";
            //正则表达式的模式 编译正则表达式
            Pattern p = Pattern.compile(format);
            //正则表达式的匹配器
            Matcher m = p.matcher(email);
            //进行正则匹配
            if (m.matches()) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 手机号验证
     * @param phone 手机号
     * @return 是否确认
     */
    public static boolean isChinaPhoneLegal(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        } else {
            /**
             * 手机格式:
             * 1开头，第二位为2-9，共11位数字
             */
            String regExp = "^1[23456789]\\d{9}$";
            // Exactly eleven digits: a leading 1, a second digit from 2 to 9, then nine more; a
            // 10-digit string or one with a second digit of 0 or 1 fails.
            return Pattern.matches(regExp, phone);
        }
    }

    /**
     * 密码验证
     * @param password 密码
     * @return 是否确认
     */
    public static boolean isPasswordLegal(String password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        } else {
            // Between 6 and 20 characters, taken only from letters, digits and the listed symbols;
            // a space or any other character makes it fail.
            String regExp = "^[0-9a-zA-Z!@#$%^&*,.()/;:?_+=-]{6,20}$";
            return Pattern.matches(regExp, password);
        }
    }

    /**
     * 正则验证身份证号码
     * @param s 身份证号码
     * @return 是否成功
     */
    public static boolean isIDNumber(String s) {
        if (s == null || "".equals(s)) {
            return false;
        }

        // The first alternative is 18 characters with a year starting 18, 19 or 20 and a final
        // digit or X/x; the second is 15 digits with a two-digit year. Months and days are
        // range-checked only, not checked as real dates.
        String regExp = "(^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)"
                + "|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)";
        boolean isMatch = s.matches(regExp);
        // 判断第18位校验值
        if (isMatch) {
            // Only the 18-character form gets the checksum; a 15-digit match is returned as it is.
            if (s.length() == 18) {
                try {
                    char[] charArray = s.toCharArray();
                    // 前十七位加权因子
                    int[] idCardWi = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
                    // 这是除以11后，可能产生的11位余数对应的验证码
                    String[] idCardY = {"1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2"};
                    int sum = 0;
                    // Weighted sum of the first 17 digits; sum mod 11 picks the expected check
                    // character from idCardY, which is compared case-insensitively with the 18th.
                    // For example, a sum of 189 gives 189 % 11 = 2, so the last character must be
                    // X.
                    for (int i = 0; i < idCardWi.length; i++) {
                        int current = Integer.parseInt(String.valueOf(charArray[i]));
                        int count = current * idCardWi[i];
                        sum += count;
                    }
                    char idCardLast = charArray[17];
                    int idCardMod = sum % 11;
                    if (idCardY[idCardMod].toUpperCase().equals(String.valueOf(idCardLast).toUpperCase())) {
                        return true;
                    } else {
                        return false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return isMatch;
    }

    public static String dimAccount(String account) {
        return dimAccount(account, true);
    }

    public static String dimAccount(String account, boolean needDim) {
        if (TextUtils.isEmpty(account)) {
            return "****";
        } else if (isChinaPhoneLegal(account)) {
            // Keeps the first 3 and last 4 of the 11 digits and hides the middle 4.
            return account.substring(0, 3) + "****" + account.substring(7);
        } else if (isEmail(account)) {
            final int index = account.indexOf("@");
            final String prefix = account.substring(0, index);
            // needDim decides whether the domain is kept. With needDim, a short local part returns
            // the whole address and a longer one returns the first 3 characters, "****" and
            // "@domain". Without it, only the local part is returned, masked when it has 4 or more
            // characters.
            if (prefix.length() < 4) {
                return !needDim ? prefix : account;
            } else {
                final String dimmedPrefix = prefix.substring(0, 3) + "****";
                return needDim ? dimmedPrefix + account.substring(index) : dimmedPrefix;
            }
        } else if (account.startsWith("G_")) {
            // Accounts starting with "G_" keep six characters, the prefix plus four more; anything
            // shorter than six is returned unmasked.
            return account.length() < 6 ? account : account.substring(0, 6) + "****";
        } else {
            // Any other account longer than three characters keeps its first 3 followed by "****";
            // shorter ones are returned as they are.
            return account.length() > 3 ? account.substring(0, 3) + "****" : account;
        }
    }

    /** 复制内容到剪切板 */
    public static void copyString(Context context, String string){
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the current primary clip with a plain-text clip; context must provide the
        // clipboard service.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", string));
    }
}
