/*
 * Lets a teacher file an overtime request: pick approvers through MeEaWkSendActivity, enter the
 * reason, duration and staff, and choose start and end moments with a date dialog followed by a
 * time dialog. Approvers come back in onActivityResult and are kept in teacherList, with their IDs
 * mirrored by position in teacherIdList. showDailog and showTime share the datetime field: the
 * date step stores its text there and the time step reads it, so the time step depends on a date
 * having been set first. btnSubmitWork checks that no field is empty, sends the request through
 * HttpManage and closes the screen once the server answers status "200000".
 */
package com.milaro.android.xah.mework.school_oa;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.RequestOvertimeAdapter;
import com.milaro.android.xah.bean.ResultBean;
import com.milaro.android.xah.bean.TeaCherInfoBean;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.ToastUtil;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 请求加班申请
 */

public class RequestOvertimeActivity extends AppCompatActivity {

    private RelativeLayout rl_back;
    private EditText work_message, work_long_time, work_user;
    private TextView work_begin_time, work_end_time;
    private Button btn_work_submit;
    private ImageView iv_addUserWk_Img;
    private LinearLayout btn_datetimestart, btn_datetimeend;
    /**
     * datetime holds the date part picked in showDailog until showTime joins it with the time, and
     * time holds the last time part picked.
     */
    private String date, time, datetime;

    //申请人ID，申请人姓名
    private String teacher_id, teacher_name;

    private DatePickerDialog datePickerDialog;
    private TimePickerDialog timePickerDialog;
    /**
     * Taken once in onCreate, so both pickers open at the moment the screen was created, not at
     * the current time.
     */
    private Calendar calendar;

    RequestOvertimeAdapter requestOvertimeAdapter;

    RecyclerView vr_userwk_list;

    private int status = 0;

    /**
     * Approver IDs in the same order as teacherList; passed to the picker when the add-approver
     * icon is tapped.
     */
    ArrayList<Integer> teacherIdList = new ArrayList<>();
    List<TeaCherInfoBean.DataBean> teacherList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_overtime);

        calendar = Calendar.getInstance();

        initView();
        initData();
        initListener();
    }

    public static void start(Activity activity, String tid, String teacher_name) {
        Intent intent = new Intent(activity, RequestOvertimeActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("teacher_name", teacher_name);
        activity.startActivity(intent);
    }

    public void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        work_message = (EditText) findViewById(R.id.work_message);
        work_begin_time = (TextView) findViewById(R.id.work_begin_time);
        work_end_time = (TextView) findViewById(R.id.work_end_time);
        work_long_time = (EditText) findViewById(R.id.work_long_time);
        work_user = (EditText) findViewById(R.id.work_user);
        btn_work_submit = (Button) findViewById(R.id.btn_work_submit);
        iv_addUserWk_Img = (ImageView) findViewById(R.id.iv_addUserWk_Img);
        btn_datetimestart = (LinearLayout) findViewById(R.id.btn_datetimestart);
        btn_datetimeend = (LinearLayout) findViewById(R.id.btn_datetimeend);
        vr_userwk_list = (RecyclerView) findViewById(R.id.vr_userwk_list);

    }

    public void initData() {
        try {
            teacher_id = getIntent().getStringExtra("tid");
            teacher_name = getIntent().getStringExtra("teacher_name");
        } catch (Exception e) {
            ToastUtil.getInstance().show("老师信息异常");
            finish();
        }
    }

    public void initListener() {
        RequestOvertimeActivity activity = RequestOvertimeActivity.this;

        rl_back.setOnClickListener(v -> activity.finish());

        btn_work_submit.setOnClickListener(v -> activity.btnSubmitWork());

        iv_addUserWk_Img.setOnClickListener(v -> MeEaWkSendActivity.start(activity, teacherIdList));

        // Argument 1 targets the start-time field; any other value, here 2, targets the end-time
        // field.
        btn_datetimestart.setOnClickListener(v -> activity.showDailog(1));
        btn_datetimeend.setOnClickListener(v -> activity.showDailog(2));
    }

    public void btnSubmitWork() {

        // Only the first selected approver is sent, so at least one is required.
        if (teacherList.size() == 0) {
            ToastUtil.getInstance().show("请选择审批人");
            return;
        }

        String approver = teacherList.get(0).getTeacher_name();
        int approver_id = teacherList.get(0).getId();
        String approval_type = "overtimeApply";

        String workMessage = work_message.getText().toString();
        String workBeginTime = work_begin_time.getText().toString();
        String workEndTime = work_end_time.getText().toString();
        String workLongTime = work_long_time.getText().toString();
        String workUser = work_user.getText().toString();

        // Fields are checked in screen order, and the first empty one stops the submit with its
        // own message; in the code here, the two time fields are filled only by the pickers.
        if (workMessage == null || "".equals(workMessage)) {
            ToastUtil.getInstance().show("请填写加班事由");
            return;
        }

        if (workBeginTime == null || "".equals(workBeginTime)) {
            ToastUtil.getInstance().show("请选择开始时间");
            return;
        }

        if (workEndTime == null || "".equals(workEndTime)) {
            ToastUtil.getInstance().show("请选择结束时间");
            return;
        }

        if (workLongTime == null || "".equals(workLongTime)) {
            ToastUtil.getInstance().show("请填写加班时长");
            return;
        }

        if (workUser == null || "".equals(workUser)) {
            ToastUtil.getInstance().show("请填写加班人员");
            return;
        }


        HttpManage.addRequestOvertimeSubmit(this, approver, approver_id, approval_type, workMessage, workBeginTime, workEndTime, workLongTime, workUser, teacher_id, teacher_name, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                ResultBean bean = new Gson().fromJson(info.getRetDetail(), ResultBean.class);
                // Only status "200000" counts as success: the inputs and both approver lists are
                // cleared and the screen is finished. Any other status keeps the input.
                if (bean.getStatus().equals("200000")) {
                    ToastUtil.getInstance().show("提交成功，请等待审核...");
                    work_message.setText("");
                    work_begin_time.setText("");
                    work_end_time.setText("");
                    work_long_time.setText("");
                    work_user.setText("");
                    teacherIdList.clear();
                    teacherList.clear();
                    if (requestOvertimeAdapter != null) {
                        requestOvertimeAdapter.notifyDataSetChanged();
                    }

                    finish();
                } else {
                    ToastUtil.getInstance().show("未知错误，提交失败...");
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常，提交审核失败");
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 is taken as an approver selection: its "teacherList" extra replaces
        // the current approvers, and the ID list is then rebuilt in the same order.
        if (resultCode == 2) {
            teacherIdList.clear();
            teacherList.clear();

            teacherList.addAll((List) data.getSerializableExtra("teacherList"));

            // Built only once around the teacherList reference, so later results only refill the
            // list and notify.
            if (requestOvertimeAdapter == null) {
                requestOvertimeAdapter = new RequestOvertimeAdapter(RequestOvertimeActivity.this, teacherList);
                LinearLayoutManager llManager = new LinearLayoutManager(RequestOvertimeActivity.this);
                llManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                vr_userwk_list.setLayoutManager(llManager);
                vr_userwk_list.setAdapter(requestOvertimeAdapter);

                // Removes the same position from both lists, keeping names and IDs aligned.
                requestOvertimeAdapter.setItemClickListener(position -> {
                    teacherList.remove(position);
                    teacherIdList.remove(position);
                    requestOvertimeAdapter.notifyDataSetChanged();
                });


            }

            for (int i = 0; i < teacherList.size(); i++) {
                teacherIdList.add(teacherList.get(i).getId());
            }
            requestOvertimeAdapter.notifyDataSetChanged();

        }
    }

    /**
     * The stutas value is captured by the date callback and passed on to showTime, which uses it
     * to choose the field to write.
     */
    private void showDailog(int stutas) {
        datePickerDialog = new DatePickerDialog(RequestOvertimeActivity.this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1, and no zero padding is added,
                        // so month index 2 and day 7 give "-3-7" after the year.
                        datetime = String.valueOf(year) + "-"
                                + String.valueOf(monthOfYear + 1) + "-"
                                + Integer.toString(dayOfMonth);
                        // The time dialog opens only from inside the date callback, so datetime
                        // already holds the new date when the time is chosen.
                        showTime(stutas);
                    }
                }, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
        // Keeps the soft keyboard hidden while the picker is shown.
        datePickerDialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void showTime(int status) {
        // Opens in 24-hour mode at the hour and minute the screen was created. The result is
        // written without padding, so hour 9 and minute 5 give "9:5".
        timePickerDialog = new TimePickerDialog(RequestOvertimeActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                time = Integer.toString(hourOfDay) + ":"
                        + Integer.toString(minute);
                // status 1 writes the start field; every other value writes the end field.
                if (status == 1) {
                    work_begin_time.setText(datetime + " " + time);
                } else {
                    work_end_time.setText(datetime + " " + time);
                }


            }

        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        timePickerDialog.show();
        timePickerDialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }


}
