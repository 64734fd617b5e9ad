/*
 * Lets a teacher compose homework with text, up to a batch of picked images and one chosen class,
 * then send it as a notice. Images come back from the picker as an EventAction and are uploaded
 * one at a time as base64, each upload's success starting the next. Uploaded images and their
 * server ids are kept in two lists that stay aligned by index. The class comes back from
 * SendMyClassHmWorkActivity through onActivityResult with result code 2. A successful submit
 * clears the form and opens the sent-homework page.
 */
package com.milaro.android.xah.mework.school_oa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.RangeWkImgListAdapter;
import com.milaro.android.xah.bean.FileUploadResultBean;
import com.milaro.android.xah.common.Utils;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.setting.BASE64Encoder;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.PicSelectActivity;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.widget.base.BaseActivity;
import com.jph.takephoto.model.TImage;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SendingHomeWorkActivity extends BaseActivity {


    private RelativeLayout rl_back,rl_sel_class;
    private TextView tv_sent_homework;
    TextView tv_selclass_count;
    TextView tv_cmt_count;
    ImageView iv_add_hmwk_img;
    Button btn_hmwk_submit;
    EditText et_hmwk_content;
    RecyclerView vr_hmwk_list;
    /**
     * File name handed to the picker for this screen's images.
     */
    private final String IMAGE_HOEM_WORK="sendHmWk.jpg";
    private Toast hintToast;
    ProgressDialog waitUploadDialog,uploadImgDialog;
    RangeWkImgListAdapter sendHomeWkImgListAdapter;

    /**
     * Number of uploads started in the current batch. It is incremented before each request, so
     * inside the callbacks it is both the 1-based number of the image just sent and the index of
     * the next one.
     */
    int count=0;
    /**
     * Size of the current batch; the upload chain stops once count reaches it.
     */
    int selecCount=0;
    String relationType="notice";//上传图片的关联类型，作业：notice
    int noticeType=5;//作业类型
    List<TImage> selectImgs=new ArrayList<>();
    /**
     * Successfully uploaded images, parallel to imgIds: index i in both lists is the same image.
     * Only the upload success path and item deletion change either list, and always together.
     */
    List<TImage> hmwkImgs=new ArrayList<>();
    List<Integer> imgIds=new ArrayList<>();
    Integer teacher_id;// Intent 获取的教师id
    String teacherName,schoolid,phone;//   Intent 获取的 教师名字，所在学校id，手机号
    ArrayList<Integer> selClassIds=new ArrayList<>();// 已选择的班级

    /**
     * The teacher id travels as a string and is parsed to an Integer in initData.
     */
    public static void start(Activity activity, String teacher_id,String teacherName,String schoolid,String phone) {
        Intent intent = new Intent(activity, SendingHomeWorkActivity.class);
        intent.putExtra("teacher_id", teacher_id);
        intent.putExtra("teacherName", teacherName);
        intent.putExtra("schoolid", schoolid);
        intent.putExtra("phone", phone);
        activity.startActivity(intent);
    }



    @Override
    protected int initLayout() {
        return R.layout.activity_send_homework;
    }

    public void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_sel_class = (RelativeLayout) findViewById(R.id.rl_sel_class);
        tv_sent_homework = (TextView) findViewById(R.id.tv_sent_homework);
        tv_cmt_count = (TextView) findViewById(R.id.tv_cmt_count);
        et_hmwk_content = (EditText) findViewById(R.id.et_hmwk_content);
        vr_hmwk_list = (RecyclerView) findViewById(R.id.vr_hmwk_list);
        iv_add_hmwk_img = (ImageView) findViewById(R.id.iv_add_hmwk_img);
        btn_hmwk_submit = (Button) findViewById(R.id.btn_hmwk_submit);
        tv_selclass_count=(TextView)findViewById(R.id.tv_selclass_count);
    }

    @Override
    protected void initListener() {
        // Views are bound here so that every listener below has a non-null view to attach to.
        initView();
        rl_back.setOnClickListener((v)->{finish();});
        // Passes the current selection so the class page can show it; the chosen list returns
        // through onActivityResult.
        rl_sel_class.setOnClickListener((v)->{
            // 跳到选班级页面
           SendMyClassHmWorkActivity.start(this,selClassIds,schoolid,phone);
        });
        tv_sent_homework.setOnClickListener((v) -> {
            // 跳到 历史作业页面
            SentHomeWorkActivity.start(SendingHomeWorkActivity.this, teacher_id);
        });
        // The picked images come back as an EventAction with this code and are handled in
        // onEventComing.
        iv_add_hmwk_img.setOnClickListener((v)->{
            // intent 跳转到图片选择页面
            PicSelectActivity.start(SendingHomeWorkActivity.this, true, 6, EventAction.ACTION_HMWK_UPLOAD_IMAGE, IMAGE_HOEM_WORK);
        });
        btn_hmwk_submit.setOnClickListener((v)->{
            // 提交作业
            submitHomeWork();
        });
        // 监听edittext
        et_hmwk_content.addTextChangedListener(homeWorkWatcher);


    }

    @Override
    protected void initData() {
       try {
           // parseInt throws on a null or non-numeric extra. The catch then shows a toast and
           // closes the screen.
           teacher_id = Integer.parseInt(getIntent().getStringExtra("teacher_id"));
           teacherName=getIntent().getStringExtra("teacherName");
           schoolid=getIntent().getStringExtra("schoolid");
           phone=getIntent().getStringExtra("phone");
       }catch (Exception e){
           ToastUtil.getInstance().show("教师信息异常");
           finish();
       }
    }

    @Override
    protected void onEventComing(EventAction eventAction) {
        switch (eventAction.eventCode) {
            // Carries the images picked from the picker started with ACTION_HMWK_UPLOAD_IMAGE.
            case EventAction.ACTION_HMWK_UPLOAD_IMAGE:
                // Shown before the checks; it is dismissed on a bad file type or when uploadImgs
                // starts the first image.
                waitUploadDialog = ProgressDialog.show(this, "图片上传中", "请稍后");
                waitUploadDialog.show();
                if(selectImgs!=null&& selectImgs.size()!=0){
                    selectImgs.clear();
                }
                selectImgs= (List<TImage>) eventAction.data;
                if (selectImgs != null && selectImgs.size() > 0) {
                    for(TImage uploadFile:   selectImgs){
                        // Takes the text after the last dot, compared case-sensitively. "a.PNG"
                        // gives "PNG", which is refused; a path with no dot gives the whole path.
                        String fileType = uploadFile.getCompressPath()
                                .substring(uploadFile.getCompressPath().lastIndexOf(".")+1);
                        // One unaccepted file aborts the whole batch before any image is uploaded.
                        if(!"jpg".equals(fileType) && !"jpeg".equals(fileType) &&
                                !"png".equals(fileType) && !"pneg".equals(fileType) ) {
                            ToastUtil.getInstance().show("图片只允许jpg与png格式");
                            waitUploadDialog.dismiss();
                            return;
                        }

                    }
                    // Resets the counters and starts only the first upload; each later image is
                    // started from the previous upload's success callback.
                    selecCount=selectImgs.size();
                    count=0;
                    uploadImgs(selectImgs.get(count));
                }

                // Built once and bound to hmwkImgs, so later batches only need the notify in the
                // upload callback.
                if(sendHomeWkImgListAdapter==null){
                    sendHomeWkImgListAdapter=new RangeWkImgListAdapter(SendingHomeWorkActivity.this,hmwkImgs);
                    LinearLayoutManager llManager=new LinearLayoutManager(SendingHomeWorkActivity.this);
                    llManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    vr_hmwk_list.setLayoutManager(llManager);
                    vr_hmwk_list.setAdapter(sendHomeWkImgListAdapter);
                    sendHomeWkImgListAdapter.setItemClickListener(position -> {
                        // 删除 本地 和 本地图片id 列表中的元素
                        hmwkImgs.remove(position);
                        Log.d("点击删除图片事件"," 本地移除的图片id为"+String.valueOf(imgIds.get(position)));
                        imgIds.remove(position);
                        sendHomeWkImgListAdapter.notifyDataSetChanged();
                    });
                    sendHomeWkImgListAdapter.notifyDataSetChanged();
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 is what SendMyClassHmWorkActivity sets on confirm; the returned list
        // replaces the current selection.
        if(resultCode==2){
            selClassIds=data.getIntegerArrayListExtra("selClassList");
            if(selClassIds.size()>0){
                tv_selclass_count.setText("已选中"+selClassIds.size()+"个班级");
            }else{
                tv_selclass_count.setText("请选择");
            }
        }
    }

    private TextWatcher homeWorkWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int textLength=s.toString().length();
            // Shows the running length against a limit of 100, e.g. "42/100".
            tv_cmt_count.setText(textLength+"/100");
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The warning starts at 99 characters. The toast is created once and then reused so
            // repeated edits do not build new ones.
            if(s.toString().length()>98){
                if(hintToast==null){
                    hintToast= Toast.makeText(SendingHomeWorkActivity.this,"评论内容长度请不要超过100个字",Toast.LENGTH_SHORT);
                    hintToast.setGravity(Gravity.CENTER,0,0);
                    hintToast.show();
                }else{
                    hintToast.show();
                }

            }
        }
    };

    /**
     * Encodes one image as base64 from its compressed file, sends it, and on success either moves
     * to the next image in selectImgs or ends the batch.
     */
    public void uploadImgs(final TImage uploadFile){
        // An empty path returns without a request, so the remaining images of the batch are not
        // uploaded.
        if(TextUtils.isEmpty(uploadFile.getCompressPath())){
            ToastUtil.getInstance().show("文件路径为空！");
            return ;
        }
        String fileType=uploadFile.getCompressPath().substring(uploadFile.getCompressPath().lastIndexOf(".")+1);
        String fileName=null;
        String attachmentType="image";
        String filePath=uploadFile.getCompressPath();
        Bitmap bitmap= BitmapFactory.decodeFile(filePath);
        String Base64= new BASE64Encoder().encode(Utils.Bitmap2Bytes(bitmap));
        // For example, with 3 images the first call raises count from 0 to 1. On success 1 != 3,
        // so selectImgs.get(1) is uploaded next.
        count++;
        waitUploadDialog.dismiss();
        // Created only when null; the callbacks null it after each image, so every image gets a
        // new dialog showing its own number.
        if(uploadImgDialog==null){
            uploadImgDialog = ProgressDialog.show(this, "图片上传中", "正在上传第"+count+"张图片");
            uploadImgDialog.setCancelable(true);
            // Cancelling the dialog cancels the HTTP requests tagged with this activity.
            uploadImgDialog.setOnCancelListener((d) -> {
                OkHttpUtil.getDefault().cancelRequest(SendingHomeWorkActivity.this);
            });
        }
        uploadImgDialog.show();
            HttpManage.uploadFile(SendingHomeWorkActivity.this, fileType, fileName, relationType, Base64, attachmentType, teacher_id + "", new Callback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    FileUploadResultBean fileUploadResultBean = new Gson().fromJson(info.getRetDetail(), FileUploadResultBean.class);
                    // Here the status is compared as the number 200000, unlike the string check on
                    // the class page.
                    if (fileUploadResultBean.getStatus() == 200000) {
                        // The local image and its server id are appended together, keeping the two
                        // lists aligned.
                        hmwkImgs.add(uploadFile);
                        imgIds.add(fileUploadResultBean.getData().getId());
                        if(count==selecCount){
                            ToastUtil.getInstance().show("图片上传成功！");
                            uploadImgDialog.dismiss();
                            uploadImgDialog=null;
                        }else{
                            if(uploadImgDialog!=null){
                                uploadImgDialog.dismiss();
                                uploadImgDialog=null;
                            }
                            uploadImgs(selectImgs.get(count));
                        }

                        if (sendHomeWkImgListAdapter != null)
                            sendHomeWkImgListAdapter.notifyDataSetChanged();
                    } else {
                        // A rejected upload ends the chain; images already uploaded stay in the
                        // lists.
                        ToastUtil.getInstance().show("第"+count+"张图片上传失败");
                        uploadImgDialog.dismiss();
                        uploadImgDialog=null;
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    // A network failure also ends the chain without retrying.
                    ToastUtil.getInstance().show("网络异常，图片上传失败");
                    if(uploadImgDialog!=null){
                        uploadImgDialog.dismiss();
                        uploadImgDialog=null;
                    }
                }
            });
    }

    /**
     * Checks the content and the class selection, then joins the class ids and attachment ids into
     * comma-separated strings for addNotice.
     */
    public void submitHomeWork(){
        String hmWkContent=et_hmwk_content.getText().toString().trim();
        // The text is trimmed, so content made only of spaces is refused.
        if(hmWkContent==null||"".equals(hmWkContent.trim())){
            ToastUtil.getInstance().show("请输入作业内容");
            return;
        }

        StringBuffer clazz=new StringBuffer();
        StringBuffer ids=new StringBuffer();
        StringBuffer attachIds=new StringBuffer();
        int sendModel=1;

        // This early return ensures that ids holds at least one trailing comma for the deletion
        // below.
        if(selClassIds.size()<=0){
            ToastUtil.getInstance().show("请选择发送班级");
            return;
        }else {
            // One class fills both clazz and ids; several classes fill only ids and leave clazz
            // empty. [12] gives "12" and "12", while [3,5] gives "" and "3,5".
            if(selClassIds.size()==1){
                for(Integer id:selClassIds){
                    clazz.append(id);
                    ids.append(id+",");
                }
            }else {
                for(Integer id:selClassIds){
                    ids.append(id+",");
                }
            }
        }
        // 去掉 ids 最后的逗号
        ids.deleteCharAt(ids.lastIndexOf(","));
        // 附件
        for(Integer imgId:imgIds){
            attachIds.append(imgId+",");
        }
        // With no images attachIds stays empty, so the trailing-comma removal is skipped.
        if(attachIds.length()>0){
            attachIds.deleteCharAt(attachIds.lastIndexOf(","));
        }

// 网络请求
        HttpManage.addNotice(this, sendModel,clazz.toString(),ids.toString(),attachIds.toString(),
                teacherName,hmWkContent,noticeType,teacher_id, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                FileUploadResultBean fileUploadResultBean = new Gson().fromJson(info.getRetDetail(), FileUploadResultBean.class);
                // On success, the text, images, ids and class selection are reset before the
                // sent-homework page opens, so returning here shows an empty form.
                if (fileUploadResultBean.getStatus() == 200000) {
                    ToastUtil.getInstance().show("作业发送成功！");
                    et_hmwk_content.setText("");
                    hmwkImgs.clear();
                    imgIds.clear();
                    if(sendHomeWkImgListAdapter!=null)
                        sendHomeWkImgListAdapter.notifyDataSetChanged();
                    selClassIds.clear();
                    tv_selclass_count.setText("请选择");
                    SentHomeWorkActivity.start(SendingHomeWorkActivity.this, teacher_id);
                } else {
                    ToastUtil.getInstance().show("发生未知错误，作业发送失败");
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常，作业发送失败");
            }
        });


    }


}
