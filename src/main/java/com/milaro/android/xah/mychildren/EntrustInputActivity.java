/*
 * Collects a delegate's details for picking up a child, checks them, asks for the user's login
 * password and sends them to the server. initListener first binds the views through initView,
 * which seeds the pickup time with the current minute. It then wires the sex toggles, photo
 * picker, time picker and a list over the shared XahApplication.childData, whose selected entry
 * becomes bean. A picked photo comes back through onEventComing, is decoded, shown and
 * Base64-encoded into strImg. Submit runs the field checks in order, builds an EntrusPushBean and
 * passes it to sendEntrustInfo, which gates the HTTP call behind a password dialog.
 */
package com.milaro.android.xah.mychildren;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.adapter.EntrustCheckedAdapter;
import com.milaro.android.xah.bean.EntrusPushBean;
import com.milaro.android.xah.bean.ResultBean;
import com.milaro.android.xah.bean.StudentBean;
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
import com.milaro.android.xah.mychildren.CircleImageView;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.widget.base.BaseActivity;
import com.jph.takephoto.model.TImage;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 委托接送输入页面
 */
public class EntrustInputActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Passed to PicSelectActivity for both the album and the camera request, so either source
     * writes under the same name.
     */
    private static final String IMAGE_FILE_NAME = "avatarImages.jpg";
    /**
     * Filled from the event payload; only the compressed path of the first element is used.
     */
    private ArrayList<TImage> images; // 相机相册图片集合
    private CircleImageView iv_pic; // 头像对象
    private EditText parentPhoneTxt; // 家长手机号
    /**
     * Text in the "yyyy-MM-dd HH:mm" layout. initView seeds it with the current minute, and picker
     * type 0 replaces it. Submit parses it with the same pattern.
     */
    private String callerDate; // 接送时间
    /**
     * Changed only by picker type 1, which must not be earlier than callerDate; seeded to now in
     * initView.
     */
    private String vailStartDate; // 有效开始时间
    /**
     * Changed only by picker type 2, which must not be earlier than callerDate or vailStartDate.
     */
    private String vailEndDate; // 有效结束时间
    private EditText userPhoneTxt; // 委托人手机号
    private EditText userNameTxt; // 委托人姓名
    private EditText userIdCardTxt; // 受委托人身份证号
    private EditText userCarCodeTxt; // 委托人车牌
    private TextView currentTime;// 接送时间
    private RecyclerView ry;
    private TextView push; // 提交委托
    EaseTitleBar title_bar;
    private String classid;
    private String studentid;
    private String schoolid;
    /**
     * Shared by the photo wait and the submit wait; each ProgressDialog.show replaces the previous
     * reference.
     */
    ProgressDialog dialog;
    private TextView ch_m;
    private TextView ch_w;
    /**
     * Kept in step with whichever of ch_m / ch_w is highlighted; true matches the initial ch_m
     * highlight.
     */
    boolean isMale = true;
    /**
     * Base64 text of the last decoded photo; stays null until a photo is picked and is put into
     * EntrusPushBean as it stands.
     */
    private String strImg;
    private String schoolId;

    /**
     * Created while the activity is constructed on the main thread, so delayed posts run there and
     * may touch the dialog.
     */
    Handler handler = new Handler();

    /**
     * Set by the list click handler to a selected entry of childData; submit refuses while it is
     * null.
     */
    private StudentBean.DataBean bean;//被委托接送的小孩

    /**
     * Puts no extras, so initData leaves schoolId null and the records page receives null.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, EntrustInputActivity.class);
        context.startActivity(starter);
    }

    public static void start(Activity context, String schoolid) {
        Intent intent = new Intent(context, EntrustInputActivity.class);
        intent.putExtra("schoolid", schoolid);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
    }


    /**
     * Puts the three ids as extras; initData reads only "schoolid" back.
     */
    public static void start(Activity context, String schoolid, String studentid, String classid, Serializable studentBean) {
        // 委托申请跳转方法
        Intent intent = new Intent(context, EntrustInputActivity.class);
        intent.putExtra("schoolid", schoolid);
        intent.putExtra("studentid", studentid);
        intent.putExtra("classid", classid);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_entrust;
    }

    @Override
    protected void initData() {
        // The only extra read; it is later handed to EntrustedRecordActivity from the title bar.
        schoolId = getIntent().getStringExtra("schoolid");
    }


    @Override
    public void initListener() {
        // Must run first: every listener below is attached to fields that initView assigns.
        initView();
        title_bar.setLeftImageResource(R.drawable.ease_mm_title_back);
        title_bar.setLeftLayoutClickListener(v -> finish());
        title_bar.setRighText("委托记录");
        title_bar.setRightLayoutClickListener(v -> {
            EntrustedRecordActivity.start(this, schoolId);
        });

        iv_pic.setOnClickListener(this);
        currentTime.setOnClickListener(this);
        push.setOnClickListener(this);
        // ch_m is highlighted at start to match isMale = true.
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
        ry.setLayoutManager(new LinearLayoutManager(this));
        // The adapter works on the application-wide childData list, so its selection flags outlive
        // this screen until they are cleared after a successful submit or in onDestroy.
        EntrustCheckedAdapter entrustCheckedAdapter = new EntrustCheckedAdapter(this, XahApplication.childData);
        entrustCheckedAdapter.setOnItemClickListener(position -> {
            // Rescans the whole list instead of trusting position. If several entries are flagged,
            // the last one wins; if none is flagged, bean stays null and submit is blocked.
            bean = null;
            for (int i = 0; i < entrustCheckedAdapter.getCallerCount().size(); i++) {
                StudentBean.DataBean beans = entrustCheckedAdapter.getCallerCount().get(i);
                if (beans.isSelect()) {
                    bean = beans;
                }
            }
        });
        ry.setAdapter(entrustCheckedAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pic: // 选择图片
                // The album option uses event code 8 and the camera option code 9. The picked
                // image comes back as an event with that code, which onEventComing handles.
                new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(true)
                        .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue, which -> {
                            PicSelectActivity.start(this, true, 1, 8, IMAGE_FILE_NAME);
                        }).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, which -> {
                    PicSelectActivity.start(this, false, 0, 9, IMAGE_FILE_NAME);
                }).show();
                break;
            case R.id.currentTime: // 接送时间
                // Only type 0 (pickup time) is requested from this screen.
                onEndYearMonthDayTimePicker(0);
                break;

            case R.id.push:
                IdcardValidator idcardValidator = new IdcardValidator();
                String userName = userNameTxt.getText().toString().trim(); // 委托姓名
                String userPhone = userPhoneTxt.getText().toString().trim();// 委托人手机号
                // The car plate is optional; an empty field is sent as an empty string.
                String userCarCode = "" + userCarCodeTxt.getText().toString().trim();  // 委托人车牌号，非必填项
                String userParentPhone = parentPhoneTxt.getText().toString().trim();  // 监护人手机号
                String idCard = userIdCardTxt.getText().toString().trim();  // 委托人身份证

                // Receives the ID number in 18-character form. A 15-character entry is stored in
                // its converted form.
                StringBuffer sendIdCard = new StringBuffer();// 18位身份证号

                if (TextUtils.isEmpty(userName)) {
                    ToastUtil.getInstance().show("请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(userPhone)) {
                    ToastUtil.getInstance().show("请输入手机号");
                    return;
                }
                if (AccountDetectionUtils.isMobileNO110(userPhone)) {
                    ToastUtil.getInstance().show("请输入正确手机号");
                    return;
                }

                if (TextUtils.isEmpty(idCard)) {
                    ToastUtil.getInstance().show("请输入身份证号码");
                    return;
                }

                // Together these two tests let through only lengths 15 and 18. For example, 14 or
                // 19 fails the first test, and 16 or 17 fails the second.
                if (idCard.length() < 15 || idCard.length() > 18) {
                    ToastUtil.getInstance().show("身份证格式不正确");
                    return;
                } else if (idCard.length() > 15 && idCard.length() < 18) {
                    ToastUtil.getInstance().show("身份证格式不正确");
                    return;
                }

                // A 15-character number is converted first, and the 18-character result is what
                // gets validated and sent.
                if (idCard.length() == 15) {
                    if (idcardValidator.is18Idcard(idcardValidator.convertIdcarBy15bit(idCard))) {
                        sendIdCard.append(idcardValidator.convertIdcarBy15bit(idCard));
                    } else {
                        ToastUtil.getInstance().show("请输入正确的身份证号");
                        return;
                    }
                } else if (idCard.length() == 18) {
                    if (idcardValidator.is18Idcard(idCard)) {
                        sendIdCard.append(idCard);
                    } else {
                        ToastUtil.getInstance().show("请输入正确的身份证号");
                        return;
                    }
                }

                if (TextUtils.isEmpty(callerDate)) {
                    ToastUtil.getInstance().show("请选择委托时间");
                    return;
                }

                if (null == bean) {
                    ToastUtil.getInstance().show("请选择接送的小孩");
                    return;
                }

                // The parent phone is the read-only field that initView fills with the logged-in
                // username.
                if (userPhone.equals(userParentPhone)) {
                    ToastUtil.getInstance().show("委托人手机号不能与家长手机号相同");
                    return;
                }

                // Uses the same pattern as getDate and the picker string, so callerDate parses
                // back to the minute it shows.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                try {
                    Date date1 = sdf.parse(callerDate);
                    long time0 = date1.getTime();
                    long nows = new Date().getTime();
                    // The seeded callerDate is cut to the minute, so by submit time it is already
                    // past. For example, seeded at 10:15 and submitted at 10:15:20, nows exceeds
                    // time0 and the user must pick a later time.
                    if (nows > time0) {
                        ToastUtil.getInstance().show("委托时间不允许小于当前时间");
                        return;
                    }

                } catch (ParseException e) {
                    // If parsing fails, the past-time check is skipped and submission goes on.
                    e.printStackTrace();
                }

                // Grade and class names are joined with no separator. Sex is sent as 男 when isMale
                // is true, matching the default ch_m selection.
                EntrusPushBean data = new EntrusPushBean(userName, isMale ? "男" : "女", userPhone, userCarCode, callerDate, userParentPhone,
                        strImg, bean.getSchool_id(), bean.getSchoolname(), bean.getStudent_id(), bean.getStu_name(), bean.getSgrade_name() + bean.getSclass_name(), sendIdCard.toString());

                // Nothing is sent until the password dialog confirms the user.
                sendEntrustInfo(data);
                break;

        }
    }

    /**
     * The positive button compares the typed text with the stored login password. Only on a match
     * does it show a progress dialog and call HttpManage.addEntrustInfo. AlertDialog.Builder
     * buttons close the dialog after the listener returns, so empty or wrong input means pressing
     * submit again.
     */
    public void sendEntrustInfo(EntrusPushBean data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请输入登录密码进行验证");
        View view = LayoutInflater.from(this).inflate(R.layout.layout_alertdialog_checkpsd, null);
        builder.setView(view);
        EditText ed_psd = view.findViewById(R.id.ed_psd);
        builder.setPositiveButton("确定", (alertdialog, which) -> {
            String loginPsd = PreferenceManager.getInstance().getCurrentPassword();
            String psd = ed_psd.getText().toString().trim();
            if (psd == null || psd.equals("")) {
                ToastUtil.getInstance().show("请输入登录密码");
                return;
            }
            if (psd.equals(loginPsd)) {
                alertdialog.dismiss();
                dialog = ProgressDialog.show(this, "正在提交委托接送申请...", getString(R.string.dl_waiting));
                dialog.show();
                HttpManage.addEntrustInfo(EntrustInputActivity.this, data, new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // A null result or status "200001" shows the same error toast, and
                        // "200002" shows a separate message. Any other status counts as success.
                        Gson gson = new Gson();
                        ResultBean bean = gson.fromJson(info.getRetDetail(), ResultBean.class);
                        if (null == bean || (bean != null && "200001".equals(bean.getStatus()))) {
                            Toast.makeText(EntrustInputActivity.this, "委托信息异常", Toast.LENGTH_SHORT).show();
                        } else {
                            if ("200002".equals(bean.getStatus())) {
                                Toast.makeText(EntrustInputActivity.this, "当前用户已被其他家长委托，请更换委托人", Toast.LENGTH_SHORT).show();
                            } else {
                                ToastUtil.getInstance().show("委托申请已提交，正在下发...");
                                // Clears every selection flag so the shared list starts unselected
                                // the next time it is shown.
                                for (int i = 0; i < XahApplication.childData.size(); i++) {
                                    StudentBean.DataBean beans = XahApplication.childData.get(i);
                                    beans.setSelect(false);
                                    XahApplication.childData.set(i, beans);
                                }
                                finish();
                            }
                        }

                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // The progress dialog is dismissed so the screen stays usable, and the
                        // form keeps its input for a retry.
                        ToastUtil.getInstance().show("网络异常");
                        if (dialog != null)
                            dialog.dismiss();
                    }
                });
            } else {
                ToastUtil.getInstance().show("验证失败，密码不正确");
            }

        });

        builder.setNegativeButton("取消", (dialog, which) -> {
        });
        builder.show();
    }

    @Override
    protected void onDestroy() {
        // Clears the flags on every exit path, including back and the title-bar back button, not
        // just after a successful submit.
        for (int i = 0; i < XahApplication.childData.size(); i++) {
            StudentBean.DataBean beans = XahApplication.childData.get(i);
            beans.setSelect(false);
            XahApplication.childData.set(i, beans);
        }
        super.onDestroy();
    }

    private void initView() {

        title_bar = findViewById(R.id.title_bar);
        iv_pic = findViewById(R.id.iv_pic);
        userNameTxt = findViewById(R.id.userNameTxt);
        findViewById(R.id.ry_parent);
        ch_m = findViewById(R.id.ch_m);
        ch_w = findViewById(R.id.ch_w);


        userCarCodeTxt = findViewById(R.id.userCarCodeTxt);
        userIdCardTxt = findViewById(R.id.userIdCardTxt);
        userPhoneTxt = findViewById(R.id.userPhoneTxt);
        currentTime = findViewById(R.id.currentTime);
        parentPhoneTxt = findViewById(R.id.usercallerPhoneTxt);
        push = findViewById(R.id.push);
        ry = findViewById(R.id.ry);

        // Seeds the label and all three date fields with the same current-minute text, so the
        // picker comparisons always have parseable values.
        currentTime.setText(getDate());
        callerDate = getDate();
        vailStartDate = getDate();
        vailEndDate = getDate();


        // 监护人输入框不可编辑
        parentPhoneTxt.setText(PreferenceManager.getInstance().getCurrentUsername());
        // The parent phone is fixed to the logged-in account and cannot be edited.
        CommonUtils.setEditTextReadOnly(parentPhoneTxt);
    }

    /**
     * Formats the current time to the minute in the same pattern that submit and the picker checks
     * parse. java.sql.Date keeps the full millisecond value, so hours and minutes come out
     * correct.
     */
    public String getDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        java.sql.Date dt = new java.sql.Date(System.currentTimeMillis());
        return sdf.format(dt);
    }

    @Override
    protected void onEventComing(EventAction eventAction) {
        // 相机相册图片
        if (eventAction != null) {
            // Codes 8 and 9 are the album and camera requests from onClick; other codes are
            // ignored.
            switch (eventAction.eventCode) {
                case 8:
                case 9:
                    images = (ArrayList<TImage>) (eventAction.data);
                    // If the pick was cancelled or empty, it leaves the current photo and strImg
                    // as they are.
                    if (images == null || images.size() == 0) {
                        return;
                    }
                    String compressPath = images.get(0).getCompressPath();
                    setPicToView(compressPath);
                    break;
            }
        }
    }

    private void setPicToView(String path) {
        // The dialog opens before decoding. It closes at once if decoding yields nothing,
        // otherwise 2000 ms later in uploadUserAvatar.
        dialog = ProgressDialog.show(this, getString(R.string.Is_the_sendreq), getString(R.string.dl_waiting));
        dialog.show();
        // An empty path skips decoding and takes the dismiss branch below.
        Bitmap mBitmap = TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
        if (mBitmap != null) {
            // 显示图片并编码
            iv_pic.setImageBitmap(mBitmap);
            uploadUserAvatar(Utils.Bitmap2Bytes(mBitmap));
        } else {
            dialog.dismiss();
        }
    }

    private void uploadUserAvatar(final byte[] data) {
        // Encoding runs synchronously and only stores the text in strImg. The delayed post just
        // holds the progress dialog on screen for 2000 ms, and the data goes out only with the
        // submit request.
        BASE64Encoder encoder = new BASE64Encoder();
        strImg = encoder.encode(data);
        handler.postDelayed(() -> {
            if (dialog != null)
                dialog.dismiss();
        }, 2000);
    }

    /**
     * 选择日期时间
     *
     * @param type<p>
     *              0:接送时间
     *              1:有效开始时间
     *              2:有效结束时间
     */
    public void onEndYearMonthDayTimePicker(final int type) {
        // Splits today's date into year, month and day to use as the earliest date the picker
        // offers.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        java.sql.Date dt = new java.sql.Date(System.currentTimeMillis());
        String la = sdf.format(dt);
        String data[] = la.split("-");

        DateTimePicker picker = new DateTimePicker(this, DateTimePicker.HOUR_24);
        //定义时间
        Time t = new Time();
        t.setToNow();
        int year;
        int month;
        int day;
        int hour;
        year = Integer.valueOf(data[0]);
        month = Integer.valueOf(data[1]);
        day = Integer.valueOf(data[2]);
        // Earliest selectable hour of each day; the latest time is set to 20:30 below.
        hour = 9;

        // The picker is limited to dates from today through the end of next year, and times from
        // 9:00 to 20:30.
        picker.setDateRangeStart(year, month, day);
        picker.setDateRangeEnd(year + 1, 12, 31);
        picker.setTimeRangeStart(hour, 00);
        picker.setTimeRangeEnd(20, 30);
        picker.setTopLineColor(0x99FF0000);
        picker.setLabelTextColor(0xffFF0000);
        picker.setDividerColor(0xffFF0000);
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day,
                                         String hour, String minute) {
                // Built to match the "yyyy-MM-dd HH:mm" pattern used to parse callerDate,
                // vailStartDate and vailEndDate.
                String str = String.format(year + "-" + month + "-" + day + " " + hour + ":" + minute);
                try {
                    switch (type) {
                        // Pickup time is stored without checks here; the not-in-the-past rule is
                        // applied at submit.
                        case 0:
                            callerDate = str;
                            currentTime.setText(str);
                            break;
                        case 1:
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            Date date0 = sdf.parse(callerDate);
                            Date date1 = sdf.parse(str);
                            Date date2 = sdf.parse(vailEndDate);
                            long time0 = date0.getTime();
                            long time1 = date1.getTime();
                            long time2 = date2.getTime();
                            // Rejects a start before the pickup time. For example, pickup 10:00
                            // and start 09:30 gives time1 < time0, and vailStartDate stays
                            // unchanged.
                            if (time1 < time0) {
                                ToastUtil.getInstance().show("有效日期开始时间不能小于接送时间");
                                return;
                            }
                            vailStartDate = str;
                            break;


                        case 2:
                            SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            Date date0s = sdfs.parse(callerDate);
                            Date date1s = sdfs.parse(vailStartDate);
                            Date date2s = sdfs.parse(str);
                            long time0s = date0s.getTime();
                            long time1s = date1s.getTime();
                            long time2s = date2s.getTime();

                            // The end must be no earlier than the pickup time and no earlier than
                            // the valid start. On either failure vailEndDate keeps its old value.
                            if (time2s < time0s) {
                                ToastUtil.getInstance().show("有效日期结束时间不能小于接送时间");
                                return;
                            }

                            if (time1s > time2s) {
                                ToastUtil.getInstance().show("有效日期结束时间不能小于开始时间");
                                return;
                            }
                            vailEndDate = str;
                            break;
                    }

                } catch (Exception e) {
                    // A parse failure leaves every date field as it was.
                    e.printStackTrace();
                }
            }
        });
        picker.show();
    }

}
