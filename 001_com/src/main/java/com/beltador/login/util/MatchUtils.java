package com.beltador.login.util;

import com.beltador.gamelib.utils.StringUtils;

import java.util.regex.Pattern;

/**
 * Checks of the email and password typed on the login screens: a password has 6 to 16 characters,
 * holds letters and digits, and may use the special characters ~!@#$%^&*.
 */
public class MatchUtils {
    private static final Pattern PWD_FORM = Pattern.compile("^(?=.*[A-Za-z])(?=.*[0-9]).+$");
    private static final Pattern PWD_CONTENT = Pattern.compile("^[A-Za-z0-9~!@#$%^&*]+$");

    public static boolean isEmail(String email) {
        return StringUtils.isEmail(email);
    }

    public static boolean pwdSizeLegal(String pwd) {
        return pwd != null && pwd.length() >= 6 && pwd.length() <= 16;
    }

    public static boolean pwdLegal(String pwd) {
        return pwd != null && PWD_FORM.matcher(pwd).matches();
    }

    public static boolean pwdContentLegal(String pwd) {
        return pwd != null && PWD_CONTENT.matcher(pwd).matches();
    }
}
