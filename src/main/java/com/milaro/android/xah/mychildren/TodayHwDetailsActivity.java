/*
 * Shows one homework notice passed in as a serialized NoticeRecordBean: its sender, creation time,
 * text and a horizontal strip of image attachments. start packs the bean into the intent. onCreate
 * binds the views, then initData reads the bean and fills the views through loadTodayHwDetails,
 * and only after that initView and initListener wire the back button. Image URLs go into imgList
 * as their thumbnails are added, so a tap on a thumbnail opens the photo pager at that thumbnail's
 * index in the list.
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

import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.AttachmentBean;
import com.milaro.android.xah.bean.NoticeRecordBean;
import com.milaro.android.xah.common.Constant;
import com.milaro.android.xah.utils.DrawableUtils;
import com.milaro.android.xah.utils.PhotosPagerActivity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TodayHwDetailsActivity extends AppCompatActivity {

    private Integer id,noticeType,classid;
    private RelativeLayout rl_back;
    @BindView(R.id.sv_ll_details_img)
    HorizontalScrollView sv_ll_details_img;
    @BindView(R.id.ll_details_img)
    LinearLayout ll_details_img;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_teaname)
    TextView tv_teaname;
    @BindView(R.id.tv_create_time)
    TextView tv_create_time;
    NoticeRecordBean bean;
    /**
     * Turns the millisecond create_time into year-month-day and hour:minute text, with no seconds
     * shown.
     */
    SimpleDateFormat dateFormat =new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Holds the full image URLs in the same order as the thumbnails in ll_details_img. It is built
     * only when the bean has at least one attachment.
     */
    ArrayList<String> imgList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parents_hw_details);
        // Binding has to run before initData, because loadTodayHwDetails writes straight into the
        // bound TextViews and layouts.
        ButterKnife.bind(this);
        initData();
        initView();
        initListener();
    }
    //维护数据传递
    public static void start(Activity activity, Serializable mNoticeBean) {
        Intent intent = new Intent(activity, TodayHwDetailsActivity.class);
        Bundle bundle =new Bundle();
        bundle.putSerializable("NoticeRecordBean", mNoticeBean);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public void initData() {
        // The key must match the one start uses when it puts the bean into the bundle.
        bean = (NoticeRecordBean) getIntent().getExtras().getSerializable("NoticeRecordBean");
        loadTodayHwDetails();
    }

    public void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
    }

    public void initListener() {
        rl_back.setOnClickListener((View view) -> {
            finish();
        });
    }

    /**
     * Builds a square thumbnail sized by dp_90, with an 8-pixel left margin and centre-crop
     * scaling, and hands the URL to DrawableUtils to load. It returns null for a null or empty
     * URL.
     */
    public ImageView loadImage(String imgUrl){
        ImageView img=null;
        if(imgUrl!=null&&!imgUrl.equals("")){
            img= new ImageView(this);

            LinearLayout.LayoutParams param = new  LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dp_90), getResources().getDimensionPixelOffset(R.dimen.dp_90));
            param.setMargins(8,0,0,0);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setLayoutParams(param);
            DrawableUtils.loadImage(img,imgUrl);
         }
        return img;
    }

    /**
     * 查看照片
     */
    public void setImgClickListener(ViewGroup ll){
        // Assumes every child of ll is an ImageView whose position matches its URL's position in
        // imgList. The captured index tells the pager which photo to open first.
        int cvCount=ll.getChildCount();
        for (int i=0;i<cvCount;i++) {
            final int index = i;
            ImageView imgView =(ImageView) ll.getChildAt(i);
            imgView.setOnClickListener((View view) -> {
                // Passes imgList as both list arguments, together with the tapped thumbnail's
                // index.
                PhotosPagerActivity.start(this, imgList, imgList, index);
            });
        }
    }

    public void loadTodayHwDetails(){
        if(bean!=null){
            tv_teaname.setText(bean.getSender());
            tv_create_time.setText(dateFormat.format(new Date(bean.getCreate_time().longValue())));
            tv_content.setText(bean.getContent());
            // With no attachments the scroller is hidden. Otherwise it is shown, even if none of
            // the attachments turns out to be an image.
            if(bean.getAttachmentList().size()>0){
                sv_ll_details_img.setVisibility(View.VISIBLE);
                imgList =new ArrayList<>();
                for (AttachmentBean at:bean.getAttachmentList()){
                    String suffix =at.getAttachment_url().substring(at.getAttachment_url().lastIndexOf(".")+1).toLowerCase();
                    String fileName=at.getAttachment_url().substring(at.getAttachment_url().lastIndexOf("/")+1);

                    // Only attachments whose type is exactly "image" become thumbnails. The URL is
                    // WeChatPath plus "/WechatFile/" plus the attachment path, so a path "a/b.jpg"
                    // gives WeChatPath + "/WechatFile/a/b.jpg", and the same string goes into
                    // imgList.
                    if(at.getAttachment_type()!=null&&!at.getAttachment_type().equals("")&&at.getAttachment_type().equals("image")){//图片
                        ll_details_img.addView(loadImage(Constant.WeChatPath+"/WechatFile/"+at.getAttachment_url()));
                        imgList.add(Constant.WeChatPath+"/WechatFile/"+at.getAttachment_url());
                    }
                }
                // Listeners are attached after the loop, so every thumbnail already exists and has
                // its final index.
                setImgClickListener(ll_details_img);
            }else{
                sv_ll_details_img.setVisibility(View.GONE);
            }
        }
    }

}
