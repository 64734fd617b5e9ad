/*
 * Shows a school principal's mailbox in one screen for two roles chosen by the "identity" extra: 0
 * for a teacher, who reads letters and replies, and 1 for a parent, who reads their own letters
 * and can open WriteEmailActivity to write one. onCreate wires the views, reads the extras and
 * sets listeners, and onResume then calls refresh() on the list, which reaches the XRecyclerView
 * onRefresh callback and loads page 1. Both loaders fill the shared dataList, which one lazily
 * created adapter shows. The page counter and the replied/unreplied tab flag are read by every
 * request.
 */
package com.milaro.android.xah.mework.extended_application;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.TeacherEmailListAdapter;
import com.milaro.android.xah.bean.PrincipalEmailBean;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.PreferenceManager;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.XRecyclerViewTool;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 校长信箱：老师查看并回复信件，家长查看信件并写信给校长
 */
public class PrincipalEmailActivity extends AppCompatActivity{

    private LinearLayout ll_wait_reply;
    private LinearLayout ll_replied;
    private Button btn_write_letter;
    XRecyclerView rv_prpemail_list;
    private String schoolId;
    private String userName;
    int identity;
    private Integer userId;
    /**
     * Tab selector: 0 for the "wait reply" tab, 1 for the "replied" tab; teachers send it to the
     * server, parents use it to filter locally.
     */
    private Integer is_reply = 0;
    /**
     * One-based page number; reset to 1 on refresh, raised on load-more and lowered again when a
     * request fails.
     */
    int page=1;
    /**
     * Rows the adapter currently shows; it is passed to the adapter by reference, so every loader
     * edits it in place and then calls notifyDataSetChanged.
     */
    List<PrincipalEmailBean.DataBean> dataList = new ArrayList<>();
    //家长：未回复信件列表集合
    List<PrincipalEmailBean.DataBean> notReplyList = new ArrayList<>();
    //家长：已回复信件列表集合
    List<PrincipalEmailBean.DataBean> replyedList = new ArrayList<>();
    //这是老师端：信箱的适配器
    TeacherEmailListAdapter teacherAdapter;
    //这是家长端：信箱的适配器
    TeacherEmailListAdapter parentAdapter;
    /**
     * Id of the letter the teacher last tapped; addPrincipalEmailReply sends the reply against it.
     */
    Integer messageId;

    TextView tv_wait_reply_count;
    TextView tv_submit;
    RelativeLayout rl_prpemail_reply;
    EditText et_reply_info;
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;

    /**
     * The user id travels as a String extra and initData parses it to an Integer.
     */
    public static void start(Activity activity,int identity,String userId,String userName,String schoolId){
        Intent intent = new Intent(activity,PrincipalEmailActivity.class);
        intent.putExtra("identity",identity);
        intent.putExtra("userId",userId);
        intent.putExtra("userName",userName);
        intent.putExtra("schoolId",schoolId);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principal_email);
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        // refresh() fires onRefresh, so the list reloads on first display and again whenever the
        // user comes back, for example after sending a letter from WriteEmailActivity.
        super.onResume();
        rv_prpemail_list.refresh();
    }

    /**
     * 初始化控件
     */
    public void initView() {
        ll_wait_reply = (LinearLayout) findViewById(R.id.ll_wait_reply);
        ll_replied = (LinearLayout) findViewById(R.id.ll_replied);
        rv_prpemail_list = (XRecyclerView) findViewById(R.id.rv_prpemail_list);
        rl_prpemail_reply = (RelativeLayout) findViewById(R.id.rl_prpemail_reply);
        btn_write_letter = (Button) findViewById(R.id.btn_write_letter);
        tv_wait_reply_count = (TextView) findViewById(R.id.tv_wait_reply_count);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        et_reply_info = (EditText) findViewById(R.id.et_reply_info);
        XRecyclerViewTool.initLoadAndMore(this,rv_prpemail_list,"拼命加载中","加载完毕");
        rv_prpemail_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            //下拉刷新
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the loader clear earlier rows before adding the new ones.
                page = 1;
                if(identity == 0){
                    //老师
                    getTeacherEmailInfos();
                }else{
                    //家长
                    getParentEmialInfos();
                }
                rv_prpemail_list.refreshComplete();
            }
            //上拉加载更多
            @Override
            public void onLoadMore() {
                // Load-more asks for the next page; if the request fails, the failure callbacks
                // step page back, so the same page is asked for again next time.
                page++;
                if(identity == 0){
                    //老师
                    getTeacherEmailInfos();
                }else{
                    //家长
                    getParentEmialInfos();
                }
                rv_prpemail_list.loadMoreComplete();
            }
        });
    }

    /**
     * 初始化数据
     */
    public void initData() {
        try{
            //0老师 1家长
            userId = Integer.parseInt(getIntent().getStringExtra("userId"));
            identity = getIntent().getIntExtra("identity",-1);
            userName = getIntent().getStringExtra("userName");
            schoolId =getIntent().getStringExtra("schoolId");

            // Teachers never write letters, so the write button is hidden; the reply box starts
            // hidden for both roles and only appears when a teacher taps a letter; any other
            // identity closes the screen.
            if (identity == 0){
                btn_write_letter.setVisibility(View.GONE);
                rl_prpemail_reply.setVisibility(View.GONE);
            }else if (identity == 1){
                rl_prpemail_reply.setVisibility(View.GONE);
            }else {
                finish();
            }

            // A blank user name only shows a toast; unlike the exceptions caught below, it leaves
            // the screen open.
            if(userName == null || "".equals(userName.trim())) {
                ToastUtil.getInstance().show("用户信息异常");
                return;
            }
            if(userName == null || "".equals(userName.trim())) {
                ToastUtil.getInstance().show("用户信息异常");
                return;
            }
        }catch (Exception e){
            ToastUtil.getInstance().show("用户信息异常");
            finish();
        }

    }

    /**
     * 初始化监听
     */
    public void initListener() {
        //点击返回按钮，直接finish当前activity
        rl_back.setOnClickListener(v -> finish());
        //点击“待回复信箱”
        ll_wait_reply.setOnClickListener(v ->{
            // Highlights the tapped tab, dims the other one and hides any open reply box, because
            // the tapped letter may leave the list.
            setShowBackground(ll_wait_reply);
            setHideBackground(ll_replied);

            if(rl_prpemail_reply.getVisibility() == View.VISIBLE) {
                rl_prpemail_reply.setVisibility(View.GONE);
            }
            // Switching tabs reloads page 1 with the new filter.
            is_reply = 0;
            rv_prpemail_list.refresh();
        });

        //点击“已回复信箱”
        ll_replied.setOnClickListener(v ->{
            setShowBackground(ll_replied);
            setHideBackground(ll_wait_reply);
            if(rl_prpemail_reply.getVisibility() == View.VISIBLE){
                rl_prpemail_reply.setVisibility(View.GONE);
            }
            is_reply = 1;
            rv_prpemail_list.refresh();
        });

        tv_submit.setOnClickListener(v ->{
            addPrincipalEmailReply();
        });
        //点击写信给校长
        btn_write_letter.setOnClickListener(v ->{
            //打开写信页面
            WriteEmailActivity.start(this,schoolId,userId,userName);
        });
    }

    /**
     * 高亮显示该选项
     */
    public void setShowBackground(LinearLayout v){
        // Expects the tab layout's first two children to be TextViews and turns both white under
        // the bottom-border background.
        TextView tv1=(TextView) v.getChildAt(0);
        TextView tv2=(TextView) v.getChildAt(1);
        tv1.setTextColor(Color.parseColor("#ffffff"));
        tv2.setTextColor(Color.parseColor("#ffffff"));

        v.setBackgroundResource(R.drawable.bg_border_bottom);
    }
    /**
     * 取消该选项的高亮显示
     */
    public void setHideBackground(LinearLayout v){
        TextView tv1 = (TextView) v.getChildAt(0);
        // Dims only the first child, and resource 0 removes the background.
        tv1.setTextColor(Color.parseColor("#b4c2fa"));
        v.setBackgroundResource(0);
    }


    /**
     * 老师请求信箱
     */
    public void getTeacherEmailInfos(){
        // The server filters the teacher's letters by is_reply and pages them by page.
        HttpManage.getTeacherEmailInfo(this,userId,page,is_reply, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                Gson gson = new Gson();
                PrincipalEmailBean  data = gson.fromJson(info.getRetDetail(), PrincipalEmailBean.class);
                if(data == null) {
                    ToastUtil.getInstance().show("暂无更多数据");
                    return;
                }
                // A page number of -1 marks a user who may not read the mailbox, and nothing in
                // the list changes.
                if(data.getPageNo() == -1) {
                    ToastUtil.getInstance().show("您不是校长，无法查看信箱内容");
                    return;
                }
                // A fresh page 1 replaces the old rows; later pages are appended after them.
                if(page==1&&dataList.size()>0){
                    dataList.clear();
                }
                if(data != null && data.getResults() != null && data.getResults().size() > 0){
                    dataList.addAll(data.getResults());
                }else {
                    ToastUtil.getInstance().show("暂无更多数据");
                }

                // The adapter, layout manager and click listener are set up once, on the first
                // successful response; later responses only notify.
                if (teacherAdapter == null){
                    teacherAdapter = new TeacherEmailListAdapter(PrincipalEmailActivity.this, dataList,identity);
                    rv_prpemail_list.setLayoutManager(new LinearLayoutManager(PrincipalEmailActivity.this));
                    rv_prpemail_list.setAdapter(teacherAdapter);
                    //点击信件后记录信件id并显示回复框
                    teacherAdapter.setOnItemClickListener((position)->{
                        // The position indexes dataList, which is the list the adapter shows, so
                        // it matches the tapped row.
                        messageId = dataList.get(position).getId();
                        if(rl_prpemail_reply.getVisibility() == View.VISIBLE){
                            rl_prpemail_reply.setVisibility(View.INVISIBLE);
                            rl_prpemail_reply.setVisibility(View.VISIBLE);
                        }else{
                            rl_prpemail_reply.setVisibility(View.VISIBLE);
                        }
                    });
                }
                teacherAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常，获取信箱记录失败");
                // Undoes the increment from onLoadMore so that a failed page is not skipped; page
                // 1 is left as it is.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    /**
     * 家长请求信箱
     */
    public void getParentEmialInfos() {
        String parent_phone = PreferenceManager.getInstance().getCurrentUsername();
        // Parents are looked up by the phone number stored as the current user name, not by
        // userId, and the server is not given the tab filter.
        HttpManage.getParentEmailInfo(this,page,parent_phone,new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                Gson gson = new Gson();
                PrincipalEmailBean data = gson.fromJson(info.getRetDetail(), PrincipalEmailBean.class);
                // Page 1 clears the shown rows and both buckets, so results from an earlier
                // refresh are not counted twice.
                if(page == 1) {
                    dataList.clear();
                    notReplyList.clear();
                    replyedList.clear();
                }
                // An empty page shows a toast; after a page-1 clear the emptied list is redrawn.
                if(data == null || data.getResults() == null || data.getResults().size() == 0) {
                    if(parentAdapter != null) {
                        parentAdapter.notifyDataSetChanged();
                    }
                    ToastUtil.getInstance().show("暂无更多记录");
                    return;
                }
                if(data != null && data.getResults() != null && data.getResults().size() > 0){
                    //数据分类，把回复和没有回复的加到不同的集合里面去
                    for (PrincipalEmailBean.DataBean principalEmail: data.getResults()) {
                            if(principalEmail.getIs_reply() == 0) {
                                notReplyList.add(principalEmail);
                            } else {
                                replyedList.add(principalEmail);
                            }
                    }
                }

                //分类集合包含所有已加载的页，重新填充避免重复
                dataList.clear();
                // Only the bucket of the current tab is shown; for example, page 1 bringing 3
                // unreplied and 2 replied letters and page 2 bringing 1 unreplied shows 4 rows on
                // the "wait reply" tab.
                if(is_reply == 0) {
                    //未回复
                    dataList.addAll(notReplyList);
                } else {
                    //已回复
                    dataList.addAll(replyedList);
                }

                // Created on the first non-empty response, with the same adapter class the teacher
                // uses and the identity passed on.
                if(parentAdapter == null){
                    parentAdapter = new TeacherEmailListAdapter(PrincipalEmailActivity.this, dataList,identity);
                    rv_prpemail_list.setLayoutManager(new LinearLayoutManager(PrincipalEmailActivity.this));
                    rv_prpemail_list.setAdapter(parentAdapter);
                }
                parentAdapter.notifyDataSetChanged();
            }
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常，获取信箱信息失败");
                if (page > 1) {
                    page--;
                }
            }
        });

    }
    /**
     * 对校长信件做出回复
     */
    public void addPrincipalEmailReply(){
        String replyInfo = et_reply_info.getText().toString();
        // An empty or whitespace-only reply is rejected before any request is made.
        if(replyInfo == null || "".equals(replyInfo.trim())){
            ToastUtil.getInstance().show("请输入回复内容");
            return;
        }
        HttpManage.addPrincipalEmailReply(this,messageId,replyInfo,userId,userName,new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                Gson gson = new Gson();
                PrincipalEmailBean data  = gson.fromJson(info.getRetDetail(), PrincipalEmailBean.class);
                // The response is parsed into the same bean, and only a status of "200000" counts
                // as success; success clears the text, hides the box and reloads page 1 so the
                // answered letter moves tabs.
                if(data != null && "200000".equals(data.getStatus())){
                    et_reply_info.setText("");
                    rl_prpemail_reply.setVisibility(View.GONE);
                    rv_prpemail_list.refresh();
                    ToastUtil.getInstance().show("回复成功！");
                } else {
                    ToastUtil.getInstance().show("添加回复失败");
                }
            }
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常，添加回复失败");
            }
        });
    }
}
