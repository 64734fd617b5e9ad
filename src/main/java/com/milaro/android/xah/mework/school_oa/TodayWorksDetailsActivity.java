/*
 * Shows one work item fetched by id: its sender, creation time, content, image thumbnails and at
 * most one document link, plus a list that holds the item itself once it carries feedback.
 * initData reads the extras that start() writes, then ButterKnife binds the views and the
 * listeners are set. Each onResume clears dataList and reloads the details, and the success
 * callback fills the views and then creates or refreshes the adapter through loadFeedBackList.
 * dataList decides whether the finish button may call finishWork. Document attachments are
 * downloaded to the public Downloads folder unless already there, then opened in
 * TbsReaderViewActivity, with a receiver field that onDestroy releases.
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.TodayWorksFeedbackAdapter;
import com.milaro.android.xah.bean.AttachmentBean;
import com.milaro.android.xah.bean.TodayWorksBean;
import com.milaro.android.xah.common.Constant;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.DrawableUtils;
import com.milaro.android.xah.utils.PhotosPagerActivity;
import com.milaro.android.xah.utils.TbsReaderViewActivity;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.XRecyclerViewTool;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TodayWorksDetailsActivity extends AppCompatActivity {

    @BindView(R.id.tv_teaname)
    TextView tv_teaname;
    @BindView(R.id.tv_create_time)
    TextView tv_create_time;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.rv_work_feedback_list)
    XRecyclerView rv_work_feedback_list;
    @BindView(R.id.ll_details_img)
    LinearLayout ll_details_img;
    @BindView(R.id.sv_ll_details_img)
    HorizontalScrollView sv_ll_details_img;
    @BindView(R.id.tv_file_name)
    TextView tv_file_name;
    @BindView(R.id.ll_root)
    LinearLayout ll_root;
    @BindView(R.id.btn_finish)
    Button btn_finish;
    TodayWorksFeedbackAdapter adapter;
    Button btn_feedback;
    private RelativeLayout rl_back;
    /**
     * Full image URLs in the order their thumbnails were added to ll_details_img, so a thumbnail's
     * child index is also its index here when handed to PhotosPagerActivity; created on the first
     * response that has attachments.
     */
    ArrayList<String> imgList;
    /**
     * Holds the workId given to start(); -1 means the extra was missing.
     */
    Integer feedbackId;//工作Id
    String teacherName;
    /**
     * 1 hides btn_finish in initView; a missing extra reads as 0.
     */
    Integer is_finish;//工作是否已经完成
    Integer teacher_id;
    Integer page=1;
    /**
     * Handed to the adapter's constructor and cleared in place; after a load it holds nothing or
     * the single work item with feedback, and its emptiness gates finishWork.
     */
    List<TodayWorksBean.DataBean> dataList = new ArrayList<>();
    /**
     * Receiver for the pending document download, or null; at most one is registered at a time.
     */
    BroadcastReceiver downloadComplete;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Extras are stored under the keys initData reads, with workId under "feedbackId"; a null
     * argument makes initData fall back to its default of -1 or 0.
     */
    public static void start(Activity activity, Integer workId, String teaName, Integer is_finish, Integer teacher_id) {
        Intent intent = new Intent(activity, TodayWorksDetailsActivity.class);
        intent.putExtra("feedbackId", workId);
        intent.putExtra("teacherName", teaName);
        intent.putExtra("is_finish", is_finish);
        intent.putExtra("teacher_id", teacher_id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_work_details);
        // Binding must come before initView and initListener, which use btn_finish; initData runs
        // first so is_finish is set before initView reads it.
        ButterKnife.bind(this);
        initData();
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // dataList is the same instance the adapter holds, so it is cleared in place rather than
        // replaced, and the list is told at once, in case the reload fails. This runs on every
        // resume, including the return from the feedback screen, so each visit starts from what
        // the server returns.
        if(dataList.size()>0){
            dataList.clear();
            adapter.notifyDataSetChanged();
        }
        loadTodayWorkDetails();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is null once the download receiver has fired and unregistered itself.
        if (downloadComplete != null) {
            unregisterReceiver(downloadComplete);
        }
    }

    public void initData() {
        feedbackId = getIntent().getIntExtra("feedbackId", -1);
        teacherName = getIntent().getStringExtra("teacherName");
        is_finish = getIntent().getIntExtra("is_finish", 0);
        teacher_id = getIntent().getIntExtra("teacher_id", -1);
        // finish() does not end onCreate, so initView and initListener still run after this.
        if (feedbackId == -1 || teacher_id == -1) {
            finish();
            ToastUtil.getInstance().show("反馈信息异常");
        }
    }

    public void initView() {
        btn_feedback = (Button) findViewById(R.id.btn_feedback);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        if (is_finish == 1) {//工作已经完成，隐藏掉完成工作按钮
            btn_finish.setVisibility(View.GONE);
        }
        XRecyclerViewTool.initLoadAndMore(TodayWorksDetailsActivity.this, rv_work_feedback_list, "拼命加载中...", "加载完毕...");
        rv_work_feedback_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page=1;
                loadFeedBackList();
                // loadFeedBackList only redraws dataList and makes no request, so the spinner can
                // be stopped at once; pull to refresh and load more therefore show the list as the
                // last detail load left it.
                rv_work_feedback_list.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                loadFeedBackList();
                rv_work_feedback_list.loadMoreComplete();
            }
        });
    }

    public void initListener() {
        // Returning from the feedback screen triggers onResume, which reloads the details and
        // hides this button if feedback now exists.
        btn_feedback.setOnClickListener(v -> {
            AddWorksDetailsFeedbackActivity.start(TodayWorksDetailsActivity.this, feedbackId, teacher_id);
        });
        rl_back.setOnClickListener(v -> {
            finish();
        });
        btn_finish.setOnClickListener(v->{
            // dataList is never null here; it is non-empty only when the last load found feedback
            // on the work item.
            if(dataList!=null&&dataList.size()>0){
                finishWork();
            }else{
                ToastUtil.getInstance().show("请提交工作反馈后再完成工作。");
            }
        });
    }

    public void loadTodayWorkDetails() {
        if (feedbackId != -1) {
            HttpManage.getTodayWorkDetails(TodayWorksDetailsActivity.this, feedbackId, new Callback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    // The response body is parsed straight into a DataBean; a null result skips
                    // every view update and leaves the feedback button visible.
                    TodayWorksBean.DataBean worksBean = new Gson().fromJson(info.getRetDetail(), TodayWorksBean.DataBean.class);
                    // INVISIBLE keeps the button's layout space; with feedback present the item
                    // itself becomes the single list entry.
                    if (worksBean != null && worksBean.getFeedback()!=null) {
                        btn_feedback.setVisibility(View.INVISIBLE);
                        dataList.add(worksBean);
                    } else {
                        btn_feedback.setVisibility(View.VISIBLE);
                    }
                    if (worksBean != null) {
                        tv_teaname.setText(worksBean.getSender());
                        // createTime is taken as epoch milliseconds and shown through dateFormat.
                        tv_create_time.setText(dateFormat.format(new Date(worksBean.getCreateTime())));
                        tv_content.setText(worksBean.getContent());
                        if (worksBean.getAttachmentList().size() > 0) {
                            sv_ll_details_img.setVisibility(View.VISIBLE);
                            if (imgList == null) {
                                imgList = new ArrayList<>();
                            }
                            // Clears what an earlier load added, so a resume after a load with 2
                            // images shows 2 thumbnails, not 4.
                            if (imgList != null && imgList.size() > 0) {
                                imgList.clear();
                                ll_details_img.removeAllViews();
                            }
                            tv_file_name.setVisibility(View.GONE);
                            for (AttachmentBean bean : worksBean.getAttachmentList()) {
                                // For "a/b/report.PDF", fileExt is "pdf" and fileName is
                                // "report.PDF"; with no dot, the whole URL lowercased becomes
                                // fileExt.
                                String fileExt = bean.getAttachment_url().substring(bean.getAttachment_url().lastIndexOf(".") + 1).toLowerCase();
                                String fileName = bean.getAttachment_url().substring(bean.getAttachment_url().lastIndexOf("/") + 1);
                                // Images are recognised by attachment_type and documents by
                                // extension. There is only one tv_file_name, so the last document
                                // wins.
                                if (bean.getAttachment_type() != null && !bean.getAttachment_type().equals("") && bean.getAttachment_type().equals("image")) {
                                    // The same prefixed URL goes to the thumbnail and to imgList,
                                    // keeping their indices aligned.
                                    ll_details_img.addView(loadImage(Constant.WeChatPath + "/WechatFile/" + bean.getAttachment_url()));
                                    imgList.add(Constant.WeChatPath + "/WechatFile/" + bean.getAttachment_url());
                                } else if (fileExt.equals("doc") || fileExt.equals("docx") || fileExt.equals("xls") || fileExt.equals("xlsx") || fileExt.equals("pdf")) {
                                    tv_file_name.setVisibility(View.VISIBLE);
                                    tv_file_name.setText(fileName);
                                    // The lambda captures this bean and fileExt, and each later
                                    // document replaces the listener.
                                    tv_file_name.setOnClickListener(v -> {
                                        openFile(Constant.WeChatPath + "/WechatFile/" + bean.getAttachment_url(), fileExt);
                                    });
                                }
                            }
                            // Called after every thumbnail is added, so each child gets its final
                            // index.
                            setImgClickListener(ll_details_img);
                        } else {
                            sv_ll_details_img.setVisibility(View.GONE);
                            tv_file_name.setVisibility(View.GONE);
                        }
                        // On the first successful load this creates the adapter.
                        loadFeedBackList();
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    // On failure the views keep their earlier content, while dataList stays as
                    // onResume cleared it.
                    ToastUtil.getInstance().show("网络异常,无法显示工作详情");
                }
            });
        } else {
            ToastUtil.getInstance().show("工作信息异常");
            finish();
        }
    }

    /**
     * Returns null for a null or empty URL; otherwise a square thumbnail sized from dp_90,
     * centre-cropped, with an 8 pixel left margin that spaces it from the one before.
     */
    public ImageView loadImage(String imgUrl) {
        ImageView image = null;
        if (imgUrl != null && !imgUrl.equals("")) {
            image = new ImageView(TodayWorksDetailsActivity.this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dp_90), getResources().getDimensionPixelOffset(R.dimen.dp_90));
            params.setMargins(8, 0, 0, 0);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setLayoutParams(params);
            DrawableUtils.loadImage(image, imgUrl);
        }
        return image;
    }

    public void loadFeedBackList() {
        // The adapter and layout manager are created only once, on the first call, whether that
        // comes from a detail load or a pull to refresh; later calls only notify.
        if (adapter == null) {
            rv_work_feedback_list.setLayoutManager(new LinearLayoutManager(TodayWorksDetailsActivity.this));
            adapter = new TodayWorksFeedbackAdapter(TodayWorksDetailsActivity.this,dataList,teacherName);
            rv_work_feedback_list.setAdapter(adapter);
            adapter.setItemClickListener(position -> {
                // position indexes dataList directly, so the list must not change between the tap
                // and this lookup.
                TodayWorksBean.DataBean beans = dataList.get(position);
                TodayWorkFbDetailsActivity.start(TodayWorksDetailsActivity.this, beans,teacherName,1);
            });
        }
        adapter.notifyDataSetChanged();
    }

    public void setImgClickListener(ViewGroup viewGroup) {
        // Every child is cast to ImageView, which holds because only loadImage results are added
        // to ll_details_img.
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // i is copied because the lambda needs an effectively final value; each listener opens
            // the pager at its own thumbnail.
            int index = i;
            ImageView img = (ImageView) viewGroup.getChildAt(i);
            img.setOnClickListener(v -> {
                PhotosPagerActivity.start(TodayWorksDetailsActivity.this, imgList, imgList, index);
            });
        }
    }

    public void openFile(String filePath, String fileType) {
        // The local copy is keyed only by the URL's last path segment, so a file already in
        // Downloads under that name is opened without downloading.
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        // This folder is created before any download and passed to the reader as tempPath.
        String tbsTempPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + "tbsTempPath";
        File tbsTemp = new File(tbsTempPath);
        if (!tbsTemp.exists()) {
            tbsTemp.mkdirs();
        }
        String absPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + fileName;
        File localFile = new File(absPath);
        if (!localFile.exists()) {//判断是否已经在本地存有该文件
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(filePath));
            request.setTitle("下载");
            request.setDescription("正在下载资源文件");
            request.setVisibleInDownloadsUi(true);//设置是否在系统下载列表中显示
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);//设置下载完成时是否默认显示通知
            // The destination matches absPath, so the receiver opens exactly the file this request
            // writes.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            final long downloadId = downloadManager.enqueue(request);
            //接着指定下载数据完成后的广播监听器
            IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // A tap while an earlier download is pending replaces its receiver, so one is
            // registered at a time and onDestroy can release it.
            if (downloadComplete != null) {
                unregisterReceiver(downloadComplete);
            }
            downloadComplete = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // ACTION_DOWNLOAD_COMPLETE is sent for every download in the system, so only
                    // the id returned by enqueue is acted on.
                    long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    if (reference == downloadId) {
                        // Unregistering and clearing the field here keeps onDestroy from
                        // unregistering the same receiver a second time, which would throw.
                        unregisterReceiver(this);
                        downloadComplete = null;
                        Bundle bd = new Bundle();
                        bd.putString("filePath", absPath);
                        bd.putString("tempPath", tbsTempPath);
                        TbsReaderViewActivity.start(TodayWorksDetailsActivity.this, bd, fileType);
                    }
                }
            };
            registerReceiver(downloadComplete, intentFilter);
        } else {
            Bundle bd = new Bundle();
            bd.putString("filePath", absPath);
            bd.putString("tempPath", tbsTempPath);
            TbsReaderViewActivity.start(TodayWorksDetailsActivity.this, bd, fileType);
        }
    }

    /**
     * 完成工作
     */
    public void finishWork(){
        // Success closes this screen and failure only shows a toast; no local state changes either
        // way.
        HttpManage.finishTodayMyWork(TodayWorksDetailsActivity.this, feedbackId, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                finish();
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常，工作提交失败");
            }
        });
    }

}
