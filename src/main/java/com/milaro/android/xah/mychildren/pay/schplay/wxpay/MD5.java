/*
 * Hashes a byte array with MD5 and writes the 16-byte digest as 32 lowercase hex characters, two
 * per byte.
 */
package com.milaro.android.xah.mychildren.pay.schplay.wxpay;

import java.security.MessageDigest;

/** MD5 digest as lower-case hex, for WeChat Pay's request signing. */
public class MD5 {

    private MD5() {
    }

    public static String getMessageDigest(byte[] buffer) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(buffer);
            byte[] md = digest.digest();
            char[] str = new char[md.length * 2];
            int k = 0;
            for (byte b : md) {
                // The signed byte is promoted to int, so the mask is needed after the shift; byte
                // 0xA3 gives 'a' and then '3'.
                str[k++] = hexDigits[b >>> 4 & 0xf];
                str[k++] = hexDigits[b & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }
}
