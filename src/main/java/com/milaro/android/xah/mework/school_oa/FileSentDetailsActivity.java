/*
 * Shows one sent notice: its sender, time and text, its image and document attachments, the
 * teachers who have and have not confirmed it, and their feedback. The notice id arrives through
 * the launching Intent and is stored both in the id field and in Constant.id. That id drives four
 * network requests that run one after another, each started from the success callback of the one
 * before: details, attachments, teacher list, then a page of feedback. A failed request only shows
 * a toast and ends the chain, so the sections after it stay empty. The two teacher sections expand
 * and collapse on tap, with their open state kept in isOpen under the arrow image's view id.
 */
package com.milaro.android.xah.mework.school_oa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.MeRngWorkFbAdapter;
import com.milaro.android.xah.adapter.MeRngWorkTeaListAdapter;
import com.milaro.android.xah.bean.AttachmentBean;
import com.milaro.android.xah.bean.MeRngWorkBean;
import com.milaro.android.xah.common.Constant;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.DrawableUtils;
import com.milaro.android.xah.utils.ImageUtil;
import com.milaro.android.xah.utils.OpenFileByTbsUtil;
import com.milaro.android.xah.utils.PhotosPagerActivity;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.XRecyclerViewTool;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.okhttplib.HttpInfo;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：
 * <p>
 * 发函详情
 */

public class FileSentDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;//返回
    @BindView(R.id.sv_ll_details_img)
    HorizontalScrollView sv_ll_details_img;//承载图片区域的滑动容器
    @BindView(R.id.ll_details_img)
    LinearLayout ll_details_img;//承载图片显示的容器
    @BindView(R.id.rv_undone_list)
    RecyclerView rv_undone_list;//未确认老师列表
    @BindView(R.id.rv_done_list)
    RecyclerView rv_done_list;//已确认老师列表
    @BindView(R.id.xrv_merngwk_feedback_list)
    XRecyclerView xrv_merngwk_feedback_list;//反馈信息列表
    @BindView(R.id.rl_undone)
    RelativeLayout rl_undone;//未确认部分
    @BindView(R.id.rl_done)
    RelativeLayout rl_done;//已确认部分
    @BindViews({R.id.tv_teaname, R.id.tv_create_time, R.id.tv_content, R.id.tv_file_name})
    List<TextView> textViews;//0 发送人姓名 1创建时间 2内容 3文件名
    @BindViews({R.id.unfinish_count, R.id.thefinish_count})
    List<TextView> isn_finish_list;//0 当前部门有多少老师未完成 1 当前部门有多少老师已完成

    /**
     * Feedback page number sent with the feedback request; it starts at 1, and pull-to-refresh
     * sets it back to 1.
     */
    Integer page = 1;
    Integer id;//当前需要查看详情的发函id
    MeRngWorkBean.DataBean workDetailsBean;//工作详情数据
    List<AttachmentBean> attachmentBeans;//文件信息
    String relationType = "notice";//需要查询附件的关键字
    /**
     * Confirmed (is_finished 1) and unconfirmed (is_finished 0) teachers; the adapters are built
     * on these same list objects, so they are filled before the adapters are created.
     */
    List<MeRngWorkBean.DataBean> doneList = new ArrayList<MeRngWorkBean.DataBean>();
    List<MeRngWorkBean.DataBean> unDoneList = new ArrayList<MeRngWorkBean.DataBean>();
    /**
     * Collects the results of every feedback page received; the feedback adapter is built on this
     * list and notified after each append.
     */
    List<MeRngWorkBean.DataBean> feedbackList = new ArrayList<MeRngWorkBean.DataBean>();
    MeRngWorkTeaListAdapter unDoneAdapter;//未完成列表的适配器
    MeRngWorkTeaListAdapter doneAdapter;//已完成列表的适配器
    MeRngWorkFbAdapter feedbackAdapter;//反馈信息的适配器
    /**
     * Full image paths in the same order as the thumbnails added to ll_details_img, so a
     * thumbnail's child index is also its position in this list.
     */
    ArrayList<String> imgList = new ArrayList<>();//用于存放图片地址
    /**
     * Expanded state of each teacher section, keyed by the view id of its arrow image; initData
     * seeds both keys with false so that the Boolean lookups in onClick are never null.
     */
    Map<Integer, Boolean> isOpen = new HashMap<>();
    /**
     * Shows the creation time to the minute, in the device's default time zone.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Opens this screen for one notice; the id travels under the extra key "id", which initData
     * reads back.
     */
    public static void start(Activity activity, Integer id) {
        Intent intent = new Intent(activity, FileSentDetailsActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filesd_details);
        // Binding must come before initData, because the request callbacks started there write to
        // the bound views.
        ButterKnife.bind(this);
        initData();
        initView();
        initListener();
    }

    @Override
    public void onClick(View view) {
        // The arrow is taken to be the fourth child of the tapped section layout, and its id must
        // be one of the keys seeded in initData. Opening shows the grid and turns the arrow from 0
        // to 180 degrees; closing hides the grid and turns it back.
        switch (view.getId()) {
            case R.id.rl_undone:
                ImageView iv_undone = (ImageView) rl_undone.getChildAt(3);
                if (isOpen.get(iv_undone.getId())) {
                    isOpen.put(iv_undone.getId(), false);
                    rv_undone_list.setVisibility(View.GONE);
                    ImageUtil.rotateImage(iv_undone,180,0);
                } else {
                    isOpen.put(iv_undone.getId(), true);
                    rv_undone_list.setVisibility(View.VISIBLE);
                    ImageUtil.rotateImage(iv_undone,0,180);
                }
                break;
            case R.id.rl_done:
                ImageView iv_done = (ImageView) rl_done.getChildAt(3);
                if (isOpen.get(iv_done.getId())) {
                    isOpen.put(iv_done.getId(), false);
                    rv_done_list.setVisibility(View.GONE);
                    ImageUtil.rotateImage(iv_done, 180,0);
                } else {
                    isOpen.put(iv_done.getId(), true);
                    rv_done_list.setVisibility(View.VISIBLE);
                    ImageUtil.rotateImage(iv_done,0,180);
                }
                break;
        }
    }


    public void initView() {

    }


    public void initData() {
        // Becomes -1 when no "id" extra was passed, and that value is then sent unchanged with the
        // details request.
        id = getIntent().getIntExtra("id", -1);
        // The attachment, recipient and feedback requests read the shown notice's id from here.
        Constant.id = id;
        isOpen.put(R.id.iv_undone, false);//列表的默认打开动画状态
        isOpen.put(R.id.iv_done, false);//列表的默认打开动画状态
        loadWkDetails();
    }

    public void initListener() {
        rl_back.setOnClickListener((view) -> this.finish());
        rl_undone.setOnClickListener(this);
        rl_done.setOnClickListener(this);
        rl_back.setOnClickListener(view -> this.finish());
        XRecyclerViewTool.initLoadAndMore(this, xrv_merngwk_feedback_list, "拼命加载中...", "加载完毕...");//初始化加载更多控件
        xrv_merngwk_feedback_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Only resets the page counter and ends the refresh indicator; no request is made
                // here.
                page = 1;
                xrv_merngwk_feedback_list.refreshComplete();
            }

            @Override
            public void onLoadMore() {

                xrv_merngwk_feedback_list.loadMoreComplete();
            }

        });

    }

    //加载工作项详情数据
    public void loadWkDetails() {
        // The response is accepted only when it parses to a positive id. Only then are the header
        // texts filled and the attachment request started; otherwise a toast is shown and the
        // chain stops.
        HttpManage.getMeRngWkDetails(this, id, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                workDetailsBean = new Gson().fromJson(info.getRetDetail(), MeRngWorkBean.DataBean.class);
                if (workDetailsBean.getId() != null && workDetailsBean.getId() > 0) {
                    Log.d("loadWkDetails", "加载工作详情成功！");
                    textViews.get(0).setText(workDetailsBean.getSender());//发送人姓名
                    // create_time is passed to java.util.Date, so it is read as milliseconds since
                    // the epoch.
                    textViews.get(1).setText(dateFormat.format(new Date(workDetailsBean.getCreate_time())));//创建时间
                    textViews.get(2).setText(workDetailsBean.getContent());//内容
                    loadWkAttachment();//加载附件信息
                } else {
                    ToastUtil.getInstance().show("工作信息加载异常");
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常，工作详情获取失败");
            }
        });
    }

    //获取相关附件
    public void loadWkAttachment() {
        // Attachments are requested with relationType "notice". On success the teacher request
        // follows even when the attachment list is empty.
        HttpManage.getMeRngAttachment(this, relationType, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                Type type = new TypeToken<ArrayList<AttachmentBean>>() {
                }.getType();
                attachmentBeans = new Gson().fromJson(info.getRetDetail(), type);
                if (attachmentBeans != null && attachmentBeans.size() > 0) {
                    boolean docShown = false;
                    for (AttachmentBean atten : attachmentBeans) {
                        // The extension is the text after the last dot, lower-cased, and the name
                        // is the text after the last slash: for files/2/Report.PDF these are pdf
                        // and Report.PDF. With no dot or no slash, lastIndexOf gives -1 and the
                        // whole url is used.
                        String fileTypeName = atten.getAttachment_url().substring(atten.getAttachment_url().lastIndexOf(".")+1).toLowerCase();
                        String fileName = atten.getAttachment_url().substring(atten.getAttachment_url().lastIndexOf("/")+1);
                        // Only attachments typed image become thumbnails; each view and its path
                        // are added together so that their indexes match.
                        if (atten.getAttachment_type() != null && !atten.getAttachment_type().equals("")) {
                            //对于图片附件
                            if (atten.getAttachment_type().equals("image")) {
                                ll_details_img.addView(loadImage(Constant.WeChatPath + "/WechatFile/" + atten.getAttachment_url()));//添加到下方的滚动容器中去
                                imgList.add(Constant.WeChatPath + "/WechatFile/" + atten.getAttachment_url());//存入List
                            }
                        }
                        //对于文件类型附件
                        if (!fileTypeName.equals("doc") && !fileTypeName.equals("docx") && !fileTypeName.equals("xls")
                                && !fileTypeName.equals("xlsx") && !fileTypeName.equals("pdf")) {//暂时不予处理的文件
                            // Attachments that are not doc, docx, xls, xlsx or pdf, images
                            // included, hide the file name only while no document has been seen
                            // yet, so an earlier document stays visible.
                            if (!docShown) {
                                textViews.get(3).setVisibility(View.GONE);//隐藏
                            }
                        } else {
                            // When there are several documents, each one overwrites the text and
                            // the click target, so the view shows and opens the last document in
                            // the response.
                            docShown = true;
                            textViews.get(3).setVisibility(View.VISIBLE);//显示
                            textViews.get(3).setText(fileName);
                            textViews.get(3).setOnClickListener(v -> OpenFileByTbsUtil.openFile(FileSentDetailsActivity.this, Constant.WeChatPath + "/WechatFile/" + atten.getAttachment_url(), fileTypeName));
                        }
                    }
                    // Listeners are set only after every thumbnail has been added, so each one
                    // captures its final index.
                    setImgClickListener(ll_details_img);//给容器中的图片设置点击预览
                }
                loadWkTeacherList();
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常，相关附件获取失败");
            }
        });
    }

    //加载老师列表
    public void loadWkTeacherList() {
        HttpManage.getMeRngWkTeaList(this, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                Type type = new TypeToken<List<MeRngWorkBean.DataBean>>() {
                }.getType();
                List<MeRngWorkBean.DataBean> dataList = new Gson().fromJson(info.getRetDetail(), type);
                if (dataList != null && dataList.size() > 0) {
                    for (MeRngWorkBean.DataBean dataBean : dataList
                            ) {
                        // Teachers with is_finished 0 go to the unconfirmed list and 1 to the
                        // confirmed list; any other value is dropped.
                        if (dataBean.getIs_finished() == 0) {
                            unDoneList.add(dataBean);
                        } else if (dataBean.getIs_finished() == 1) {
                            doneList.add(dataBean);
                        }
                    }
                } else {
                    ToastUtil.getInstance().show("相关教师信息查询为空");
                }
                // The counts and adapters are set only while the adapters are still null, that is
                // on the first response; each grid shows six teachers per row.
                if (doneAdapter == null) {
                    isn_finish_list.get(1).setText(doneList == null ? "0" : doneList.size() + "");
                    doneAdapter = new MeRngWorkTeaListAdapter(FileSentDetailsActivity.this, doneList);
                    rv_done_list.setLayoutManager(new GridLayoutManager(FileSentDetailsActivity.this, 6));
                    rv_done_list.setAdapter(doneAdapter);
                }
                if (unDoneAdapter == null) {
                    isn_finish_list.get(0).setText(unDoneList == null ? "0" : unDoneList.size() + "");
                    unDoneAdapter = new MeRngWorkTeaListAdapter(FileSentDetailsActivity.this, unDoneList);
                    rv_undone_list.setLayoutManager(new GridLayoutManager(FileSentDetailsActivity.this, 6));
                    rv_undone_list.setAdapter(unDoneAdapter);
                }
                //执行加载反馈信息功能
                loadFeedbackInfo();
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常，获取老师记录失败");
            }
        });
    }

    //加载反馈信息
    public void loadFeedbackInfo() {
        // Requests the current page of feedback for Constant.id; a page with no results only shows
        // a toast and leaves the list unchanged.
        HttpManage.getMeRngWkFeedbackList(this, Constant.id, page, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MeRngWorkBean bean = new Gson().fromJson(info.getRetDetail(), MeRngWorkBean.class);
                if (bean.getResults() == null || bean.getResults().size() == 0) {
                    ToastUtil.getInstance().show("暂无数据");
                } else {
                    // Results are appended to those already in feedbackList. The adapter is
                    // created once, on the first non-empty page, and is only notified after that.
                    feedbackList.addAll(bean.getResults());
                    if (feedbackAdapter == null) {
                        feedbackAdapter = new MeRngWorkFbAdapter(FileSentDetailsActivity.this, feedbackList);
                        xrv_merngwk_feedback_list.setLayoutManager(new LinearLayoutManager(FileSentDetailsActivity.this));
                        xrv_merngwk_feedback_list.setAdapter(feedbackAdapter);
                    }
                    feedbackAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常，获取反馈信息失败");
            }
        });

    }

    //加载图片的判断处理
    public ImageView loadImage(String imgUrl) {
        // Returns null for a null or empty url. Otherwise it returns a 90dp square, center-cropped
        // thumbnail with an 8-pixel left margin that spaces the thumbnails in the row.
        ImageView image = null;
        if (imgUrl != null && !imgUrl.equals("")) {
            image = new ImageView(this);
            //图片的格式
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    getResources().getDimensionPixelOffset(R.dimen.dp_90),
                    getResources().getDimensionPixelOffset(R.dimen.dp_90));
            params.setMargins(8, 0, 0, 0);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);//图片的展示方式
            image.setLayoutParams(params);
            //图片的加载
            DrawableUtils.loadImage(image, imgUrl);
        }
        return image;

    }

    //给图片添加容器的设置
    public void setImgClickListener(ViewGroup viewGroup) {
        // Every child is cast to ImageView, so the container must hold only thumbnails. Child i
        // opens the photo pager at position i of imgList, which is passed as both list arguments.
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            final int j = i;
            ImageView img = (ImageView) viewGroup.getChildAt(i);
            img.setOnClickListener(v -> PhotosPagerActivity.start(this, imgList, imgList, j));
        }
    }
}
