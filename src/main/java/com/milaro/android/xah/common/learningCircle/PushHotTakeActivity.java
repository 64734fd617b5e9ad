/*
 * Lets the user write a text post for a school's circle, optionally attach one picture, and send
 * it to the server. start passes the school id as an extra, which initListener reads before wiring
 * the views. Picking a picture opens PicSelectActivity, and the result comes back as an event that
 * is decoded, previewed and kept as Base64 text in strImg. Pressing push sends the trimmed text,
 * school id, user phone and strImg through HttpManage, and closes the screen when the reply status
 * is 200000.
 */
package com.milaro.android.xah.common.learningCircle;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.ResultBean;
import com.milaro.android.xah.common.Utils;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.setting.BASE64Encoder;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.PicSelectActivity;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.UserInfo;
import com.milaro.android.xah.widget.ActionSheetDialog;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.widget.base.BaseActivity;
import com.jph.takephoto.model.TImage;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PushHotTakeActivity extends BaseActivity implements View.OnClickListener {

    private EditText edittext;
    private EaseTitleBar titleBar;
    private ImageView iv;
    private TextView push;
    private ProgressDialog dialog;
    /**
     * Latest list from a picture event; only its first entry is used.
     */
    private ArrayList<TImage> images;
    private static final String IMAGE_FILE_NAME = "pushImages.jpg";
    /**
     * Null when the activity is started without the "schoolid" extra.
     */
    private String schoolid;
    /**
     * Stays null until a picture is decoded, and is then posted as is; a later picture replaces
     * it.
     */
    private String strImg;

    public static void start(Activity activity,String schoolid){
        Intent intent = new Intent(activity,PushHotTakeActivity.class);
        intent.putExtra("schoolid",schoolid);
        activity.startActivity(intent);
    }
    @Override
    protected int initLayout() {
        return R.layout.activity_push_hot_take;
    }

    @Override
    protected void initListener() {
        schoolid =getIntent().getStringExtra("schoolid");
        initView();
    }

    @Override
    protected void initData() {

    }

    /**
     * Codes 8 and 9 are the numbers handed to PicSelectActivity.start by the album and camera
     * items, and both are handled the same way. A null or empty list and any other code change
     * nothing.
     */
    @Override
    protected void onEventComing(EventAction eventAction) {
        if (eventAction != null) {
            switch (eventAction.eventCode) {
                case 8:
                    images = (ArrayList<TImage>) eventAction.data;
                    if (images != null && images.size() != 0) {
                        setPicToView(images.get(0).getCompressPath());
                    }
                    break;
                case 9:
                    images = (ArrayList<TImage>) eventAction.data;
                    if (images != null && images.size() != 0) {
                        setPicToView(images.get(0).getCompressPath());
                    }
                    break;
            }
        }
    }

    private void initView(){
        edittext = (EditText) findViewById(R.id.edittext);
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        iv =  (ImageView) findViewById(R.id.iv_add);
        push =  (TextView) findViewById(R.id.push);
        titleBar.setLeftImageResource(R.drawable.ease_mm_title_back);
        // Leaving by the back arrow posts nothing.
        titleBar.setLeftLayoutClickListener(v -> finish());

        iv.setOnClickListener(this);
        push.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_add:
                PushHotTakeActivity activity = this;
                // The album item passes code 8 and the camera item code 9; both pass
                // IMAGE_FILE_NAME.
                new ActionSheetDialog(this)
                        .builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue,
                                which -> PicSelectActivity.start(activity, true, 1, 8, IMAGE_FILE_NAME))
                        .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                                which -> PicSelectActivity.start(activity, false, 0, 9, IMAGE_FILE_NAME))
                        .show();
                break;
            case R.id.push:
                // Trimming makes text of only spaces count as empty, so a prompt is shown and
                // nothing is sent.
                String des = edittext.getText().toString().trim();
                if (TextUtils.isEmpty(des)){
                    ToastUtil.getInstance().show("请输入动态");
                    return;
                }
                // Kept in the dialog field so both callbacks below can close it.
                dialog = ProgressDialog.show(this, "正在发布...", getString(R.string.dl_waiting));
                dialog.show();
                // strImg is passed as null when no picture was picked.
                HttpManage.pushHotTake(this, des, schoolid, UserInfo.instance().getUserPhone(this),strImg, new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        if (dialog != null) dialog.dismiss();
                        // Success needs a parsed reply whose status is 200000; a null parse or any
                        // other status shows the network-error toast and the screen stays open.
                        ResultBean mResultBean = new Gson().fromJson(info.getRetDetail(), ResultBean.class);
                        if (mResultBean != null && mResultBean.getStatus().equals("200000")){
                            ToastUtil.getInstance().show("发布成功");
                            // ACTION_LOAD__CIRCLEREFRESH makes the feed screen reload from its first page.
                            EventBus.getDefault().post(new EventAction(EventAction.ACTION_LOAD__CIRCLEREFRESH));
                            // Finishing only after posting the event lets the feed screen refresh
                            // behind this one.
                            finish();
                        }else {
                            ToastUtil.getInstance().show("网络异常");
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        if (dialog != null) dialog.dismiss();
                        ToastUtil.getInstance().show("网络异常");
                    }
                });
                break;
        }
    }

    /*将图片显示到UI界面上*/
    private void setPicToView(String path) {
        // This dialog is closed by the delayed task in uploadUserAvatar, or at once when no picture can be read.
        dialog = ProgressDialog.show(this, getString(R.string.Is_the_sendreq), getString(R.string.dl_waiting));
        dialog.show();
        // An empty path, or a file BitmapFactory cannot decode, gives null, which skips both the
        // preview and the encoding.
        Bitmap bitmap = TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            iv.setImageBitmap(bitmap);
            // Nothing goes to the server here; the bytes only become the Base64 text that the push
            // button sends later.
            uploadUserAvatar(Utils.Bitmap2Bytes(bitmap));
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Created while the activity is built, so the delayed task runs on that thread's looper.
     */
    Handler handler =new Handler();

    // 图片转为 Base64 后，延时关闭进度框
    private void uploadUserAvatar(byte[] Bytes) {
         strImg = new BASE64Encoder().encode(Bytes);
        PushHotTakeActivity activity = this;
        // Encoding has already finished above, so the 2000 ms wait only keeps the dialog on
        // screen.
        handler.postDelayed(() -> {
            if (activity.dialog != null) activity.dialog.dismiss();
        }, 2000);
    }
}
