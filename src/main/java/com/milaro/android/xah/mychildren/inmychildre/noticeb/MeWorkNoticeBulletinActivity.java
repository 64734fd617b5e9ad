/*
 * Lists notifications for one student in two tabs, school and attendance, and the boolean state
 * selects which tab is active. start packs the student id, school id, student name, student code
 * and type into the Intent. initListener reads them back, wires the tab headers, the list and the
 * first adapter, and loads the current tab through initDatas and getUnReadMsg. getUnReadMsg sends
 * category "3" when state is true and "1" otherwise, parses the JSON reply with Gson and, on
 * status 200000, refills the matching list and installs a fresh adapter. Tapping a row marks it
 * read locally, reports it through changeMsgState and opens a detail screen.
 */
package com.milaro.android.xah.mychildren.inmychildre.noticeb;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.CheckAttendanceNoticeListAdapter;
import com.milaro.android.xah.adapter.SchoolNoticeListAdapter;
import com.milaro.android.xah.bean.AttendanceNotifyUnReadBean;
import com.milaro.android.xah.bean.SchoolMsgBean;
import com.milaro.android.xah.mychildren.inmychildre.checkatten.CheckAttendanceActivity;
import com.milaro.android.xah.mychildren.inmychildre.schooldy.SchoolNoticeDetailActivity;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.XRecyclerViewTool;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.widget.base.BaseActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.okhttplib.HttpInfo;

import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MeWorkNoticeBulletinActivity extends BaseActivity {

    private EaseTitleBar titleBar;
    XRecyclerView listView;
    SchoolNoticeListAdapter schoolAdapter;
    CheckAttendanceNoticeListAdapter adapter;

    /**
     * Backing list for the school tab. It is cleared and refilled on each successful reply, and
     * changed in place when a row is tapped.
     */
    ArrayList<SchoolMsgBean.DataBean> schoolMsglist = new ArrayList<>();
    /**
     * Backing list for the attendance tab, kept under the same rules as the school list.
     */
    ArrayList<AttendanceNotifyUnReadBean.DataBean> attendancelMsglist = new ArrayList<>();
    String schoolid;
    String studentid;
    private String studentCode;
    String studentName;
    /**
     * Read from the Intent with a default of 0. It is sent as a string in every request and
     * reduced by one when the attendance detail is opened.
     */
    int type;
    /**
     * true:学校通知
     */
    boolean state = true;
    /**
     * Underline markers for the two tabs. Each tab click shows one of them and hides the other.
     */
    private View v_school;
    private View v_attendance;

    /**
     * Takes an Activity rather than a plain Context because it also sets the enter and exit
     * animation on the caller.
     */
    public static void start(Activity mContext, String studentid, String schoolid,String studentName,String studentCode, int type) {
        Intent intent = new Intent(mContext, MeWorkNoticeBulletinActivity.class);
        intent.putExtra("studentid", studentid);
        intent.putExtra("schoolid", schoolid);
        intent.putExtra("studentName",studentName);
        intent.putExtra("studentCode",studentCode);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
        mContext.overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
    }


    @Override
    protected int initLayout() {
        return R.layout.activity_notice_bulletin;
    }

    @Override
    protected void initListener() {
        // Extras and views are read in initListener, because initData is left empty here. Every
        // request below depends on these ids.
        studentName = getIntent().getStringExtra("studentName");
        schoolid = getIntent().getStringExtra("schoolid");
        type = getIntent().getIntExtra("type", 0);
        studentid = getIntent().getStringExtra("studentid");
        studentCode = getIntent().getStringExtra("studentCode");
        titleBar = findViewById(R.id.title_bar);
        listView = findViewById(R.id.notice_listb);
        v_school = findViewById(R.id.v_school);
        v_attendance = findViewById(R.id.v_attendance);
        // Each tab click sets state before reloading, so getUnReadMsg and any late reply can tell
        // which tab is current.
        findViewById(R.id.ry_school).setOnClickListener(v -> {
            state = true;
            v_school.setVisibility(View.VISIBLE);
            v_attendance.setVisibility(View.INVISIBLE);
            initDatas();
        });
        findViewById(R.id.ry_attendance).setOnClickListener(v -> {
            state = false;
            v_school.setVisibility(View.INVISIBLE);
            v_attendance.setVisibility(View.VISIBLE);
            initDatas();
        });
        titleBar.setLeftImageResource(R.drawable.ease_mm_title_back);
        titleBar.setLeftLayoutClickListener(v -> this.finish());
        XRecyclerViewTool.init(this, listView, false, false, false);
        schoolAdapter = new SchoolNoticeListAdapter(this, schoolMsglist);
        // The first school adapter lets the list have an adapter before any reply arrives. A
        // successful school reply replaces it with a new instance that has the same click
        // behavior. The click handler marks the row read, redraws the list, reports the read, then
        // opens the detail screen with the row's title, content and time.
        schoolAdapter.setOnItemClickListener(position -> {
            SchoolMsgBean.DataBean bean = schoolMsglist.get(position);
            bean.setRead(true);
            schoolMsglist.set(position, bean);
            schoolAdapter.notifyDataSetChanged();

            //改变通知状态
            changeMsgState(schoolMsglist.get(position).getAid());
            SchoolNoticeDetailActivity.start(this, schoolMsglist.get(position).getTitle(),
                    schoolMsglist.get(position).getContent(), schoolMsglist.get(position).getTime());
        });
        listView.setAdapter(schoolAdapter);
        initDatas();
    }

    /**
     * 改变通知状态
     */
    final void changeMsgState(int aid) {
        // Reports notice aid as read using the same school, type and student as the list request.
        // The category follows the current state, which matches the tab the row was tapped in.
        // Both callbacks are empty, so the row stays marked read locally whatever the server
        // answers.
        HttpManage.PushReadInformation(this, schoolid, "" + type,
                studentid, state ? "3" : "1", "" + aid, new com.okhttplib.callback.Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {

                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {

                    }
                });
    }

    /**
     * Single entry point for reloading the current tab. The tab clicks and initListener all go
     * through it.
     */
    private void initDatas() {
        getUnReadMsg();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onEventComing(EventAction eventAction) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy(). It tells subscribers of the unread-message action on the
        // default EventBus that this screen has closed.
        EventBus.getDefault().post(new EventAction(EventAction.ACTION_LOAD__XAHUNREADMSG));
    }

    /**
     * 获取未读通知
     */
    public void getUnReadMsg() {
        // Each branch sends its own request, and a request already in flight for the other tab is
        // not cancelled. For that reason each success callback checks state again.
        if(state){
            HttpManage.GetNotificationList(this, schoolid,
                    "" + type, studentid, "3", new com.okhttplib.callback.Callback() {
                        @Override
                        public void onSuccess(HttpInfo info) throws IOException {
                            // Drops a school reply that arrives after the user has switched to the
                            // attendance tab, so it cannot replace that tab's list or adapter.
                            if (!state) {
                                return;
                            }
                            String retDetail = info.getRetDetail();
                            SchoolMsgBean schoolMsgBean = new Gson().fromJson(retDetail, SchoolMsgBean.class);
                            // Only status 200000 counts as success. Any other status shows the
                            // empty-data toast and leaves the list untouched.
                            if (schoolMsgBean.getStatus().equals("200000")) {
                                // The list is cleared before it is refilled, so a reload replaces
                                // the rows instead of appending to them. Notifying the old adapter
                                // keeps it in step with the emptied list until it is swapped out.
                                schoolMsglist.clear();
                                if (schoolAdapter != null) {
                                    schoolAdapter.notifyDataSetChanged();
                                }
                                // A null or empty data array leaves the list empty, which leads to
                                // the toast below.
                                if (schoolMsgBean.getData() != null && schoolMsgBean.getData().size() > 0) {
                                    schoolMsglist.addAll(schoolMsgBean.getData());
                                }
                                // Every successful reply builds a new adapter over the same list
                                // and sets it on the view, repeating the initial click behavior.
                                schoolAdapter = new SchoolNoticeListAdapter(MeWorkNoticeBulletinActivity.this, schoolMsglist);
                                schoolAdapter.setOnItemClickListener(position -> {
                                    SchoolMsgBean.DataBean bean = schoolMsglist.get(position);
                                    bean.setRead(true);
                                    schoolMsglist.set(position, bean);
                                    schoolAdapter.notifyDataSetChanged();

                                    //改变通知状态
                                    changeMsgState(schoolMsglist.get(position).getAid());
                                    SchoolNoticeDetailActivity.start(MeWorkNoticeBulletinActivity.this, schoolMsglist.get(position).getTitle(),
                                            schoolMsglist.get(position).getContent(), schoolMsglist.get(position).getTime());
                                });
                                listView.setAdapter(schoolAdapter);
                                // A successful reply with zero rows shows the same toast as a
                                // failed status.
                                if (schoolMsglist.size() == 0) {
                                    ToastUtil.getInstance().show("暂无学校通知");
                                }
                            } else {
                                ToastUtil.getInstance().show("暂无学校通知");
                            }
                        }

                        @Override
                        public void onFailure(HttpInfo info) throws IOException {
                            // A transport failure only shows a toast. The current list and adapter
                            // stay as they were.
                            ToastUtil.getInstance().show("网络异常");
                        }
                    });
        } else {
            HttpManage.GetNotificationList(this, schoolid,
                    "" + type, studentid, "1", new com.okhttplib.callback.Callback() {
                        @Override
                        public void onSuccess(HttpInfo info) throws IOException {
                            // Drops an attendance reply that arrives after the user has switched
                            // back to the school tab.
                            if (state) {
                                return;
                            }
                            String retDetail = info.getRetDetail();
                            AttendanceNotifyUnReadBean attendanceNotifyUnReadBean = new Gson()
                                    .fromJson(retDetail, AttendanceNotifyUnReadBean.class);
                            // Status handling mirrors the school branch: only 200000 replaces the
                            // attendance rows.
                            if (attendanceNotifyUnReadBean.getStatus().equals("200000")) {
                                attendancelMsglist.clear();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                if (attendanceNotifyUnReadBean.getData() != null && attendanceNotifyUnReadBean.getData().size() > 0) {
                                    attendancelMsglist.addAll(attendanceNotifyUnReadBean.getData());
                                }
                                // The attendance adapter is created only here, so it stays null
                                // until the first successful attendance reply. The null check
                                // above covers that case.
                                adapter = new CheckAttendanceNoticeListAdapter(MeWorkNoticeBulletinActivity.this, studentName,attendancelMsglist);
                                adapter.setOnItemClickListener(position -> {
                                    AttendanceNotifyUnReadBean.DataBean bean = attendancelMsglist.get(position);
                                    bean.setRead(true);
                                    attendancelMsglist.set(position, bean);
                                    adapter.notifyDataSetChanged();
                                    //改变通知状态
                                    changeMsgState(attendancelMsglist.get(position).getAid());
                                    // Opens the attendance screen for the tapped row's arrival
                                    // time and passes type minus one, so a type of 2 arrives as 1.
                                    CheckAttendanceActivity.start(MeWorkNoticeBulletinActivity.this, schoolid,
                                            studentid, studentName,
                                            attendancelMsglist.get(position).getArrivalTime(), type - 1);// 1 教师
                                });
                                listView.setAdapter(adapter);
                                if (attendancelMsglist.size() == 0) {
                                    ToastUtil.getInstance().show("暂无考勤通知");
                                }
                            } else {
                                ToastUtil.getInstance().show("暂无考勤通知");
                            }
                        }

                        @Override
                        public void onFailure(HttpInfo info) throws IOException {
                            // Network failure on the attendance tab shows only a toast and keeps
                            // the rows already shown.
                            ToastUtil.getInstance().show("网络异常");
                        }
                    });
        }


    }
}
