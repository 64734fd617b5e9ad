/*
 * Broadcast receiver whose onReceive does nothing; it only precomputes a download file name and
 * that file's path under the external Download folder.
 */
package com.milaro.android.xah.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;

public class ApkChangeBroadCastReceiver extends BroadcastReceiver {
    private static final String TAG = "ApkChangeBroadCastRecei";
    /**
     * Takes the text after the last slash of the fixed URL, that is, its final path segment.
     */
    String fileName = "http://app.example/PrivacyPolicy/xahAndroid.apk"
            .substring("http://app.example/PrivacyPolicy/xahAndroid.apk".lastIndexOf("/") + 1);
    String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
            File.separator + "Download" + File.separator + fileName;

@Override
public void onReceive(Context context, Intent intent) {

}

}
