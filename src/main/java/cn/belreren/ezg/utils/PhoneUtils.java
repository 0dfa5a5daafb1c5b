/*
 * Both checks return false for null and need the whole string to match, e.g. "12345678901" fails
 * the phone rule on its second digit and "abc_123" fails the password rule on the underscore;
 * isPhoneNumber is an alias.
 */
package cn.belreren.ezg.utils;

import java.util.regex.Pattern;

/**
 * 手机号与密码规则
 */
public class PhoneUtils {

    /**
     * 11位大陆手机号, 1开头, 第二位3-9
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 6-16位, 只含字母和数字
     */
    private static final Pattern PASSWORD = Pattern.compile("^[0-9A-Za-z]{6,16}$");

    public static boolean isValidPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isPhoneNumber(String phone) {
        return isValidPhone(phone);
    }

    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
