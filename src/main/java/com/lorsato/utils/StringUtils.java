/*
 * Static string checks and a formatting helper, each compiling its regex on every call and working
 * only on its argument.
 */
package com.lorsato.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtils {
    /**
     * 判断字符串是否空
     */
    public static boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }

    /**
     * 判断字符串是否非空
     */
    public static boolean isNotEmpty(String string) {
        return !isEmpty(string);
    }

    /**
     * 判断是否合法的邮箱地址
     */
    public static boolean isEmail(String email) {
        // Trimming first means a string of only spaces counts as empty and is rejected before the
        // regex runs.
        if (email == null || email.trim().length() == 0) {
            return false;
        }
        String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*"; // 验证邮箱的正则表达式
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /***
     * 判断是否为合法的电话号码
     * 
     * @param number
     * @return 大陆手机号码11位数，第一位为1，其他为数字
     */
    public static boolean isPhoneNumber(String number) {
        try {
            // The empty check runs before substring, so an empty string never reaches substring(0,
            // 1). For example, "12345678901" passes the first-digit, length and digit checks,
            // while "1234567890" fails on length.
            if (!TextUtils.isEmpty(number) && number.substring(0, 1).equals("1")) {
                // 总长度11位
                if (number.length() == 11) {
                    String regex = "^[0123456789]+$";
                    Pattern pMobileNumber = Pattern.compile(regex);
                    Matcher mMobileNumber = pMobileNumber.matcher(number);

                    if (mMobileNumber.matches()) {
                        return true;
                    }
                }
            }
            return false;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * 判断是否中文字符串
     */
    public static boolean isChinese(String str) {
        // Passes only when every character lies inside one fixed character range; an empty string
        // fails because the class needs at least one match.
        String regex = "[" + '\u0391' + "-" + '\uFFE5' + "]+$";
        return Pattern.compile(regex).matcher(str).matches();
    }

    /**
     * 是否Alphanumeric
     */
    public static boolean isAlphanumeric(String s) {
        if (s == null || s.trim().length() == 0) {
            return false;
        }
        // The * would let an empty string through, but the trim check above has already rejected
        // that case.
        String regex = "^[0-9a-zA-Z]*$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(s);
        return m.matches();
    }

    /**
     * 去掉小数点后的无效0
     * 
     * @param s
     * @return 929.1230 -> 929.123 929.1000 -> 929.1 930.0000 -> 930
     */
    public static String trimTrailingZeros(String s) {
        // The guard leaves integers like "100" unchanged, because only text after a point is
        // trimmed. For example, "930.0000" loses its zeros to become "930.", then loses the point
        // to become "930"; a leading point, as in ".50", is skipped since indexOf returns 0.
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }
}
