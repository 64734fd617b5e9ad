package com.milaro.android.xah.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.xnotice.NoticeData;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 通用工具：图片转字节、版本号、存储目录、本地通知文件和时间戳转换。
 */
public class Utils {
    /** Name of the notice file inside each Constant.FNOTICE_*_PATH directory. */
    private static final String NOTICE_FILE_NAME = "data.txt";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private Utils() {
    }

    /**
     * Bitmap 转字节，用于 Base64 上传。 Photos (no alpha) become JPEG at quality 90, which keeps
     * uploads small; a bitmap with transparency stays PNG so its transparent parts do not turn
     * black.
     */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (bm.hasAlpha()) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        } else {
            bm.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        }
        return baos.toByteArray();
    }

    /** 当前应用的 versionCode；取不到时为 0。 */
    public static int getVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** 当前应用的 versionName；取不到时为 ""。 */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 存储根目录，后面直接拼 Constant 里以 File.separator 开头的目录。
     * The app's own directory on external storage (writable without a storage permission on every
     * API level); the internal files directory when no external storage is mounted.
     */
    public static String getSDPath() {
        Context context = XahApplication.getInstance();
        if (context != null) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File dir = context.getExternalFilesDir(null);
                if (dir != null) {
                    return dir.getPath();
                }
            }
            return context.getFilesDir().getPath();
        }
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * Reads the notices stored in getSDPath()+dirConst+"data.txt", in file order (oldest first).
     * Returns a new, mutable list; empty when the file is missing or unreadable.
     */
    public static List<NoticeData> getNoticeDataFromFile(String dirConst) {
        List<NoticeData> list = new ArrayList<>();
        File file = new File(getSDPath() + dirConst, NOTICE_FILE_NAME);
        if (!file.exists()) {
            return list;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                NoticeData data = NoticeData.fromRecord(line);
                if (data != null) {
                    list.add(data);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return list;
    }

    /**
     * Replaces the notice file of dirConst with content: the concatenated NoticeData.toString()
     * records. The directory is created when missing.
     */
    public static void updateNoticeDataFromFile(String content, String dirConst) {
        File dir = new File(getSDPath() + dirConst);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(new File(dir, NOTICE_FILE_NAME), false), UTF_8);
            writer.write(content == null ? "" : content);
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 时间戳（秒）转日期字符串，如 timeStamp2Date("1700000000", "yyyy-MM-dd HH:mm:ss EE")。
     * A 13-digit value is taken as milliseconds. Returns "" for an empty or non-numeric stamp.
     */
    public static String timeStamp2Date(String seconds, String format) {
        if (TextUtils.isEmpty(seconds) || "null".equals(seconds)) {
            return "";
        }
        long value;
        try {
            value = Long.parseLong(seconds.trim());
        } catch (NumberFormatException e) {
            return "";
        }
        if (value < 100000000000L) {
            value = value * 1000;
        }
        if (TextUtils.isEmpty(format)) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(value));
    }

    /**
     * 日期字符串转时间戳（秒），与 timeStamp2Date 相反。
     * When the text does not fit format (e.g. another weekday spelling), its first 19 characters
     * are read as "yyyy-MM-dd HH:mm:ss". Returns "" when neither works.
     */
    public static String date2TimeStamp(String date, String format) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        try {
            return String.valueOf(new SimpleDateFormat(format, Locale.getDefault()).parse(date).getTime() / 1000);
        } catch (ParseException e) {
            try {
                String prefix = date.length() > 19 ? date.substring(0, 19) : date;
                return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(prefix).getTime() / 1000);
            } catch (ParseException e2) {
                e2.printStackTrace();
                return "";
            }
        }
    }
}
