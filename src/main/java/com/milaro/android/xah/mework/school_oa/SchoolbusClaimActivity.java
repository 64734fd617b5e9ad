/*
 * Collects a school-bus request from a teacher: a reason, start and end date-times, a destination
 * and approvers. It submits the request under the first chosen approver. Date-times come from a
 * date dialog followed by a time dialog. Approvers return from MeEaWkSendActivity through
 * onActivityResult with result code 2, which fills teacherList and teacherIdList in step. Selected
 * photos arrive through event code 24 and are uploaded one at a time, each upload callback
 * starting the next; count and selecCount track progress, and carWkImgList and imgIdList grow
 * together. A successful submit clears the form and approver lists and closes the screen.
 */
package com.milaro.android.xah.mework.school_oa;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.RequestOvertimeAdapter;
import com.milaro.android.xah.adapter.SchoolCarWkImgListAdapter;
import com.milaro.android.xah.bean.FileUploadResultBean;
import com.milaro.android.xah.bean.ResultBean;
import com.milaro.android.xah.bean.TeaCherInfoBean;
import com.milaro.android.xah.common.Utils;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.setting.BASE64Encoder;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.widget.base.BaseActivity;
import com.jph.takephoto.model.TImage;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * description1:学校申领
 * description2：用车申领
 */
public class SchoolbusClaimActivity extends BaseActivity {
//    region private variates
    private RelativeLayout rl_back;//返回按钮
    private ImageView iv_addUserBus_Img;//添加审批人
    private EditText et_car_message;//用车事由
    private TextView tv_car_starttime;//开始时间
    private TextView tv_car_endtime;//结束时间
    private EditText ed_car_address;//目的地
    private Button btn_car_submit;//提交按钮
    private TimePickerDialog timePickerDialog;//时间选择间
    private DatePickerDialog datePickerDialog;//日期选择间
    private Calendar calendar;// 日历变量
    /**
     * datetime holds the date picked in showDailog until the time dialog in showTime finishes and
     * joins the two into one text.
     */
    private String datetime, time;//时间日期
    private int status = 0;//按钮的状态
    private String teacher_id;//老师id
    private String teacher_name;//申请人名字
    //回显图片
    RecyclerView rv_carwk_list;//工作图片列表
    SchoolCarWkImgListAdapter carWkImgListAdapter;//工作图片列表适配器
    //回显审批人
     RecyclerView vr_userbus_list;//审批人列表

    RequestOvertimeAdapter requestOvertimeAdapter;//审批人列表适配器
    //图片上传的文件名
    private final String IMAGE_RNG_WORK = "carWorkImgs.jpg";
    /**
     * Replaced by each image event's data; uploadImage reads it by index using count, so it must
     * not change while a batch is uploading.
     */
    List<TImage> selectImgList=new ArrayList<>();//图片选择单个返回的数据
    /**
     * carWkImgList and imgIdList are parallel: entry i in one matches entry i in the other,
     * because both are appended only on a successful upload and removed together by index.
     */
    List<TImage> carWkImgList=new ArrayList<>();//工作图片列表
    List<Integer> imgIdList=new ArrayList<>();//上传成功后返回的图片id列表
    /**
     * teacherIdList mirrors teacherList by index; both are rebuilt together in onActivityResult
     * and trimmed together on item click.
     */
    ArrayList<Integer> teacherIdList=new ArrayList<>();//审批人id列表
    List<TeaCherInfoBean.DataBean> teacherList=new ArrayList<>();//搜索到的老师列表
    /**
     * Sent as the relation type with every image upload.
     */
    String relationType="coordinationOffice";//上传图片存入单据类型    存入单据集合
    /**
     * Incremented before each request starts, so inside a callback it is both the 1-based number
     * of the current image and the 0-based index of the next one.
     */
    int count=0;//已上传的图片个数
    int selecCount=0;//选择的图片个数
    /**
     * Dismissed and set to null between images so the next upload creates a fresh dialog showing
     * the new image number.
     */
    ProgressDialog imgUploadDialog;//上传显示框
//    endregion private variates

    /**
     * 启动本页面
     */
    public static void start(Activity activity, String teacher_id, String teacher_name) {
        Intent intent = new Intent(activity, SchoolbusClaimActivity.class);
        intent.putExtra("tid", teacher_id);
        intent.putExtra("teacher_name", teacher_name);
        activity.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_schoolbus_claim;
    }

//    region 监听事件
    @Override
    public void initListener() {
        // Views must be found before any listener is attached to them.
        initView();
        // 返回按钮监听
        rl_back.setOnClickListener(v -> this.finish());
        // 添加审批人点击监听
        iv_addUserBus_Img.setOnClickListener(v -> MeEaWkSendActivity.start(this,teacherIdList));
        // 提交按钮点击事件
        btn_car_submit.setOnClickListener(v -> btnSubmitCar());
        // Status 1 makes the chosen date-time fill the start field; any other value fills the end
        // field.
        tv_car_starttime.setOnClickListener(v -> showDailog(1));
        tv_car_endtime.setOnClickListener(v -> showDailog(2));
    }
//    endregion 监听事件

//    region 初始化的数据
    /**
     * 初始化控件
     */
    public void initView() {
        rl_back = findViewById(R.id.rl_back);
        iv_addUserBus_Img = findViewById(R.id.iv_addUserBus_Img);
        vr_userbus_list = findViewById(R.id.vr_userbus_list);
        et_car_message = findViewById(R.id.et_car_message);
        tv_car_starttime = findViewById(R.id.tv_car_starttime);
        tv_car_endtime = findViewById(R.id.tv_car_endtime);
        ed_car_address = findViewById(R.id.ed_car_address);
        btn_car_submit = findViewById(R.id.btn_car_submit);
        // Taken once, so both pickers open at the moment the screen was set up, not at the moment
        // they are shown.
        calendar = Calendar.getInstance();
    }

    @Override
    protected void initData() {
        try {
            teacher_id = getIntent().getStringExtra("tid");
            teacher_name = getIntent().getStringExtra("teacher_name");
        } catch (Exception e) {
            ToastUtil.getInstance().show("老师信息异常");
            finish();
        }
    }

    /**
     *  事件的回调
     */
    @Override
    protected void onEventComing(EventAction eventAction) {
        // Code 24 carries the list of TImage objects the user just selected.
        switch (eventAction.eventCode){
            case 24:
                // The adapter and horizontal layout are created only on the first image event;
                // later events reuse them.
                if (carWkImgListAdapter==null){
                    carWkImgListAdapter=new SchoolCarWkImgListAdapter(this,carWkImgList);
                    LinearLayoutManager llManager=new LinearLayoutManager(this);
                    llManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    rv_carwk_list.setLayoutManager(llManager);
                    rv_carwk_list.setAdapter(carWkImgListAdapter);

                    carWkImgListAdapter.setItemClicklistener(position -> {//删除展示列表
                        carWkImgList.remove(position);
                        Log.d("点击删除图片事件", " 本地移除的图片id为" + String.valueOf(imgIdList.get(position)));
                        // Removing the same index from both lists keeps each image paired with its
                        // server id.
                        imgIdList.remove(position);//两个列表是一起增加的，所以两个列表应该一起移除
                        carWkImgListAdapter.notifyDataSetChanged();
                    });
                }
                //清除原来的数据
                if (selectImgList==null||selectImgList.size()==0){
                }else{
                    // Empties the previous selection before the reference is replaced with the new
                    // event data.
                    selectImgList.clear();
                }
                selectImgList=(List<TImage>) eventAction.data;
//                从结果集中上传图片
                if (selectImgList!=null&&selectImgList.size()>0){
//                        判断是不是jpg和png格式
                    for (TImage uploadFile : selectImgList) {
                        // The extension is the text after the last dot, case-sensitive, so
                        // "a.jpeg" gives "jpeg" while "a.JPG" gives "JPG" and is rejected.
                        String fileType = uploadFile.getCompressPath().substring(uploadFile.getCompressPath().lastIndexOf(".") + 1);
                        if (!("jpg".equals(fileType)||"jpeg".equals(fileType)||"png".equals(fileType)||"pneg".equals(fileType))){
                            ToastUtil.getInstance().show("图片只允许jpg与png格式");
                            // One disallowed file aborts the whole batch before anything is
                            // uploaded.
                            return;
                        }
                    }
                    selecCount=selectImgList.size();//本次选择的张数
                    count=0;//已上传的个数置为0
                    // Only the first upload starts here; the rest are chained from the upload
                    // callbacks.
                    uploadImage(selectImgList.get(0));
                }
                break;
        }
    }

    /**
     * 单张文件上传
     */
    public void uploadImage(final TImage uploadFile) {
        // An empty path stops the chain before count is incremented, so the remaining images are
        // not uploaded.
        if (TextUtils.isEmpty(uploadFile.getCompressPath())){
            ToastUtil.getInstance().show("文件路径为空");
            return;
        }
        String fileType = uploadFile.getCompressPath().substring(uploadFile.getCompressPath().lastIndexOf(".") + 1);
        String fileName = null;
        String attachmentType = "image";
//                Base64
        Bitmap bitmap = BitmapFactory.decodeFile(uploadFile.getCompressPath());
        // The file is decoded to a bitmap, turned into bytes and Base64-encoded; the encoded
        // string is what gets uploaded.
        String Base64 = new BASE64Encoder().encode(Utils.Bitmap2Bytes(bitmap));

        // Example with selecCount 3: the first call raises count to 1, so the dialog shows image
        // 1, and the callback then uploads selectImgList.get(1).
        count++;
        if (imgUploadDialog == null) {
            imgUploadDialog = ProgressDialog.show(this, "图片上传中", "正在上传第" + count + "张图片");
            imgUploadDialog.setCancelable(true);
            // Cancelling the dialog cancels the requests tagged with this activity.
            imgUploadDialog.setOnCancelListener(dialogInterface -> OkHttpUtil.getDefault().cancelRequest(this));
        }
        imgUploadDialog.show();
        HttpManage.uploadFile(
                this,
                fileType,
                fileName,
                relationType,
                Base64,
                attachmentType,
                "" + teacher_id,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        FileUploadResultBean bean = new Gson().fromJson(info.getRetDetail(), FileUploadResultBean.class);
        //                        上传成功后加入列表
                        if (bean.getStatus()==200000) {
                            carWkImgList.add(uploadFile);
                            imgIdList.add(bean.getData().getId());
                            //                                继续上传下一张
                            if (count!=selecCount){
                                if (imgUploadDialog!=null){
                                    imgUploadDialog.dismiss();
                                    imgUploadDialog=null;
                                }
                                uploadImage(selectImgList.get(count));
                            }else{
                                ToastUtil.getInstance().show("图片上传成功");
                                imgUploadDialog.dismiss();
                                imgUploadDialog=null;
                            }
                            if (carWkImgListAdapter!=null){
                                carWkImgListAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A rejected image is skipped but the chain still moves on, so it
                            // never enters carWkImgList or imgIdList.
                            ToastUtil.getInstance().show("第" + count + "张图片上传失败");
                            if (count!=selecCount){
                                if (imgUploadDialog!=null){
                                    imgUploadDialog.dismiss();
                                    imgUploadDialog=null;
                                }
                                uploadImage(selectImgList.get(count));
                            }else{
                                imgUploadDialog.dismiss();
                                imgUploadDialog=null;
                            }
                            if (carWkImgListAdapter!=null){
                                carWkImgListAdapter.notifyDataSetChanged();
                            }

                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A network failure ends the chain; later images in the batch are not
                        // uploaded.
                        ToastUtil.getInstance().show("网络异常，图片上传失败");
                        imgUploadDialog.dismiss();
                        imgUploadDialog=null;
                    }
                }
        );
    }


//    region activityback
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
//        多选审批人的回调
        if (resultCode==2){
            // Both lists are cleared and rebuilt together so their indices stay aligned.
            teacherIdList.clear();
            teacherList.clear();
            teacherList.addAll((List<TeaCherInfoBean.DataBean>) data.getSerializableExtra("teacherList"));
//            设置列表
            if (requestOvertimeAdapter==null) {
                requestOvertimeAdapter=new RequestOvertimeAdapter(this,teacherList);
                LinearLayoutManager llManager=new LinearLayoutManager(this);
                llManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                vr_userbus_list.setLayoutManager(llManager);
                vr_userbus_list.setAdapter(requestOvertimeAdapter);
                requestOvertimeAdapter.setItemClickListener(position -> {
                    teacherList.remove(position);
                    teacherIdList.remove(position);
                    requestOvertimeAdapter.notifyDataSetChanged();
                });
            }

            // Ids are appended in teacherList order, so position i in the ids matches position i
            // in the teachers.
            for (int j=0;j<teacherList.size();j++){
                teacherIdList.add(teacherList.get(j).getId());//集合对接
            }
            requestOvertimeAdapter.notifyDataSetChanged();
        }
    }
    //    endregion


//    region 提交事件
    /**
     * 确认申领按钮
     */
    public void btnSubmitCar() {
        // At least one approver is required, but only the first in the list is sent with the
        // request.
        if (teacherList.size()==0){
            ToastUtil.getInstance().show("请选择审批人");
            return;
        }
        String approver = teacherList.get(0).getTeacher_name();//审批人名字
        int approver_id = teacherList.get(0).getId();//审批人id
        String approval_type = "schoolBus";
        String carMessage = et_car_message.getText().toString();
        String carStartTime = tv_car_starttime.getText().toString();
        String carEndTime = tv_car_endtime.getText().toString();
        String carAddress = ed_car_address.getText().toString();
        // Sent to the server as an empty string.
        String attachIds="";
        // Fields are checked in form order, and only the first empty one is reported before
        // returning.
        if (carMessage==null||("").equals(carMessage)){
            ToastUtil.getInstance().show("请填写用车事由");
            return;
        }else if (carStartTime==null||("").equals(carStartTime)){
            ToastUtil.getInstance().show("请选择开始时间");
            return;
        }else if (carEndTime==null||("").equals(carEndTime)){
            ToastUtil.getInstance().show("请选择结束时间");
            return;
        }
        else if (carAddress==null||("").equals(carAddress)){
            ToastUtil.getInstance().show("请填写目的地");
            return;
        }else{
                // The applicant's id and name are the values received through the launching
                // intent.
                HttpManage.addSchoolbusClaimSubmit(this, approver, approver_id, approval_type, carMessage, carStartTime, carEndTime, carAddress, attachIds, teacher_id, teacher_name, new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        ResultBean resultBean = new Gson().fromJson(info.getRetDetail(), ResultBean.class);
                        // The submit response status is compared as the string "200000", unlike
                        // the numeric check used for uploads.
                        if (resultBean.getStatus().equals("200000")) {
                            ToastUtil.getInstance().show("提交成功，请等待审核...");
                            //清除原本数据
                            et_car_message.setText("");
                            tv_car_starttime.setText("");
                            tv_car_endtime.setText("");
                            ed_car_address.setText("");
                            teacherIdList.clear();
                            teacherList.clear();
                            if (requestOvertimeAdapter!=null){
                                requestOvertimeAdapter.notifyDataSetChanged();
                            }
                            //            提交成功自动关闭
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
    }
//    endregion 提交事件

//    region 时间控件
    /**
     * 选择日期对话框
     */
    private void showDailog(final int status) {
        // The dialog opens at the stored calendar date. Month is 0-based, so month index 2 and day
        // 5 become "-3-5" with no zero padding.
        datePickerDialog = new DatePickerDialog(SchoolbusClaimActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                datetime = String.valueOf(year) + "-" + String.valueOf(month + 1) + "-" + Integer.toString(dayOfMonth);
                // Picking a date immediately opens the time dialog, carrying the same status
                // through.
                showTime(status);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
        //隐藏软键盘
        datePickerDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * 弹出时间选择对话框
     */
    private void showTime(final int status) {
        timePickerDialog = new TimePickerDialog(SchoolbusClaimActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // With the 24-hour flag and no padding, hour 9 and minute 5 give "9:5", so the
                // field reads "<date> 9:5".
                time = Integer.toString(hourOfDay) + ":" + Integer.toString(minute);
                if (status == 1) {
                    tv_car_starttime.setText(datetime + " " + time);
                } else {
                    tv_car_endtime.setText(datetime + " " + time);
                }
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        timePickerDialog.show();
        //隐藏软键盘
        timePickerDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
//    endregion 时间控件
}
