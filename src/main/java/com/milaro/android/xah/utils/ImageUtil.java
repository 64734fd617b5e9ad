/*
 * Gets a photo from the gallery or camera and finds its file afterwards. takeBigPicture creates a
 * new file under getDirPath and stores its absolute path in the file_save_path_tag extra.
 * retrievePath reads that extra back from the same source intent when the result intent has no
 * usable Uri. rotateImage is a separate animation helper.
 */
package com.milaro.android.xah.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.milaro.android.xah.XahApplication;

import java.io.File;

public class ImageUtil {

    private static final String TAG = "ImageUtil";

    /**
     * 选择照片
     */
    public static Intent choosePicture() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return Intent.createChooser(intent, null);
    }

    /**
     * 拍摄大分辨率照片
     */
    public static Intent takeBigPicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = getNewPhotoPath();
        Uri fileUri ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(XahApplication.getInstance(),
                    "com.milaro.use.xah.fileprovider", file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // Saved so retrievePath can find the photo, since the camera result may carry no data.
        intent.putExtra("file_save_path_tag", file.getAbsolutePath());
        return intent;
    }

    public static String getDirPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath()+"/xah";
    }

    /**
     * Creates the directory if it is missing and names the file after the current time in
     * milliseconds plus .jpg. Any exception is swallowed, and the File built so far, possibly
     * null, is returned.
     */
    public static File getNewPhotoPath() {
        File file = null;
        try {
            String mFilePath = getDirPath();
            File dir = new File(mFilePath);
            if (!dir.exists())
                dir.mkdirs();
            String fileName = System.currentTimeMillis()+".jpg";
            file = new File(dir, fileName);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {

        }
        return file;
    }

    /**
     * 根据选择或拍摄照片的 intent 和 intent 携带的属性来获取图片file path
     * Intent data不一定能拿到图片，故使用传进来的 sourceIntent 拿文件路径
     */
    public static String retrievePath(Context context, Intent sourceIntent, Intent dataIntent) {
        String picPath = null;
        try {
            //先从dataIntent中获取
            if(dataIntent != null) {
                // 只有选择图片时有data数据, 这里兼容选图或者拍摄图
                Uri uri = dataIntent.getData();
                if (uri != null) {
                    // ContentUtil.getPath turns the Uri into a file path; the path is used only if
                    // a file exists there.
                    picPath = ContentUtil.getPath(context, uri);
                }
                if (isFileExists(picPath)) {
                    return picPath;
                }
                Log.w(TAG, String.format("retrievePath failed from dataIntent:%s, extras:%s", dataIntent, dataIntent.getExtras()));
            }


            // 再从sourceIntent指定的输出路径中获取
            if(sourceIntent != null) {
                // Path saved by takeBigPicture; it is accepted only if it exists and is a regular
                // file.
                picPath = sourceIntent.getStringExtra("file_save_path_tag");
                if (!TextUtils.isEmpty(picPath)) {
                    File file = new File(picPath);
                    if (file.exists() && file.isFile()) {
                        return picPath;
                    } else {
                        Log.w(TAG, String.format("retrievePath file not found from sourceIntent path:%s", picPath));
                    }
                }
            }
        } finally {
            // Runs on every exit, including the early returns, so each call logs its result.
            Log.d(TAG, "retrievePath("+sourceIntent+","+dataIntent+") ret: "+picPath);
        }
        // Reached when no candidate passed; it returns the last path tried, which may be null or
        // point to a missing file.
        return picPath;
    }

    private static boolean isFileExists(String path) {
        if(TextUtils.isEmpty(path)) {
            return false;
        }
        File f= new File(path);
        if(!f.exists()) {
            return false;
        }
        return true;
    }


    /**
     * 旋转角度
     */
    public static void rotateImage(ImageView img, int fromDegrees, int toDegrees) {
        int imgWidth = img.getWidth();
        int imgHeight = img.getHeight();
        // The pivot is the view's centre in pixels, so a 100x60 view rotates about (50, 30). If
        // the view is not yet laid out, both sizes are 0 and it pivots on its top-left corner.
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, imgWidth / 2, imgHeight / 2);
        // setFillAfter keeps the final angle after the animation ends instead of snapping back.
        animation.setFillAfter(true);
        img.setAnimation(animation);
        img.startAnimation(animation);
    }
}
