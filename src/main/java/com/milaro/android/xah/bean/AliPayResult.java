/*
 * Splits the raw string on semicolons and takes, for each part, the text between "key={" and the
 * part's last closing brace; only resultStatus has a getter.
 */
package com.milaro.android.xah.bean;

/**
 * The Alipay SDK's answer, "resultStatus={9000};memo={...};result={...}", split into its parts
 * (9000 paid, 8000 being confirmed, 4000 failed, 6001 cancelled, 6002 network error).
 */
public class AliPayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public AliPayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // Tested before "result" because "resultStatus" also starts with "result"; in the
            // other order the status would be parsed into result.
            if (part.startsWith("resultStatus")) {
                resultStatus = value(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = value(part, "result");
            } else if (part.startsWith("memo")) {
                memo = value(part, "memo");
            }
        }
    }

    private static String value(String part, String key) {
        String prefix = key + "={";
        // For "memo={ok}" the value starts at index 6 and the last brace sits at 8, giving "ok".
        return part.substring(part.indexOf(prefix) + prefix.length(), part.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
