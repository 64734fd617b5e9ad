/*
 * Shows one homework record. It reads a teacher id and a homework id from the launching intent,
 * requests the record over the network, then fills the text views and adds one thumbnail per image
 * attachment. Each thumbnail opens a photo pager at its own position. onCreate runs initData
 * before the request because the request sends those ids. It runs initView before the request
 * because the success callback writes into the views that initView looks up.
 */
package com.milaro.android.xah.mework.school_oa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.AttachmentBean;
import com.milaro.android.xah.bean.NoticeRecordBean;
import com.milaro.android.xah.common.Constant;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.DrawableUtils;
import com.milaro.android.xah.utils.PhotosPagerActivity;
import com.milaro.android.xah.utils.ToastUtil;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HomeWorkDetailsActivity extends AppCompatActivity {
    private RelativeLayout rl_back;
    TextView tv_classname;
    TextView tv_content;
    TextView tv_teaname;
    TextView tv_create_time;
    Integer teacher_id;
    Integer hkId;
    LinearLayout ll_details_img;
    /**
     * Minute precision with no seconds, in the pattern yyyy-MM-dd HH:mm.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Full image URLs, in the same order as the thumbnails added to ll_details_img, so a child's
     * index is also its index in this list.
     */
    ArrayList<String> imgList;

    /**
     * The ids travel as intent extras under these keys. initData reads them back with -1 when an
     * extra is absent.
     */
    public static void start(Activity activity, Integer teacher_id, Integer hkId) {
        Intent intent = new Intent(activity, HomeWorkDetailsActivity.class);
        intent.putExtra("teacher_id", teacher_id);
        intent.putExtra("hkId", hkId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_details);
        initData();
        initView();
        initListener();
        getHomeWorkDetails();
    }

    public void initView() {
        rl_back = findViewById(R.id.rl_back);
        tv_classname = findViewById(R.id.tv_classname);
        tv_content = findViewById(R.id.tv_content);
        tv_teaname = findViewById(R.id.tv_teaname);
        tv_create_time = findViewById(R.id.tv_create_time);
        ll_details_img = findViewById(R.id.ll_details_img);
    }

    public void initListener() {
        rl_back.setOnClickListener(v -> finish());
    }

    public void initData() {
        teacher_id = getIntent().getIntExtra("teacher_id", -1);
        hkId = getIntent().getIntExtra("hkId", -1);
    }

    public void getHomeWorkDetails() {
        HttpManage.getTeacherHmWkDetails(this, teacher_id, hkId, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // A null parse result skips every view update, so the layout's default text stays.
                NoticeRecordBean bean = new Gson().fromJson(info.getRetDetail(), NoticeRecordBean.class);
                if (bean != null) {
                    tv_teaname.setText(bean.getSender());
                    // The create_time value is passed to Date as epoch milliseconds and shown in
                    // dateFormat's pattern.
                    tv_create_time.setText(dateFormat.format(new Date(bean.getCreate_time())));
                    tv_content.setText(bean.getContent());
                    // An empty attachment list adds no thumbnails and leaves imgList unset.
                    if (bean.getAttachmentList().size() > 0) {
                        imgList = new ArrayList<>();
                        for (AttachmentBean atten : bean.getAttachmentList()) {
                            // Attachments with a null or empty type, or any type other than
                            // "image", are ignored.
                            if (atten.getAttachment_type() != null && !atten.getAttachment_type().equals("")) {
                                if (atten.getAttachment_type().equals("image")) {
                                    // The URL is Constant.WeChatPath + "/WechatFile/" + the
                                    // attachment URL. The same string goes into imgList, so the
                                    // pager shows exactly what the thumbnail loaded.
                                    ll_details_img.addView(loadImage(Constant.WeChatPath + "/WechatFile/" + atten.getAttachment_url()));
                                    imgList.add(Constant.WeChatPath + "/WechatFile/" + atten.getAttachment_url());
                                }
                            }
                        }
                        // Listeners are attached only after every thumbnail is added, so child k
                        // gets index k in imgList.
                        setImgClickListener(ll_details_img);
                    }
                    // The class label shows only when both grade and class name are non-blank
                    // after trimming. It joins them with no separator, so "G1" and "C2" give
                    // "G1C2". INVISIBLE hides the label but keeps its space in the layout.
                    if (bean.getGradeName() == null || "".equals(bean.getGradeName().trim())
                    		|| bean.getClass_name() == null || "".equals(bean.getClass_name().trim())) {
                        tv_classname.setVisibility(View.INVISIBLE);
                        tv_classname.setText("");
                    } else {
                        tv_classname.setVisibility(View.VISIBLE);
                        tv_classname.setText(bean.getGradeName() + bean.getClass_name());
                    }
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // On failure only a toast appears, and the views keep their layout defaults.
                ToastUtil.getInstance().show("网络异常,获取作业失败");
            }
        });
    }

    /**
     * Returns null for a null or empty URL. Otherwise it builds a dp_90 square ImageView with
     * center crop and hands it to DrawableUtils.loadImage. Its LinearLayout params assume the
     * parent is a LinearLayout.
     */
    public ImageView loadImage(String imgUrl) {
        ImageView image = null;
        if (imgUrl != null && !imgUrl.equals("")) {
            image = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dp_90), getResources().getDimensionPixelOffset(R.dimen.dp_90));
            // These values are raw pixels, not dp, so the gap between thumbnails is 8px on every
            // screen.
            params.setMargins(8, 0, 0, 0);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setLayoutParams(params);
            DrawableUtils.loadImage(image, imgUrl);
        }
        return image;
    }

    public void setImgClickListener(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for (int k = 0; k < childCount; k++) {
            // The lambda needs an effectively final copy of k. Each listener opens
            // PhotosPagerActivity at its own thumbnail's position in imgList.
            int index = k;
            // Casting every child to ImageView assumes ll_details_img holds nothing but
            // thumbnails.
            ImageView img = (ImageView) viewGroup.getChildAt(k);
            img.setOnClickListener(v -> PhotosPagerActivity.start(this, imgList, imgList, index));
        }
    }
}
