package com.milaro.android.xah.mychildren.inmychildre.noticeb;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.AchievementNotifyUnReadBean;
import com.milaro.android.xah.bean.AttendanceNotifyBean;
import com.milaro.android.xah.bean.AttendanceNotifyUnReadBean;
import com.milaro.android.xah.bean.SchoolMsgBean;
import com.milaro.android.xah.mychildren.AchievementNotifyActivity;
import com.milaro.android.xah.mychildren.CheckAttendanceNotifyActivity;
import com.milaro.android.xah.mychildren.FillppedNotifyActivity;
import com.milaro.android.xah.mychildren.SchoolNotifyActivity;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.XRecyclerViewTool;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.widget.base.BaseActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 通知公告
 */
public class NoticeBulletin extends BaseActivity {

    private EaseTitleBar titleBar;
    private XRecyclerView listView;
    private String[] tv_text = {"考勤", "成绩", "学校", "作业"};
    private int[] iv_img = {R.mipmap.xiao2, R.mipmap.xiao5,R.mipmap.xiao1,R.mipmap.xiao9};

    private String[] tv_text2 = {"考勤", "学校"};
    private int[] iv_img2 = {R.mipmap.xiao2,R.mipmap.xiao1};


    private NoticeBuAdapter adapter;
    private String studentName;
    private String schoolid;
    private int type;
    private String studentid;
    private String studentCode;

    public static void start(Activity mContext, String studentid, String schoolid,String studentName,String studentCode,int type) {
        Intent intent=new Intent(mContext,NoticeBulletin.class);
        intent.putExtra("studentid",studentid);
        intent.putExtra("schoolid",schoolid);
        intent.putExtra("studentName",studentName);
        intent.putExtra("studentCode",studentCode);
        intent.putExtra("type",type);

        mContext.startActivity(intent);
        mContext.overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
    }

    @Override
    protected int initLayout() {
        return R.layout.zx_notice_bulletin;
    }

    @Override
    protected void initListener() {
        studentName=getIntent().getStringExtra("studentName");
        schoolid=getIntent().getStringExtra("schoolid");
        type=getIntent().getIntExtra("type",0);
        studentid=getIntent().getStringExtra("studentid");
        studentCode=getIntent().getStringExtra("studentCode");

        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        listView = (XRecyclerView) findViewById(R.id.notice_listb);
        titleBar.setLeftImageResource(R.drawable.ease_mm_title_back);
        titleBar.setLeftLayoutClickListener(v -> finish());

        XRecyclerViewTool.init(this, listView, false, false, false);
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
              initDatas();
            }

            @Override
            public void onLoadMore() {
                initDatas();
            }
        });

        if (type==1){
           adapter = new NoticeBuAdapter(this, tv_text, iv_img);
       }
        if (type==2){
           adapter = new NoticeBuAdapter(this, tv_text2, iv_img2);
       }
        adapter.setOnItemClickListener(new NoticeBuAdapter.OnItemClickListener() {
            @Override
            public void setOnItemClickListener(int position) {

                switch (position){
                    case 0:
                        if (attendancelMsglist==null|| attendancelMsglist.size()==0){
                            ToastUtil.getInstance().show("暂无数据", 0);
                            return;
                        }
                        CheckAttendanceNotifyActivity.start(studentid,studentCode,schoolid,studentName,NoticeBulletin.this,type,attendancelMsglist);
                        break;
                    case 1:
                        if (type==1){
                            if (achievementMsglist==null|| achievementMsglist.size()==0){
                                ToastUtil.getInstance().show("暂无数据", 0);
                                return;
                            }
                            AchievementNotifyActivity.start(studentid,studentCode,schoolid,NoticeBulletin.this,achievementMsglist,type+"");
                        }
                        if (type==2){
                            if (schoolMsglist==null|| schoolMsglist.size()==0){
                                ToastUtil.getInstance().show("暂无数据", 0);
                                return;
                            }
                            SchoolNotifyActivity.start(studentid,studentCode,schoolid,NoticeBulletin.this,schoolMsglist,type+"");
                        }
                        break;
                    case 2:
                        if (schoolMsglist==null|| schoolMsglist.size()==0){
                            ToastUtil.getInstance().show("暂无数据", 0);
                            return;
                        }
                        SchoolNotifyActivity.start(studentid,studentCode,schoolid,NoticeBulletin.this,schoolMsglist,type+"");
                        break;
                    case 3:
                       FillppedNotifyActivity.start(studentid,studentCode,schoolid,studentName,NoticeBulletin.this);
                        break;

                }

            }
        });
        listView.setAdapter(adapter);

    }

    private void initDatas() {


    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onEventComing(EventAction eventAction) {

    }

    /**
     * 存放考勤消息
     */
    private ArrayList<AttendanceNotifyUnReadBean.DataBean> attendancelMsglist;
    /**
     * 存放成绩消息
     */
    ArrayList<AchievementNotifyUnReadBean.DataBean> achievementMsglist;

    /**
     * 存放学校消息
     */
    private ArrayList<SchoolMsgBean.DataBean> schoolMsglist;

    private List<AttendanceNotifyBean> attendanceNotifylist;//我的考勤


    public void getUnReadMsg(){
        HttpManage.GetNotificationList(this, schoolid,""+type, studentid, "1", new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                AttendanceNotifyUnReadBean attendanceNotifyUnReadBean = new Gson().fromJson(retDetail, AttendanceNotifyUnReadBean.class);
                if (attendanceNotifyUnReadBean.getStatus().equals("200000")){
                    attendancelMsglist = attendanceNotifyUnReadBean.getData();
                    if (adapter!=null){
                        int attendanceNotifyCount=0;
                        for (AttendanceNotifyUnReadBean.DataBean dataBean:attendancelMsglist){
                            if (!dataBean.isRead()){
                                attendanceNotifyCount++;
                            }
                        }
                        adapter.setAttendanceNotifyCount(attendanceNotifyCount);
                        adapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
            }
        });

        HttpManage.GetNotificationList(this, schoolid, ""+type,studentid, "2", new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                AchievementNotifyUnReadBean achievementMsgBean = new Gson().fromJson(retDetail, AchievementNotifyUnReadBean.class);
                if (achievementMsgBean.getStatus().equals("200000")){
                    achievementMsglist = achievementMsgBean.getData();
                    if (adapter!=null){
                        int achievementNotifyCount=0;
                        for (AchievementNotifyUnReadBean.DataBean dataBean:achievementMsglist){
                            if (!dataBean.isRead()){
                                achievementNotifyCount++;
                            }
                        }
                        adapter.setAchievementNotifyCount(achievementNotifyCount);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
            }
        });

        HttpManage.GetNotificationList(this, schoolid, ""+type,studentid, "3", new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                SchoolMsgBean schoolMsgBean = new Gson().fromJson(retDetail, SchoolMsgBean.class);
                if (schoolMsgBean.getStatus().equals("200000")){
                    schoolMsglist = schoolMsgBean.getData();
                    if (adapter!=null){
                        int schoolNotifyCount=0;
                        for (SchoolMsgBean.DataBean dataBean:schoolMsglist){
                            if (!dataBean.isRead()){
                                schoolNotifyCount++;
                            }
                        }
                        adapter.setSchoolNotifyCount(schoolNotifyCount);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
            }
        });
        HttpManage.GetNotificationList(this, schoolid, ""+type,studentid, "4", new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                info.getRetDetail();
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getUnReadMsg();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new EventAction(EventAction.ACTION_LOAD__XAHUNREADMSG));
    }
}
