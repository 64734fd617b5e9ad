/*
 * Shows the attendance notifications for one student, handed over by the caller, and opens the
 * attendance detail for the one tapped. start packs the school and student identifiers, the member
 * type and the notification list into the Intent. initListener binds the views and reads those
 * extras back, and initData then builds the list from them, so it must run after initListener. A
 * tap marks the item read in the shared list, redraws the list, reports the read to the server
 * through changeMsgState and then opens CheckAttendanceActivity for that day's arrival time.
 */
package com.milaro.android.xah.mychildren;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.CheckAttendanceNoticeListAdapter;
import com.milaro.android.xah.bean.AttendanceNotifyUnReadBean;
import com.milaro.android.xah.mychildren.inmychildre.checkatten.CheckAttendanceActivity;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.widget.base.BaseActivity;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;

/**
 *  考勤通知
 */

public class CheckAttendanceNotifyActivity extends BaseActivity implements View.OnClickListener {
    private EaseTitleBar titleBar;
    private CheckAttendanceNoticeListAdapter adapter;
    private RecyclerView xry;

    private ArrayList<AttendanceNotifyUnReadBean.DataBean> attendancelMsglist;
    private String schoolid;
    private String studentId;
    private String studentname;
    private String studentCode;
    private int type;

    /**
     * The list travels as a Serializable extra under "attendancelMsglist", so its elements must be
     * serializable for the Intent to carry them.
     */
    public static void start(String studentId, String studentCode, String schoolid, String name, Activity activity, int type, ArrayList<AttendanceNotifyUnReadBean.DataBean> attendancelMsglist) {
        Intent intent = new Intent(activity, CheckAttendanceNotifyActivity.class);
        intent.putExtra("studentid", studentId);
        intent.putExtra("schoolid", schoolid);
        intent.putExtra("studentCode", studentCode);
        intent.putExtra("studentname", name);
        intent.putExtra("type", type);
        intent.putExtra("attendancelMsglist",  attendancelMsglist);
        activity.startActivity(intent);
    }



    @Override
    protected int initLayout() {
        return R.layout.activity_attendance_notify;
    }

    @Override
    protected void initListener() {
        titleBar=(EaseTitleBar)findViewById(R.id.title_bar);
        xry = (RecyclerView) findViewById(R.id.xry);
        studentId = getIntent().getStringExtra("studentid");
        // If the caller gave no type this defaults to 0, which makes the value handed on to the
        // attendance screen -1.
        type = getIntent().getIntExtra("type", 0);
        schoolid = getIntent().getStringExtra("schoolid");
        studentname = getIntent().getStringExtra("studentname");
        studentCode = getIntent().getStringExtra("studentCode");
        // Unchecked cast of the serialized extra; it is null if the caller passed no list.
        attendancelMsglist = (ArrayList<AttendanceNotifyUnReadBean.DataBean>) getIntent().getSerializableExtra("attendancelMsglist");

    }

    @Override
    protected void initData() {
        titleBar.setLeftImageResource(R.drawable.ease_mm_title_back);
        titleBar.setLeftLayoutClickListener(v->{
            finish();
        });

        // The adapter is given this same list object, so changes made through attendancelMsglist
        // show up after notifyDataSetChanged.
        adapter = new CheckAttendanceNoticeListAdapter(this, studentname, attendancelMsglist);
        xry.setLayoutManager(new LinearLayoutManager(this));
        // The position from the adapter is used directly as an index into attendancelMsglist, so
        // the two must stay in the same order.
        adapter.setOnItemClickListener(position -> {
            AttendanceNotifyUnReadBean.DataBean dataBean = attendancelMsglist.get(position);
            dataBean.setRead(true);
            attendancelMsglist.set(position, dataBean);
            adapter.notifyDataSetChanged();
            // The read flag has already been set locally, so the item shows as read even if this
            // request fails.
            changeMsgState(attendancelMsglist.get(position).getAid());
            // type is the member type (1 child, 2 teacher); the attendance screen takes 0 child, 1 teacher.
            CheckAttendanceActivity.start(CheckAttendanceNotifyActivity.this, schoolid, studentId, studentname, attendancelMsglist.get(position).getArrivalTime(), type - 1);
        });
        xry.setAdapter(adapter);
    }

    /**
     * 通知服务器将该消息标记为已读
     * @param aid 每条消息的id
     */
    private void changeMsgState(int aid) {
        // Sends the school id, the member type as text, the student id, the fixed flag "1" and the
        // message id as text; both callbacks are empty, so the outcome is ignored.
        HttpManage.PushReadInformation(this, schoolid,  "" + type, studentId, "1", aid + "", new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {

            }
        });
    }

    @Override
    protected void onEventComing(EventAction eventAction) {

    }

    @Override
    public void onClick(View v) {

    }
}
