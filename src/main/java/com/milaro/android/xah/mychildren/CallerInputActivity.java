/*
 * Screen where a visitor fills in a visit request: personal details, an avatar, companion names
 * and vehicle plates, an appointment time with a validity window, and the school of the person
 * being visited. initListener binds views through initView and wires the clicks, and initData
 * seeds the two CallerAdapter grids. Picture results arrive through onEventComing, which decodes
 * the image and base64-encodes it into strImg. Tapping refresh calls getCallSchoolInfo, which
 * fetches schools by the visited phone number; ticking one stores its id in schoolId through the
 * shared dataList and typeList. On submit, onClick validates the fields in order, builds a
 * CallerBean and posts it as URL-encoded JSON from a background thread.
 */
package com.milaro.android.xah.mychildren;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.common.Constant;
import com.milaro.android.xah.adapter.CallerAdapter;
import com.milaro.android.xah.adapter.CallerSchoolListAdapter;
import com.milaro.android.xah.bean.CallerBean;
import com.milaro.android.xah.bean.CallerInputBean;
import com.milaro.android.xah.bean.SchoolInfoBean;
import com.milaro.android.xah.common.Utils;
import com.milaro.android.xah.mychildren.inmychildre.leaves.picker.DateTimePicker;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.setting.BASE64Encoder;
import com.milaro.android.xah.utils.AccountDetectionUtils;
import com.milaro.android.xah.utils.CommonUtils;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.IdcardValidator;
import com.milaro.android.xah.utils.PicSelectActivity;
import com.milaro.android.xah.utils.PreferenceManager;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.widget.ActionSheetDialog;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.widget.base.BaseActivity;
import com.jph.takephoto.model.TImage;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements View.OnClickListener so the avatar, the three time fields and the submit button share
 * one onClick dispatch keyed by view id.
 */
public class CallerInputActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "CallerInputActivity";

    private RecyclerView ry;

    private CallerAdapter callerAdapter;

    private com.milaro.android.xah.mychildren.CircleImageView iv_pic;

    /**
     * Holds the picture list delivered by the last picture event; only its first entry is used.
     */
    private ArrayList<TImage> images; // 获取照片的list

    /**
     * File name passed to PicSelectActivity for both the album pick and the camera pick.
     */
    private static final String IMAGE_FILE_NAME = "avatarImages.jpg";

    private EditText userNameTxt, userPhoneTxt, userJobTxt,
        usercallerPhoneTxt,userDesTxt, userAssetTxt,et_id_card_no;

    /**
     * Its trimmed text is sent as the addressNumber value of CallerBean; unlike most inputs it is
     * not required.
     */
    public EditText usercalleraddress;

    private RecyclerView ry_caller_car;

    /**
     * Second CallerAdapter, used for vehicle plate numbers; its entries are joined into
     * licensePlate on submit.
     */
    private CallerAdapter callerAdapterV2;

    private TextView currentTime,tv_start_date,vail_endTime,push,ch_m,ch_w;

    /**
     * All three hold times as "yyyy-MM-dd HH:mm" text and start at the current minute; the picker
     * replaces one only after that field's range checks pass.
     */
    private String callerDate,vailStartDate,vailEndDate;

    /**
     * Base64 text of the chosen avatar; stays null until a picture is decoded, and is passed
     * unchanged to CallerBean.
     */
    private String strImg;

    /**
     * Shared by the avatar and submit flows; each flow reassigns it, and the callbacks null-check
     * it before dismissing.
     */
    ProgressDialog dialog;

    /**
     * Sent as the gender text on submit; starts true, matching the selected background that
     * initListener gives ch_m.
     */
    boolean isMale  = true;

    FrameLayout fl_school_info;

    /**
     * Id of the selected school; 0 means nothing is chosen and blocks submission. Refresh resets
     * it, and so does any view switch other than SHOW_VIEW_THIRD.
     */
    Integer schoolId = 0;

    EaseTitleBar title_bar;

    /**
     * Backing list handed by reference to CallerSchoolListAdapter, so it is cleared and refilled
     * in place rather than replaced.
     */
    List<SchoolInfoBean.DataBean> dataList = new ArrayList<>();

    /**
     * Maps each school id to its checked state and is shared with the adapter; the item click
     * handler leaves at most one entry true.
     */
    Map<Integer,Boolean> typeList = new HashMap<>();

    CallerSchoolListAdapter schoolListAdapter;

    /**
     * These values equal child positions inside fl_school_info, which setVisitingObjShow compares
     * against its loop index.
     */
    final int SHOW_VIEW_FIRST = 0;
    final int SHOW_VIEW_SECOND = 1;
    final int SHOW_VIEW_THIRD = 2;

    RelativeLayout rl_view_first,rl_view_second,rl_view_thrid;

    ImageView iv_refresh;

    TextView tv_caller_name;

    RecyclerView rv_school_list;

    int index = -1;//默认学校选择方式

    /**
     * Launches this screen from the given activity and applies the app's default enter and exit
     * animations.
     */
    public static void start(Activity mContext){
        mContext.startActivity(new Intent(mContext, CallerInputActivity.class));
        mContext.overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_caller;
    }

    @Override
    public void initListener() {

        // Views are bound first because every listener below dereferences fields that initView
        // fills.
        initView();

        title_bar.setLeftImageResource(R.drawable.ease_mm_title_back);
        title_bar.setLeftLayoutClickListener(v -> finish());

        // The right title action, labelled with the request-record text, opens
        // CheckedListActivity.
        title_bar.setRighText("申请记录");
        title_bar.setRightLayoutClickListener(v -> CheckedListActivity.start(CallerInputActivity.this));

        iv_pic.setOnClickListener(this);

        currentTime.setOnClickListener(this);
        tv_start_date.setOnClickListener(this);
        vail_endTime.setOnClickListener(this);

        push.setOnClickListener(this);

        // ch_m and ch_w work as a two-way toggle: each click sets isMale and swaps the selected
        // and unselected backgrounds.
        ch_m.setBackground(getResources().getDrawable(R.drawable.check_select));
        ch_m.setOnClickListener(v -> {
            isMale = true;
            ch_m.setBackground(getResources().getDrawable(R.drawable.check_select));
            ch_w.setBackground(getResources().getDrawable(R.drawable.check_n));
        });
        ch_w.setOnClickListener(v -> {
            isMale = false;
            ch_w.setBackground(getResources().getDrawable(R.drawable.check_select));
            ch_m.setBackground(getResources().getDrawable(R.drawable.check_n));
        });

        // Refresh clears any earlier school choice and checked states before refetching, so a
        // schoolId from an earlier list is not kept for the new fetch.
        iv_refresh.setOnClickListener(v -> {
            schoolId = 0;
            index = -1;
            typeList.clear();
            getCallSchoolInfo();
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_pic://头像选择
                // Both sheet items open PicSelectActivity. The album item passes true, 1 and 8,
                // and the camera item passes false, 0 and 9; 8 and 9 are the codes handled in
                // onEventComing.
                new ActionSheetDialog(this).builder().setCancelable(false)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue,
                                which -> PicSelectActivity.start(CallerInputActivity.this,true,1,8,IMAGE_FILE_NAME))
                        .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                                which -> PicSelectActivity.start(CallerInputActivity.this,false,0,9,IMAGE_FILE_NAME))
                        .show();
                break;
            // The picker type selects which time field is set: 0 for the appointment, 1 for the
            // validity start, 2 for the validity end.
            case R.id.currentTime:// 选择预约时间
                onEndYearMonthDayTimePicker(0);
                break;

            case R.id.vail_statrTime:// 选择入校开始时间
                onEndYearMonthDayTimePicker(1);
                break;

            case R.id.vail_endTime:// 选择入校结束时间
                onEndYearMonthDayTimePicker(2);
                break;

            // Validation runs top to bottom and stops at the first failure with a toast: name, own
            // phone, ID number, work unit, reason, school, visited phone, then the three times.
            case R.id.push:
                String callernName = userNameTxt.getText().toString().trim();
                if (TextUtils.isEmpty(callernName)){
                    ToastUtil.getInstance().show("请输入姓名");
                    return;
                }else {
                    String callernPhone = userPhoneTxt.getText().toString().trim();
                    if (TextUtils.isEmpty(callernPhone)){
                        ToastUtil.getInstance().show("请输入手机号");
                        return;
                    }else {
                        // A true result from isMobileNO110 rejects the number here; the same test
                        // is applied to the visited person's phone below.
                        if (AccountDetectionUtils.isMobileNO110(callernPhone)){
                            ToastUtil.getInstance().show("请输入正确手机号");
                            return;
                        }else {

                            //输入省份证号
                            String idCardNo = et_id_card_no.getText().toString();
                            // Collects the 18-character form; a 15-character number is stored
                            // after conversion, not as typed.
                            StringBuffer idCardNumber = new StringBuffer();
                            IdcardValidator idcardValidator = new IdcardValidator();

                            if (TextUtils.isEmpty(idCardNo)){
                                ToastUtil.getInstance().show("请输入身份证号码");
                                return;
                            }else {

                                // Accepts only lengths 15 and 18: for example 14 or 19 fail the
                                // outer bounds, while 16 and 17 fall inside the excluded middle
                                // range.
                                if (idCardNo.length() < 15 || idCardNo.length() > 18 ||
                                        (  (idCardNo.length() > 15) && (idCardNo.length() < 18)  )){
                                    ToastUtil.getInstance().show("身份证格式不正确");
                                    return;
                                }
                                if (idCardNo.length() == 15) {
                                    // The 15-character input is converted first, and the converted
                                    // result is both validated and appended, so both branches
                                    // yield an 18-character value.
                                    if (idcardValidator.is18Idcard(idcardValidator.convertIdcarBy15bit(idCardNo))) {
                                        idCardNumber.append(idcardValidator.convertIdcarBy15bit(idCardNo));
                                    } else {
                                        ToastUtil.getInstance().show("请输入正确的身份证号");
                                        return;
                                    }
                                } else if (idCardNo.length() == 18) {
                                    if (idcardValidator.is18Idcard(idCardNo)) {
                                        idCardNumber.append(idCardNo);
                                    } else {
                                        ToastUtil.getInstance().show("请输入正确的身份证号");
                                        return;
                                    }
                                }
                            }



                            String workUnit = userJobTxt.getText().toString().trim();
                            if (TextUtils.isEmpty(workUnit)){
                                ToastUtil.getInstance().show("请输入工作单位");
                                return;
                            }else {
                                String userDestxt = userDesTxt.getText().toString().trim();
                                if (TextUtils.isEmpty(userDestxt)){
                                    ToastUtil.getInstance().show("请输入来访事由");
                                    return;
                                }else if (schoolId == 0){
                                    Toast.makeText(this,"请选择拜访人学校",Toast.LENGTH_SHORT).show();
                                    return;
                                }else{
                                    String userAssetStr = userAssetTxt.getText().toString();
                                    // Optional field; no emptiness check is applied to it.
                                    String addressNumber = "" + usercalleraddress.getText().toString().trim();
                                    String memberPhone = usercallerPhoneTxt.getText().toString().trim();
                                    if (TextUtils.isEmpty(memberPhone)){
                                        ToastUtil.getInstance().show("请输入拜访对象手机号");
                                        return;
                                    }else {
                                        if (AccountDetectionUtils.isMobileNO110(memberPhone)){
                                            ToastUtil.getInstance().show("请输入正确拜访对象手机号");
                                            return;
                                        }else if (memberPhone.equals(callernPhone)){
                                            ToastUtil.getInstance().show("来访手机号不能与拜访对象手机号相同");
                                            return;
                                        }
                                        //随行人员，随行车辆号码
                                        String retinue = "";
                                        // Joins companion names with commas, skipping the "十" seed
                                        // entry and blank cells; for example, entries "十", "A",
                                        // "", "B" give "A,B," before the trailing comma is cut.
                                        for (String key : callerAdapter.getCallerCount()) {
                                            if ("十".equals(key) || TextUtils.isEmpty(key)) {
                                                continue;
                                            }
                                            retinue += key+",";
                                        }
                                        String licensePlate = "";
                                        for (String key : callerAdapterV2.getCallerCount()) {
                                            if ("十".equals(key) || TextUtils.isEmpty(key)) {
                                                continue;
                                            }
                                            licensePlate += key+",";
                                        }
                                        // Drops the final comma only when at least one value was
                                        // added; an all-blank list stays an empty string.
                                        if (licensePlate.contains(","))licensePlate = licensePlate.substring(0, licensePlate.length()-1);
                                        if (retinue.contains(","))retinue = retinue.substring(0, retinue.length()-1);

                                        //判断，有效日期开始结束时间不能小于入校开始时间
                                        CallerBean bean = new CallerBean(strImg,
                                            callernName,
                                            isMale?"男":"女",
                                            callernPhone,
                                            workUnit,
                                            userDestxt,
                                            callerDate,
                                            retinue,
                                            userAssetStr,
                                            licensePlate,
                                            addressNumber,
                                            vailStartDate,
                                            vailEndDate,
                                            memberPhone,
                                            idCardNumber.toString(),
                                            schoolId+""

                                        );

                                        // Times are checked again here because the appointment can
                                        // change after the validity window was picked, and the
                                        // picker checks only the field being set.
                                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                                        try {

                                            //入校开始时间
                                            Date startNowDate = df.parse(callerDate); //预约时间
                                            Date c = df.parse(vailStartDate);
                                            Date cE = df.parse(vailEndDate);
                                            long callerDateLong = startNowDate.getTime();
                                            long vailStartDateLong = c.getTime();
                                            // Example: an appointment at 09:00 and a start at
                                            // 08:30 on the same day fail here; a start at 09:00
                                            // passes because equal times are allowed.
                                            if (vailStartDateLong <  callerDateLong){
                                                ToastUtil.getInstance().show("有效日期开始时间不能小于预约时间");
                                                return;
                                            }

                                            //入校结束时间
                                            long vailEndDateLong = cE.getTime();
                                            if (vailEndDateLong <  callerDateLong){
                                                ToastUtil.getInstance().show("有效日期结束时间不能小于预约时间");
                                                return;
                                            }else if (vailEndDateLong <  vailStartDateLong){
                                                ToastUtil.getInstance().show("有效日期结束时间不能小于开始时间");
                                                return;
                                            }

                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        // The progress dialog stays up until the request callback
                                        // dismisses it.
                                        dialog = ProgressDialog.show(this,"正在提交访客申请...",getString(R.string.dl_waiting));
                                        dialog.show();

                                        // Serialization and the request call run off the UI
                                        // thread. The bean's JSON is URL-encoded as UTF-8 and kept
                                        // in the callerData field before it is sent.
                                        new Thread(() -> {
                                            try {
                                                callerData = URLEncoder.encode(new Gson().toJson(bean),"UTF-8");
                                                Log.d(TAG, "访客申请详情："+callerData);
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }
                                            HttpManage.addCallerInput(this, Constant.URL_ADD_CALLER, callerData, new Callback() {
                                                @Override
                                                public void onSuccess(HttpInfo httpInfo) throws IOException {
                                                    if (dialog!=null)dialog.dismiss();
                                                    String result = httpInfo.getRetDetail();
                                                    CallerInputBean bean = new Gson().fromJson(result,CallerInputBean.class);

                                                    // A body that Gson maps to null returns early
                                                    // without a toast.
                                                    if (bean == null) return;
                                                    // Status 200000 confirms the submission and closes
                                                    // the screen, and 200002 shows a fixed notice. Any
                                                    // other status shows the server message, which
                                                    // becomes the text "null" if the message is absent.
                                                    if (bean.getStatus().equals("200000")){
                                                        ToastUtil.getInstance().show("访客申请已提交，等待审核");
                                                        finish();
                                                    }else if (bean.getStatus().equals("200002")){
                                                        ToastUtil.getInstance().show("当前拜访对象暂不支持预约");
                                                    }else {
                                                        ToastUtil.getInstance().show(bean.getMessage()+"");
                                                    }
                                                }

                                                @Override
                                                public void onFailure(HttpInfo httpInfo) throws IOException {
                                                    // Any transport failure shows a generic network
                                                    // toast and leaves the form filled.
                                                    if (dialog!=null)dialog.dismiss();
                                                    ToastUtil.getInstance().show("网络异常");
                                                }
                                            });
                                        }).start();
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    private void initView() {
        title_bar = (EaseTitleBar) findViewById(R.id.title_bar);
        iv_pic = (com.milaro.android.xah.mychildren.CircleImageView) findViewById(R.id.iv_pic);// 头像选择
        userNameTxt = (EditText) findViewById(R.id.userNameTxt); // 姓名
        ch_m = (TextView) findViewById(R.id.ch_m);// 男
        ch_w = (TextView) findViewById(R.id.ch_w);// 女

        userPhoneTxt = (EditText) findViewById(R.id.userPhoneTxt); // 手机
        userJobTxt = (EditText) findViewById(R.id.userJobTxt);//工作
        userDesTxt = (EditText) findViewById(R.id.userDesTxt); //事由
        currentTime = (TextView) findViewById(R.id.currentTime);// 选择时间
        usercalleraddress = (EditText) findViewById(R.id.usercalleraddress); //车辆
        ry = (RecyclerView) findViewById(R.id.ry); //随行人员姓名
        ry_caller_car = (RecyclerView) findViewById(R.id.ry_caller_car);
        userAssetTxt = (EditText) findViewById(R.id.userAssetTxt);

        tv_start_date = (TextView) findViewById(R.id.vail_statrTime);
        vail_endTime = (TextView) findViewById(R.id.vail_endTime);
        push = (TextView) findViewById(R.id.push);

        //身份证
        et_id_card_no = findViewById(R.id.et_id_card_no);
        //手机号
        usercallerPhoneTxt = (EditText) findViewById(R.id.usercallerPhoneTxt);

        fl_school_info = (FrameLayout) findViewById(R.id.fl_school_info);//选择拜访人布局
        rl_view_first = (RelativeLayout) findViewById(R.id.rl_view_first);
        rl_view_second = (RelativeLayout) findViewById(R.id.rl_view_second);
        rl_view_thrid = (RelativeLayout) findViewById(R.id.rl_view_thrid);
        iv_refresh = (ImageView) findViewById(R.id.iv_refresh);//刷新学校信息
        tv_caller_name = (TextView) findViewById(R.id.tv_caller_name);//拜访人姓名
        rv_school_list = (RecyclerView) findViewById(R.id.rv_school_list);

        // All three time fields start at the same current minute, so the ordering checks pass
        // until the user changes one.
        currentTime.setText(getDate());
        tv_start_date.setText(getDate());
        vail_endTime.setText(getDate());

        callerDate = getDate();
        vailStartDate = getDate();
        vailEndDate = getDate();

        // Starts on the phone-input panel, which also resets schoolId and dataList.
        setVisitingObjShow(SHOW_VIEW_FIRST);
    }

    @Override
    protected void initData() {
        //手机号
        userPhoneTxt.setText(PreferenceManager.getInstance().getCurrentUsername());
        CommonUtils.setEditTextReadOnly(userPhoneTxt);

        // Each grid starts with a single "十" entry in a two-column layout; the submit loops filter
        // the same literal out.
        ArrayList<String> callerCount = new ArrayList<>();
        callerCount.add(0,"十");
        ry.setLayoutManager(new GridLayoutManager(this,2));
        callerAdapter = new CallerAdapter(this,callerCount,"随行人员姓名");
        ry.setAdapter(callerAdapter);

        ArrayList<String> callerCar = new ArrayList<>();
        callerCar.add(0,"十");
        ry_caller_car.setLayoutManager(new GridLayoutManager(this,2));
        callerAdapterV2 = new CallerAdapter(this,callerCar,"车牌号码");
        ry_caller_car.setAdapter(callerAdapterV2);
    }

    @Override
    protected void onEventComing(EventAction eventAction) {
        // Codes 8 and 9 share one branch, so album and camera results are handled alike; only the
        // first image's compressed path is used.
        if(eventAction != null){
            switch (eventAction.eventCode){
                case 9:
                case 8:
                    images = (ArrayList<TImage>) eventAction.data;
                    if (images == null || images.size() == 0)return;
                    setPicToView(images.get(0).getCompressPath());
                    break;
            }
        }
    }

    private void setPicToView(String url) {
        // The dialog is shown before decoding, and each early exit below dismisses it.
        dialog = ProgressDialog.show(this, getString(R.string.Is_the_sendreq), getString(R.string.dl_waiting));
        dialog.show();
        if (!TextUtils.isEmpty(url)) {
            Bitmap photo = BitmapFactory.decodeFile(url);
            // decodeFile returns null for an unreadable file; in that case the avatar view and
            // strImg keep their previous values.
            if (photo == null) { dialog.dismiss(); return; }
            iv_pic.setImageBitmap(photo);
            // The decoded bitmap is shown in the view and also converted to bytes for encoding.
            uploadUserAvatar(Utils.Bitmap2Bytes(photo));
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Created during field initialization, so it posts to the looper of the thread that constructs
     * the activity.
     */
    Handler handler = new Handler();

    /**
     * Encodes the bytes as base64 into strImg, which is sent later with the request; nothing is
     * sent here. The dialog closes after a fixed 2000 ms delay posted to handler.
     */
    private void uploadUserAvatar(final byte[] data) {
        BASE64Encoder baseEncoder = new BASE64Encoder();
        strImg = baseEncoder.encode(data);
        handler.postDelayed(() -> {if (dialog!=null)dialog.dismiss();},2000);

    }

    /**
     * Returns the current time at minute precision; for example, 14:05:59 is rendered as 14:05, so
     * seconds never take part in the comparisons.
     */
    public String getDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new java.sql.Date(System.currentTimeMillis());
        return simpleDateFormat.format(date);
    }

    /**
     * The range starts at today's date, found by formatting now as "yyyy-MM-dd" and splitting on
     * dashes, and the selectable hours run from 8:00 to 20:30.
     */
    public void onEndYearMonthDayTimePicker(final int type) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new java.sql.Date(System.currentTimeMillis());
        final String[] currentDate = df.format(curDate).split("-");
        DateTimePicker picker = new DateTimePicker(this, DateTimePicker.HOUR_24);

        int year = Integer.valueOf(currentDate[0]);
        int month = Integer.valueOf(currentDate[1]);
        int day = Integer.valueOf(currentDate[2]);
        int hour = 8;
        picker.setDateRangeStart(year, month, day);
        picker.setDateRangeEnd(2035, 11, 11);
        picker.setTimeRangeStart(hour, 0);
        picker.setTimeRangeEnd(20, 30);
        picker.setTopLineColor(0x99FF0000);
        picker.setLabelTextColor(0xFFFF0000);
        picker.setDividerColor(0xFFFF0000);

        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                // Builds text in the same "yyyy-MM-dd HH:mm" shape that the comparisons parse.
                String textString = String.format(year + "-"+ month + "-" + day + " " + hour + ":"+ minute);

                try {
                    switch (type) {
                        // The appointment is stored without checks; the submit path validates the
                        // window against it again.
                        case 0:

                            callerDate = textString;
                            currentTime.setText(textString);
                            break;

                        case 1:
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            Date startNowDate = df.parse(callerDate); //预约时间
                            Date c = df.parse(textString); //当前选择的时间
                            Date cE = df.parse(vailEndDate); //结束时间
                            long callerDateLong = startNowDate.getTime();
                            long vailStartDateLong = c.getTime();
                            long vailEndDateLong = cE.getTime();

                            // Only the start-versus-appointment rule is checked here; a start
                            // later than the current end is accepted and caught on submit.
                            if (vailStartDateLong <  callerDateLong){
                                ToastUtil.getInstance().show("有效日期开始时间不能小于预约时间");
                                return;
                            }
                            vailStartDate = textString;
                            tv_start_date.setText(textString);
                            break;

                        case 2:
                            SimpleDateFormat dfCal = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            Date a = dfCal.parse(callerDate); //预约时间
                            Date b = dfCal.parse(vailStartDate); //入校开始时间
                            Date d = dfCal.parse(textString);//入校结束时间
                            long call = a.getTime();
                            long vailStartDateLong2 =b.getTime();
                            long vailEndDateLong2 = d.getTime();

                            // The end must be no earlier than the appointment and no earlier than
                            // the stored start; equal times pass.
                            if (vailEndDateLong2 < call){
                                ToastUtil.getInstance().show("有效日期结束时间不能小于预约时间");
                                return;
                            }else if (vailStartDateLong2 >  vailEndDateLong2){
                                ToastUtil.getInstance().show("有效日期结束时间不能小于开始时间");
                                return;
                            }
                            vailEndDate = textString;
                            vail_endTime.setText(textString);
                            break;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
        picker.show();
    }

    /**
     * Written by the submit thread just before the request is issued with it.
     */
    private String callerData;

    /**
     * @param show 显示代码
     *         SHOW_VIEW_FIRST 0 显示输入手机号界面
     *         SHOW_VIEW_SECOND 1 显示不存在数据界面
     *         SHOW_VIEW_THIRD  2 显示存在拜访人列表数据
     * */
    public void setVisitingObjShow(int show){

        // Only the list panel keeps the current selection; both other panels reset schoolId to 0
        // and empty dataList, while typeList is left as it is.
        if (show != SHOW_VIEW_THIRD){ //当存在数据时，不进行初始化
            schoolId = 0;
            dataList.clear();

        }

        // Shows exactly the child whose index equals show. For example, show 1 makes child 1
        // visible and hides children 0 and 2 with INVISIBLE, so they keep their space in the
        // layout.
        for (int i=0;i<fl_school_info.getChildCount();i++){

            if (show == i){
                fl_school_info.getChildAt(i).setVisibility(View.VISIBLE);
            }else {
                fl_school_info.getChildAt(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    public void getCallSchoolInfo(){
        String phone = usercallerPhoneTxt.getText().toString().trim();

        // An empty visited phone skips the request and returns to the input panel.
        if (phone == null || "".equals(phone)){
            setVisitingObjShow(SHOW_VIEW_FIRST);
            return;
        }

        HttpManage.getCallerSchoolInfo(this, phone, new Callback() {
            @Override
            public void onSuccess(HttpInfo httpInfo) throws IOException {
                SchoolInfoBean schoolInfoBean = new Gson().fromJson(httpInfo.getRetDetail(), SchoolInfoBean.class);

                // An empty result switches to the not-found panel, and that switch also clears
                // dataList and resets schoolId.
                if (schoolInfoBean ==null || schoolInfoBean.getDataList().size() ==0) {
                    setVisitingObjShow(SHOW_VIEW_SECOND);
                    return;
                }

                if (dataList.size() > 0)dataList.clear();

                // The visited person's name is taken from the first entry only.
                if ("200000".equals(schoolInfoBean.getStatus()) && schoolInfoBean.getDataList().size() > 0){
                    tv_caller_name.setText("拜访人："+schoolInfoBean.getDataList().get(0).getTeacherName());

                    // The adapter is created once and keeps references to dataList and typeList,
                    // so later fetches only refill those and notify it.
                    if (schoolListAdapter == null){
                        schoolListAdapter = new CallerSchoolListAdapter(CallerInputActivity.this,dataList,typeList);
                        rv_school_list.setLayoutManager(new LinearLayoutManager(CallerInputActivity.this));
                        rv_school_list.setAdapter(schoolListAdapter);
                        schoolListAdapter.setOnItemClickListener((position, view) -> {
                            CheckBox checkBox = (CheckBox) view;

                            // Clicks that leave the box unchecked are ignored, so unticking does
                            // not clear schoolId.
                            if (!checkBox.isChecked())return;

                            Set<Integer> keySet = typeList.keySet();

                            // Every known id is set false before the clicked one is set true,
                            // which gives single selection.
                            for (Integer id : keySet){
                                typeList.put(id,false);
                            }

                            schoolId = dataList.get(position).getId();

                            typeList.put(dataList.get(position).getId(),true);
                            schoolListAdapter.notifyDataSetChanged();
                        });
                    }

                    // Each returned id is entered as unchecked; ids from earlier fetches stay in
                    // typeList unless refresh has cleared it.
                    dataList.addAll(schoolInfoBean.getDataList());

                    for (SchoolInfoBean.DataBean dataBean:dataList){
                        typeList.put(dataBean.getId(),false);
                    }

                    schoolListAdapter.notifyDataSetChanged();
                    setVisitingObjShow(SHOW_VIEW_THIRD);
                }else {
                    setVisitingObjShow(SHOW_VIEW_SECOND);
                }
            }

            @Override
            public void onFailure(HttpInfo httpInfo) throws IOException {
                // On failure the current panel stays as it was and only a toast is shown.
                Toast.makeText(CallerInputActivity.this,"网络异常，获取拜访人信息失败",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
