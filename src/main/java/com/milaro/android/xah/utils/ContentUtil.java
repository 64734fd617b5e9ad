/*
 * Turns a Uri into a readable file path in three tries: a file Uri's own path, a _data path found
 * through the documents or MediaStore providers, and last a copy of the content in the cache
 * directory. getPath directs the tries, and each private helper returns null on failure so the
 * next try runs.
 */
package com.milaro.android.xah.utils;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uri 转本地文件路径。
 * file:// gives its path; documents and media Uris are looked up in MediaStore's _data column.
 * When no readable path exists (cloud documents, scoped storage), the content is copied to the
 * cache directory and that copy's path is returned. Returns null when nothing can be read.
 */
public class ContentUtil {

    private ContentUtil() {
    }

    public static String getPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri without a scheme is taken as a bare path, the same as a file Uri.
        if (scheme == null || ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }
        String path = null;
        // Document Uris are checked before the general content case because they also use the
        // content scheme but need their ID parsed by provider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            path = getDocumentPath(context, uri);
        } else if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
            path = getDataColumn(context, uri, null, null);
        }
        // A _data path is used only if this process can read it; otherwise the content is copied.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        // Unknown schemes also end here, such as http, where openInputStream throws and the copy
        // returns null.
        return copyToCache(context, uri);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String getDocumentPath(Context context, Uri uri) {
        String docId = DocumentsContract.getDocumentId(uri);
        String authority = uri.getAuthority();
        if ("com.android.externalstorage.documents".equals(authority)) {
            // "primary:DCIM/a.jpg"
            String[] split = docId.split(":");
            // Only the primary volume is mapped, to the external storage root plus "/" plus the
            // rest of the ID; other volumes fall through to the final null.
            if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        } else if ("com.android.providers.downloads.documents".equals(authority)) {
            // An ID with the raw: prefix carries the path itself, and substring(4) drops those
            // four characters, so "raw:/storage/x.pdf" gives "/storage/x.pdf".
            if (docId.startsWith("raw:")) {
                return docId.substring(4);
            }
            // Any other ID is parsed as a number, and a non-numeric ID makes parseLong throw
            // NumberFormatException, which is caught and gives null.
            try {
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return getDataColumn(context, contentUri, null, null);
            } catch (RuntimeException e) {
                return null;
            }
        } else if ("com.android.providers.media.documents".equals(authority)) {
            // "image:1234"
            String[] split = docId.split(":");
            if (split.length < 2) return null;
            Uri contentUri;
            // The type before the colon picks the MediaStore table, and any other type gives null.
            switch (split[0]) {
                case "image":
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    break;
                case "video":
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    break;
                case "audio":
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    break;
                default:
                    return null;
            }
            // The part after the colon selects the row by _id, so "image:1234" queries the images
            // table for _id 1234.
            return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            // Only the _data column is requested, and only the first row is read.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // Providers without a _data column throw here.
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /** Copies the Uri's content to cacheDir/&lt;display name&gt;; null when it cannot be read. */
    private static String copyToCache(Context context, Uri uri) {
        // The display name is used so the copy keeps its file name and extension.
        String name = queryDisplayName(context, uri);
        if (TextUtils.isEmpty(name)) {
            name = "content_" + System.currentTimeMillis();
        }
        // Slashes become underscores so the name cannot point into a subdirectory, and a later
        // copy with the same name overwrites the earlier file.
        File out = new File(context.getCacheDir(), name.replace('/', '_'));
        InputStream in = null;
        OutputStream os = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // A null stream means nothing can be read, so null is returned before any output file
            // is created.
            if (in == null) return null;
            os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            // The path is returned only after the whole stream is written, and finally then closes
            // both streams.
            return out.getPath();
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (os != null) os.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String queryDisplayName(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
        } finally {
            if (cursor != null) cursor.close();
        }
        // When the provider has no display name or the query fails, the Uri's last path segment is
        // used, which is null for a Uri with no path.
        return uri.getLastPathSegment();
    }
}
