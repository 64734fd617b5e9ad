package com.milaro.android.xah.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化与比较。Times are epoch milliseconds unless noted.
 */
public class DateUtils {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private DateUtils() {
    }

    /** 列表上的时间，如 "2019-05-06 14:30"；null 显示为 ""。 */
    public static String formatDataTime(Long ms) {
        if (ms == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(ms));
    }

    /** "2019-05-06"；Glide 也用它作当天的缓存签名。 */
    public static String formatDateYYYY_MM_DD(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(ms));
    }

    /**
     * 相对时间：刚刚 / N分钟前 / N小时前 / 昨天 HH:mm / N天前 / 日期。
     * A value below 10^11 is taken as seconds. Future times show as 刚刚.
     */
    public static String convertTimeToFormat(long time) {
        if (time < 100000000000L) {
            time = time * 1000;
        }
        long now = System.currentTimeMillis();
        long diff = now - time;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (daysBetween(new Date(time), new Date(now)) == 1) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
        } else if (diff < 30 * DAY) {
            return Math.max(2, diff / DAY) + "天前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar current = Calendar.getInstance();
        String pattern = then.get(Calendar.YEAR) == current.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * 从 from 到 to 相差的自然日数：to 在 from 之后为正，同一天为 0，之前为负。
     * Both dates are cut to local midnight first. A null date counts as -1 (an old item).
     */
    public static int daysBetween(Date from, Date to) {
        if (from == null || to == null) {
            return -1;
        }
        Calendar a = midnight(from);
        Calendar b = midnight(to);
        // Rounded, so a daylight-saving hour does not lose a day.
        return (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / (double) DAY);
    }

    private static Calendar midnight(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
