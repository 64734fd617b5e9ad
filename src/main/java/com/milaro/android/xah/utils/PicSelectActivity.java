/*
 * Runs as an invisible, one-shot activity. onCreate reads the request extras, then opens the
 * album, asks for the camera permission, or opens the camera. onActivityResult gathers the
 * returned URIs and hands them to a worker thread, which copies and compresses each one, then
 * posts on the UI thread and finishes. Three values kept in the saved state (launched, processing
 * and the camera file path) let a recreated instance wait for the pending result instead of
 * opening a second picker or posting twice. The failure paths show a toast and finish without a
 * transition animation.
 */
package com.milaro.android.xah.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.jph.takephoto.model.TImage;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选图 / 拍照：没有自己的界面，打开系统相册或相机，把结果复制到缓存目录并压缩，然后通过
 * EventBus 发出 new EventAction(eventCode, ArrayList&lt;TImage&gt;) 并关闭自己。
 * Each TImage's original path is the copy of the picked picture; its compressed path is a JPEG of
 * at most 1280 px on the long side, turned upright by its EXIF orientation. Files are named after
 * fileName plus a time stamp and index, so an earlier pick is never overwritten. Cancelling (or a
 * denied camera permission) posts nothing.
 * The manifest entry should use android:theme="@style/PicSelectTheme" so nothing shows between the
 * caller and the picker.
 */
public class PicSelectActivity extends Activity {

    /**
     * Intent extra keys: start fills them and onCreate reads them back.
     */
    private static final String EXTRA_ALBUM = "album";
    private static final String EXTRA_MAX = "max";
    private static final String EXTRA_EVENT_CODE = "eventCode";
    private static final String EXTRA_FILE_NAME = "fileName";
    /**
     * Saved-state keys for the camera file and the two progress flags.
     */
    private static final String STATE_CAMERA_FILE = "cameraFile";
    private static final String STATE_LAUNCHED = "launched";
    private static final String STATE_PROCESSING = "processing";

    /**
     * Must name a FileProvider whose configured paths cover the camera directory. getUriForFile
     * throws IllegalArgumentException for a file outside them, which openCamera handles.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.milaro.use.xah.fileprovider";
    private static final String CACHE_DIR = "pic_select";
    /**
     * Request codes shared by startActivityForResult and onActivityResult; REQUEST_CAMERA also
     * selects the error message in launch.
     */
    private static final int REQUEST_ALBUM = 1;
    private static final int REQUEST_CAMERA = 2;
    private static final int REQUEST_CAMERA_PERMISSION = 3;
    /** 压缩后长边上限（px） */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality on the 0 to 100 scale, passed to Bitmap.compress.
     */
    private static final int JPEG_QUALITY = 80;

    private boolean album;
    private int max;
    private int eventCode;
    private String fileName;
    /**
     * Camera output file, kept across recreation so the photo can still be read or deleted after
     * the camera returns.
     */
    private File cameraFile;
    /**
     * Set once a picker has started; stops onCreate from opening another one after recreation.
     */
    private boolean launched;
    /**
     * Set while the worker thread runs; a recreated instance that sees it simply finishes.
     */
    private boolean processing;

    /**
     * @param album     true 从相册选，false 拍照
     * @param max       相册最多选几张（≤1 为单选）；拍照时忽略
     * @param eventCode 结果事件的 EventAction.eventCode
     * @param fileName  结果文件的名字，如 "avatarImage.jpg"
     */
    public static void start(Activity activity, boolean album, int max, int eventCode, String fileName) {
        Intent intent = new Intent(activity, PicSelectActivity.class);
        intent.putExtra(EXTRA_ALBUM, album);
        intent.putExtra(EXTRA_MAX, max);
        intent.putExtra(EXTRA_EVENT_CODE, eventCode);
        intent.putExtra(EXTRA_FILE_NAME, fileName);
        activity.startActivity(intent);
        // Zero animations, so the transparent activity does not visibly slide in.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        album = intent.getBooleanExtra(EXTRA_ALBUM, true);
        // Values below 1 become 1, so max is at least one from here on.
        max = Math.max(1, intent.getIntExtra(EXTRA_MAX, 1));
        eventCode = intent.getIntExtra(EXTRA_EVENT_CODE, 0);
        fileName = intent.getStringExtra(EXTRA_FILE_NAME);

        if (savedInstanceState != null) {
            // Recreated while the picker was open: wait for its result instead of opening it again.
            String path = savedInstanceState.getString(STATE_CAMERA_FILE);
            cameraFile = path == null ? null : new File(path);
            launched = savedInstanceState.getBoolean(STATE_LAUNCHED, false);
            processing = savedInstanceState.getBoolean(STATE_PROCESSING, false);
        }
        if (processing) {
            // The earlier instance's worker thread posts the result; nothing is left to wait for here.
            finishQuietly();
        } else if (!launched) {
            if (album) {
                openAlbum();
            } else if (needsCameraPermission()) {
                // The answer arrives in onRequestPermissionsResult, which opens the camera or
                // finishes.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            } else {
                openCamera();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_LAUNCHED, launched);
        outState.putBoolean(STATE_PROCESSING, processing);
        if (cameraFile != null) {
            outState.putString(STATE_CAMERA_FILE, cameraFile.getPath());
        }
    }

    private void openAlbum() {
        Intent intent;
        // Multiple selection needs GET_CONTENT with EXTRA_ALLOW_MULTIPLE; a single pick prefers
        // ACTION_PICK on the media store.
        if (max > 1) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // When no app handles ACTION_PICK, falls back to the generic content chooser.
            if (intent.resolveActivity(getPackageManager()) == null) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
            }
        }
        launch(intent, REQUEST_ALBUM);
    }

    private void openCamera() {
        // The app-specific external pictures directory can be null when external storage is
        // unavailable, hence the internal fallback.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(getFilesDir(), "Pictures");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            failAndFinish("无法创建图片文件");
            return;
        }
        // The time-stamped name gives each capture a new file.
        cameraFile = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        Uri output;
        try {
            output = FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, cameraFile);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            failAndFinish("无法创建图片文件");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Some camera apps only get the grant through ClipData.
        intent.setClipData(ClipData.newRawUri("output", output));
        launch(intent, REQUEST_CAMERA);
    }

    private void launch(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
            // Set only after the start succeeds; a missing picker leaves it false and the catch
            // finishes the activity.
            launched = true;
        } catch (ActivityNotFoundException e) {
            failAndFinish(requestCode == REQUEST_CAMERA ? "没有可用的相机" : "没有可用的相册");
        }
    }

    /** Only an app that declares the CAMERA permission must hold it to call the camera app. */
    private boolean needsCameraPermission() {
        // Already granted, so no request is needed.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        try {
            // Reads this app's own declared permissions. If CAMERA is not declared, the camera
            // intent works without it, so the method returns false.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (Manifest.permission.CAMERA.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Also false when the package info cannot be read.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are ignored.
        if (requestCode != REQUEST_CAMERA_PERMISSION) return;
        // An empty grantResults, as when the request is interrupted, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            failAndFinish("请允许使用相机");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On cancel or failure, the unused camera file is removed and nothing is posted.
        if (resultCode != RESULT_OK) {
            if (cameraFile != null) cameraFile.delete();
            finishQuietly();
            return;
        }
        final List<Uri> uris = new ArrayList<>();
        final boolean fromCamera = requestCode == REQUEST_CAMERA;
        if (fromCamera) {
            // A missing or zero-length file means the camera app wrote nothing.
            if (cameraFile != null && cameraFile.length() > 0) {
                uris.add(Uri.fromFile(cameraFile));
            }
        } else if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                // Multi-select results arrive in ClipData, and at most max of them are taken.
                for (int i = 0; i < clip.getItemCount() && uris.size() < max; i++) {
                    Uri uri = clip.getItemAt(i).getUri();
                    if (uri != null) uris.add(uri);
                }
            }
            // Single-pick results, or a ClipData without URIs, come through getData.
            if (uris.isEmpty() && data.getData() != null) {
                uris.add(data.getData());
            }
        }
        if (uris.isEmpty()) {
            failAndFinish("未获取到图片");
            return;
        }
        if (!fromCamera && uris.size() > max) {
            uris.subList(max, uris.size()).clear();
        }
        // Set before the thread starts, so onSaveInstanceState records it if the activity is
        // recreated meanwhile.
        processing = true;
        new Thread(() -> {
            final ArrayList<TImage> images = processImages(uris, fromCamera);
            if (fromCamera && cameraFile != null) {
                // The photo has already been copied into the cache directory, so the file in the
                // pictures directory is deleted.
                cameraFile.delete();
            }
            runOnUiThread(() -> {
                if (images.isEmpty()) {
                    failAndFinish("图片处理失败");
                    return;
                }
                // Subscribers match on eventCode; the payload is the list of TImage built above.
                EventBus.getDefault().post(new EventAction<>(eventCode, images));
                finishQuietly();
            });
        }, "PicSelect").start();
    }

    /** Copies and compresses every picture; pictures that cannot be read are skipped. */
    private ArrayList<TImage> processImages(List<Uri> uris, boolean fromCamera) {
        ArrayList<TImage> images = new ArrayList<>();
        // All copies go into one subdirectory of the app cache.
        File dir = new File(getCacheDir(), CACHE_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return images;
        }
        // For example, fileName "avatarImage.jpg" at time T gives avatarImage_T_0.jpg and
        // avatarImage_T_0_compress.jpg.
        String base = baseName(fileName) + "_" + System.currentTimeMillis();
        for (int i = 0; i < uris.size(); i++) {
            File original = new File(dir, base + "_" + i + ".jpg");
            File compressed = new File(dir, base + "_" + i + "_compress.jpg");
            // A failed copy skips this URI, but the index still advances, so file numbers can have
            // gaps.
            if (!copy(uris.get(i), original)) {
                continue;
            }
            // The source type on the TImage records whether the picture came from the camera.
            TImage image = TImage.of(original.getPath(), fromCamera ? TImage.FromType.CAMERA : TImage.FromType.OTHER);
            if (compress(original, compressed)) {
                image.setCompressPath(compressed.getPath());
                image.setCompressed(true);
            } else {
                // Not decodable as a bitmap: the copy is passed on as it is.
                image.setCompressPath(original.getPath());
                image.setCompressed(false);
            }
            images.add(image);
        }
        return images;
    }

    /** "avatarImage.jpg" → "avatarImage"; empty → "image". */
    private static String baseName(String name) {
        if (TextUtils.isEmpty(name)) return "image";
        // getName drops any directory part. A leading dot (dot == 0) keeps the whole name, so
        // ".jpg" stays ".jpg".
        String base = new File(name).getName();
        int dot = base.lastIndexOf('.');
        if (dot > 0) base = base.substring(0, dot);
        return base.isEmpty() ? "image" : base;
    }

    private boolean copy(Uri uri, File target) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            // openInputStream can return null, which counts as failure.
            if (in == null) return false;
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // An empty copy counts as failure.
            return target.length() > 0;
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Scales source down to MAX_SIDE on its long side, turns it upright and writes a JPEG. */
    private boolean compress(File source, File target) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // The first pass reads only the dimensions; they stay non-positive when the file is not a
        // decodable image.
        BitmapFactory.decodeFile(source.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return false;
        }
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        // Finds the largest power-of-two sample that keeps the long side at or above MAX_SIDE. A
        // 4000 px side gives 4000/2 = 2000 ≥ 1280, so sample becomes 2. Then 4000/4 = 1000 < 1280
        // stops the loop, and the image decodes at about 2000 px.
        while (longSide / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        } catch (OutOfMemoryError e) {
            return false;
        }
        if (bitmap == null) {
            return false;
        }
        Matrix matrix = new Matrix();
        // Exact downscale after sampling: a 2000 px side gives scale 0.64, which yields 1280 px. A
        // picture already within 1280 px is never enlarged.
        float scale = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1f) {
            matrix.postScale(scale, scale);
        }
        int degrees = readDegrees(source.getPath());
        if (degrees != 0) {
            // The rotation goes into the same matrix after the scale, so a single createBitmap
            // does both.
            matrix.postRotate(degrees);
        }
        Bitmap result = bitmap;
        // With no scale and no rotation, the decoded bitmap is written as it is.
        if (!matrix.isIdentity()) {
            try {
                result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } catch (OutOfMemoryError e) {
                // If the transform runs out of memory, the sampled bitmap is written unscaled and
                // unrotated.
                result = bitmap;
            }
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            return result.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
            // Recycled only after the JPEG is written. result is recycled separately only when
            // createBitmap made a new bitmap.
            if (result != bitmap) result.recycle();
            bitmap.recycle();
        }
    }

    /**
     * Maps the EXIF orientation to degrees for postRotate. Mirrored orientations and unreadable
     * files give 0.
     */
    private static int readDegrees(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private void failAndFinish(String message) {
        // Shows the message, then finishes without animation.
        ToastUtil.getInstance().show(message);
        finishQuietly();
    }

    private void finishQuietly() {
        finish();
        overridePendingTransition(0, 0);
    }
}
