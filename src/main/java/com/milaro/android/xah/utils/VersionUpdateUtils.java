/*
 * Compares a server version code with the local one and, when the server's is newer, asks the user
 * before downloading. The installer is fetched with DownloadManager into the public Download
 * folder. It is opened for install once its package name and signing certificates match the
 * running app. The activity passed in is used for dialogs, toasts, system services and receiver
 * registration, and one download-complete receiver is kept in a field between calls. When no
 * update is needed, an installer left at the same path is deleted.
 */
package com.milaro.android.xah.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import filepicker.filepicker.util.OpenFile;

import java.io.File;
import java.util.Arrays;

/**
 * 版本更新工具类
 */
public class VersionUpdateUtils {
    private static final String TAG = "VersionUpdateUtils";
    private Activity activity;
    String apkVersion = "";    //apk的版本号
    BroadcastReceiver broadcastReceiver;
    ProgressDialog checkVersionDialog;

    public VersionUpdateUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * 下载新版本app
     *
     * @param versionName
     */
    public void uploadNewApk(String versionName) {
        String apkUrl = "http://www.downloads.example/PrivacyPolicy/xahAndroid.apk";
        // Only the last path segment of the URL is kept as the file name, so the existence check
        // below and the download destination refer to the same file.
        String fileName = apkUrl.substring(apkUrl.lastIndexOf("/") + 1);
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Download" + File.separator + fileName;
        File file = new File(filePath);
        Log.d(TAG, "文件路径" + filePath);
        // A leftover file that fails the package and signature check is removed, so it is
        // downloaded again instead of opened.
        if (file.exists() && !isSignedLikeThisApp(filePath)) {
            file.delete();
        }
        if (!file.exists()) {
            DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
            request.setTitle("下载");
            request.setDescription("正在下载" + versionName + ".apk");
            request.setVisibleInDownloadsUi(true);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            //设置下载到公共下载目录
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            //加入到下载中
            long downloadId = downloadManager.enqueue(request);
            // 注册广播接收者，监听下载状态
            if (broadcastReceiver != null) {
                activity.unregisterReceiver(broadcastReceiver);
                broadcastReceiver = null;
            }
            IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
             broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    //检查下载状态
                    long downloadId2 = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    // The completion broadcast fires for every download in the system, so only the
                    // id returned by enqueue is acted on, and the receiver unregisters itself
                    // after that one event.
                    if (downloadId2 == downloadId) {
                        activity.unregisterReceiver(this);
                        broadcastReceiver = null;
                        if (isSignedLikeThisApp(filePath)) {
                            activity.startActivity(OpenFile.openFile(filePath, activity));
                        } else {
                            new File(filePath).delete();
                            Toast.makeText(activity, "安装包校验失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            };
            activity.registerReceiver(broadcastReceiver, intentFilter);
        }else {
            activity.startActivity(OpenFile.openFile(filePath, activity));
        }

    }

    /**
     * 校验安装包的包名和签名与当前应用一致
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        try {
            PackageManager pm = activity.getPackageManager();
            // getPackageArchiveInfo returns null for a file it cannot parse as an APK, and that
            // counts as a failed check.
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || !activity.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            // An archive with no signatures never matches; otherwise the full certificate arrays
            // must be equal, in the same order.
            return archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }



    /**
     * 判断是否需要更新app版本号
     */
    public void isUpdate(Integer versionCode,Integer localCode,String versionName) {

        Log.d(TAG, "服务器版本号："+versionCode+"本地版本号："+localCode);
        // 进行版本号判断，是否需要更新
        if (versionCode==0) {
            Toast.makeText(activity, "服务器版本出错", Toast.LENGTH_SHORT).show();
        } else {
            if (versionCode>localCode) {

                AlertDialog.Builder dialogBuild = new AlertDialog.Builder(activity);
                dialogBuild.setTitle("检测到新版本，是否更新");
                dialogBuild.setPositiveButton("确认", (alertdialog, position) -> {
                    uploadNewApk(versionName);//下载apk
                });
                dialogBuild.setNegativeButton("取消", (alertDialog, position) -> {
                    Toast.makeText(activity, "更新取消", Toast.LENGTH_SHORT).show();
                });
                // The dialog cannot be dismissed with back or by tapping outside it, so the user
                // must confirm or cancel.
                dialogBuild.setCancelable(false);
                dialogBuild.show();
            } else {
                //当前为最新版本 删除apk文件
                Toast.makeText(activity, "已是最新版本app", Toast.LENGTH_SHORT).show();
                String apkUrl = "http://www.downloads.example/PrivacyPolicy/xahAndroid.apk";
                String fileName = apkUrl.substring(apkUrl.lastIndexOf("/") + 1);
                String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Download" + File.separator + fileName;
                File checkApk = new File(filePath);
                if(checkApk.isFile()&&checkApk.exists()){
                    checkApk.delete();
                    Log.d(TAG, "APK文件删除");
                }


            }
        }
    }
}
