/*
 * Approval screen for one delegated-pickup client request, identified by the RedisId extra. The
 * request details are fetched in initData using redisId, which initListener reads first. A face
 * photo is then chosen from the album or camera through PicSelectActivity. It comes back as
 * EventBus code 8 or 9 to onEventComing, and setPicToView decodes it, shows it and has
 * uploadUserAvatar keep it as a Base64 string in strImg. The push button refuses to send until
 * strImg is set, then posts redisId and the URL-encoded image and closes the screen once the
 * server reports success.
 */
package com.milaro.android.xah.mychildren;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.common.Constant;
import com.milaro.android.xah.adapter.EntrustAdapter;
import com.milaro.android.xah.bean.EntrustCheckBean;
import com.milaro.android.xah.bean.ResultBean;
import com.milaro.android.xah.bean.StudentBean;
import com.milaro.android.xah.common.Utils;
import com.milaro.android.xah.setting.BASE64Encoder;
import com.milaro.android.xah.utils.DrawableUtils;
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
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

//授权委托客户审批界面
public class ClientCheckEdActivity extends BaseActivity implements View.OnClickListener {
    EaseTitleBar    title_bar;
    private com.milaro.android.xah.mychildren.CircleImageView    iv_pic;
    private TextView          userNameTxt;
    private TextView        tv_sex;
    private TextView        userPhoneTxt;
    private TextView        userCarCodeTxt;
    private RecyclerView        ry;
    private TextView            currentTime;
    private TextView            tv_start_date;
    private TextView            vail_endTime;
    private TextView push;
    private String redisId;

    private static final String IMAGE_FILE_NAME = "avatarImages.jpg";

    /**
     * Takes any Context and starts the screen without a custom transition.
     */
    public static void start(Context context, String RedisId){
        Intent intent=new Intent(context,ClientCheckEdActivity.class);
        intent.putExtra("RedisId",RedisId);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_client_checked;
    }

    @Override
    public void initListener() {
        // Broadcasts an ACTION_NOTIFY event with payload "0:6" as soon as the screen is set up.
        EventBus.getDefault().post(new EventAction<>(EventAction.ACTION_NOTIFY, "0:6"));
        initView();
        // Must be read before initData sends it. If the extra is missing, the "" + redisId
        // concatenations send the text "null".
        redisId = getIntent().getStringExtra("RedisId");

        title_bar.setLeftImageResource(R.drawable.ease_mm_title_back);
        title_bar.setLeftLayoutClickListener(v->{
            finish();
        });
        iv_pic.setOnClickListener(this);
        currentTime.setOnClickListener(this);
        tv_start_date.setOnClickListener(this);
        vail_endTime.setOnClickListener(this);
        push.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pic:
                // The result codes passed here, 8 for the album and 9 for the camera, are the
                // event codes that onEventComing waits for.
                new ActionSheetDialog(this).builder().setCancelable(false)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue, which -> {
                            PicSelectActivity.start(ClientCheckEdActivity.this, true, 1, 8, IMAGE_FILE_NAME);
                        })
                        .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, which -> {
                            PicSelectActivity.start(ClientCheckEdActivity.this, false, 0, 9, IMAGE_FILE_NAME);
                        }).show();
                break;

            case R.id.push:
                // strImg is set only after a picked photo has been decoded; the photo loaded from
                // the server in initData does not count.
                if(TextUtils.isEmpty(strImg)){
                    ToastUtil.getInstance().show("请选择人脸头像");
                    return;
                }
                push();
                break;
        }
    }
    public void push() {
        String encodedImg = strImg;
        try {
            // Base64 output can contain '+', '/' and '=', so it is percent-encoded before being
            // sent as a parameter; if encoding throws, the raw string is sent.
            encodedImg = URLEncoder.encode(strImg, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
             HttpInfo info = HttpInfo.Builder().setUrl(Constant.EntrustPushImage)
                .addParam("visitor", ""+redisId)
                .addParam("image", encodedImg)
                .build();
        doHttpAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                Gson gson=new Gson();
                ResultBean resultBean=gson.fromJson(retDetail,ResultBean.class);
                // An unparseable or empty body returns silently, without a toast, and the screen
                // stays open.
                if (resultBean == null) {//服务器异常
                    return;
                }
                // "200000" is the success status also checked in initData; any other status shows
                // the server's message and keeps the screen open for another try.
                if(resultBean.getStatus().equals("200000")){
                    ToastUtil.getInstance().show("委托接送申请已回复，正在处理");
                    finish();
                }else {
                    ToastUtil.getInstance().show("" + resultBean.getMessage());
                }
            }
            @Override
            public void onFailure(HttpInfo info) throws IOException {
               ToastUtil.getInstance().show("网络异常");
            }
        });
    }


    private void initView() {
        title_bar= (EaseTitleBar) findViewById(R.id.title_bar);
        iv_pic= (com.milaro.android.xah.mychildren.CircleImageView) findViewById(R.id.iv_pic);
        userNameTxt= (TextView) findViewById(R.id.userNameTxt);
        tv_sex= (TextView) findViewById(R.id.tv_sex);
        userPhoneTxt= (TextView) findViewById(R.id.userPhoneTxt);
        userCarCodeTxt=(TextView) findViewById(R.id.userCarCodeTxt);
        ry= (RecyclerView) findViewById(R.id.ry);
        currentTime= (TextView) findViewById(R.id.currentTime);
        tv_start_date= (TextView) findViewById(R.id.vail_statrTime);
        vail_endTime= (TextView) findViewById(R.id.vail_endTime);
        push= (TextView) findViewById(R.id.push);
    }
    /**
     * Used only to dismiss the progress dialog after a fixed delay in uploadUserAvatar.
     */
    Handler handler = new Handler();
    private ProgressDialog dialog;
    @Override
    protected void initData() {
        //获取某个用户的审批信息
        HttpInfo info = HttpInfo.Builder().setUrl(Constant.URL_CALLER_AND_ENTRUST_CHECK)
                .addParam("MobilePhone", UserInfo.instance().getUserPhone(this))
                .addParam("Token", UserInfo.instance().getToken(this))
                .addParam("Visitor", ""+redisId)
                .addParam("Type", "2")
                .build();
        // Fetches this request's details with Type "2" and the redisId as Visitor.
        doHttpAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                Gson gson=new Gson();
                EntrustCheckBean entrustCheckBean=gson.fromJson(retDetail,EntrustCheckBean.class);
                // The screen closes if the body cannot be parsed, has no data, the status is not
                // success, or the views are not bound yet, which is checked through tv_sex. The
                // server message is shown first when there is one.
                if(entrustCheckBean==null||entrustCheckBean.getData()==null||tv_sex==null|| !"200000".equals(entrustCheckBean.getStatus())){
                    if (entrustCheckBean != null) {
                        ToastUtil.getInstance().show("" + entrustCheckBean.getMessage());
                    }
                    finish();
                    return;
                }
                EntrustCheckBean.DataBean dataBean=entrustCheckBean.getData();
                userNameTxt.setText(""+dataBean.getName());
                tv_sex.setText(""+dataBean.getSex());
                userPhoneTxt.setText(""+dataBean.getPhone());
                userCarCodeTxt.setText(""+dataBean.getLicensePlate());
                currentTime.setText(""+dataBean.getPickUpTime());
                tv_start_date.setText(""+dataBean.getStartTime());
                vail_endTime.setText(""+dataBean.getDeadLine());

                 callerDate = dataBean.getPickUpTime();
                 vailStartDate = dataBean.getStartTime();
                 vailEndDate = dataBean.getDeadLine();
                // The request names a single student, so it is wrapped in a one-element
                // StudentBean list that EntrustAdapter can render.
                ArrayList<StudentBean.DataBean> childData=new ArrayList<StudentBean.DataBean>();
                StudentBean.DataBean student=new StudentBean.DataBean();
                student.setStu_name(dataBean.getStudent());
                student.setSgrade_name(dataBean.getGrade());
                childData.add(student);
                ry.setLayoutManager(new LinearLayoutManager(ClientCheckEdActivity.this));
                EntrustAdapter entrustCheckedAdapter=new EntrustAdapter(ClientCheckEdActivity.this,childData);
                ry.setAdapter(entrustCheckedAdapter);
                // Shows the stored face image from the server path when the request has one; this
                // only fills the view and leaves strImg unset.
                if(!TextUtils.isEmpty(dataBean.getImage())) {
                    DrawableUtils.loadImage(iv_pic, Constant.ServerPath + "/EntrustmentHA/" + dataBean.getImage());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常");
            }
        });
    }

    private String callerDate;
    private String vailStartDate;
    private String vailEndDate;
    private String strImg;
    @Override
    protected void onEventComing(EventAction eventAction) {
        if (eventAction != null) {
            switch (eventAction.eventCode) {
                // Album and camera results are handled the same way, and only the first image's
                // compressed path is used.
                case 8://选择头像后发送过来的事件
                    images = (ArrayList<TImage>) eventAction.data;
                    if (images == null || images.size() == 0) {
                        return;
                    }
                    setPicToView(images.get(0).getCompressPath());
                    break;
                case 9://选择头像后发送过来的事件
                    images = (ArrayList<TImage>) eventAction.data;
                    if (images == null || images.size() == 0) {
                        return;
                    }
                    setPicToView(images.get(0).getCompressPath());
                    break;
            }
        }
    }

    private ArrayList<TImage> images;

    private void setPicToView(String thumbnailPaths) {
        // The dialog is dismissed at once if decoding fails, otherwise two seconds after
        // uploadUserAvatar runs.
        dialog = ProgressDialog.show(this, getString(R.string.Is_the_sendreq), getString(R.string.dl_waiting));
        dialog.show();
        // An empty path skips decoding, and a file that cannot be decoded also yields null, so
        // neither case changes the picture or strImg.
        Bitmap bitmap = TextUtils.isEmpty(thumbnailPaths) ? null : BitmapFactory.decodeFile(thumbnailPaths);
        if (bitmap != null) {
            iv_pic.setImageBitmap(bitmap);
            uploadUserAvatar(Utils.Bitmap2Bytes(bitmap));
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Nothing is sent over the network here. The Base64 string replaces any earlier photo in
     * strImg and waits there until push is pressed.
     */
    private void uploadUserAvatar(final byte[] data) {
        BASE64Encoder base64Encoder = new BASE64Encoder();
        strImg = base64Encoder.encode(data);

        // The dismissal waits a fixed 2000 ms and is tied to no other event.
        handler.postDelayed(() -> {
           if(dialog!=null){
               dialog.dismiss();
           }
        }, 2000);

    }

}
