/*
 * Shows one entrusted pick-up request, identified by the "RedisId" extra, and lets the viewer
 * approve or refuse it. initData fetches the request, fills the profile labels, the three time
 * labels and a one-row student list, and keeps the three time strings in shared fields. Tapping a
 * time label opens a date-time picker; each picked value is checked against the stored times
 * before it replaces its field. Approving repeats the ordering checks, while refusing needs a
 * typed reason, and both go through push, which closes the screen when the server reports success.
 * A separate path takes images delivered by events, shows the first one and runs a timed progress
 * dialog.
 */
package com.milaro.android.xah.mychildren;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.common.Constant;
import com.milaro.android.xah.adapter.EntrustAdapter;
import com.milaro.android.xah.bean.EntrustCheckBean;
import com.milaro.android.xah.bean.ResultBean;
import com.milaro.android.xah.bean.StudentBean;
import com.milaro.android.xah.common.Utils;
import com.milaro.android.xah.mychildren.inmychildre.leaves.picker.DateTimePicker;
import com.milaro.android.xah.setting.BASE64Encoder;
import com.milaro.android.xah.utils.DrawableUtils;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.UserInfo;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.widget.base.BaseActivity;
import com.jph.takephoto.model.TImage;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EntrustCheckEdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared by setPicToView, which shows it, and the delayed task posted in uploadUserAvatar,
     * which dismisses it.
     */
    private ProgressDialog dialog;
    private static final String IMAGE_FILE_NAME = "avatarImages.jpg";
    /**
     * Holds the last non-empty image list received through onEventComing.
     */
    private ArrayList<TImage> images;
    EaseTitleBar title_bar;
    private com.milaro.android.xah.mychildren.CircleImageView iv_pic;
    private TextView userNameTxt;
    private TextView tv_sex;
    private TextView userPhoneTxt;
    private TextView userCarCodeTxt;
    private RecyclerView ry;
    private TextView currentTime,tv_start_date,vail_endTime;
    private TextView pass, push;
    private EditText passText;
    /**
     * Visitor id sent with both requests; read from the launching intent in initListener.
     */
    private String redisId;
    /**
     * Used only to post the delayed dismissal of the progress dialog.
     */
    Handler handler = new Handler();
    /**
     * Pick-up, validity start and validity end times as "yyyy-MM-dd HH:mm" strings; null until
     * initData succeeds or the user picks a value, and the approve branch returns early while any
     * is null.
     */
    private String callerDate,vailStartDate,vailEndDate;
    /**
     * Builds the intent carrying the visitor id under "RedisId", the key initListener reads back.
     */
    public static void start(Context context,String RedisId) {


        Intent intent = new Intent(context, EntrustCheckEdActivity.class);
        intent.putExtra("RedisId",RedisId);
        context.startActivity(intent);
    }


    @Override
    protected int initLayout() {
        return R.layout.activity_entrust_checked;
    }

    @Override
    public void initListener() {

        initView();

        // initData sends this value as "" + redisId, so a missing extra would be sent as the text
        // "null".
        redisId = getIntent().getStringExtra("RedisId");

        title_bar.setLeftImageResource(R.drawable.ease_mm_title_back);
        title_bar.setLeftLayoutClickListener(v -> EntrustCheckEdActivity.this.finish());

        iv_pic.setOnClickListener(this);

        currentTime.setOnClickListener(this);
        tv_start_date.setOnClickListener(this);
        vail_endTime.setOnClickListener(this);

        push.setOnClickListener(this);
        pass.setOnClickListener(this);


    }




    @Override
    public void onClick(View v) {

        // Each time label opens the picker with its own type code: 0 for pick-up, 1 for validity
        // start, 2 for validity end.
        switch (v.getId()){
            case R.id.currentTime:

                onEndYearMonthDayTimePicker(0);
                break;
            case R.id.vail_endTime:

                onEndYearMonthDayTimePicker(2);
                break;
            case R.id.vail_statrTime:

                onEndYearMonthDayTimePicker(1);

                break;
            // Refusing sends Result 2 with the trimmed reason; an empty reason shows a toast and
            // sends nothing, and the stored times go out without any ordering check.
            case R.id.pass:
                String pass_info=passText.getText().toString().trim();
                if (TextUtils.isEmpty(pass_info)){

                    ToastUtil.getInstance().show("请输入拒绝理由");
                    return;
                }

                push(2,callerDate,vailStartDate,vailEndDate,""+pass_info);

                break;
            case R.id.push:


                // Same pattern as the picker output and the comparisons in
                // onEndYearMonthDayTimePicker, so stored strings compare on one scale.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");



                if (callerDate == null || vailStartDate == null || vailEndDate == null) {
                    return;
                }
                // Enforces pick-up <= start <= end, with equal times allowed; for example pick-up
                // 08:00 and start 07:30 on the same day fails the first check and nothing is sent.
                try {
                    Date date=dateFormat.parse(callerDate);

                    Date date1=dateFormat.parse(vailStartDate);
                    Date date2=dateFormat.parse(vailEndDate);
                    long pickUpTime=date.getTime();
                    long startTime=date1.getTime();
                    long endTime=date2.getTime();
                    if (startTime<pickUpTime){

                        ToastUtil.getInstance().show("有效日期开始时间不能小于接送时间");
                        return;
                    }

                    if (endTime<pickUpTime){

                        ToastUtil.getInstance().show("有效日期结束时间不能小于接送时间");
                        return;
                    }

                    if (endTime<startTime){

                        ToastUtil.getInstance().show("有效日期结束时间不能小于开始时间");
                        return;
                    }
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                push(1,callerDate,vailStartDate,vailEndDate,"");
                break;

        }
    }


    /**
     * Sends the decision for the current visitor: type 1 approves, type 2 refuses. DSeadLine is
     * posted as "DeadLine", and info is sent as "RefuseReason", which is empty when approving.
     */
    public void push(int type,String  AppointmentTime,String StartTime,String DSeadLine,String info){

        doHttpAsync(HttpInfo.Builder().setUrl(Constant.URL_ENTRUST_CHECK_RESULT)
                        .addParam("MobilePhone", UserInfo.instance().getUserPhone(this))
                        .addParam("Token", UserInfo.instance().getToken(this))
                        .addParam("Result", "" + type)
                        .addParam("Visitor", "" + redisId)
                        .addParam("AppointmentTime", AppointmentTime)
                        .addParam("StartTime", StartTime)
                        .addParam("DeadLine", DSeadLine)
                        .addParam("RefuseReason", info)

                        .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // This info is the HttpInfo response and hides the String parameter of the
                        // same name.
                        String detail = info.getRetDetail();

                        ResultBean bean = new Gson().fromJson(detail, ResultBean.class);
                        if (bean == null)
                            return;
                        // "200000" is the status this screen treats as success; only then is the
                        // screen closed, otherwise the server message is shown and the user stays
                        // to retry.
                        if (bean.getStatus().equals("200000")) {

                            // The message text depends on type, so approve and refuse give
                            // different confirmations.
                            ToastUtil.getInstance().show(""+(type==1?"委托接送申请已同意，正在处理":"委托接送申请已拒绝，正在处理"));
                            EntrustCheckEdActivity.this.finish();
                            return;
                        }
                        ToastUtil.getInstance().show("" + bean.getMessage());

                    }


                    @Override
                    public void onFailure(HttpInfo info) throws IOException {

                        ToastUtil.getInstance().show("网络异常");

                    }
                });

    }

    /**
     * Binds all views; tv_start_date is bound to R.id.vail_statrTime, the id onClick maps to
     * picker type 1.
     */
    private void initView() {

        title_bar = findViewById(R.id.title_bar);
        iv_pic = findViewById(R.id.iv_pic);
        userNameTxt = findViewById(R.id.userNameTxt);
        tv_sex = findViewById(R.id.tv_sex);
        userPhoneTxt = findViewById(R.id.userPhoneTxt);
        userCarCodeTxt = findViewById(R.id.userCarCodeTxt);
        ry = findViewById(R.id.ry);
        currentTime = findViewById(R.id.currentTime);
        tv_start_date = findViewById(R.id.vail_statrTime);
        vail_endTime = findViewById(R.id.vail_endTime);
        push = findViewById(R.id.push);
        pass = findViewById(R.id.pass);
        passText = findViewById(R.id.usercallerPassTxt);

    }

    @Override
    protected void initData() {

        // Loads the request for redisId, which must already have been read from the intent in
        // initListener.
        doHttpAsync(HttpInfo.Builder().setUrl(Constant.URL_CALLER_AND_ENTRUST_CHECK)
                        .addParam("MobilePhone", UserInfo.instance().getUserPhone(this))
                        .addParam("Token", UserInfo.instance().getToken(this))
                        .addParam("Visitor", "" + redisId)
                        .addParam("Type", "2")

                        .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String detail = info.getRetDetail();

                        EntrustCheckBean bean = new Gson().fromJson(detail, EntrustCheckBean.class);
                        if (bean == null)
                            return;
                        // Any response without data or without status "200000" shows the server
                        // message and closes the screen.
                        if (bean.getData() != null && tv_sex != null && "200000".equals(bean.getStatus())) {

                            EntrustCheckBean.DataBean data=bean.getData();

                            userNameTxt.setText(""+data.getName());
                            tv_sex.setText(""+data.getSex());
                            userPhoneTxt.setText(""+data.getPhone());
                            userCarCodeTxt.setText(""+data.getLicensePlate());
                            currentTime.setText(""+data.getPickUpTime());
                            tv_start_date.setText(""+data.getStartTime());
                            vail_endTime.setText(""+data.getDeadLine());

                            // These server values become the baseline that later picker choices
                            // and the approve checks compare against.
                            callerDate=data.getPickUpTime();
                            vailStartDate=data.getStartTime();
                            vailEndDate=data.getDeadLine();

                            // The adapter gets a single-item list built from the request's student
                            // name and grade.
                            ArrayList<StudentBean.DataBean> childData=new ArrayList<>();

                            StudentBean.DataBean student = new StudentBean.DataBean();

                            student.setStu_name(data.getStudent());
                            student.setSgrade_name(data.getGrade());

                            childData.add(student);


                            ry.setLayoutManager(new LinearLayoutManager(EntrustCheckEdActivity.this));

                            EntrustAdapter entrustCheckedAdapter = new EntrustAdapter(EntrustCheckEdActivity.this, childData);
                            ry.setAdapter(entrustCheckedAdapter);

                            // The image URL is the server base path plus "/EntrustmentHA/" plus
                            // the returned file name; with no name the default picture stays.
                            if (!TextUtils.isEmpty(data.getImage())) {
                                DrawableUtils.loadImage(
                                        iv_pic,
                                        Constant.ServerPath + "/EntrustmentHA/" + data.getImage());
                            }

                            return;
                        }
                        ToastUtil.getInstance().show("" + bean.getMessage());
                        EntrustCheckEdActivity.this.finish();
                    }


                    @Override
                    public void onFailure(HttpInfo info) throws IOException {

                        ToastUtil.getInstance().show("网络异常");

                    }
                });
    }

    /**
     * Event codes 8 and 9 are handled the same way: the first image's compressed path is shown,
     * and null or empty lists are ignored.
     */
    @Override
    protected void onEventComing(EventAction eventAction) {
        if (null != eventAction) {
            switch (eventAction.eventCode) {
                case 8:
                    images = (ArrayList) eventAction.data;
                    if (null == images || images.size() == 0) {
                        return;
                    }
                    setPicToView(images.get(0).getCompressPath());
                    break;
                case 9:

                    images = (ArrayList) eventAction.data;
                    if (null == images || images.size() == 0) {
                        return;
                    }
                    setPicToView(images.get(0).getCompressPath());
                    break;
            }
        }
    }


    /**
     * The progress dialog appears before decoding; an empty path or a file that cannot be decoded
     * dismisses it at once, otherwise uploadUserAvatar dismisses it later.
     */
    private void setPicToView(String path) {
        dialog = ProgressDialog.show(this, getString(R.string.Is_the_sendreq), getString(R.string.dl_waiting));
        dialog.show();
        Bitmap bitmap = TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            iv_pic.setImageBitmap(bitmap);
            byte[] bytes = Utils.Bitmap2Bytes(bitmap);
            uploadUserAvatar(bytes);
        } else {
            dialog.dismiss();
        }
    }


    /**
     * Encodes the bytes, then dismisses the dialog 2000 ms later through handler; the delay runs
     * whether or not anything is sent.
     */
    private void uploadUserAvatar(final byte[] data) {
        BASE64Encoder encoder = new BASE64Encoder();
        encoder.encode(data);

        // Close the progress dialog after a short delay
        handler.postDelayed(() -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        }, 2000);

    }

    /**
     * Opens a 24-hour picker limited to today through 31 December of next year and 09:00 to 20:30,
     * and writes the picked value to the field chosen by type.
     */
    public void onEndYearMonthDayTimePicker(int type) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        java.sql.Date date = new java.sql.Date(System.currentTimeMillis());
        String time = simpleDateFormat.format(date);
        // "yyyy-MM-dd" always splits into three numeric parts; Integer.valueOf drops leading
        // zeros, so a month of "05" becomes 5.
        String[] split = time.split("-");
        DateTimePicker picker = new DateTimePicker(this, DateTimePicker.HOUR_24);
        Time t = new Time();
        t.setToNow();

        int year_start = Integer.valueOf(split[0]);
        int month_start = Integer.valueOf(split[1]);
        int day_start = Integer.valueOf(split[2]);

        int hour_start = 9;
        int minute_start = 0;

        // Example: when the current year is Y, the last selectable day is Y+1-12-31.
        int year_end = year_start + 1;
        int month_end = 12;
        int day_end = 31;

        int hour_end = 20;
        int minute_end = 30;
        picker.setDateRangeStart(year_start, month_start, day_start);
        picker.setDateRangeEnd(year_end, month_end, day_end);
        picker.setTimeRangeStart(hour_start, minute_start);
        picker.setTimeRangeEnd(hour_end, minute_end);

        picker.setTopLineColor(0x99FF0000);
        picker.setLabelTextColor(0xFFFF0000);
        picker.setDividerColor(0xFFFF0000);
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {

                // Produces "year-month-day hour:minute", which the "yyyy-MM-dd HH:mm" pattern
                // below can parse.
                String textString = String.format(year + "-" + month + "-" + day + " " + hour + ":" + minute);

                try {
                    switch (type) {
                        // The pick-up time is stored without checking it against start or end; the
                        // approve branch checks the order later.
                        case 0:

                            callerDate = textString;
                            currentTime.setText(textString);
                            break;

                        // The start time is checked only against the pick-up time; its order
                        // against the end time is checked on approval.
                        case 1:

                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                            Date date = dateFormat.parse(callerDate);

                            Date date1 = dateFormat.parse(textString);


                            long pickUpTime = date.getTime();
                            long startTime = date1.getTime();


                            if (startTime < pickUpTime) {

                                ToastUtil.getInstance().show("有效日期开始时间不能小于接送时间");
                                return;
                            }


                            vailStartDate = textString;
                            tv_start_date.setText(textString);

                            break;

                        case 2:


                            SimpleDateFormat dateFormats = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                            Date datex = dateFormats.parse(callerDate);

                            Date date1x = dateFormats.parse(vailStartDate);


                            Date date2x = dateFormats.parse(textString);


                            long currentTimex = datex.getTime();
                            long startTimex = date1x.getTime();
                            long ex = date2x.getTime();

                            // Example: pick-up 10:00, start 11:00 and a picked end of 10:30 on the
                            // same day passes this check but fails the next one, so the end stays
                            // unchanged.
                            if (ex < currentTimex) {

                                ToastUtil.getInstance().show("有效日期结束时间不能小于接送时间");
                                return;
                            }

                            if (startTimex > ex) {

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
        // The picker is built fresh on every tap, so each call gets its own listener bound to that
        // call's type.
        picker.show();
    }


}
