/*
 * Screen for changing the signed-in user's avatar and nickname. At start it shows the stored
 * nickname and avatar. Tapping the avatar opens a gallery/camera sheet that starts
 * PicSelectActivity. The picked image comes back as an EventAction on the main thread, is decoded
 * and displayed, then JPEG-compressed, Base64-encoded and sent with the user token through
 * HttpManage. Nickname edits go through a dialog and HttpManage as well. The activity stays
 * registered on EventBus from onCreate to onDestroy. Leaving by the back key or the title-bar
 * arrow sends a local avatar-changed broadcast.
 */
package com.milaro.android.xah.widget;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milaro.android.xah.R;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.common.Constant;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.setting.BASE64Encoder;
import com.milaro.android.xah.utils.DrawableUtils;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.PicSelectActivity;
import com.milaro.android.xah.utils.PreferenceManager;
import com.milaro.android.xah.utils.UserInfo;
import com.jph.takephoto.model.TImage;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改头像，修改昵称
 */
public class UserProfileActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "UserProfileActivirl_remarksty";
    private EaseTitleBar title_bar;
    private TextView tvUsername;
    private TextView tvNickName;
    private TextView tvRemarks;
    private RelativeLayout tvRemarksLayout, rl_black_list, rl_delete_user, update_nickname;
    private String username;
    private ImageView headAvatar;
    private ImageView headPhotoUpdate;
    private ImageView iconRightArrow;
    private ImageView iconRightArrow1;
    private LinearLayout sendMmsg;
    /**
     * 拍照
     */
    private static final int REQUESTCODE_TAKE = 1;
    /**
     * 本地图库
     */
    private static final int REQUESTCODE_PICK = 0;
    /**
     * 剪切
     */
    private static final int REQUESTCODE_CUTTING = 2;
    private static final String IMAGE_FILE_NAME="avatarImage.jpg";

    ArrayList<TImage> images;
    private Bitmap newPhoto;    //新头像
    private boolean chatbutton;

    private String loginResult;

    private Context mContext;
    private ProgressDialog dialog;
    private int isContact = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy. Without that pairing, the bus would keep a
        // reference to the finished activity and keep delivering events to it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.em_activity_user_profile);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_nickname:
                // A new EditText is made on each click and captured by the OK lambda, which reads
                // its text only when the button is pressed.
                final EditText editText = new EditText(this);

                new AlertDialog.Builder(this).setTitle(R.string.setting_nickname).setIcon(android.R.drawable.ic_dialog_info).setView(editText)
                        .setPositiveButton(R.string.dl_ok, (dialog, which) -> {
                            String nickString = editText.getText().toString();
                            // Empty input only shows a toast and sends no request. The dialog
                            // still closes, as an AlertDialog button does by default.
                            if (TextUtils.isEmpty(nickString)) {
                                Toast.makeText(UserProfileActivity.this, getString(R.string.toast_nick_not_isnull), Toast.LENGTH_SHORT).show();
                            } else {
                                chanegNickname(nickString);

                            }
                        }).setNegativeButton(R.string.dl_cancel, null).show();
                break;
            case R.id.user_head_avatar:
                uploadHeadPhoto();
                break;
            default:
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first, and the broadcast is sent after that,
        // the same as with the title-bar arrow.
        super.onBackPressed();
        //返回时发送头像变更广播
        updateXsetActivity();
    }

    private void initView() {
        headAvatar = (ImageView) findViewById(R.id.user_head_avatar);
        headPhotoUpdate = (ImageView) findViewById(R.id.user_head_headphoto_update);
        tvUsername = (TextView) findViewById(R.id.user_username);
        tvNickName = (TextView) findViewById(R.id.user_nickname);
        iconRightArrow = (ImageView) findViewById(R.id.ic_right_arrow);
        title_bar = (EaseTitleBar) findViewById(R.id.title_bar);
        update_nickname = (RelativeLayout) findViewById(R.id.update_nickname);

        //加载头像
        DrawableUtils.loadImage(headAvatar, Constant.URL_Img_Url_Folder + PreferenceManager.getInstance().getCurrentUserAvatar());

        // tvUsername shows the stored nickname. A null or empty nickname becomes an empty label.
        String nickName = PreferenceManager.getInstance().getCurrentUserNick();
        tvUsername.setText(!TextUtils.isEmpty(nickName) ? nickName : "");

        // 返回键
        title_bar.setLeftImageResource(R.drawable.em_mm_title_back);
        // The title-bar back arrow sends the same broadcast as onBackPressed before it finishes,
        // so both ways out notify listeners.
        title_bar.setLeftLayoutClickListener((v) -> {
            updateXsetActivity();
            finish();
        });

        update_nickname.setOnClickListener(this);
        headAvatar.setOnClickListener(this);
    }

    /**
     * 上传头像方式
     */
    private void uploadHeadPhoto() {
        // Cancelable is off, so the back key does not close the sheet, but a touch outside does.
        // Both items start PicSelectActivity with the same file name. They differ in the boolean
        // flag, the count argument, and the event code that later identifies the result.
        new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(true).addSheetItem("相册",
                ActionSheetDialog.SheetItemColor.Blue, (int which) -> {
                    // ACTION_SETTING_PIC (gallery) and ACTION_SETTING_TAKE (camera) must stay in step
                    // with the event codes handled in onEventMainThread.
                    PicSelectActivity.start(
                            UserProfileActivity.this,
                            true,
                            1, EventAction.ACTION_SETTING_PIC, IMAGE_FILE_NAME);
                }).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                which -> {
                    PicSelectActivity.start(
                            UserProfileActivity.this,
                            false,
                            0, EventAction.ACTION_SETTING_TAKE, IMAGE_FILE_NAME);
                }).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventAction eventAction) {
        // A null event is dropped before its code is read.
        if (null == eventAction) {
            return;
        }
        // Only ACTION_SETTING_PIC and ACTION_SETTING_TAKE are handled; any other event is ignored.
        switch (eventAction.eventCode) {
            case EventAction.ACTION_SETTING_PIC:
            case EventAction.ACTION_SETTING_TAKE:
                // data is cast without a check. A null or empty list ends handling here; otherwise
                // only the first image's compressed path is used.
                images = (ArrayList<TImage>) eventAction.data;
                if (images == null || images.size() == 0) {
                    return;
                }
                setPicToView(images.get(0).getCompressPath());
                break;
        }
    }

    /**
     * 保存选中的图片
     *
     * @param path
     */
    private void setPicToView(String path) {
        // Returns without uploading when the path is empty, the avatar view is null, or
        // BitmapFactory cannot decode the file and returns null.
        if (TextUtils.isEmpty(path) || headAvatar == null) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }

        // The picked image is shown before the upload starts. newPhoto must be set here because
        // changeAvator reads the field instead of taking a parameter.
        headAvatar.setImageBitmap(bitmap);
        newPhoto = bitmap;

        //异步上传头像的接口
        changeAvator();

    }

    private void changeAvator() {
        // newPhoto is non-null here, because setPicToView returns before this call whenever
        // decoding fails.
        ByteArrayOutputStream baos = compressImage(newPhoto);
        BASE64Encoder encoder = new BASE64Encoder();
        // Base64编码
        // Only '+' is escaped, so it survives form decoding as a plus and not a space; '/' and '='
        // are sent unchanged.
        String strImg = encoder.encode(baos.toByteArray()).replace("+", "%2B");

        // The form carries two fields: ImageBase64 with the escaped JPEG text, and Token from
        // UserInfo.
        Map<String, String> map = new HashMap<>();
        map.put("ImageBase64", strImg);
        map.put("Token", UserInfo.instance().getToken(this));

        // Both callbacks only show a toast, so the avatar already on screen stays the same
        // whatever the result.
        HttpManage.changeAvator(this, map, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                Toast.makeText(UserProfileActivity.this, "头像更新成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                Toast.makeText(UserProfileActivity.this, "网络异常，头像更新失败", Toast.LENGTH_SHORT).show();

            }
        });
    }

    //更改昵称
    private void chanegNickname(String nickName) {
        // The label changes before the request is sent, and the callbacks below only show toasts.
        tvUsername.setText(nickName);

        HttpManage.changeNickname(this, nickName, UserInfo.instance().getToken(this), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                Toast.makeText(UserProfileActivity.this, "昵称更新成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                Toast.makeText(UserProfileActivity.this, "网络异常，昵称更新失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * JPEG-encodes the bitmap, lowering quality in steps of 10 until the result is at most 200 KB
     * by integer KB or quality 0 has been tried. Qualities tried: 100 before the loop, then 100
     * again, 90, 80, and so on.
     */
    public ByteArrayOutputStream compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，把压缩后的数据存放到baos中 (100表示不压缩，0表示压缩到最小)

        int options = 100;

        // Example: if the first encode is 300 KB, the loop re-encodes at 100, then 90, 80 and so
        // on. It stops once length/1024 is 200 or less, so up to 205823 bytes pass. After quality
        // 0, options becomes -10 and the loop ends whatever the size.
        while ( baos.toByteArray().length / 1024>200 && options >= 0) { //循环判断如果压缩后图片是否大于200kb,大于继续压缩

            // Without reset, each pass would append to the earlier bytes and the size test could
            // never pass.
            baos.reset();//重置baos即清空baos

            //第一个参数 ：图片格式 ，第二个参数： 图片质量，100为最高，0为最差  ，第三个参数：保存压缩后的数据的流
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中

            options -= 10;//每次都减少10

            Log.d("compressImage","图片大小"+baos.toByteArray().length / 1024+"kb");

        }

        // The returned stream holds only the last encode made.
        return baos;
    }

    /**
     * 发送广播通知刷新页面
     */
    private void updateXsetActivity(){
        // Sent through LocalBroadcastManager with the application context, so only receivers
        // registered in this process for action_headavtar_changed get it. No extras are attached.
        Intent intent=new Intent();
        intent.setAction("action_headavtar_changed");
        LocalBroadcastManager.getInstance(XahApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
    }
}
