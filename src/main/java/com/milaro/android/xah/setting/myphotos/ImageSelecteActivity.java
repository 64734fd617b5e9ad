/*
 * Lets the user pick up to nine media files from two sources: MediaStore images whose path
 * contains "/CapturePicture/", grouped by parent folder name, and ".mp4" files in a fixed folder
 * on external storage. getVideos fills mVGroupMap on the main thread. getImages fills mGroupMap on
 * a worker thread. Each then posts a message to mHandler, which builds the group summaries and
 * pushes paths into the grid. Two tabs swap the grid between listPath and listVPath, and a popup
 * per tab narrows the grid to one group. Checked paths collect in listSelectedPath, which confirm
 * sends to ImagePreviewActivity.
 */
package com.milaro.android.xah.setting.myphotos;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.milaro.android.xah.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ImageSelecteActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "lzy";
    private TextView mTextViewAllPic;
    private Button mButtonConfirm;


    private ImageButton mBackButton;
    private TextView mMyPhotos;
    private TextView mMyVideos;
    private GalleryPopupWindow mPopupWindow;//回显弹窗显示
    private GalleryPopupWindow mVPopupWindow;//回显弹窗显示
    private RecyclerView mRecyclerView;
    private ImageSelectAdapter adapter;
    /**
     * These two values serve both as handler message codes and as the tab stored in mLoadType.
     */
    private static final int LOAD_MY_PHOTOS = 0;
    private static final int LOAD_MY_VIDEOS = 1;
    private int mLoadType = LOAD_MY_PHOTOS;
    private static final String MY_ALL_PHOTOS = "所有图片";
    private static final String MY_ALL_VIDEOS = "所有视频";
    /**
     * Maps a parent folder name to its image paths, plus the MY_ALL_PHOTOS key that holds every
     * matched image.
     */
    private Map<String,List<String>> mGroupMap = new HashMap<>();
    private Map<String,List<String>> mVGroupMap = new HashMap<>();
    /**
     * Group summaries shown by the photo popup; getGalleryList appends to it and puts the
     * all-photos entry first.
     */
    private List<ImageBean> list = new ArrayList<>();
    private List<ImageBean> vlist = new ArrayList<>();
    private List<String> listPath = new ArrayList<>();
    private List<String> listVPath = new ArrayList<>();
    /**
     * Shared by both tabs; it is cleared whenever the grid's contents change and holds at most
     * nine paths.
     */
    private ArrayList<String> listSelectedPath = new ArrayList<>();

     /**
      * Created on the main thread, so both load messages are handled on the UI thread after the
      * maps are fully written. The photo message replaces the adapter's data only while the photos
      * tab is active; the video message always replaces it.
      */
     private Handler mHandler = new Handler() {
         @Override
         public void handleMessage(Message msg) {
             switch (msg.what){
                 case LOAD_MY_PHOTOS:
                     getGalleryList();
                     listPath.clear();
                     // getImages puts the MY_ALL_PHOTOS key before it sends this message, so the
                     // lookup finds a list.
                     listPath.addAll(mGroupMap.get(MY_ALL_PHOTOS));
                     if(mLoadType == LOAD_MY_PHOTOS) {
                         adapter.update(listPath);
                     }
                     if(mPopupWindow != null){
                         mPopupWindow.notifyDataChanged();
                     }
                     break;
                 case LOAD_MY_VIDEOS:
                      getVGalleryList();
                     listVPath.clear();
                     listVPath.addAll(mVGroupMap.get(MY_ALL_VIDEOS));
                     adapter.update(listVPath);
                     if(mVPopupWindow != null){
                         mVPopupWindow.notifyDataChanged();
                     }
                     break;
             }
         }
     };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photos_selecte);
        mMyPhotos = (TextView) findViewById(R.id.text_my);
        mMyVideos = (TextView) findViewById(R.id.text_share);
        mBackButton = (ImageButton) findViewById(R.id.ib_back);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv);
        mTextViewAllPic = (TextView) findViewById(R.id.tv_allPic);
        mButtonConfirm = (Button) findViewById(R.id.bt_confirm);
        mBackButton.setOnClickListener(this);
        mTextViewAllPic.setOnClickListener(this);
        mButtonConfirm.setOnClickListener(this);
        mMyPhotos.setOnClickListener(v -> {
            mMyPhotos.setTextColor(getResources().getColor(R.color.orange_text));
            mMyVideos.setTextColor(getResources().getColor(R.color.black_text));
            mLoadType = LOAD_MY_PHOTOS;
            mTextViewAllPic.setText(MY_ALL_PHOTOS);
            // The selection is dropped because the grid is about to show different paths.
            setButtonDisable();
            listSelectedPath.clear();
            listPath.clear();
            // The all-photos entry is missing until getImages has put it; the list stays empty then.
            List<String> allPhotos = mGroupMap.get(MY_ALL_PHOTOS);
            if(allPhotos != null) {
                listPath.addAll(allPhotos);
            }
            adapter.update(listPath);
            if(mPopupWindow != null){
                mPopupWindow.notifyDataChanged();
            }
        });
        mMyVideos.setOnClickListener(v -> {
            mMyPhotos.setTextColor(getResources().getColor(R.color.black_text));
            mMyVideos.setTextColor(getResources().getColor(R.color.orange_text));
            mLoadType = LOAD_MY_VIDEOS;
            mTextViewAllPic.setText(MY_ALL_VIDEOS);
            setButtonDisable();
            listSelectedPath.clear();
            listVPath.clear();
            // getVideos always puts MY_ALL_VIDEOS, in both of its branches, before onCreate
            // returns, so this lookup finds a list.
            listVPath.addAll(mVGroupMap.get(MY_ALL_VIDEOS));
            adapter.update(listVPath);
            if(mVPopupWindow != null){
                mVPopupWindow.notifyDataChanged();
            }
        });
        init();
    }
    private void init(){
        // getVideos runs right here, but its message is only handled after onCreate returns, by
        // which time the adapter below exists. getImages does its work on a separate thread.
        getVideos();
        getImages();
        //初始化所有图片列表
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter starts on listPath, which stays empty until the photo message fills it.
        adapter = new ImageSelectAdapter(this, listPath);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnCheckedChangedListener(onCheckedChangedListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_allPic:
                // Each popup is built once, from whichever summary list exists at first click, and
                // is reused afterwards. A chosen group name is looked up in the matching map; the
                // all-photos entry is itself one of the groups.
                if(mLoadType == LOAD_MY_PHOTOS){
                    if(mPopupWindow == null) {
                        mPopupWindow = new GalleryPopupWindow(this,list);
                        mPopupWindow.setOnItemClickListener(fileName -> {
                            setButtonDisable();
                            listPath.clear();
                            listSelectedPath.clear();
                            listPath.addAll(mGroupMap.get(fileName));
                            adapter.update(listPath);
                            mTextViewAllPic.setText(fileName);
                        });
                    }
                    // The popup sits 50dp above the bottom edge; at density 2.0 that is 100 px.
                    mPopupWindow.showAtLocation(mRecyclerView, Gravity.BOTTOM, 0, dp2px(50, this));
                }else {
                    if(mVPopupWindow == null) {
                        mVPopupWindow = new GalleryPopupWindow(this,vlist);
                        mVPopupWindow.setOnItemClickListener(fileName -> {
                            setButtonDisable();
                            listVPath.clear();
                            listSelectedPath.clear();//清楚数据
                            listVPath.addAll(mVGroupMap.get(fileName));
                            adapter.update(listVPath);
                            mTextViewAllPic.setText(fileName);
                        });
                    }
                    mVPopupWindow.showAtLocation(mRecyclerView,Gravity.BOTTOM,0,dp2px(50,this));
                }
                break;
            case R.id.bt_confirm:

                // Each load only logs the decoded bitmap. The intent below is built from the paths
                // and does not wait for these loads.
                for (int i = 0; i < listSelectedPath.size(); i++) {
                    Glide.with(ImageSelecteActivity.this).load("file://" + listSelectedPath.get(i)).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Log.i(TAG, "onResourceReady: " + resource);
                        }
                    });
                }
                Intent intent = new Intent(this, ImagePreviewActivity.class);
                Log.i(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                // The confirm button is enabled only while at least one path is selected, so the
                // preview always gets a non-empty list.
                intent.putStringArrayListExtra("pic", listSelectedPath);
                startActivity(intent);
                break;
        }
    }
    //屏幕适配
    public static int dp2px(int dp, Context context) {
        // Converts dp to pixels using the screen density, with the fraction truncated: 50dp at
        // density 2.625 is 131.25, which becomes 131 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    //监听图片选中事件
    private ImageSelectAdapter.OnCheckedChangedListener onCheckedChangedListener = new ImageSelectAdapter.OnCheckedChangedListener() {
        @Override
        public void onChanged(boolean isChecked, String path, CheckBox cb, int position) {
            if (isChecked) {    //选中
                // With nine already chosen, a tenth tick is undone both on the box and in the
                // adapter's own checked state, so recycled cells don't show it as checked.
                if (listSelectedPath.size() == 9) {
                    Toast.makeText(ImageSelecteActivity.this,"最多选择9张图片",Toast.LENGTH_SHORT).show();
                    cb.setChecked(false);
                    adapter.setCheckedBoxFalse(position);
                    return;
                }
                listSelectedPath.add(path);
            } else {    //取消
                // Unticking a path that is not in the list leaves the list as it is.
                if (listSelectedPath.contains(path)) {
                    listSelectedPath.remove(path);
                }
            }
            if (listSelectedPath.size() == 0) {  //设置按钮文本及显示状态
                setButtonDisable();
            } else {
                setButtonEnable();
            }
        }
    };

    private void setButtonEnable() {
        mButtonConfirm.setBackgroundResource(R.drawable.my_photos_selector_bt);
        mButtonConfirm.setTextColor(Color.parseColor("#ffffff"));
        mButtonConfirm.setEnabled(true);
        // The label shows the count against the cap, e.g. "确定3/9".
        mButtonConfirm.setText("确定" + listSelectedPath.size() + "/9");
    }

    private void setButtonDisable() {
        mButtonConfirm.setBackgroundResource(R.drawable.my_photos_shape_disable);
        mButtonConfirm.setTextColor(Color.parseColor("#676767"));
        mButtonConfirm.setEnabled(false);
        mButtonConfirm.setText("确定");
    }
    /**
     * 获取手机中CapturePicture目录下的图片
     */
    private void getImages() {
        new Thread(() -> {
            List<String> listAllPic = new ArrayList<>();
            ContentResolver contentResolver = getContentResolver();
            // The query asks for every column of external images, with no filter; the path filter
            // is applied in the loop.
            Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
            // On a null cursor no MY_ALL_PHOTOS entry is put and no message is sent, so the photo
            // grid stays empty.
            if (cursor == null) return;
            try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                byte[] data = cursor.getBlob(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                String description = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DESCRIPTION));
                // The DATA column is read as a blob, and its last byte is left out of the string.
                String path = new String(data, 0, data.length - 1);
                // Images are grouped by folder name only, so two folders with the same name in
                // different places share one group.
                String parentName = new File(path).getParentFile().getName();
                // Only matching paths are kept; "/sdcard/CapturePicture/a.jpg" is grouped under
                // "CapturePicture".
                if(path.contains("/CapturePicture/")) {
                    Log.i("parentName", "-------------"+parentName);
                    listAllPic.add(path);
                    if(!mGroupMap.containsKey(parentName)) {
                        List<String> chileList = new ArrayList<>();
                        chileList.add(path);
                        mGroupMap.put(parentName,chileList);
                    }else {
                        mGroupMap.get(parentName).add(path);
                    }
                }
            }
            mGroupMap.put(MY_ALL_PHOTOS,listAllPic);
            // The map is written on this worker thread and read only by the handler after this
            // message arrives.
            mHandler.sendEmptyMessage(LOAD_MY_PHOTOS);
            } finally {
                cursor.close();
            }
        }).start();
    }
    /**
     * 获取手机所分类列表
     */
    private void  getGalleryList() {
        // Builds one summary per map entry, with the entry's first path as the cover and its size
        // as the count; empty groups are skipped. For {CapturePicture:[a,b], 所有图片:[a,b]}, list
        // becomes [所有图片(2,a), CapturePicture(2,a)] whatever the map's order.
        Iterator<Map.Entry<String, List<String>>> it = mGroupMap.entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry<String, List<String>> entry = it.next();

            ImageBean imgf = new ImageBean();
            imgf.setFileName(entry.getKey());

            if(entry.getValue().size() > 0) {
                imgf.setFirstPicPath(entry.getValue().get(0));
                imgf.setCount(entry.getValue().size());
                if(entry.getKey().equals(MY_ALL_PHOTOS)) {
                    list.add(0,imgf);
                }else {
                    list.add(imgf);
                }
            }


        }


    }

    private void getVideos() {

        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/EZOpenSDK/Records");
        File[] files = file.listFiles();
        List<String> mList = new ArrayList<>();
        // listFiles returns null when the folder is missing or is not a directory. Here the empty
        // list is still put so the video tab finds its key, but no message is sent.
        if (files == null) {
            mVGroupMap.put(MY_ALL_VIDEOS,mList);

            return;
        }

        for (int i = 0; i < files.length; i++) {
            String filename = files[i].getName();
            // With no dot, lastIndexOf gives -1 and the whole name becomes the extension.
            // "clip.MP4" yields "MP4", which matches regardless of case.
            int index = filename.lastIndexOf(".");
            String extension = filename.substring(index + 1);
            if (extension.equalsIgnoreCase("mp4")) {
                String name = files[i].getAbsolutePath().toLowerCase();

                mList.add(files[i].getAbsolutePath());
            }
        }
        mVGroupMap.put(MY_ALL_VIDEOS,mList);
        mHandler.sendEmptyMessage(LOAD_MY_VIDEOS);

    }

    /**
     * Same as getGalleryList, but for videos. mVGroupMap only ever holds the MY_ALL_VIDEOS key, so
     * each call adds at most one summary to vlist.
     */
    private void getVGalleryList() {
        Iterator<Map.Entry<String, List<String>>> it = mVGroupMap.entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry<String, List<String>> entry = it.next();

            ImageBean imgf = new ImageBean();
            imgf.setFileName(entry.getKey());

            if(entry.getValue().size() > 0) {
                imgf.setFirstPicPath(entry.getValue().get(0));
                imgf.setCount(entry.getValue().size());
                if(entry.getKey().equals(MY_ALL_VIDEOS)) {
                    vlist.add(0,imgf);
                }else {
                    vlist.add(imgf);
                }
            }


        }

    }

}
