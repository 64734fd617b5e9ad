/*
 * Shows the current user's name, nickname and avatar from PreferenceManager and lets the user
 * change the nickname or the avatar. A nickname edit goes from a dialog to updateRemoteNick, which
 * shows the new text at once, sends it with the stored app token through HttpManage, and puts the
 * saved nickname back if the request fails. An avatar change opens an action sheet that starts
 * PicSelectActivity. The chosen or captured image comes back as an EventAction on the main thread,
 * where it is decoded, shown, compressed to JPEG, encoded and uploaded, and the image URL the
 * server returns is saved. One progress dialog field serves both requests, and each callback
 * dismisses it.
 */
package com.milaro.android.xah.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.milaro.android.xah.R;
import com.milaro.android.xah.common.Constant;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.DrawableUtils;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.PicSelectActivity;
import com.milaro.android.xah.utils.PreferenceManager;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.widget.ActionSheetDialog;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.widget.base.BaseActivity;
import com.jph.takephoto.model.TImage;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.milaro.android.xah.setting.BASE64Encoder;

/**
 * 用户资料界面
 */
public class UserProfileActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "UserProfileActivirl_remarksty";

    private static final int REQUESTCODE_PICK = 0;
    private static final int REQUESTCODE_TAKE = 1;
    /**
     * The same file name is passed to PicSelectActivity for both the album and the camera paths.
     */
    private static final String IMAGE_FILE_NAME = "avatarImage.jpg";//头像名称
    private RelativeLayout update_nickname;
    private ProgressDialog dialog;
    private TextView tvUsername;
    private TextView tvNickName;
    private ImageView headAvatar;
    private ImageView headPhotoUpdate;
    private Bitmap newPhoto;

    /**
     * Holds the last image list received from the picker event; only its first element is ever
     * used.
     */
    ArrayList<TImage> images;

    /**
     * Starts the screen with no extras, because every value it shows is read from
     * PreferenceManager.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.em_activity_user_profile;
    }

    @Override
    public void initListener() {

        EaseTitleBar mTitle_Bar = (EaseTitleBar)findViewById(R.id.title_bar);
        mTitle_Bar.setLeftImageResource(R.drawable.em_mm_title_back);
        mTitle_Bar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        headAvatar = (ImageView) findViewById(R.id.user_head_avatar);
        headPhotoUpdate = (ImageView) findViewById(R.id.user_head_headphoto_update);
        tvUsername = (TextView) findViewById(R.id.user_username);
        tvNickName = (TextView) findViewById(R.id.user_nickname);
        tvUsername.setText(PreferenceManager.getInstance().getCurrentUsername());
        tvNickName.setText(PreferenceManager.getInstance().getCurrentUserNick());


        // The avatar URL is the image folder constant followed by the stored avatar value, so the
        // stored value must be relative to that folder; uploadUserAvatar saves the server's
        // imageurl in this same preference.
        DrawableUtils.loadImage(headAvatar, Constant.URL_Img_Url_Folder+ PreferenceManager.getInstance().getCurrentUserAvatar());
        update_nickname = (RelativeLayout) findViewById(R.id.update_nickname);
        tvUsername.setText(PreferenceManager.getInstance().getCurrentUsername());
        tvNickName.setText(PreferenceManager.getInstance().getCurrentUserNick());
        // Both listeners route to onClick, which tells the two views apart by id.
        update_nickname.setOnClickListener(this);
        headAvatar.setOnClickListener(this);
    }


    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_nickname:
                final EditText editText = new EditText(this);
                final UserProfileActivity activity = this;
                // The dialog's EditText is read only when the positive button is pressed; the
                // negative button has no listener and just closes the dialog.
                new android.app.AlertDialog.Builder(this).setTitle("设置昵称")
                        .setIcon(android.R.drawable.ic_dialog_info).setView(editText)
                        .setPositiveButton("确定", (dialog, which) -> {
                            String nickString = editText.getText().toString();
                            // TextUtils.isEmpty rejects only an empty string, so a nickname of
                            // spaces such as "  " still goes to the server.
                            if (TextUtils.isEmpty(nickString)) {
                                Toast.makeText(activity, "昵称不能为空！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            updateRemoteNick(nickString);
                        }).setNegativeButton("取消", null).show();
                break;
            case R.id.user_head_avatar:

                uploadHeadPhoto();

        }
    }


    // 在屏幕上弹出选择照片的界面   select photo from camera or data
    private void uploadHeadPhoto() {
        final UserProfileActivity activity = this;
        // The sheet closes on an outside touch but is set not cancelable; each item starts the
        // picker with an event code that onEventMainThread listens for.
        new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(
                true).addSheetItem("相册",
                ActionSheetDialog.SheetItemColor.Blue,
                which -> {
                    PicSelectActivity.start(activity, true, 1, EventAction.ACTION_SETTING_PIC, IMAGE_FILE_NAME);
                }).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, which -> {
            // The camera item differs from the album item in its flag, count and event code, and
            // both codes lead to the same handling.
            PicSelectActivity.start(activity, false, 0, EventAction.ACTION_SETTING_TAKE, IMAGE_FILE_NAME);
        }).show();
    }

    private void updateRemoteNick(final String nickName) {
        Log.i("11111111", "nickName  ; " + nickName);

        // The new nickname is shown before the server replies; onFailure restores the saved value
        // if the request does not go through.
        tvNickName.setText(nickName);
        // The dialog is stored in the shared field so the callbacks below can dismiss it.
        dialog = ProgressDialog.show(this,
                "正在发送请求..",
                "请等待……");
        String token=PreferenceManager.getInstance().getXAHApptoken();
        HttpManage.updateNickName(this, nickName, token, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // The progress dialog is dismissed before the result is checked, so it closes on
                // every reply.
                dialog.dismiss();
                String loginResult="900001";

                if (loginResult.equals("200000")) {
                    ToastUtil.getInstance().show("更新昵称成功");
                    PreferenceManager.getInstance().setCurrentUserNick(nickName);
                } else if (loginResult.equals("900001")) {
                    ToastUtil.getInstance().show("更新昵称成功");
                    PreferenceManager.getInstance().setCurrentUserNick(nickName);
                } else
                    ToastUtil.getInstance().show("更新昵称失败");



            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                dialog.dismiss();
                // Rolls the label back to the last nickname saved in preferences, undoing the
                // early update made above.
                tvNickName.setText(PreferenceManager.getInstance().getCurrentUserNick());
                Toast.makeText(UserProfileActivity.this, "连接服务器版失败，请检查网络连接是否正常", Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any Glide load still bound to the avatar view when the screen is destroyed.
        if (headAvatar != null) {
            Glide.clear(headAvatar);
        }
    }

    /**
     * Runs on the main thread, so it can set the avatar view directly.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventAction eventAction) {
        if (null != eventAction)
            switch (eventAction.eventCode) {
                case EventAction.ACTION_SETTING_PIC:
                case EventAction.ACTION_SETTING_TAKE:
                    // The event data is cast to a TImage list; a null or empty list is ignored and
                    // nothing is uploaded.
                    images = (ArrayList<TImage>) eventAction.data;
                    if (null != images && images.size() != 0) {
                        // Only the first image's original path is used, even if the picker returns
                        // several.
                        setPicToView(images.get(0).getOriginalPath());  //显示选择或拍摄的照片

                    }
                    break;
            }

    }

    /**
     * Left empty; picker results are handled in onEventMainThread.
     */
    @Override
    protected void onEventComing(EventAction eventAction) {

    }

    /**
     * 设置图片到View上
     */
    private void setPicToView(String path) {
        // Stops early when there is no path or the view has not been bound.
        if (TextUtils.isEmpty(path) || headAvatar == null) return;

        // decodeFile returns null for a file it cannot read, and in that case nothing is shown or
        // uploaded.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (null == bitmap) return;
        headAvatar.setImageBitmap(bitmap);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Re-encodes the fully decoded bitmap as JPEG at quality 100, so the upload size depends
        // on the picture's pixel size, not on the original file.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        uploadUserAvatar(out.toByteArray());


    }


    private void uploadUserAvatar(final byte[] data) {
        dialog = ProgressDialog.show(this,
                "正在发送请求..", "请等待……");
        dialog.show();


        // The JPEG bytes are turned into a string by BASE64Encoder and sent as the image
        // parameter.
        BASE64Encoder encoder = new BASE64Encoder();
        String strImg = encoder.encode(data);

        String token=PreferenceManager.getInstance().getXAHApptoken();
        HttpManage.updateHeadAvator(this, strImg, token, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                dialog.dismiss();
                // The reply body is parsed as JSON, and its status decides the result.
                com.alibaba.fastjson.JSONObject jsonResult = JSON.parseObject(info.getRetDetail());
                String result = jsonResult.getString("status");
                // Only the status "200000" counts as success; a missing status gives null, which
                // fails this equals check and shows the failure toast.
                if ("200000".equals(result)) {
                    // Saves the server's image path, which the avatar URL built in initListener is
                    // based on.
                    PreferenceManager.getInstance().setCurrentUserAvatar(jsonResult.getString("imageurl"));
                    ToastUtil.getInstance().show("头像更新成功");
                } else {
                    ToastUtil.getInstance().show("头像更新失败");
                }

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                dialog.dismiss();
                Toast.makeText(UserProfileActivity.this, "连接服务器版失败，请检查网络连接是否正常", Toast.LENGTH_SHORT).show();

            }
        });
    }


}
