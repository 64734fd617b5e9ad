/*
 * Checks Chinese resident ID numbers. An 18-character number must match the pattern, start with a
 * listed province code, carry a real birth date between 1900 and today, and end with the weighted
 * mod-11 check character. A 15-digit number is upgraded by inserting "19" before its birth date
 * and appending the computed check character; is18Idcard can then validate the result. The class
 * keeps no state beyond its constant tables.
 */
package com.milaro.android.xah.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 居民身份证号校验（GB 11643-1999）。
 * 18 位：6 位地区码 + 8 位出生日期 + 3 位顺序码 + 1 位校验码（0–9 或 X）。
 * 15 位（旧号）：6 位地区码 + 6 位出生日期（yyMMdd，19xx 年）+ 3 位顺序码，可用
 * convertIdcarBy15bit 转成 18 位再校验。
 */
public class IdcardValidator {

    /** 校验位前 17 位的加权因子 */
    private static final int[] POWER = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** 加权和对 11 取余后对应的校验码 */
    private static final char[] VERIFY_CODE = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 18 位身份证号是否有效：格式、省级地区码、出生日期（不晚于今天、不早于 1900 年）和校验码都要
     * 正确。末位 x 与 X 等价。null 返回 false。
     */
    public boolean is18Idcard(String idcard) {
        if (idcard == null) {
            return false;
        }
        // Trimmed so that surrounding spaces do not fail the pattern.
        idcard = idcard.trim();
        if (!idcard.matches("^\\d{17}[0-9Xx]$")) {
            return false;
        }
        if (!isValidProvince(idcard.substring(0, 2))) {
            return false;
        }
        // Characters 6 to 13 are the yyyyMMdd birth date.
        if (!isValidBirthday(idcard.substring(6, 14), "yyyyMMdd")) {
            return false;
        }
        // A lowercase x is upper-cased before it is compared with the computed check character.
        return Character.toUpperCase(idcard.charAt(17)) == checkCode(idcard.substring(0, 17));
    }

    /**
     * 15 位身份证号转 18 位：出生年补 "19"，再补算校验码。
     * Returns null when idcard is not 15 digits or its birth date is not a real date.
     */
    public String convertIdcarBy15bit(String idcard) {
        if (idcard == null) {
            return null;
        }
        idcard = idcard.trim();
        if (!idcard.matches("^\\d{15}$")) {
            return null;
        }
        if (!isValidBirthday("19" + idcard.substring(6, 12), "yyyyMMdd")) {
            return null;
        }
        // Keeps the 6-digit region, inserts "19", then appends the remaining nine digits (yyMMdd
        // plus the order code), giving 17 digits.
        String id17 = idcard.substring(0, 6) + "19" + idcard.substring(6);
        return id17 + checkCode(id17);
    }

    private char checkCode(String id17) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each digit is multiplied by its weight. The sum mod 11 indexes VERIFY_CODE, so a
            // remainder of 2 gives 'X' and a remainder of 0 gives '1'.
            sum += (id17.charAt(i) - '0') * POWER[i];
        }
        return VERIFY_CODE[sum % 11];
    }

    /** 省级行政区代码 11–82（含港澳台 71/81/82）。 */
    private boolean isValidProvince(String code) {
        // Only the first two digits are checked, against the listed provincial codes.
        int province = Integer.parseInt(code);
        switch (province) {
            case 11: case 12: case 13: case 14: case 15:
            case 21: case 22: case 23:
            case 31: case 32: case 33: case 34: case 35: case 36: case 37:
            case 41: case 42: case 43: case 44: case 45: case 46:
            case 50: case 51: case 52: case 53: case 54:
            case 61: case 62: case 63: case 64: case 65:
            case 71: case 81: case 82:
                return true;
            default:
                return false;
        }
    }

    private boolean isValidBirthday(String text, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // Non-lenient parsing, so for example "19990230" fails instead of rolling over into March.
        format.setLenient(false);
        Date birthday;
        try {
            birthday = format.parse(text);
        } catch (ParseException e) {
            return false;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(birthday);
        // Rejects birth years before 1900 and any date after the current moment.
        return cal.get(Calendar.YEAR) >= 1900 && !birthday.after(new Date());
    }
}
