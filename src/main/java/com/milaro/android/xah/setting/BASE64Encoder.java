package com.milaro.android.xah.setting;

import android.util.Base64;

/**
 * Stand-in for the JDK-internal sun.misc.BASE64Encoder, which Android lacks: standard Base64
 * (RFC 4648 alphabet, '=' padding) on one line, without the 76-column line breaks of the sun
 * class, so the result can go straight into a form field.
 */
public class BASE64Encoder {

    public String encode(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
