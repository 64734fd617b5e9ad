/*
 * Builds a file notice from a teacher: the user picks recipients, attaches up to six images and
 * one Word, Excel or PDF document, writes a description and submits. Images arrive through
 * onEventComing and uploadImage sends them one after another. Each success appends the image and
 * its server id to the parallel lists sendFileImgList and imgIdList. The document arrives through
 * onActivityResult, and uploadFile keeps its single server id in fileUploadId. Recipients also
 * come back through onActivityResult into teacherIdList. submitFileSend joins these ids into
 * comma-separated strings for HttpManage.addNotice and, on success, clears all of this state and
 * opens the sent-files screen.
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

public class SendFileActivity extends BaseActivity {
    RelativeLayout rl_back;
    RelativeLayout rl_sendobj;
    RelativeLayout rl_uploadFile;
    TextView tv_sent_file;
    TextView tv_file_name;
    ImageView iv_addfile_img;
    RecyclerView rv_sent_list;
    TextView tv_selobj_count;
    EditText et_content;
    Button btn_submit;
    Integer teacher_id;

    /**
     * teacher_id travels as a String and is parsed to an Integer in initData.
     */
    public static void start(Activity mContext,String teacher_id,String teacherName) {
        Intent intent = new Intent(mContext,SendFileActivity.class);
        intent.putExtra("teacher_id",teacher_id);
        intent.putExtra("teacherName",teacherName);
        mContext.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_file_send;
    }

    @Override
    protected void onEventComing(EventAction action) {
        // ACTION_FILE_SENT_IMAGE carries the images from PicSelectActivity. It matches the code passed when
        // the picker is opened.
        if (action.eventCode == EventAction.ACTION_FILE_SENT_IMAGE) {
            // Created on the first image batch only, and later batches reuse it. Tapping an image
            // removes the entry at the same position from both sendFileImgList and imgIdList. This
            // keeps the two lists aligned, so submitFileSend sends only the ids still shown.
            if (sendFileAdapter == null) {
                sendFileAdapter = new RangeWkImgListAdapter(this,sendFileImgList);
                LinearLayoutManager llManager = new LinearLayoutManager(this);
                llManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rv_sent_list.setLayoutManager(llManager);
                rv_sent_list.setAdapter(sendFileAdapter);
                sendFileAdapter.setItemClickListener((position) -> {
                    sendFileImgList.remove(position);
                    Log.d("点击删除图片事件"," 本地移除的图片id为"+imgIdList.get(position));
                    imgIdList.remove(position);
                    sendFileAdapter.notifyDataSetChanged();
                });
            }
            if (selectImgList != null && selectImgList.size() != 0) selectImgList.clear();
            // The event data becomes the new batch that count and selecCount walk through.
            selectImgList = (List<TImage>) action.data;
            if (selectImgList != null && selectImgList.size() > 0) {
                for (TImage uploadFile : selectImgList) {
                    // The extension is everything after the last dot of the compressed path, so
                    // "/a/b.c.png" gives "png". The match is case-sensitive, and one failing image
                    // rejects the whole batch before anything is uploaded.
                    String fileType = uploadFile.getCompressPath().substring(uploadFile.getCompressPath().lastIndexOf(".") + 1);
                    if (!"jpg".equals(fileType) && !"jpeg".equals(fileType) && !"png".equals(fileType) && !"pneg".equals(fileType)) {
                        ToastUtil.getInstance().show("图片只允许jpg与png格式");
                        return;
                    }
                }
                // Resets the chain: count is the number of images started so far, selecCount is
                // the batch size, and uploadImage moves on until the two are equal.
                selecCount = selectImgList.size();
                count = 0;
                uploadImage(selectImgList.get(0));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart by resultCode alone, not requestCode: 2 carries the recipient
        // list and 200 carries the picked files.
        if (resultCode == 2) {//通知对象
            teacherIdList = data.getIntegerArrayListExtra("teacherIdList");
            if (teacherIdList != null && teacherIdList.size() > 0) {
                tv_selobj_count.setText("已选中" + teacherIdList.size() + "人");
            }else {
                tv_selobj_count.setText("请选择");
            }
        }else if (resultCode ==200) {//上传文件
            List<FileItem> dataList = data.getParcelableArrayListExtra("file");
            // Only the first item is uploaded, which matches the max of 1 given to the file
            // picker.
            uploadFile(dataList);
        }

    }

    public void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_sendobj = findViewById(R.id.rl_sendobj);
        rl_uploadFile = findViewById(R.id.rl_uploadFile);
        tv_sent_file = findViewById(R.id.tv_sent_file);
        iv_addfile_img = findViewById(R.id.iv_addfile_img);
        rv_sent_list = findViewById(R.id.rv_sent_list);
        tv_selobj_count = findViewById(R.id.tv_selobj_count);
        tv_file_name = findViewById(R.id.tv_file_name);
        et_content = findViewById(R.id.et_content);
        btn_submit = findViewById(R.id.btn_submit);
    }

    @Override
    public void initData() {
        try {
            // parseInt throws on a missing or non-numeric id, and a blank name is forced into the
            // same catch, so either case shows the toast and closes the screen.
            teacher_id = Integer.parseInt(getIntent().getStringExtra("teacher_id"));
            teacherName = getIntent().getStringExtra("teacherName");
            if (teacherName == null || "".equals(teacherName.trim())) throw new Exception();
        }catch (Exception e) {
            ToastUtil.getInstance().show("教师信息异常");
            finish();
            return;
        }
    }

    @Override
    public void initListener() {
        // initView runs first, so every view field is set before a listener is attached to it.
        initView();
        rl_back.setOnClickListener(v -> SendFileActivity.this.finish());
        //选择通知对象
        rl_sendobj.setOnClickListener(v -> MeRngWkSendActivity.start(SendFileActivity.this,teacherIdList));
        //已发送文件
        tv_sent_file.setOnClickListener(v-> FileSentActivity.start(SendFileActivity.this,teacher_id));
        //选择图片
        iv_addfile_img.setOnClickListener(v-> PicSelectActivity.start(SendFileActivity.this,true,6, EventAction.ACTION_FILE_SENT_IMAGE,IMAGE_FILE_SEND));
        //上传附件
        rl_uploadFile.setOnClickListener(v->{
            Intent intent  = new Intent(SendFileActivity.this,AllFileActivity.class);
            intent.putExtra("max",1);
            // The picker is limited to one document, and the returned files are handled in
            // onActivityResult under result code 200.
            startActivityForResult(intent,2);
        });
        //提交文件发送
        btn_submit.setOnClickListener(v->{
            submitFileSend();
        });
    }

    private final String IMAGE_FILE_SEND = "fileSendImgs.jpg";
    RangeWkImgListAdapter sendFileAdapter;//发送文件--图片列表
    List<TImage> selectImgList = new ArrayList<>();
    List<TImage> sendFileImgList = new ArrayList<>();
    /**
     * Server ids of uploaded images, kept at the same index as their image in sendFileImgList.
     */
    List<Integer> imgIdList = new ArrayList<>();
    ProgressDialog imgUploadDialog;//选择图片上传，进度对话框
    String teacherName;
    ArrayList<Integer> teacherIdList = new ArrayList<>();
    /**
     * Server id of the uploaded document. 0 means none, which is what submitFileSend checks.
     */
    Integer fileUploadId = 0;
    /**
     * 上传选择的图片
     */
    int count = 0;
    int selecCount = 0;
    /**
     * noticeType goes with every addNotice call, and relationType goes with every image and
     * document upload.
     */
    int noticeType = 3;
    String relationType = "notice";//消息类型
    public void uploadImage(TImage uploadFile) {
        if (TextUtils.isEmpty(uploadFile.getCompressPath())){
            ToastUtil.getInstance().show("文件路径为空！");
            return;
        }
        String fileType = uploadFile.getCompressPath().substring(uploadFile.getCompressPath().lastIndexOf(".") + 1);
        String fileName = null;
        String attachmentType = "image";
        // The image is decoded from the compressed path and turned back into bytes by
        // Utils.Bitmap2Bytes before Base64 encoding. Images are sent with a null fileName.
        Bitmap bitmap = BitmapFactory.decodeFile(uploadFile.getCompressPath());
        String Base64 = new BASE64Encoder().encode(Utils.Bitmap2Bytes(bitmap));
        // count is raised before the request, so inside the callbacks it equals the 1-based number
        // of the image just sent.
        count ++;
        // A dialog is created whenever the field is null. The success path nulls it before the
        // next image, so the new dialog shows the updated number. Cancelling it cancels the
        // requests tagged with this activity.
        if (imgUploadDialog == null) {
            imgUploadDialog =  ProgressDialog.show(this,"图片上传中","正在上传第"+count+"张图片");
            imgUploadDialog.setCancelable(true);
            imgUploadDialog.setOnCancelListener(dialogInterface -> {
                OkHttpUtil.getDefault().cancelRequest(SendFileActivity.this);
            });
        }
        imgUploadDialog.show();
        HttpManage.uploadFile(SendFileActivity.this,fileType,fileName,relationType,Base64,attachmentType,teacher_id+"",new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                FileUploadResultBean fileUploadResultBean = new Gson().fromJson(info.getRetDetail(), FileUploadResultBean.class);
                if (fileUploadResultBean.getStatus() == 200000) {//上传图片成功
                    sendFileImgList.add(uploadFile);
                    imgIdList.add(fileUploadResultBean.getData().getId());
                    // Chains to the next image. For a batch of 3, the calls with count 1 and 2 go
                    // on to get(1) and get(2), and the call with count 3 equals selecCount and
                    // ends with the success toast.
                    if (count != selecCount) {
                        if (imgUploadDialog != null) {
                            imgUploadDialog.dismiss();
                            imgUploadDialog = null;
                        }
                        uploadImage(selectImgList.get(count));
                    }else {
                        ToastUtil.getInstance().show("图片上传成功！");
                        imgUploadDialog.dismiss();
                        imgUploadDialog = null;
                    }
                    if (sendFileAdapter != null) {
                        sendFileAdapter.notifyDataSetChanged();
                    }
                }else {
                    // A rejected image stops the chain, and images uploaded before it stay in both
                    // lists.
                    ToastUtil.getInstance().show("第"+count+"张图片上传失败");
                    imgUploadDialog.dismiss();
                    imgUploadDialog = null;
                }
            }
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A network failure also stops the chain at this image.
                ToastUtil.getInstance().show("网络异常，图片上传失败");
                if (imgUploadDialog != null) {
                    imgUploadDialog.dismiss();
                    imgUploadDialog = null;
                }
            }
        });
    }
    /**
     * 上传选择的文件
     */
    ProgressDialog dialog;
    public void uploadFile(List<FileItem> dataList) {
        File file = new File(dataList.get(0).getPath());
        String fileBase = "";
        String fileName = file.getName();
        // For "report.docx" the extension is "docx". The check is case-sensitive, and only doc,
        // docx, xls, xlsx and pdf go on.
        String fileType = fileName.substring(fileName.lastIndexOf(".") + 1);
        if (!fileType.equals("doc") && !fileType.equals("docx") && !fileType.equals("xls") && !fileType.equals("xlsx") && !fileType.equals("pdf")) {
            ToastUtil.getInstance().show("上传文件暂时只支持Word、Excel与pdf文件");
            return;
        }
        try {
            fileBase = CommonUtils.getBase64ByFile(file);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.getInstance().show("文件读取失败");
            return;
        }
        // This dialog is created once and later only dismissed, never set back to null, so later
        // uploads reuse it.
        if (dialog == null) {
            dialog = ProgressDialog.show(this, "文件上传中", getString(R.string.dl_waiting));
            dialog.setCancelable(true);
            dialog.setOnCancelListener(dialogInterface -> {
                OkHttpUtil.getDefault().cancelRequest(SendFileActivity.this);
            });
        }
        dialog.show();

        // The document's extension is sent both as fileType and as attachmentType, and, unlike
        // images, its real name is sent.
        HttpManage.uploadFile(SendFileActivity.this,fileType,fileName,relationType,fileBase,fileType,teacher_id+"",new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                FileUploadResultBean fileUploadResultBean = new Gson().fromJson(info.getRetDetail(), FileUploadResultBean.class);
                if (fileUploadResultBean.getStatus() == 200000) {
                    // A later document replaces the earlier id, so at most one document is
                    // attached.
                    fileUploadId = fileUploadResultBean.getData().getId();
                    // The shown name is the part of attachment_url after the last slash.
                    String fileName = fileUploadResultBean.getData().getAttachment_url().substring(fileUploadResultBean.getData().getAttachment_url().lastIndexOf("/")+1);
                    tv_file_name.setText(fileName);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ToastUtil.getInstance().show("文件上传成功！");
                }else {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ToastUtil.getInstance().show("参数异常，文件上传失败！");
                }
            }
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ToastUtil.getInstance().show("网络异常，文件上传失败");
            }
        });
    }

    /**
     * 提交文件发送
     *
     */
    public void submitFileSend() {
        // A notice needs at least one recipient and a non-empty description before anything is
        // sent.
        if (teacherIdList.size() == 0) {
            ToastUtil.getInstance().show("请先选择发送对象");
            return;
        }
        String content = et_content.getText().toString();
        if (content == null || "".equals(content)) {
            ToastUtil.getInstance().show("请输入文件内容介绍");
            return;
        }
        // sendModel is always 1 here.
        int sendModel = 1;
        StringBuffer clazz = new StringBuffer();
        StringBuffer sendeeIds = new StringBuffer();
        StringBuffer attachIds = new StringBuffer();
        // clazz gets an id only when exactly one recipient is selected. sendeeIds always gets every id
        // followed by a comma. For [5, 8], sendeeIdText becomes "5,8" and clazz stays "". For [5], both
        // are "5".
        for (int i = 0; i < teacherIdList.size(); i++) {
            if (teacherIdList.size() == 1) {
                clazz.append(teacherIdList.get(i));
                sendeeIds.append(teacherIdList.get(i)+",");
                break;
            }
            sendeeIds.append(teacherIdList.get(i)+",");
        }

        // Every image id is followed by a comma. The block below decides whether that trailing
        // comma is followed by the document id or cut.
        for (int j = 0; j < imgIdList.size(); j++) {
            attachIds.append(imgIdList.get(j)+",");
        }

        // teacherIdList is non-empty here, so sendeeIds always has a trailing comma to cut.
        String sendeeIdText = sendeeIds.substring(0,sendeeIds.lastIndexOf(","));
        // With image ids [11, 12], document 30 gives "11,12,30", and no document gives "11,12,"
        // trimmed to "11,12". No images with document 30 gives "30", and neither gives "".
        if (fileUploadId != 0) {
            attachIds.append(fileUploadId);
        }else {
            // length > 0 means at least one "id," was appended, so lastIndexOf finds a comma and
            // setLength is never given -1.
            if (!attachIds.equals("") && attachIds.length() >0 ) {
                attachIds.setLength(attachIds.lastIndexOf(","));
            }
        }
        HttpManage.addNotice(this, sendModel, clazz.toString(),sendeeIdText,attachIds.toString(),teacherName,content,noticeType,teacher_id,new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                FileUploadResultBean fileUploadResultBean = new Gson().fromJson(info.getRetDetail(), FileUploadResultBean.class);
                if (fileUploadResultBean == null || fileUploadResultBean.getStatus() != 200000) {
                    ToastUtil.getInstance().show("通知提交异常，提交失败...");
                    return;
                }
                // On success every piece of draft state is reset, including both image lists
                // together and the document id, so the next notice starts empty. The sent-files
                // screen then opens.
                et_content.setText("");
                sendFileImgList.clear();
                imgIdList.clear();
                if (sendFileAdapter != null) sendFileAdapter.notifyDataSetChanged();
                teacherIdList.clear();
                tv_selobj_count.setText("请选择");
                fileUploadId = 0;
                tv_file_name.setText("");
                ToastUtil.getInstance().show("通知发送成功！");
                FileSentActivity.start(SendFileActivity.this,teacher_id);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // On failure the draft is kept, so the user can submit again.
                ToastUtil.getInstance().show("网络异常，文件通知发送失败");
            }
        });
    }
}
