/*
 * A static helper that checks account input; the private constructor stops instances.
 */
package com.milaro.android.xah.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 账号格式检查。
 */
public class AccountDetectionUtils {
    /** 大陆 11 位手机号：1 开头，第二位 3–9。 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private AccountDetectionUtils() {
    }

    /**
     * 手机号是否<b>不</b>合格：空、不是 11 位数字或号段不对时返回 true（调用处据此提示
     * “请输入正确的手机号”），合格的大陆手机号返回 false。
     */
    public static boolean isMobileNO110(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return true;
        }
        // Surrounding spaces are trimmed first: " 13812345678 " passes and returns false, while
        // "12812345678" fails because its second digit is 2.
        return !MOBILE.matcher(mobiles.trim()).matches();
    }
}
