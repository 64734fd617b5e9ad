/*
 * Lets a member review one visitor appointment request and approve or reject it. initListener
 * posts a notify event, reads the visitor id from the intent and binds the views. initData fetches
 * the request and fills the form. The action controls are shown only when the request's member
 * phone equals the logged-in user's phone. The appointment, start and end times are held in
 * callerDate, vailStartDate and vailEndDate, which the server response sets first and the date
 * picker then replaces. The picker and the approve button both require start and end to be no
 * earlier than the appointment, and end no earlier than start. push() posts the decision and
 * closes the screen when the status is "200000".
 */
package com.milaro.android.xah.mychildren;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.common.Constant;
import com.milaro.android.xah.adapter.CallerCheckAdapter;
import com.milaro.android.xah.bean.CallerCheckBean;
import com.milaro.android.xah.bean.ResultBean;
import com.milaro.android.xah.mychildren.inmychildre.leaves.picker.DateTimePicker;
import com.milaro.android.xah.utils.DrawableUtils;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.UserInfo;
import com.milaro.android.xah.mychildren.CircleImageView;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.widget.base.BaseActivity;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * 访客审核
 */
public class CallerCheckActivity extends BaseActivity implements View.OnClickListener {
    EaseTitleBar title_bar;

    private CircleImageView iv_pic;
    private TextView userNameTxt;
    private TextView tv_genter_msg;
    private TextView userPhoneTxt;
    private TextView idCardNoTxt;
    private TextView userDesTxt;
    private TextView userJobTxt;
    private TextView currentTime;
    private RecyclerView ry;
    private RecyclerView ry_caller_car;
    /**
     * Appointment time as text. The checks parse it with the pattern "yyyy-MM-dd HH:mm". It stays
     * null until initData succeeds or the picker sets it.
     */
    private String callerDate;
    private TextView userAssetTxt;
    private EditText usercalleraddress;
    private TextView tv_caller_phones;
    private EditText usercallerPassTxt;
    private TextView push;
    private TextView pass;
    /**
     * Valid-until time, parsed with the same pattern. It is set from the server response and later
     * only by a picker choice that passes the checks.
     */
    private String vailEndDate;
    private String vailStartDate;
    private TextView vail_endTime;
    private TextView tv_start_date;
    private ProgressDialog dialog;
    private String visitor;
    /**
     * Filled from the fetched request and sent back with the decision. Before initData succeeds it
     * is null.
     */
    private String schoolId;

    /**
     * The id is stored under the extra key "visitor". That id is then sent as the Visitor
     * parameter in both requests.
     */
    public static void start(Context context, String RedisId) {
        Intent intent = new Intent(context, CallerCheckActivity.class);

        intent.putExtra("visitor", RedisId);
        context.startActivity(intent);
    }


    @Override
    protected int initLayout() {
        return R.layout.activity_caller_check;
    }

    @Override
    public void initListener() {
        // An ACTION_NOTIFY event with payload "0:1" is posted on the default EventBus each time
        // this screen initialises.
        EventBus.getDefault().post(new EventAction<String>(EventAction.ACTION_NOTIFY, "0:1"));
        // If reading the extra throws, visitor stays null and is later sent as the text "null"
        // through visitor + "".
        try {
            visitor = getIntent().getStringExtra("visitor");
        } catch (Exception e) {
        }
        // Views must be bound here before any listener is attached below, or those calls would
        // dereference null fields.
        initView();
        title_bar.setLeftImageResource(R.drawable.ease_mm_title_back);
        title_bar.setLeftLayoutClickListener(v -> finish());
        /**
         * 预约时间
         */
        currentTime.setOnClickListener(this);
        /**
         * 有效时间---开始时间
         */
        tv_start_date.setOnClickListener(this);
        /**
         * 有效时间---结束时间时间
         */
        vail_endTime.setOnClickListener(this);
        /**
         * 进入
         */
        push.setOnClickListener(this);
        /**
         * 拒绝
         */
        pass.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The picker type selects which field a choice goes to: 0 is the appointment, 1 is the
        // valid-from time and 2 is the valid-until time.
        switch (v.getId()) {
            case R.id.currentTime:
                onEndYearMonthDayTimePicker(0);

                break;
            case R.id.vail_endTime:
                onEndYearMonthDayTimePicker(2);

                break;
            case R.id.vail_statrTime:
                onEndYearMonthDayTimePicker(1);

                break;
            case R.id.push:
                // Approving does nothing, with no message, until all three times are known, for
                // example while the details request is still pending.
                if (callerDate == null || vailStartDate == null || vailEndDate == null) {
                    return;
                }
                // The three times are compared as epoch milliseconds. With an appointment at 10:00
                // and a start at 09:30 on the same day, the first check fails and the request is
                // not sent.
                SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    Date dt1 = myFmt2.parse(callerDate);
                    Date dt2 = myFmt2.parse(vailStartDate);
                    Date dt3 = myFmt2.parse(vailEndDate);

                    long appointment = dt1.getTime();
                    long vailStart = dt2.getTime();
                    long vailEnd = dt3.getTime();

                    if (vailStart < appointment) {
                        ToastUtil.getInstance().show("有效日期开始时间不能小于预约时间");
                        return;
                    }
                    if (vailEnd < appointment) {
                        ToastUtil.getInstance().show("有效日期结束时间不能小于预约时间");
                        return;
                    }
                    if (vailEnd < vailStart) {
                        ToastUtil.getInstance().show("有效日期结束时间不能小于开始时间");
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The floor is read from the editable field, so the reviewer's edit is what gets
                // sent.
                String floors = usercalleraddress.getText().toString().trim();
                 push(1, callerDate, floors, vailStartDate, vailEndDate, "");
                break;
            // Rejecting needs only a non-empty reason. The times are sent as they stand, with no
            // ordering checks.
            case R.id.pass:
                //拒绝理由
                String info = usercallerPassTxt.getText().toString().trim();
                String floorspas = usercalleraddress.getText().toString().trim();
                if (TextUtils.isEmpty(info)) {
                    ToastUtil.getInstance().show("请输入拒绝理由");
                    return;
                }
                 push(2, callerDate, floorspas, vailStartDate, vailEndDate, info);
                break;
            default:
                break;
        }
    }


    /**
     * type becomes the Result parameter. The toast texts show that 1 means approved and 2 means
     * refused. info is sent as RefuseReason and is empty when approving.
     */
    public void push(int type, String AppointmentTime, String Floor, String StartTime, String DSeadLine, String info) {

        HttpInfo httpInfo = HttpInfo.Builder()
                .setUrl(Constant.URL_CALLER_CHECK_RESULT)
                .addParam("MobilePhone", UserInfo.instance().getUserPhone(this))
                .addParam("Token", UserInfo.instance().getToken(this))
                .addParam("Result", type + "")
                .addParam("Visitor", visitor + "")
                .addParam("AppointmentTime", AppointmentTime)
                .addParam("Floor", Floor)
                .addParam("StartTime", StartTime)
                .addParam("DSeadLine", DSeadLine)
                .addParam("RefuseReason", info)
                .addParam("schoolId", schoolId)
                .build();

        doHttpAsync(httpInfo, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String detail = info.getRetDetail();
                ResultBean bean = new Gson().fromJson(detail, ResultBean.class);
                // An empty response body gives a null bean and is ignored with no message.
                if (bean == null) {
                    return;
                }

                // Only status "200000" counts as success. The toast wording follows type and the
                // screen closes. Any other status shows the server's message and keeps the screen
                // open, so the user can try again.
                if (bean.getStatus().equals("200000")) {
                    ToastUtil.getInstance().show(type == 1 ? "访客申请已同意，正在处理" : "访客申请已拒绝，正在处理");
                    finish();
                } else {
                    ToastUtil.getInstance().show(bean.getMessage() + "");
                }

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常");
            }
        });

    }

    private void initView() {
        title_bar = (EaseTitleBar) findViewById(R.id.title_bar);

        iv_pic = (CircleImageView) findViewById(R.id.iv_pic);
        userNameTxt = (TextView) findViewById(R.id.userNameTxt);
        tv_genter_msg = (TextView) findViewById(R.id.tv_genter_msg);
        usercalleraddress = (EditText) findViewById(R.id.usercalleraddress);
        userPhoneTxt = (TextView) findViewById(R.id.userPhoneTxt);
        idCardNoTxt = (TextView) findViewById(R.id.idCardNoTxt);
        userJobTxt = (TextView) findViewById(R.id.userJobTxt);
        userDesTxt = (TextView) findViewById(R.id.userDesTxt);
        currentTime = (TextView) findViewById(R.id.currentTime);
        ry = (RecyclerView) findViewById(R.id.ry);
        ry_caller_car = (RecyclerView) findViewById(R.id.ry_caller_car);
        userAssetTxt = (TextView) findViewById(R.id.userAssetTxt);
        tv_start_date = (TextView) findViewById(R.id.vail_statrTime);
        vail_endTime = (TextView) findViewById(R.id.vail_endTime);
        tv_caller_phones = (TextView) findViewById(R.id.tv_caller_phones);
        usercallerPassTxt = (EditText) findViewById(R.id.usercallerPassTxt);
        push = (TextView) findViewById(R.id.push);
        pass = (TextView) findViewById(R.id.pass);
    }

    @Override
    protected void initData() {

        // Fetches the request for this visitor. The Type parameter is fixed at 1.
        HttpInfo httpInfo = HttpInfo.Builder()
                .setUrl(Constant.URL_CALLER_AND_ENTRUST_CHECK)
                .addParam("MobilePhone", UserInfo.instance().getUserPhone(this))
                .addParam("Token", UserInfo.instance().getToken(this))
                .addParam("Visitor", visitor + "")
                .addParam("Type", 1 + "")
                .build();

        doHttpAsync(httpInfo, new Callback() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String detail = info.getRetDetail();
                CallerCheckBean bean = new Gson().fromJson(detail, CallerCheckBean.class);

                // All of these must hold to fill the form. Otherwise the server message is shown
                // if there is a bean, and the screen closes.
                if (bean != null && bean.getData() != null && tv_genter_msg != null
                        && "200000".equals(bean.getStatus())) {
                    CallerCheckBean.DataBean data = bean.getData();
                    // Only the member the request is addressed to gets the approve and reject
                    // controls and the reason field. INVISIBLE hides them but keeps their layout
                    // space.
                    if (data.getMemberPhone().equals(UserInfo.instance().getUserPhone(CallerCheckActivity.this))) {
                        pass.setVisibility(View.VISIBLE);
                        push.setVisibility(View.VISIBLE);
                        tv_caller_phones.setVisibility(View.VISIBLE);
                        usercallerPassTxt.setVisibility(View.VISIBLE);
                    } else {
                        pass.setVisibility(View.INVISIBLE);
                        push.setVisibility(View.INVISIBLE);
                        tv_caller_phones.setVisibility(View.INVISIBLE);
                        usercallerPassTxt.setVisibility(View.INVISIBLE);
                    }
                    userNameTxt.setText(data.getName() + "");
                    tv_genter_msg.setText(data.getSex() + "");
                    userPhoneTxt.setText(data.getPhone() + "");
                    idCardNoTxt.setText(data.getIdCard() + "");
                    userJobTxt.setText(data.getWorkUnit() + "");
                    userDesTxt.setText(data.getVisitCause() + "");

                    currentTime.setText(data.getAppointmentTime() + "");
                    userAssetTxt.setText(data.getBelongings() + "");
                    tv_start_date.setText(data.getStartTime() + "");
                    vail_endTime.setText(data.getDeadLine() + "");
                    usercalleraddress.setText(data.getFloor() + "");

                    // The raw server strings are kept, so the checks use the server's times until
                    // the picker replaces them.
                    callerDate = data.getAppointmentTime();
                    vailStartDate = data.getStartTime();
                    vailEndDate = data.getDeadLine();
                    schoolId = data.getSchoolId();

                    //随行人员
                    ArrayList<String> retinueNames = new ArrayList<>();
                    // A comma-separated value splits into one entry per name: "A,B" gives two
                    // entries. A value with no comma becomes one entry, so an empty value gives ""
                    // and a null value gives the text "null".
                    if (!TextUtils.isEmpty(data.getRetinue()) && data.getRetinue().contains(",")) {
                        String[] split = data.getRetinue().split(",");

                        for (int i = 0; i < split.length; i++) {
                            retinueNames.add("" + split[i]);
                        }
                    } else {
                        retinueNames.add(data.getRetinue() + "");
                    }
                    // The names are shown three per row.
                    ry.setLayoutManager(new GridLayoutManager(CallerCheckActivity.this, 3));
                    ry.setAdapter(new CallerCheckAdapter(CallerCheckActivity.this, retinueNames, "随行人员姓名"));

                    //车辆
                    ArrayList<String> callerCar = new ArrayList<>();

                    // Licence plates follow the same comma rule as the companions above.
                    if (!TextUtils.isEmpty(data.getLicensePlate()) && data.getLicensePlate().contains(",")) {
                        String[] split = data.getLicensePlate().split(",");

                        for (int i = 0; i < split.length; i++) {
                            callerCar.add("" + split[i]);
                        }
                    } else {
                        callerCar.add(data.getLicensePlate() + "");
                    }

                    ry_caller_car.setLayoutManager(new GridLayoutManager(CallerCheckActivity.this, 3));
                    ry_caller_car.setAdapter(new CallerCheckAdapter(CallerCheckActivity.this, callerCar, "车牌号码"));


                    // The photo URL is built as the server path plus "/AppointmentHA/" plus the
                    // image name. The photo is skipped when the name is empty.
                    if (!TextUtils.isEmpty(data.getImage())) {
                        DrawableUtils.loadImage(iv_pic, Constant.ServerPath + "/AppointmentHA/" + data.getImage());
                    }
                    return;
                }
                if (bean != null) {
                    ToastUtil.getInstance().show(bean.getMessage() + "");
                }
                finish();
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常");
            }
        });
    }

    @Override
    protected void onEventComing(EventAction eventAction) {
        if (eventAction != null) {
            switch (eventAction.eventCode) {

            }
        }

    }


    boolean isMale = true;

    /**
     * Builds a picker that runs from today to 31 December of next year, with hours from 9:00 to
     * 20:30. Today's year, month and day are found by formatting the current time as "yyyy-MM-dd"
     * and splitting it on "-".
     */
    public void onEndYearMonthDayTimePicker(final int type) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new java.sql.Date(System.currentTimeMillis());
        String format = simpleDateFormat.format(date);
        String[] split = format.split("-");

        DateTimePicker picker = new DateTimePicker(this, DateTimePicker.HOUR_24);

        Time t = new Time();
        t.setToNow();
        int startYear = Integer.valueOf(split[0]);
        int startMonth = Integer.valueOf(split[1]);
        int startDay = Integer.valueOf(split[2]);
        int startHour = 9;
        picker.setDateRangeStart(startYear, startMonth, startDay);
        picker.setDateRangeEnd(startYear + 1, 12, 31);
        picker.setTimeRangeStart(startHour, 0);
        picker.setTimeRangeEnd(20, 30);
        picker.setTopLineColor(0x99FF0000);
        picker.setLabelTextColor(0xFFFF0000);
        picker.setDividerColor(0xFFFF0000);
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day,
                                         String hour, String minute) {
                // The picked parts are joined into the "yyyy-MM-dd HH:mm" shape that the checks
                // and the requests use.
                String textString = String.format(year + "-" + month + "-" + day + " " + hour + ":" + minute);
                try {


                    // Case 1 checks only against the appointment. Case 2 checks against both the
                    // appointment and the start. If a needed time is still null or cannot be
                    // parsed, the exception is caught below and nothing is stored.
                    switch (type) {
                        case 0:
                            callerDate = textString;
                            currentTime.setText(textString);


                            break;
                        case 1:
                            SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                            Date dt1 = myFmt2.parse(callerDate);
                            Date dt2 = myFmt2.parse(textString);

                            long appointment = dt1.getTime();
                            long vailStart = dt2.getTime();


                            if (vailStart < appointment) {
                                ToastUtil.getInstance().show("有效日期开始时间不能小于预约时间");
                                return;
                            }

                            // A choice is stored and shown only after it passes the checks. A
                            // rejected choice leaves the earlier value and text in place.
                            vailStartDate = textString;
                            tv_start_date.setText(textString);

                            break;
                        case 2:
                            SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                            Date dt1s = myFmt.parse(callerDate);
                            Date dt2s = myFmt.parse(vailStartDate);
                            Date dt3s = myFmt.parse(textString);

                            long appointmentTime = dt1s.getTime();
                            long vailStartS = dt2s.getTime();
                            long vailEnds = dt3s.getTime();


                            if (vailEnds < appointmentTime) {
                                ToastUtil.getInstance().show("有效日期结束时间不能小于预约时间");
                                return;
                            }
                            // With a start at 14:00, picking an end of 13:00 trips this check even
                            // when both are after the appointment.
                            if (vailStartS > vailEnds) {
                                ToastUtil.getInstance().show("有效日期结束时间不能小于开始时间");
                                return;
                            }

                            vailEndDate = textString;
                            vail_endTime.setText(textString);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        picker.show();
    }
}
