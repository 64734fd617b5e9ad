/*
 * Opens a remote document in TbsReaderViewActivity, downloading it first when needed. The file is
 * expected in the public Download folder, named after the URL's last path segment. If it is
 * already there it opens at once; otherwise DownloadManager fetches it to that same path and a
 * one-shot receiver opens it on completion.
 */
package com.milaro.android.xah.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;

public class OpenFileByTbsUtil {
    //activity上下文，url下载链接地址， fileType文件类型txt,doc,excel...
    public static void openFile(Activity activity, final String url, final String fileType) {
        // Text after the last slash: a URL ending in docs/a.pdf gives a.pdf, and a URL with no
        // slash gives itself, since lastIndexOf returns -1 and substring(0) is the whole string.
        String fileName = url.substring(url.lastIndexOf("/") + 1);

        final String tbsTempPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                File.separator + "Download" + File.separator + "tbsTempPath";
        File tbsTempFile = new File(tbsTempPath);
        // Temp directory handed to the reader as tempPath; it is created up front for both
        // branches.
        if (!tbsTempFile.exists()) {
            tbsTempFile.mkdirs();
        }

        //与下载保存的路径一致
         final String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                File.separator + "Download" + File.separator + fileName;
        File pathFile = new File(filePath);
        if (pathFile.exists()) {
            Bundle bd = new Bundle();
            bd.putString("filePath", filePath);
            bd.putString("tempPath", tbsTempPath);
            TbsReaderViewActivity.start(activity, bd,fileType );
        } else {
            DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context
                    .DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle("下载");
            request.setDescription("正在下载资源文件");
            request.setVisibleInDownloadsUi(true);
            request.setNotificationVisibility(DownloadManager.Request
                    .VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // Same folder and name as filePath, so the completion handler and later calls find the
            // file there.
            request.setDestinationInExternalPublicDir("Download", fileName);
            final long downloadId = downloadManager.enqueue(request);
            IntentFilter intentFilter = new IntentFilter(DownloadManager
                    .ACTION_DOWNLOAD_COMPLETE);
            BroadcastReceiver downloadComplete = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
                    // ACTION_DOWNLOAD_COMPLETE is broadcast for every finished download, so only
                    // this request's id is handled; a missing id reads as -1 and is ignored.
                    if (reference == downloadId) {
                        // Unregistered before opening so the receiver acts only once.
                        activity.unregisterReceiver(this);
                        Bundle bd = new Bundle();
                        bd.putString("filePath", filePath);
                        bd.putString("tempPath", tbsTempPath);
                        TbsReaderViewActivity.start(activity, bd,fileType );
                    }
                }
            };
            activity.registerReceiver(downloadComplete, intentFilter);
        }
    }
}
