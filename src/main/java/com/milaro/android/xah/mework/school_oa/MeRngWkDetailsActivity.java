/*
 * Shows one assigned work item: its sender, creation time, content and attachments, the teachers
 * split into finished and unfinished groups, and a list of feedback. The work id arrives as an
 * Intent extra from start. After binding views, onCreate calls initData, which starts a chain of
 * four network calls in which each success callback starts the next: details, then attachments,
 * then the teacher list, then feedback. A failure at any step shows a toast and ends the chain, so
 * the later sections stay empty. The two teacher grids start collapsed, and onClick toggles them,
 * keeping each one's open state in isOpen.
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
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 此界面是查看某条工作详情的时候进入后，需要展示该工作相关信息
 */
public class MeRngWkDetailsActivity extends AppCompatActivity implements View.OnClickListener{
    //返回键
    private RelativeLayout rl_back;
    //工作的id
    Integer id;
    String teacherName;
    //相应的状态的type---未处理、已处理
    Map<Integer,Boolean> isOpen=new HashMap<>();
    @BindView(R.id.rl_undone)
    RelativeLayout rl_undone;
    @BindView(R.id.rl_done)
    RelativeLayout rl_done;
    @BindView(R.id.rv_undone_list)
    RecyclerView rv_undone_list;
    @BindView(R.id.rv_done_list)
    RecyclerView rv_done_list;
    //未处理的工作列表
    MeRngWorkTeaListAdapter unDoneAdapter;
    //已处理工作列表
    MeRngWorkTeaListAdapter doneAdapter;
    //反馈信息
    @BindView(R.id.xrv_merngwk_feedback_list)
    XRecyclerView xrv_merngwk_feedback_list;
    //保存数据的list
    List<MeRngWorkBean.DataBean> doneList=new ArrayList<>();
    List<MeRngWorkBean.DataBean> unDoneList=new ArrayList<>();
    /**
     * Accumulates every page returned by loadFeedbackInfo; the feedback adapter holds this same
     * list, so pages are appended in place rather than replacing it.
     */
    List<MeRngWorkBean.DataBean> feedbackList=new ArrayList<>();
    /**
     * Page number sent with the feedback request; it starts at 1, and pull-to-refresh resets it to
     * 1.
     */
    Integer page=1;
    MeRngWorkFbAdapter feedbackAdapter;
    //关联查询的类型
    String relationType="coordinationOffice";
    List<AttachmentBean> attachmentBeans;
    //附件的路径处理
    @BindView(R.id.sv_ll_details_img)
    HorizontalScrollView sv_ll_details_img;
    @BindView(R.id.ll_details_img)
    LinearLayout ll_details_img;
    /**
     * Full paths of the image attachments, in the order their ImageViews were added to
     * ll_details_img, so a thumbnail's child index equals its position in this list.
     */
    ArrayList<String> imgList=new ArrayList<>();
    //教师名、创建时间、内容、附件文件名
    @BindViews({R.id.tv_teaname, R.id.tv_create_time, R.id.tv_content, R.id.tv_file_name})
    List<TextView> textViews;
    //已完成和未完成的条数
    @BindViews({R.id.unfinish_count,R.id.thefinish_count})
    List<TextView> isn_finish_list;
    //text time的处理
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Set from the details response; its id must be positive for the rest of the request chain to
     * start.
     */
    MeRngWorkBean.DataBean workDetailsBean;
    Integer tid;
    /**
     * Launches the screen; the extra keys "id" and "teacherName" must match the ones read in
     * initData, where a missing id falls back to -1.
     */
    public static void start(Activity context,Integer workId,String teacherName){
        Intent starter=new Intent(context,MeRngWkDetailsActivity.class);
        starter.putExtra("id",workId);
        starter.putExtra("teacherName",teacherName);
        context.startActivity(starter);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rngwork_details);
        // Views must be bound before initData, because its network callbacks write into the bound
        // TextViews and RecyclerViews.
        ButterKnife.bind(this);
        initData();
        // initListener sets a listener on rl_back, so initView must run first to look it up.
        initView();
        initListener();
    }

    @Override
    public void onClick(View v) {
        // Both branches assume the arrow icon is the fourth child (index 3) of its header layout,
        // and that its id is one of the keys initData puts into isOpen. Otherwise the cast or the
        // Boolean unboxing throws.
        switch (v.getId()){
            case R.id.rl_undone:
                ImageView iv_undone= (ImageView) rl_undone.getChildAt(3);
                // When open, the grid is hidden and the arrow turns from 180 back to 0 degrees;
                // when closed, the grid is shown and the arrow turns from 0 to 180, so the arrow
                // angle always follows the stored state.
                if(isOpen.get(iv_undone.getId())){
                    isOpen.put(iv_undone.getId(),false);
                    rv_undone_list.setVisibility(View.GONE);
                    ImageUtil.rotateImage(iv_undone,180,0);
                }else {
                    isOpen.put(iv_undone.getId(),true);
                    rv_undone_list.setVisibility(View.VISIBLE);
                    ImageUtil.rotateImage(iv_undone,0,180);
                }
                break;
            case R.id.rl_done:
                ImageView iv_done= (ImageView) rl_done.getChildAt(3);
                if(isOpen.get(iv_done.getId())){
                    isOpen.put(iv_done.getId(),false);
                    rv_done_list.setVisibility(View.GONE);
                    ImageUtil.rotateImage(iv_done,180,0);
                }else {
                    isOpen.put(iv_done.getId(),true);
                    rv_done_list.setVisibility(View.VISIBLE);
                    ImageUtil.rotateImage(iv_done,0,180);
                }
                break;
        }
    }

    public void initView(){
        rl_back= (RelativeLayout) findViewById(R.id.rl_back);
    }

    public void initListener(){
        rl_undone.setOnClickListener(this);
        rl_done.setOnClickListener(this);
        rl_back.setOnClickListener(v -> this.finish());
        //设置加载或刷新的提示语
        XRecyclerViewTool.initLoadAndMore(this,xrv_merngwk_feedback_list,"拼命加载中...","加载完毕...");
        // Refresh only resets page to 1 and ends its indicator, and load-more only ends its
        // indicator; neither one sends a request.
        xrv_merngwk_feedback_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //重置页数
                page=1;
                xrv_merngwk_feedback_list.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                xrv_merngwk_feedback_list.loadMoreComplete();
            }
        });
    }

    public void initData(){
        //获取到ID
        id=getIntent().getIntExtra("id",-1);
        // The attachment, recipient and feedback requests read the shown work's id from here.
        Constant.id=id;
        teacherName=getIntent().getStringExtra("teacherName");
        //recycleview默认不展开
        isOpen.put(R.id.iv_undone,false);
        isOpen.put(R.id.iv_done,false);
        // The chain starts only after both isOpen keys exist, so a click while data is loading
        // still finds its entry.
        loadWkDetails();
    }

    /**
     ******************************************************************
     * 工作详情的获取
     */
    public void loadWkDetails(){
        // If the parsed bean has no positive id, only a toast is shown and the remaining requests
        // never start.
        HttpManage.getMeRngWkDetails(this,id, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                workDetailsBean=new Gson().fromJson(info.getRetDetail(), MeRngWorkBean.DataBean.class);
                if(workDetailsBean.getId()!=null&&workDetailsBean.getId()>0){
                    Log.d("loadWkDetails","加载工作详情成功！");
                    //设置三个内容
                    textViews.get(0).setText(workDetailsBean.getSender());
                    // create_time goes to new Date(long), so it is read as milliseconds since the
                    // epoch and shown as year-month-day hour:minute.
                    textViews.get(1).setText(dateFormat.format(new Date(workDetailsBean.getCreate_time())));
                    textViews.get(2).setText(workDetailsBean.getContent());
                    //有链接的链接去加载文件和图片链接
                    loadWkAttachment();
                }
                else {
                    ToastUtil.getInstance().show("工作信息加载异常");
                }
            }
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常，工作详情获取失败");
            }
        });
    }
    /**
     *****************************************
     * 附件信息的获取---从关联信息的类型去获取
     */

    public void loadWkAttachment(){
        HttpManage.getMeRngAttachment(this, relationType, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                Type type = new TypeToken<ArrayList<AttachmentBean>>() {}.getType();
                attachmentBeans=new Gson().fromJson(info.getRetDetail(), type);
                // A null or empty attachment list adds no views but still goes on to
                // loadWkTeacherList below.
                if(attachmentBeans!=null&&attachmentBeans.size()>0){
                    //没有文档类型的附件则隐藏
                    textViews.get(3).setVisibility(View.GONE);
                    for(AttachmentBean atten:attachmentBeans){
                        // The extension is the text after the last dot, in lower case. For
                        // "files/plan.DOCX" it is "docx" and fileName is "plan.DOCX". With no dot,
                        // lastIndexOf returns -1, so the whole URL becomes the extension.
                        String fileTypeName=atten.getAttachment_url().
                                substring(atten.getAttachment_url().lastIndexOf(".")+1).toLowerCase();
                        String fileName=atten.getAttachment_url().substring(atten.getAttachment_url().lastIndexOf("/") + 1);
                        //加载图片
                        if(atten.getAttachment_type()!=null&&!atten.getAttachment_type().equals("")){
                            if(atten.getAttachment_type().equals("image")){
                                // Each image adds a thumbnail and its path together, which keeps
                                // child index and imgList position aligned. The path always has a
                                // non-empty prefix, so loadImage never returns null here.
                                ll_details_img.addView(loadImage(Constant.WeChatPath+"/WechatFile/"+atten.getAttachment_url()));
                                imgList.add(Constant.WeChatPath + "/WechatFile/" + atten.getAttachment_url());
                            }

                        }
                        //加载文件
                        if(fileTypeName.equals("doc") || fileTypeName.equals("docx") ||
                                fileTypeName.equals("xls") || fileTypeName.equals("xlsx")
                                || fileTypeName.equals("pdf")) {
                            // There is only one file row, so when several documents are attached,
                            // the last one in the list sets the text and the click target.
                            textViews.get(3).setVisibility(View.VISIBLE);
                            textViews.get(3).setText(fileName);
                            textViews.get(3).setOnClickListener(v -> OpenFileByTbsUtil.openFile(MeRngWkDetailsActivity.this, Constant.WeChatPath + "/WechatFile/" + atten.getAttachment_url(), fileTypeName));
                        }
                    }
                    // Listeners are attached after the loop, once every thumbnail exists.
                    setImgClickListener(ll_details_img);
                }
                // Called outside the size check, so the teacher list loads even when there are no
                // attachments.
                loadWkTeacherList();
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常，相关附件获取失败");
            }
        });
    }

    /**
     *************************************************************************
     * 相关教师列表的获取---按是否完成分为两组
     */

    public void loadWkTeacherList(){
        HttpManage.getMeRngWkTeaList(this, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                Type listType=new TypeToken<List<MeRngWorkBean.DataBean>>(){}.getType();
                List<MeRngWorkBean.DataBean> dataList=new Gson().fromJson(info.getRetDetail(), listType);
                if(dataList!=null&&dataList.size()>0){
                    for(MeRngWorkBean.DataBean dataBean:dataList){
                        // Only is_finished values 0 and 1 are sorted; any other value puts the
                        // teacher in neither group.
                        if(dataBean.getIs_finished()==0){
                            unDoneList.add(dataBean);
                        }
                        else if(dataBean.getIs_finished()==1){
                            doneList.add(dataBean);
                        }
                    }
                }
                else {
                    ToastUtil.getInstance().show("相关教师信息查询为空");
                }

                // Counts and adapters are set up only on the first response, and each grid shows
                // six teachers per row.
                if(doneAdapter==null){
                    isn_finish_list.get(1).setText(doneList==null?"0":""+doneList.size());
                    doneAdapter=new MeRngWorkTeaListAdapter(MeRngWkDetailsActivity.this,doneList);
                    rv_done_list.setLayoutManager(new GridLayoutManager(MeRngWkDetailsActivity.this,6));
                    rv_done_list.setAdapter(doneAdapter);
                }
                if(unDoneAdapter==null){
                    isn_finish_list.get(0).setText(unDoneList==null?"0":""+unDoneList.size());
                    unDoneAdapter=new MeRngWorkTeaListAdapter(MeRngWkDetailsActivity.this,unDoneList);
                    rv_undone_list.setLayoutManager(new GridLayoutManager(MeRngWkDetailsActivity.this,6));
                    rv_undone_list.setAdapter(unDoneAdapter);
                }
                loadFeedbackInfo();
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常，获取老师记录失败");
            }
        });
    }
    /**
     *********************************
     *获取反馈信息的列表---分页数据显示
     */
    public void loadFeedbackInfo(){
        // Sends Constant.id and the current page. An empty result shows a toast and returns before
        // the adapter is created or notified.
        HttpManage.getMeRngWkFeedbackList(this, Constant.id, page, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                //返回数据解析
                MeRngWorkBean bean = new Gson().fromJson(info.getRetDetail(), MeRngWorkBean.class);
                if (bean.getResults() == null || bean.getResults().size() == 0) {
                    ToastUtil.getInstance().show("暂无数据");
                    return;
                }
                //装载数据
                feedbackList.addAll(bean.getResults());
                // The adapter, layout manager and item click listener are created only for the
                // first non-empty page; later pages just notify.
                if (feedbackAdapter == null) {
                    feedbackAdapter = new MeRngWorkFbAdapter(MeRngWkDetailsActivity.this, feedbackList);
                    xrv_merngwk_feedback_list.setLayoutManager(new LinearLayoutManager(MeRngWkDetailsActivity.this));
                    xrv_merngwk_feedback_list.setAdapter(feedbackAdapter);
                    /**
                     * 点击item进入详情
                     */
                    feedbackAdapter.setOnItemClickListener(position -> {
                        // position indexes feedbackList directly, the same list the adapter
                        // displays.
                        MeRngWorkBean.DataBean dataBean = feedbackList.get(position);
                        //跳转到反馈的详情查看页面（作者是反馈的接收人）
                        TodayWorkFbDetailsActivity.start(MeRngWkDetailsActivity.this, dataBean,dataBean.getSendee(),2);
                    });
                }
                //更新适配器的notify
                feedbackAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常，获取反馈信息失败");
            }
        });
    }

    /**
     **********************************************
     * 工作详情图片的设置
     */
    public ImageView loadImage(String imgUrl){
        // Returns null for a null or empty URL. Otherwise it returns a center-cropped thumbnail
        // sized by R.dimen.dp_90 in both directions, with an 8-pixel left margin, since setMargins
        // takes pixels.
        ImageView v=null;
        if(imgUrl!=null && !imgUrl.equals("")) {
            v = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dp_90),getResources().getDimensionPixelOffset(R.dimen.dp_90));
            layoutParams.setMargins(8, 0, 0, 0);
            v.setScaleType(ImageView.ScaleType.CENTER_CROP);
            v.setLayoutParams(layoutParams);
            DrawableUtils.loadImage(v, imgUrl);
        }
        return  v;
    }

    public void  setImgClickListener(ViewGroup viewGroup){
        // Every child is cast to ImageView, so ll_details_img must hold only thumbnails. Copying i
        // into index gives the lambda an effectively final value, and the same imgList is passed
        // twice with the tapped position.
        int childCount=viewGroup.getChildCount();
        for(int i = 0; i < childCount; i++) {
            int index=i;
            ImageView img= (ImageView) viewGroup.getChildAt(i);
            img.setOnClickListener(v->{
                PhotosPagerActivity.start(this,imgList,imgList,index);
            });

        }
    }
}
