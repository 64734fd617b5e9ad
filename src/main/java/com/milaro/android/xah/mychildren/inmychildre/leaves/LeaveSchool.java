/*
 * Lets a student or a teacher submit a leave request. The start and end times are kept as
 * "yyyy-MM-dd HH:mm" strings and default to the current minute. Two date-time pickers and an
 * option picker replace startTime, endTime and the leave type. commit validates the input,
 * URL-encodes the reason, and posts to the student or teacher endpoint depending on the intent's
 * type extra. The title bar's right button opens LeaveTakeListActivity for the same id, school and
 * name.
 */
package com.milaro.android.xah.mychildren.inmychildre.leaves;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.bean.LeaveBean;
import com.milaro.android.xah.mychildren.inmychildre.leaves.picker.DateTimePicker;
import com.milaro.android.xah.mychildren.inmychildre.leaves.picker.OptionPicker;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.UserInfo;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.widget.base.BaseActivity;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LeaveSchool extends BaseActivity {

    private EaseTitleBar titleBar;
    private EditText input_des;
    private TextView tv_currDate;
    private TextView tv_currTime;
    private TextView tv_leave_school_data;
    /**
     * Both times are sent to the server exactly as stored, as begindate and enddate.
     */
    private String startTime;
    private String endTime;
    private String des;
    private int type;//leavetype 请假的类型  0-事假，1-病假，2-其它
    //request_type:1-学生，2-教师
    private String schoolId;
    private String studentId;
    private String studentName;
    /**
     * Either 1 (the student endpoint) or 2 (the teacher endpoint), taken from the intent extra
     * "type".
     */
    private int request_type;

    private final String TAG = "LeaveSchool";

    @Override
    protected int initLayout() {
        return R.layout.zx_leave_school;
    }

    @Override
    protected void initListener() {
        schoolId = getIntent().getStringExtra("schoolId");
        studentId = getIntent().getStringExtra("studentId");
        studentName = getIntent().getStringExtra("studentName");
        // With no "type" extra the default of 1 sends the request through the student path.
        request_type = getIntent().getIntExtra("type", 1);
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar_leave);
        input_des = (EditText) findViewById(R.id.input_des);
        titleBar.setLeftImageResource(R.drawable.ease_mm_title_back);
        titleBar.setLeftLayoutClickListener(v -> finish());
        titleBar.setRighText("记录");
        titleBar.setRightLayoutClickListener(v -> LeaveTakeListActivity.start(this,studentId+"",schoolId,studentName));
        tv_currDate = (TextView) findViewById(R.id.currentDate);
        tv_currTime = (TextView) findViewById(R.id.currentTime);
        tv_leave_school_data = (TextView) findViewById(R.id.leave_school_data);


        //默认显示当前时间
        type = 0;//默认是事假
        tv_leave_school_data.setText("事假");
        // This pattern must match the one commit uses to parse, or the time comparison there
        // cannot read these values.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date currDate = new Date(System.currentTimeMillis());
        startTime = sdf.format(currDate);
        tv_currDate.setText(startTime);
        // End starts equal to start, so submitting without picking an end time fails the
        // end-after-start check.
        endTime = startTime;
        tv_currTime.setText(String.valueOf(endTime));
    }

    @Override
    protected void initData() {

    }

    /**
     * Checks run in a fixed order: start time, end time, then a non-blank reason. The first
     * failure shows a toast and returns without sending.
     */
    public void commit(View view) {
        String des = input_des.getText().toString().trim();
        if (TextUtils.isEmpty(startTime)) {
            ToastUtil.getInstance().show("请选择开始时间");
            return;
        }
        if (TextUtils.isEmpty(endTime)) {
            ToastUtil.getInstance().show("请选择结束时间");
            return;
        }
        if (TextUtils.isEmpty(des)) {
            ToastUtil.getInstance().show("请输入请假理由");
            return;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            // The reason is URL-encoded as UTF-8 before sending, so a space goes out as "+". This
            // encoded value is what both request paths receive.
            des = URLEncoder.encode(des,"UTF-8");
            Date begin = sdf.parse(startTime);
            Date end = sdf.parse(endTime);
            long beginTime = begin.getTime();
            long endTimeLong = end.getTime();
            // Equal times are rejected; the end must be strictly later than the start.
            if (endTimeLong <= beginTime) {
                ToastUtil.getInstance().show("请假结束时间要大于开始时间");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any request_type other than 1 or 2 sends nothing.
        if (request_type == 2) {
            pushTeacher(des);
        } else if (request_type == 1) {

            Log.e(TAG, "学生请假路径："+ UserInfo.instance().getSchoolIP(XahApplication.getInstance())+"/app/customer/setLeave.action");
            doHttpAsync(HttpInfo.Builder()
                    .setUrl(UserInfo.instance().getSchoolIP(XahApplication.getInstance())+"/app/customer/setLeave.action")
                    .setRequestType(1)
                    .setRequestEncoding("UTF-8")
                    .setResponseEncoding("UTF-8")
                    .addParam("enddate",endTime)
                    .addParam("begindate", startTime)
                    .addParam("leavereason", des)
                    .addParam("schoolid", schoolId)
                    .addParam("leavetype", type + "")
                    .addParam("studentid", studentId)
                    .build(), new Callback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    LeaveBean bean = new Gson().fromJson(info.getRetDetail(), LeaveBean.class);
                    // Success requires both status "200000" and data true, and clears the reason
                    // box. Any other parsed reply shows the server's message, and a null parse
                    // shows nothing.
                    if (bean != null&&bean.getStatus().equals("200000")&&bean.isData()) {
                        ToastUtil.getInstance().show("请假已提交，等待审核...");
                        input_des.setText("");
                    } else if (bean != null) {
                        ToastUtil.getInstance().show(bean.getMessage());
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    // A failure body is parsed as well, so the server's message can be shown to
                    // the user.
                    LeaveBean bean = new Gson().fromJson(info.getRetDetail(), LeaveBean.class);
                    if (bean != null) {
                        ToastUtil.getInstance().show(bean.getMessage());
                    }
                }
            });
        }


    }

    /**
     * Sends the same fields as the student path, except that the id from the studentId field is
     * sent as teacherid to the teacher endpoint.
     */
    private void pushTeacher(String des) {
        doHttpAsync(HttpInfo.Builder()
                .setUrl(UserInfo.instance().getSchoolIP(XahApplication.getInstance()) + "/app/customer/setLeave_teacher.action")
                .setRequestType(1)
                .setRequestEncoding("UTF-8")
                .setResponseEncoding("UTF-8")
                .addParam("enddate", endTime)
                .addParam("begindate", startTime)
                .addParam("leavereason", des)
                .addParam("schoolid", schoolId)
                .addParam("leavetype", type + "")
                .addParam("teacherid", studentId)
                .build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                LeaveBean bean = new Gson().fromJson(info.getRetDetail(), LeaveBean.class);

                if (bean != null&&bean.getStatus().equals("200000")&&bean.isData()) {
                    ToastUtil.getInstance().show("请假已提交，等待审核...");
                    input_des.setText("");
                } else if (bean != null) {
                    ToastUtil.getInstance().show(bean.getMessage());
                }

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                LeaveBean bean = new Gson().fromJson(info.getRetDetail(), LeaveBean.class);
                if (bean != null) {
                    ToastUtil.getInstance().show(bean.getMessage());
                }
            }
        });

    }

    /**
     * Limits the start picker from today, taken from the "yyyy-MM-dd" parts, to December 31 of the
     * following year, with times between 08:00 and 20:30.
     */
    public void onStarYearMonthDayTimePicker(View view) {
        //默认定位当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        String today = sdf.format(date);
        String[] todayParts = today.split("-");
        DateTimePicker picker = new DateTimePicker(this, DateTimePicker.HOUR_24);
        if (todayParts != null) {
            if (todayParts.length == 3) {
                picker.setDateRangeStart(Integer.valueOf(todayParts[0]), Integer.valueOf(todayParts[1]), Integer.valueOf(todayParts[2]));
            }
        }
        if (todayParts == null) {
            picker.setDateRangeStart(2018, 2, 1);
        }
        // The end year is this year plus one, so if the current year is Y the last selectable day
        // is Y+1-12-31.
        picker.setDateRangeEnd(Integer.valueOf(todayParts[0]) + 1, 12, 31);
        picker.setTimeRangeStart(8, 0);
        picker.setTimeRangeEnd(20, 30);
        picker.setTopLineColor(0x99FF0000);
        picker.setLabelTextColor(0xFFFF0000);
        picker.setDividerColor(0xFFFF0000);
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                // Only startTime and its label change; endTime is left alone, so a start picked
                // after the old end fails the check in commit.
                startTime = String.format(year + "-" + month + "-" + day + " " + hour + ":" + minute);
                tv_currDate.setText(startTime);
            }
        });
        picker.show();
    }

    /**
     * Uses the same range and colors as the start picker but writes endTime and its label.
     */
    public void onEndYearMonthDayTimePicker(View view) {
        DateTimePicker picker = new DateTimePicker(this, DateTimePicker.HOUR_24);

        //默认定位当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        String today = sdf.format(date);
        String[] todayParts = today.split("-");
        if (todayParts != null) {
            if (todayParts.length == 3) {
                picker.setDateRangeStart(Integer.valueOf(todayParts[0]), Integer.valueOf(todayParts[1]), Integer.valueOf(todayParts[2]));
            }
        }
        if (todayParts == null) {
            picker.setDateRangeStart(2018, 2, 1);
        }
        // The end of the range is derived the same way, from the current year plus one.
        picker.setDateRangeEnd(Integer.valueOf(todayParts[0]) + 1, 12, 31);

        picker.setTimeRangeStart(8, 0);
        picker.setTimeRangeEnd(20, 30);
        picker.setTopLineColor(0x99FF0000);
        picker.setLabelTextColor(0xFFFF0000);
        picker.setDividerColor(0xFFFF0000);
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                endTime = String.format(year + "-" + month + "-" + day + " " + hour + ":" + minute);
                tv_currTime.setText(String.valueOf(endTime));
            }
        });
        picker.show();
    }

    /**
     * The list index 0, 1 or 2 is stored directly as the leavetype sent to the server. The picker
     * always opens on index 0, whatever type is currently chosen.
     */
    public void onOptionPicker(View view) {
        OptionPicker picker = new OptionPicker(this, new String[]{
                "事假", "病假", "其他假"
        });
        picker.setCanceledOnTouchOutside(false);
        picker.setDividerRatio(0);
        picker.setShadowColor(0xFFFF0000, 40);
        picker.setSelectedIndex(0);
        picker.setCycleDisable(true);
        picker.setTextSize(16);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                String textString = String.format(item);
                type = index;
                tv_leave_school_data.setText(textString);
            }
        });
        picker.show();

    }

    /**
     * The extra keys here must match those read in initListener. overridePendingTransition applies
     * the custom enter and exit animations to this launch.
     */
    public static void start(Activity mContext, String schoolId, String studentId, String studentName, int type) {
        Intent intent = new Intent(mContext, LeaveSchool.class);
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("studentId", studentId);
        intent.putExtra("studentName", studentName);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
        mContext.overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
    }

    @Override
    protected void onEventComing(EventAction eventAction) {

    }
}
