/*
 * Shows one homework notice. It reads list-query parameters and a notice id from the intent,
 * repeats that list query, and keeps the first entry whose notice id matches. The entry's sender,
 * creation time and content fill the text views. Each image attachment adds a thumbnail to a
 * horizontal strip and its URL to imgList in the same order, so a tap on thumbnail i opens the
 * photo pager at entry i. Without a notice id it shows a toast and closes.
 */
package com.milaro.android.xah.mychildren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.AttachmentBean;
import com.milaro.android.xah.bean.TodayWorksBean;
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

/**
 * 作业详情
 */
public class ParentshwDetailsActivity extends AppCompatActivity {

    /**
     * Formats the record's create_time, which new Date(long) reads as epoch milliseconds, to
     * minute precision.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    @BindView(R.id.sv_ll_details_img)
    HorizontalScrollView sv_ll_details_img;

    @BindView(R.id.tv_create_time)
    TextView tv_create_time;
    @BindView(R.id.tv_teaname)
    TextView tv_teaname;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.ll_details_img)
    LinearLayout ll_details_img;
    private RelativeLayout rl_back;
    private Integer notice_id;
    private Integer page;
    private Integer rows;
    private Integer noticeType;
    private Integer sendeeId;

    /**
     * Image URLs in the same order as the thumbnails in ll_details_img; rebuilt on each successful
     * load.
     */
    ArrayList<String> imgList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parents_hw_details);
        // Binding must come before initData, because the request started there writes into these
        // bound views.
        ButterKnife.bind(this);
        initData();
        initView();
        initListener();
    }

    public static void start(Activity activity, Integer page, Integer rows, Integer noticeType, Integer sendeeId, Integer notice_id) {
        Intent intent = new Intent(activity, ParentshwDetailsActivity.class);
        intent.putExtra("page", page);
        intent.putExtra("rows", rows);
        intent.putExtra("noticeType", noticeType);
        intent.putExtra("sendeeId", sendeeId);
        intent.putExtra("notice_id", notice_id);
        activity.startActivity(intent);
    }

    public void initData() {
        // -1 is the default for every missing extra, but only notice_id is checked for it below.
        notice_id = getIntent().getIntExtra("notice_id", -1);
        page = getIntent().getIntExtra("page", -1);
        rows = getIntent().getIntExtra("rows", -1);
        noticeType = getIntent().getIntExtra("noticeType", -1);
        sendeeId = getIntent().getIntExtra("sendeeId", -1);
        loadHomeworkDetails();

    }

    public void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);


    }

    public void initListener() {
        rl_back.setOnClickListener(v -> finish());


    }

    /**
     * 获取作业详情
     */


    public void loadHomeworkDetails() {

        // A missing notice id skips the request entirely and closes the screen in the else branch.
        if (notice_id != -1) {
            HttpManage.getHomeworkdetails(this, page, rows, noticeType, sendeeId, new Callback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    TodayWorksBean worksBean = new Gson().fromJson(info.getRetDetail(), TodayWorksBean.class);
                    TodayWorksBean.DataBean bean1 = null;


                    // A linear scan where the first match wins; if no entry on the page matches,
                    // the screen keeps its empty layout.
                    for (TodayWorksBean.DataBean bean : worksBean.getResults()) {
                        if (bean.getNotice_id() == notice_id) {
                            bean1 = bean;

                            break;
                        }

                    }


                    if (bean1 != null) {
                        tv_teaname.setText(bean1.getNoticeRecord().getSender());
                        tv_create_time.setText(dateFormat.format(new Date(bean1.getNoticeRecord().getCreate_time())));
                        tv_content.setText(bean1.getNoticeRecord().getContent());
                        // The strip is shown whenever there is at least one attachment of any
                        // type, even if none of them is an image.
                        if (bean1.getNoticeRecord().getAttachmentList().size() > 0) {
                            sv_ll_details_img.setVisibility(View.VISIBLE);
                            imgList = new ArrayList<>();
                            for (AttachmentBean bean : bean1.getNoticeRecord().getAttachmentList()) {
                                String fileExt = bean.getAttachment_url().substring(bean.getAttachment_url().lastIndexOf(".") + 1).toLowerCase();
                                String fileName = bean.getAttachment_url().substring(bean.getAttachment_url().lastIndexOf("/") + 1);
                                // Only attachments typed "image" get a thumbnail. The full URL is
                                // Constant.WeChatPath, then "/WechatFile/", then the stored
                                // attachment path, so the pager and the thumbnail use the same
                                // string.
                                if (bean.getAttachment_type() != null && !bean.getAttachment_type().equals("") && bean.getAttachment_type().equals("image")) {
                                    ll_details_img.addView(loadImage(Constant.WeChatPath + "/WechatFile/" + bean.getAttachment_url()));
                                    imgList.add(Constant.WeChatPath + "/WechatFile/" + bean.getAttachment_url());
                                }
                            }
                            // Runs after every thumbnail is added, because it attaches listeners
                            // only to the children present at that moment.
                            setImgClickListener(ll_details_img);
                        } else {
                            sv_ll_details_img.setVisibility(View.GONE);

                        }
                    }


                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    ToastUtil.getInstance().show("网络异常,无法显示作业详情");

                }
            });

        } else {
            ToastUtil.getInstance().show("作业信息异常");
            finish();
        }


    }

    /**
     * Returns null for a null or empty URL. Otherwise it builds a square view sized from the dp_90
     * dimension, with a left margin of 8 raw pixels, and hands loading to DrawableUtils.
     */
    public ImageView loadImage(String imgUrl) {
        ImageView image = null;
        if (imgUrl != null && !imgUrl.equals("")) {
            image = new ImageView(this);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dp_90), getResources().getDimensionPixelOffset(R.dimen.dp_90));
            params.setMargins(8, 0, 0, 0);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setLayoutParams(params);
            DrawableUtils.loadImage(image, imgUrl);
        }

        return image;
    }

    public void setImgClickListener(ViewGroup viewGroup) {
        // Every child is cast to ImageView, so the strip must hold only the thumbnails added
        // above.
        int childCount = viewGroup.getChildCount();

        for (int i = 0; i < childCount; i++) {
            // A fresh variable per iteration gives each lambda its own index: the second thumbnail
            // opens the pager at 1.
            int index = i;
            ImageView img = (ImageView) viewGroup.getChildAt(i);
            img.setOnClickListener(v -> PhotosPagerActivity.start(ParentshwDetailsActivity.this, imgList, imgList, index));
        }
    }

}
