/*
 * Builds and submits feedback for a work item: text, up to six images and one document. Images
 * come through onEventComing. They are uploaded one at a time, and each upload's success callback
 * starts the next one, driven by the count and selectCount fields. The document comes through
 * onActivityResult and is uploaded as Base64. Each upload returns a server id. submitFeedBackInfo
 * joins the image ids and the file id into a comma-separated string and sends it with the feedback
 * id. fbWkImgList and imgIdList are appended and removed at the same positions, so the adapter's
 * positions match the ids.
 */
package com.milaro.android.xah.mework.school_oa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.RangeWkImgListAdapter;
import com.milaro.android.xah.bean.FileUploadResultBean;
import com.milaro.android.xah.common.Utils;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.setting.BASE64Encoder;
import com.milaro.android.xah.utils.CommonUtils;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.PicSelectActivity;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.widget.base.BaseActivity;
import com.jph.takephoto.model.TImage;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.study.fileselectlibrary.AllFileActivity;
import com.study.fileselectlibrary.bean.FileItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AddWorksDetailsFeedbackActivity extends BaseActivity {
    private RelativeLayout rl_back;
    ImageView iv_add_fb_img;
    EditText ed_fd_content;
    RelativeLayout rl_file_upload;
    TextView tv_fb_filename;
    RecyclerView rv_wkfb_img_list;

    Button btn_submit;
    RangeWkImgListAdapter fbImgListAdapter;
    Integer feedbackId;

    /**
     * count is the number of image uploads started in the current batch, and selectCount is the
     * batch size; the chain ends when they are equal.
     */
    int count = 0;
    int selectCount = 0;



    ProgressDialog imgUploadDialog;//图片上传中的弹层
    ProgressDialog attachemenUploadDialog;//文件上传Loading对话框
    /**
     * selectImgList holds the current batch waiting to upload, fbWkImgList holds images already
     * uploaded and shown in the list, and imgIdList holds the server ids for fbWkImgList at the
     * same indexes.
     */
    List<TImage> selectImgList = new ArrayList<>();
    List<TImage> fbWkImgList = new ArrayList<>();
    List<Integer> imgIdList = new ArrayList<>();

    /**
     * Sent with every image and file upload as the relation type.
     */
    private String relationType = "coordinationOfficefeedback";
    Integer teacher_id;  //老师的id
    Integer fbFileUploadId;//反馈文件上传id
    private final String IMAGE_RNG_WORK = "workFbImgs.jpg";

    public static void start(Activity activity, Integer feedbackId, Integer teacher_id) {
        Intent intent = new Intent(activity, AddWorksDetailsFeedbackActivity.class);
        intent.putExtra("feedbackId", feedbackId);
        intent.putExtra("teacher_id", teacher_id);
        activity.startActivity(intent);
    }


    @Override
    protected int initLayout() {
        return R.layout.activity_add_feedback_details;
    }

    public void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);

        iv_add_fb_img = (ImageView) findViewById(R.id.iv_add_fb_img);
        ed_fd_content = (EditText) findViewById(R.id.ed_fd_content);
        rl_file_upload = (RelativeLayout) findViewById(R.id.rl_file_upload);
        tv_fb_filename = (TextView) findViewById(R.id.tv_fb_filename);
        rv_wkfb_img_list = (RecyclerView) findViewById(R.id.rv_wkfb_img_list);
        btn_submit = (Button)findViewById(R.id.btn_submit);
    }

    @Override
    protected void initListener() {

        // Views are looked up here so the listeners below are attached to real views.
        initView();

        rl_back.setOnClickListener(view -> finish());
        // ACTION_TODAY_WORK_FB_UPLOAD_IMG is the event code that onEventComing waits for to receive the picked images.
        iv_add_fb_img.setOnClickListener(view -> PicSelectActivity.start(this, true, 6, EventAction.ACTION_TODAY_WORK_FB_UPLOAD_IMG, IMAGE_RNG_WORK));
        rl_file_upload.setOnClickListener(view -> {
            Intent intent =new Intent(this, AllFileActivity.class);
            // The file picker is limited to one file and started with request code 2;
            // onActivityResult checks its result code of 200, not the request code.
            intent.putExtra("max", 1);
            startActivityForResult(intent, 2);
        });
        btn_submit.setOnClickListener(view -> submitFeedBackInfo());
    }

    @Override
    protected void initData() {
        // Both ids default to -1 when the extra is absent, and either one missing closes the
        // screen.
        feedbackId=getIntent().getIntExtra("feedbackId",-1);
        teacher_id=getIntent().getIntExtra("teacher_id",-1);
        if(feedbackId==-1||teacher_id==-1){
            ToastUtil.getInstance().show("反馈信息异常");
            finish();
            return;
        }
    }
    @Override
    protected void onEventComing(EventAction eventAction) {
        if (eventAction.eventCode == EventAction.ACTION_TODAY_WORK_FB_UPLOAD_IMG) {
            if (selectImgList != null && selectImgList.size() != 0) {
                selectImgList.clear();
            }
            // The event payload replaces the batch, so only the newest selection is uploaded.
            selectImgList = (List<TImage>) eventAction.data;
            if (selectImgList.size() > 0) {
                selectCount = selectImgList.size();
                count = 0;
                // Every image is checked before any upload starts, so one bad extension cancels
                // the whole batch. Because of the return, the list adapter is also not set up on
                // that pass.
                for (TImage uploadFile : selectImgList) {
                    // The extension is the text after the last dot of the compressed path, e.g.
                    // "/x/a.b.jpg" gives "jpg". The check is case-sensitive, so "JPG" is rejected.
                    String fileType = uploadFile.getCompressPath().substring(uploadFile.getCompressPath().lastIndexOf(".") + 1);
                    if (!"jpg".equals(fileType) && !"jpeg".equals(fileType) && !"png".equals(fileType) && !"pneg".equals(fileType)) {
                        ToastUtil.getInstance().show("图片只允许jpg与png格式");
                        return;
                    }
                }
                // Only the first image is uploaded here; the rest follow from the success
                // callback.
                uploadImage(selectImgList.get(0));
            }
            // The adapter is created once and wraps fbWkImgList itself, so later additions only
            // need notifyDataSetChanged.
            if(fbImgListAdapter==null){
                fbImgListAdapter = new RangeWkImgListAdapter(this,fbWkImgList);
                LinearLayoutManager llManager = new LinearLayoutManager(this);
                llManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rv_wkfb_img_list.setLayoutManager(llManager);
                rv_wkfb_img_list.setAdapter(fbImgListAdapter);
                fbImgListAdapter.setItemClickListener(position -> {
                    // Removing by the same position from both lists keeps each shown image matched
                    // to its server id.
                    fbWkImgList.remove(position);
                    Log.d("点击删除图片事件"," 本地移除的图片id为"+String.valueOf(imgIdList.get(position)));
                    imgIdList.remove(position);
                    fbImgListAdapter.notifyDataSetChanged();
                });
                fbImgListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 200) {
            // Only the first entry is used by uploadFile, in line with the picker's limit of one.
            List<FileItem> dataList = data.getParcelableArrayListExtra("file");
            uploadFile(dataList);
        }
    }

    //上传图片
    public void uploadImage(TImage uploadFile) {
        if (TextUtils.isEmpty(uploadFile.getOriginalPath())) {
            ToastUtil.getInstance().show("文件路径为空！");
            return;
        }
        String fileType = uploadFile.getCompressPath().substring(uploadFile.getCompressPath().lastIndexOf(".") + 1);
        String fileName = null;
        String attachmentType = "image";
        // The compressed image is decoded and re-encoded to bytes, then sent as Base64 text.
        Bitmap bitmap = BitmapFactory.decodeFile(uploadFile.getCompressPath());
        String Base64 = new BASE64Encoder().encode(Utils.Bitmap2Bytes(bitmap));
        // count goes up before the request, so count is both the number shown in the dialog and
        // the index of the next image.
        count++;
        // The dialog is nulled after each image, so a new one is built each time and shows that
        // image's number.
        if (imgUploadDialog == null) {
            imgUploadDialog = ProgressDialog.show(this, "图片上传中", "正在上传第" + count + "张图片");
            imgUploadDialog.setCancelable(true);
            imgUploadDialog.setOnCancelListener(dialogInterface ->
                    OkHttpUtil.getDefault().cancelRequest(this)
            );
        }
        imgUploadDialog.show();
        HttpManage.uploadFile(this, fileType, fileName,
                this.relationType, Base64, attachmentType, "" + teacher_id, new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        FileUploadResultBean fileUploadResultBean = new Gson().fromJson(info.getRetDetail(), FileUploadResultBean.class);
                        if (fileUploadResultBean.getStatus() == 200000) {
                            // The image and its returned id are appended together, keeping both
                            // lists aligned.
                            fbWkImgList.add(uploadFile);
                            imgIdList.add(fileUploadResultBean.getData().getId());
                            // With 3 images: the first upload sets count to 1, success uploads
                            // index 1 (count 2), then index 2 (count 3), and that success hits
                            // count == selectCount and closes the dialog.
                            if (count == selectCount) {
                                ToastUtil.getInstance().show("图片上传成功！");
                                imgUploadDialog.dismiss();
                                imgUploadDialog = null;
                            } else {
                                if (imgUploadDialog != null) {
                                    imgUploadDialog.dismiss();
                                    imgUploadDialog = null;
                                }
                                uploadImage(selectImgList.get(count));
                            }
                            if (fbImgListAdapter != null) {
                                fbImgListAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A rejected image ends the chain, so the later images in the batch
                            // are not uploaded.
                            ToastUtil.getInstance().show("第" + count + "张图片上传失败");
                            imgUploadDialog.dismiss();
                            imgUploadDialog = null;
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtil.getInstance().show("网络异常，图片上传失败");
                        if (imgUploadDialog != null) {
                            imgUploadDialog.dismiss();
                            imgUploadDialog = null;
                        }
                    }
                });
    }

    //上传文件
    public void uploadFile(List<FileItem> dataList) {
        File file = new File(dataList.get(0).getPath());
        String fileType;
        String fileBase = "";
        String fileName = file.getName();
        // The file's extension is used both to check the allowed document types and as the type
        // sent to the server.
        fileType = fileName.substring(fileName.lastIndexOf(".") + 1);
        if (!(fileType.equals("doc") || fileType.equals("docx") || fileType.equals("xls") ||
                fileType.equals("xlsx") || fileType.equals("pdf"))) {
            ToastUtil.getInstance().show("上传文件暂时只支持Word、Excel与pdf文件");
            return;
        }
        try {
            // The whole file is read into Base64 before upload; a read error stops the upload with
            // a message.
            fileBase = CommonUtils.getBase64ByFile(file);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.getInstance().show("文件读取失败，文件上传失败");
            return;
        }
        // Unlike the image dialog, this one is kept after dismiss and shown again for later
        // uploads.
        if (attachemenUploadDialog == null) {
            attachemenUploadDialog = ProgressDialog.show(this, "文件上传中",
                    this.getString(R.string.dl_waiting));
            attachemenUploadDialog.setCancelable(true);
            attachemenUploadDialog.setOnCancelListener(dialogInterface ->
                    OkHttpUtil.getDefault().cancelRequest(this)
            );
        }
        attachemenUploadDialog.show();
        // The extension is also passed as the attachment type.
        HttpManage.uploadFile(this, fileType, fileName, this.relationType,
                fileBase, fileType, "" + teacher_id, new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        FileUploadResultBean fileUploadResultBean = new Gson().fromJson(info.getRetDetail(), FileUploadResultBean.class);
                        if (fileUploadResultBean.getStatus() == 200000) {
                            // A later successful upload overwrites this id, so only the last
                            // uploaded file is attached.
                            fbFileUploadId = fileUploadResultBean.getData().getId();
                            // The displayed name is whatever follows the last slash.
                            String fileName = fileUploadResultBean.getData().getAttachment_url().substring
                                    (fileUploadResultBean.getData().getAttachment_url().lastIndexOf("/") + 1);
                            tv_fb_filename.setText(fileName);
                            if (attachemenUploadDialog != null) {
                                attachemenUploadDialog.dismiss();
                            }
                            ToastUtil.getInstance().show("文件上传成功！");
                        } else {
                            if (attachemenUploadDialog != null) {
                                attachemenUploadDialog.dismiss();
                            }
                            ToastUtil.getInstance().show("参数异常，文件上传失败！");
                        }
                    }
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        if (attachemenUploadDialog != null) {
                            attachemenUploadDialog.dismiss();
                        }
                        ToastUtil.getInstance().show("网络异常，文件上传失败");
                    }
                });
    }

    public void submitFeedBackInfo(){
        String content=ed_fd_content.getText().toString();
        if(content==null||"".equals(content)){
            ToastUtil.getInstance().show("请输入反馈内容");
            return;
        }
        // Image ids are joined with a trailing comma, e.g. ids 5 and 9 give "5,9,".
        StringBuffer attachIds=new StringBuffer();
        if(imgIdList.size()>0){
            for(Integer item:imgIdList){
                attachIds.append(item+",");
            }
        }

        // When a file id exists it fills the slot after the trailing comma, e.g. "5,9,12";
        // otherwise the trailing comma is cut at its last index, giving "5,9". With no images and
        // no file the string stays empty.
        if(fbFileUploadId!=null&&fbFileUploadId>0){
            attachIds.append(fbFileUploadId);
        }else if(!attachIds.equals("")&&attachIds.length()>0){
            attachIds.setLength(attachIds.lastIndexOf(","));
        }
        HttpManage.workFeedbackSubmit(this, feedbackId, content, attachIds.toString(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                FileUploadResultBean fileUploadResultBean=new Gson().fromJson(info.getRetDetail(), FileUploadResultBean.class);
                if(fileUploadResultBean.getStatus()==200000){
                    ed_fd_content.setText("");
                    fbWkImgList.clear();
                    imgIdList.clear();
                    if(fbImgListAdapter!=null){
                        fbImgListAdapter.notifyDataSetChanged();
                    }
                    // Resetting to 0 instead of null still fails the greater-than-zero check, so
                    // no stale file id would be sent again.
                    fbFileUploadId=0;
                    tv_fb_filename.setText("");

                    ToastUtil.getInstance().show("反馈提交成功！");
                    finish();
                } else {
                    ToastUtil.getInstance().show("反馈提交失败");
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常，反馈提交失败");
            }
        });
    }
}
