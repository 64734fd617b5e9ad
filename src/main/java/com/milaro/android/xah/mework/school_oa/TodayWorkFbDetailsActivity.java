/*
 * Shows one feedback entry: the teacher's name, the feedback text, a horizontal strip of image
 * thumbnails and at most one document link. start() puts a serializable bean, the teacher name and
 * a position into the intent. onCreate binds the views, then initData reads the extras, expecting
 * a TodayWorksBean.DataBean when position is 1 and a MeRngWorkBean.DataBean otherwise, and
 * initView fills the screen through the matching loader. Tapping a thumbnail opens
 * PhotosPagerActivity at that image; tapping the document opens TbsReaderViewActivity, first
 * downloading the file into the public Downloads folder with DownloadManager if it is not there
 * yet. The download receiver lives in a field so a later tap or onDestroy can unregister it.
 */
package com.milaro.android.xah.mework.school_oa;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.AttachmentBean;
import com.milaro.android.xah.bean.MeRngWorkBean;
import com.milaro.android.xah.bean.TodayWorksBean;
import com.milaro.android.xah.common.Constant;
import com.milaro.android.xah.utils.DrawableUtils;
import com.milaro.android.xah.utils.PhotosPagerActivity;
import com.milaro.android.xah.utils.TbsReaderViewActivity;
import com.milaro.android.xah.utils.ToastUtil;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TodayWorkFbDetailsActivity extends AppCompatActivity {

    @BindView(R.id.rl_back) RelativeLayout rl_back;
    @BindView(R.id.sv_ll_details_img) HorizontalScrollView sv_ll_details_img;
    @BindView(R.id.ll_details_img) LinearLayout ll_details_img;
    /**
     * The order of these ids fixes the indices used below: 0 is the teacher name, 1 the feedback
     * content, 2 the attachment file name.
     */
    @BindViews({R.id.tv_teaname,R.id.tv_content,R.id.tv_file_name}) List<TextView> textViews;

    String teacherName;

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    TodayWorksBean.DataBean dataBean1;
    MeRngWorkBean.DataBean dataBean2;

    /**
     * Full image URLs, added in the same order as the thumbnails are added to ll_details_img, so a
     * child's index in the strip is also its index here. Each loader builds a new list.
     */
    ArrayList<String> imgList;
    /**
     * Receiver for the one pending download, or null when none is registered.
     */
    BroadcastReceiver downloadComplete;
    int position = 1; //默认位置是1，表示从第一项界面点进来的，反之则表示从我的布置点进来的。

    /**
     * position 1 means dataBean must be a TodayWorksBean.DataBean; any other value means a
     * MeRngWorkBean.DataBean. A mismatch makes the cast in initData throw, which ends in the error
     * toast and finish().
     */
    public static void start(Activity activity, Serializable dataBean, String teacherName, int position){
        Intent intent = new Intent(activity,TodayWorkFbDetailsActivity.class);
        intent.putExtra("teacherName",teacherName);
        intent.putExtra("position",position);
        Bundle bd=new Bundle();
        bd.putSerializable("dataBean",dataBean);
        intent.putExtras(bd);
        activity.startActivity(intent);//启动Activity
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_details);
        // Binding must happen before initView, because the view fields stay null until then.
        ButterKnife.bind(this);

        initData();
        initView();
    }

    public void initData(){
        try {
            // -1 is returned when the extra is missing, and the explicit throw sends that case
            // down the same toast-and-finish path as a failed cast.
            position = getIntent().getIntExtra("position",-1);
            if(position == -1){
                throw new Exception();//如果未有信息啊
            }

            if(position == 1){
                dataBean1 =(TodayWorksBean.DataBean) getIntent().getSerializableExtra("dataBean");
            }else{
                dataBean2 = (MeRngWorkBean.DataBean) getIntent().getSerializableExtra("dataBean");
            }

            teacherName = getIntent().getStringExtra("teacherName");
        } catch (Exception e) {
            ToastUtil.getInstance().show("反馈信息异常");
            // finish() only asks for the activity to close, so onCreate still goes on to call
            // initView, whose own catch covers the beans that were never set.
            finish();
        }
    }

    /**
     * 初始化界面
     */
    public void initView() {

        textViews.get(0).setText(teacherName);

        // A null bean or a null attachment list makes the loader throw here, which gives the same
        // toast and finish as in initData.
        try {
            if(position == 1){
                loadFeedBackWorkAttachement(dataBean1);
            }else{
                loadRngWkAttachement(dataBean2);
            }
        } catch (Exception e) {
            ToastUtil.getInstance().show("反馈信息异常");
            finish();
        }
    }

    /**
     * 加载最新动态查看反馈内容中的图片、文件
     * @param dataBean
     */
    public void loadFeedBackWorkAttachement(TodayWorksBean.DataBean dataBean){
        // Reads getSendeeAttachList(); with an empty list the strip and the file link are both
        // hidden.
        textViews.get(1).setText(dataBean.getFeedback());

        if(dataBean.getSendeeAttachList().size() > 0){
            sv_ll_details_img.setVisibility(View.VISIBLE);
            imgList = new ArrayList<>();
            textViews.get(2).setVisibility(View.GONE);
            for (AttachmentBean atten:dataBean.getSendeeAttachList()
            ) {
                //获取附件的后缀
                String fileExt = atten.getAttachment_url().substring(atten.getAttachment_url().lastIndexOf(".")+1).toLowerCase();
                // Text after the last '/': "files/report.PDF" gives "report.PDF".
                String fileName = atten.getAttachment_url().substring(atten.getAttachment_url().lastIndexOf("/")+1);
                //加载图片到布局中
                //判断图片类型
                if(atten.getAttachment_type() != null) {
                    if(!atten.getAttachment_type().equals("")) {
                        if (atten.getAttachment_type().equals("image")) {
                            // The full URL is Constant.WeChatPath + "/WechatFile/" + the relative
                            // URL. The same string goes to the thumbnail and to imgList so their
                            // indices stay aligned.
                            ll_details_img.addView(loadImage(Constant.WeChatPath+"/WechatFile/"+atten.getAttachment_url()));
                            imgList.add(Constant.WeChatPath+"/WechatFile/"+atten.getAttachment_url());
                        }
                    }
                }
                //加载文件到界面中
                if(fileExt.equals("doc") || fileExt.equals("docx") || fileExt.equals("xls") || fileExt.equals("xlsx") || fileExt.equals("pdf")){
                    textViews.get(2).setVisibility(View.VISIBLE);
                    textViews.get(2).setText(fileName);
                    textViews.get(2).setOnClickListener(v->{
                        openFile(Constant.WeChatPath+"/WechatFile/"+atten.getAttachment_url(),fileExt);
                    });
                }
            }
            // Runs after the loop so that every thumbnail is already a child of the strip.
            setImgClickListener(ll_details_img);
        }else {
            sv_ll_details_img.setVisibility(View.GONE);
            textViews.get(2).setVisibility(View.GONE);
        }
    }

    /**
     * 加载我的布置查看反馈内容的图片、文件
     * @param dataBean
     */
    public void loadRngWkAttachement(MeRngWorkBean.DataBean dataBean){
        // Does the same steps as loadFeedBackWorkAttachement, but reads getAttachmentList() from
        // the other bean type. An edit to one usually belongs in both.
        textViews.get(1).setText(dataBean.getFeedback());

        if(dataBean.getAttachmentList().size() > 0){
            sv_ll_details_img.setVisibility(View.VISIBLE);
            imgList = new ArrayList<>();
            textViews.get(2).setVisibility(View.GONE);
            for (AttachmentBean atten:dataBean.getAttachmentList()
            ) {
                //获取附件的后缀
                String fileExt = atten.getAttachment_url().substring(atten.getAttachment_url().lastIndexOf(".")+1).toLowerCase();
                String fileName = atten.getAttachment_url().substring(atten.getAttachment_url().lastIndexOf("/")+1);
                //加载图片到布局中
                //判断图片类型
                if(atten.getAttachment_type() != null) {
                    if(!atten.getAttachment_type().equals("")) {
                        if (atten.getAttachment_type().equals("image")) {
                            ll_details_img.addView(loadImage(Constant.WeChatPath+"/WechatFile/"+atten.getAttachment_url()));
                            imgList.add(Constant.WeChatPath+"/WechatFile/"+atten.getAttachment_url());
                        }
                    }
                }
                //加载文件到界面中
                if(fileExt.equals("doc") || fileExt.equals("docx") || fileExt.equals("xls") || fileExt.equals("xlsx") || fileExt.equals("pdf")){
                    textViews.get(2).setVisibility(View.VISIBLE);
                    textViews.get(2).setText(fileName);
                    textViews.get(2).setOnClickListener(v->{
                        openFile(Constant.WeChatPath+"/WechatFile/"+atten.getAttachment_url(),fileExt);
                    });
                }
            }
            setImgClickListener(ll_details_img);
        }else {
            sv_ll_details_img.setVisibility(View.GONE);
            textViews.get(2).setVisibility(View.GONE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is only set while a download is pending and is cleared when that download
        // completes. Unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        if (downloadComplete != null) {
            unregisterReceiver(downloadComplete);
        }
    }

    /**
     * The binding class calls this for clicks on rl_back.
     */
    @OnClick({R.id.rl_back})
    public void initListener(View view){
        if(view.getId() == R.id.rl_back){
            finish();
        }
    }


    /**
     * 加载getArrayList中的的图片
     * @param imgUrl
     * @return
     */
    public ImageView loadImage(String imgUrl){
        // Stays null when the URL is null or empty, and is returned that way to the caller.
        ImageView image = null;

        if(imgUrl != null){
            if(!imgUrl.equals("")){
                image = new ImageView(this);
                // A 90dp square with an 8px left margin (setMargins takes pixels); CENTER_CROP
                // fills the square without distortion.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dp_90), getResources().getDimensionPixelOffset(R.dimen.dp_90));
                params.setMargins(8,0,0,0);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setLayoutParams(params);

                DrawableUtils.loadImage(image,imgUrl);
            }
        }

        return image;
    }

    public void setImgClickListener(ViewGroup viewGroup) {
        // Each child is cast to ImageView. index is copied so the lambda captures a fixed value:
        // tapping child 2 opens the pager at position 2 of imgList.
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            int index = i;
            View child = viewGroup.getChildAt(i);
            ((ImageView) child).setOnClickListener(v -> {
                PhotosPagerActivity.start(this, imgList, imgList, index);
            });
        }
    }

    /**
     * 打开文件
     * @param filePath :文件下载路径
     */
    public void openFile(String filePath, String fileType){
        //判断本地是否有此文件，有则直接打开，无则下载完再打开。
        //获取文件名
        String fileName = filePath.substring(filePath.lastIndexOf("/")+1);
        // The Downloads/tbsTempPath folder is created if it is missing and is handed to the reader
        // as "tempPath".
        String tbsTempPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + "tbsTempPath";
        File tempFile = new File(tbsTempPath);
        //缓存文件夹
        if(!tempFile.exists()){
            tempFile.mkdirs();
        }

        // This is the same location setDestinationInExternalPublicDir writes to, so a later tap
        // finds the file by name and opens it without downloading again.
        String absPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DOWNLOADS +File.separator+ fileName;

        File localFile = new File(absPath);

        if(!localFile.exists()){
            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            DownloadManager.Request Drequest = new DownloadManager.Request(Uri.parse(filePath));
            Drequest.setTitle("下载");

            Drequest.setDescription("正在下载资源文件");
            Drequest.setVisibleInDownloadsUi(true);
            Drequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            Drequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            //将下载请求放入队列, 返回下载任务的ID
            long downLoadId = downloadManager.enqueue(Drequest);

            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // A tap while an earlier download is pending replaces its receiver, so one is
            // registered at a time and onDestroy can release it.
            if (downloadComplete != null) {
                unregisterReceiver(downloadComplete);
            }
            downloadComplete = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    if (downId == downLoadId) {
                        // Clearing the field as well keeps onDestroy or a later tap from
                        // unregistering the same receiver a second time.
                        unregisterReceiver(this);
                        downloadComplete = null;
                        Bundle bd = new Bundle();
                        bd.putString("filePath", absPath);
                        bd.putString("tempPath", tbsTempPath);
                        // Opens the file saved at absPath, with the same bundle keys as the branch
                        // that finds the file already present.
                        TbsReaderViewActivity.start(TodayWorkFbDetailsActivity.this, bd, fileType);
                    }
                }
            };
            registerReceiver(downloadComplete, filter);
        }else{
            // The file already exists locally, so it opens right away and no receiver is
            // registered.
            Bundle bd = new Bundle();
            bd.putString("filePath",absPath);
            bd.putString("tempPath",tbsTempPath);
            TbsReaderViewActivity.start(this,bd,fileType);
        }
    }
}
