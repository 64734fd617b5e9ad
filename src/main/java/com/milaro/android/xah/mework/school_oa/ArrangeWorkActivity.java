/*
 * Lets a teacher put together a work arrangement and submit it: text content, picked images, one
 * document and a set of recipient teacher ids. Images and the document are uploaded as Base64 as
 * soon as they are picked. Only the server ids that come back are kept, in imgIdList and
 * fileUploadId, and submission sends those ids joined by commas. Picked images arrive through
 * onEventComing and upload one at a time, each success callback starting the next, with count and
 * selecCount as shared progress. Recipients and the document come back through onActivityResult,
 * and the teacher_id parsed in initData goes with every request.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ArrangeWorkActivity extends BaseActivity {
    private final String IMAGE_RNG_WORK = "rngWorkImgs.jpg";

    TextView tv_me_rng_work;//查看我记录的工作记录
    RelativeLayout rl_sendobj;//选择老师和部门
    RelativeLayout rl_back;
    ImageView iv_addRngWk_Img;
    RecyclerView vr_rngwk_list;

    RelativeLayout rl_uploadFile;
    TextView tv_file_name;

    TextView tv_selobj_count;
    Button btn_submit;
    EditText et_content;

    /**
     * Parsed from a string extra in initData. If parsing throws, it stays null and the activity
     * finishes.
     */
    private Integer teacher_id;
    private String teacher_name;
    /**
     * Holds the batch from the latest picker event. uploadImage reads the next image to send from
     * it by index count.
     */
    List<TImage> selectImgList = new ArrayList<>();
    /**
     * Holds images whose upload succeeded, which the adapter shows. It is kept position-aligned
     * with imgIdList.
     */
    List<TImage> rngWkImgList = new ArrayList<>();
    RangeWkImgListAdapter rngWkListAdapter;
    List<Integer> imgIdList = new ArrayList();

    /**
     * Zero means no document is attached. submitArrangeWork appends this id after the image ids
     * only when it is nonzero.
     */
    Integer fileUploadId = 0;
    /**
     * Replaced by the list the recipient picker returns, and passed back to that picker each time
     * it opens.
     */
    ArrayList<Integer> teacherIdList = new ArrayList<>();

    ProgressDialog imgUploadDialog;//上传图片
    ProgressDialog dialog;//上传文件


    String relationType = "coordinationOffice";
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * count is how many images of the current batch have started uploading, and also the index of
     * the next one. selecCount is the batch size, and the chain stops when the two are equal.
     */
    int count = 0;
    int selecCount = 0;


    /**
     * Both ids travel as strings. initData parses teacher_id back to an Integer.
     */
    public static void start(Activity activity, String teacher_id, String teacher_name) {
        Intent intent = new Intent(activity, ArrangeWorkActivity.class);
        intent.putExtra("teacher_id", teacher_id);
        intent.putExtra("teacher_name", teacher_name);
        activity.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_arrange_work;
    }

    public void initView() {
        tv_me_rng_work = findViewById(R.id.tv_me_rng_work);
        rl_sendobj = findViewById(R.id.rl_sendobj);
        rl_back = findViewById(R.id.rl_back);
        iv_addRngWk_Img = findViewById(R.id.iv_addRngWk_Img);
        vr_rngwk_list = findViewById(R.id.vr_rngwk_list);

        rl_uploadFile = findViewById(R.id.rl_uploadFile);
        tv_file_name = findViewById(R.id.tv_file_name);

        tv_selobj_count = findViewById(R.id.tv_selobj_count);
        btn_submit = findViewById(R.id.btn_submit);
        et_content = findViewById(R.id.et_content);

    }

    @Override
    protected void initListener() {
        // Views must be looked up before any listener below is attached to them.
        initView();
        //查看我布置的工作
        tv_me_rng_work.setOnClickListener((v) -> MeRngWorkActivity.start(this, teacher_id, teacher_name));
        //选择发送对象
        rl_sendobj.setOnClickListener((v) -> MeRngWkSendActivity.start(this, teacherIdList));
        //返回
        rl_back.setOnClickListener((v) -> finish());
        //选择图片
        iv_addRngWk_Img.setOnClickListener((v) -> PicSelectActivity.start(this, true, 6, EventAction.ACTION_RNGWK_UPLOAD_IMAGE, IMAGE_RNG_WORK));
        //上传word文件
        rl_uploadFile.setOnClickListener((v) -> {
            // The picker is limited to one file. onActivityResult recognises its answer by result
            // code 200.
            Intent intent = new Intent(this, AllFileActivity.class);
            intent.putExtra("max", 1);//选择文件的最大数量
            startActivityForResult(intent, 2);
        });
        //提交
        btn_submit.setOnClickListener((v) -> submitArrangeWork());

    }

    @Override
    protected void initData() {
        teacher_name = getIntent().getStringExtra("teacher_name");
        // A missing or non-numeric extra makes parseInt throw. The screen then shows a toast and
        // closes.
        try {
            teacher_id = Integer.parseInt(getIntent().getStringExtra("teacher_id"));
        } catch (Exception e) {
            ToastUtil.getInstance().show("老师信息异常");
            finish();
        }
    }

    @Override
    protected void onEventComing(EventAction eventAction) {
        // ACTION_RNGWK_UPLOAD_IMAGE is the event code passed to PicSelectActivity.start by the image button, so only
        // picked images land here.
        if (eventAction.eventCode == EventAction.ACTION_RNGWK_UPLOAD_IMAGE) {//图片选择器的标识
            // The adapter, the horizontal layout and the delete listener are set up only on the
            // first picker event and reused afterwards.
            if (rngWkListAdapter == null) {
                rngWkListAdapter = new RangeWkImgListAdapter(ArrangeWorkActivity.this, rngWkImgList);
                LinearLayoutManager llManager = new LinearLayoutManager(this);
                llManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                vr_rngwk_list.setLayoutManager(llManager);
                vr_rngwk_list.setAdapter(rngWkListAdapter);
                rngWkListAdapter.setItemClickListener((position) -> {
                    rngWkImgList.remove(position);
                    Log.d("点击删除图片事件", " 本地移除的图片id为" + imgIdList.get(position));
                    // position is an int, so remove on this List<Integer> drops by position, not by
                    // a matching id value. The two lists hold one entry per uploaded
                    // image in the same order, so the same position must be dropped from each.
                    imgIdList.remove(position);
                    rngWkListAdapter.notifyDataSetChanged();
                });
            }
            // The previous batch is emptied before the reference is replaced by the new event
            // data.
            if (selectImgList != null && selectImgList.size() != 0) {
                selectImgList.clear();
            }
            //选择的图片
            selectImgList = (List<TImage>) eventAction.data;
            if (selectImgList != null && selectImgList.size() > 0) {
                for (TImage uploadFile : selectImgList) {
                    // Takes the text after the last dot, for example "/x/a.png" gives "png". A
                    // path with no dot yields the whole path, which fails the check below.
                    String fileType = uploadFile.getCompressPath().substring(uploadFile.getCompressPath().lastIndexOf(".") + 1);
                    // One image with a disallowed extension aborts the whole batch before any
                    // upload starts. The check is case-sensitive, so "A.JPG" is rejected.
                    if (!"jpg".equals(fileType) && !"jpeg".equals(fileType) && !"png".equals(fileType) && !"pneg".equals(fileType)) {
                        ToastUtil.getInstance().show("图片只允许jpg与png格式");
                        return;
                    }
                }
                // Counters are reset for the new batch and only the first upload starts here.
                // Every later one is started from the success callback.
                selecCount = selectImgList.size();
                count = 0;
                uploadImage(selectImgList.get(0));
            }
        }
    }

    /**
     * 上传图片
     */
    public void uploadImage(TImage uploadFile) {
        // An empty path returns before count is incremented, so the chain for this batch stops
        // here.
        if (TextUtils.isEmpty(uploadFile.getCompressPath())) {
            ToastUtil.getInstance().show("文件路径为空！");
            return;
        }
        String fileType = uploadFile.getCompressPath().substring(uploadFile.getCompressPath().lastIndexOf(".") + 1);
        String fileName = null;
        String attachmentType = "image";
        // The payload comes from the decoded bitmap through Utils.Bitmap2Bytes, not from the file
        // bytes read directly.
        Bitmap bitmap = BitmapFactory.decodeFile(uploadFile.getCompressPath());
        String Base64 = new BASE64Encoder().encode(Utils.Bitmap2Bytes(bitmap));
        // Incrementing before the request makes count, inside the callbacks, both the 1-based
        // number of this image and the 0-based index of the next. For a batch of 3, the first call
        // sets count to 1 and success uploads get(1). After the third image count is 3, which
        // equals selecCount, and the chain ends.
        count++;
        // The callbacks dismiss the dialog and set it to null between images, so a new one is
        // built per image with the current number. Cancelling it cancels the requests tagged with
        // this activity.
        if (imgUploadDialog == null) {
            imgUploadDialog = ProgressDialog.show(this, "图片上传中", "正在上传第" + count + "张图片");
            imgUploadDialog.setCancelable(true);//设置点击空白点消失
            imgUploadDialog.setOnCancelListener((dialog) -> OkHttpUtil.getDefault().cancelRequest(ArrangeWorkActivity.this));
        }
        imgUploadDialog.show();
        // Images are sent with a null file name and attachment type "image".
        HttpManage.uploadFile(this, fileType, fileName, relationType, Base64, attachmentType, teacher_id + "", new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                FileUploadResultBean bean = new Gson().fromJson(info.getRetDetail(), FileUploadResultBean.class);
                if (bean.getStatus() == 200000) {
                    // The image and its server id are added together only on a 200000 status,
                    // which keeps the two lists aligned for deletion by position.
                    rngWkImgList.add(uploadFile);
                    imgIdList.add(bean.getData().getId());
                    if (count != selecCount) {
                        if (imgUploadDialog != null) {
                            imgUploadDialog.dismiss();
                            imgUploadDialog = null;
                        }
                        uploadImage(selectImgList.get(count));
                    } else {
                        ToastUtil.getInstance().show("图片上传成功！");
                        imgUploadDialog.dismiss();
                        imgUploadDialog = null;
                    }
                    if (rngWkListAdapter != null) {
                        rngWkListAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A non-200000 status skips this image but still goes on to the next one in
                    // the batch.
                    ToastUtil.getInstance().show("第" + count + "张图片上传失败");
                    if (count != selecCount) {
                        if (imgUploadDialog != null) {
                            imgUploadDialog.dismiss();
                            imgUploadDialog = null;
                        }
                        uploadImage(selectImgList.get(count));
                    } else {
                        imgUploadDialog.dismiss();
                        imgUploadDialog = null;
                    }
                    if (rngWkListAdapter != null) {
                        rngWkListAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A network failure ends the chain: the rest of the batch is not uploaded and
                // count stays where it stopped.
                ToastUtil.getInstance().show("网络异常，图片上传失败");
                imgUploadDialog.dismiss();
                imgUploadDialog = null;
            }
        });
    }

    /**
     * 上传文件
     */
    public void uploadFile(List<FileItem> dataList) {
        // Only the first picked item is used, matching the picker's limit of one.
        File file = new File(dataList.get(0).getPath());
        String fileBase = "";
        String fileName = file.getName();
        String fileType = fileName.substring(fileName.lastIndexOf(".") + 1);
        // The extension check is case-sensitive, so "report.DOCX" is rejected before the file is
        // read.
        if (!fileType.equals("doc") && !fileType.equals("docx") && !fileType.equals("xls") && !fileType.equals("xlsx") && !fileType.equals("pdf")) {
            ToastUtil.getInstance().show("上传文件暂时只支持Word、Excel与pdf文件");
            return;
        }
        try {
            // If the file cannot be read as Base64, a toast is shown and no request is made.
            fileBase = CommonUtils.getBase64ByFile(file);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.getInstance().show("文件读取失败");
            return;
        }

        // Unlike the image dialog, this one is built once and then only dismissed and shown again,
        // so its listener is set a single time.
        if (dialog == null) {
            dialog = ProgressDialog.show(this, "文件上传中", ArrangeWorkActivity.this.getString(R.string.dl_waiting));
            dialog.setCancelable(true);//设置点击空白点消失
            dialog.setOnCancelListener((dialog) -> OkHttpUtil.getDefault().cancelRequest(ArrangeWorkActivity.this));
        }
        dialog.show();

        // The extension is passed as both the file type and the attachment type.
        HttpManage.uploadFile(this, fileType, fileName, relationType, fileBase, fileType, teacher_id + "", new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                FileUploadResultBean bean = new Gson().fromJson(info.getRetDetail(), FileUploadResultBean.class);
                if (bean.getStatus() == 200000) {
                    // Overwrites any earlier id, so only the most recently uploaded document is
                    // attached on submit.
                    fileUploadId = bean.getData().getId();
                    // The shown name is the part of attachment_url after the last slash.
                    String fileName = bean.getData().getAttachment_url().substring(bean.getData().getAttachment_url().lastIndexOf("/") + 1);
                    tv_file_name.setText(fileName);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ToastUtil.getInstance().show("文件上传成功！");
                } else {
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
     * 提交
     */
    public void submitArrangeWork() {
        //其中数据进行判空，转化添加
        if (teacherIdList.size() == 0) {
            ToastUtil.getInstance().show("请先选择发送对象");
            return;
        }
        String content = et_content.getText().toString();
        if (content == null || "".equals(content)) {
            ToastUtil.getInstance().show("请输入工作内容");
            return;
        }
        StringBuffer sendeeIds = new StringBuffer();
        StringBuffer attachIds = new StringBuffer();
        // The work date is always the day of submission, formatted yyyy/MM/dd.
        String workDate = sdf.format(new Date());
        for (int i = 0; i < teacherIdList.size(); i++) {
            sendeeIds.append(teacherIdList.get(i) + ",");
        }
        for (int j = 0; j < imgIdList.size(); j++) {
            attachIds.append(imgIdList.get(j) + ",");
        }
        // Each id was written with a trailing comma, and the text up to the last comma drops it.
        // For example [5, 9] builds "5,9," and sends "5,9".
        String sendeeIdText = sendeeIds.substring(0, sendeeIds.lastIndexOf(","));
        // With image ids 3 and 4 and document 7 the result is "3,4,7". Without a document the
        // trailing comma is cut to give "3,4". With neither, an empty string is sent.
        if (fileUploadId != 0) {
            attachIds.append(fileUploadId);
        } else if (!attachIds.equals("") && attachIds.length() > 0) {
            attachIds.setLength(attachIds.lastIndexOf(","));
        }

        HttpManage.arrangeWorkSubmit(this, content, workDate, sendeeIdText, teacher_id, teacher_name, attachIds.toString(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                FileUploadResultBean bean = new Gson().fromJson(info.getRetDetail(), FileUploadResultBean.class);
                // Only a 200000 status resets the form. Any other status leaves everything as it
                // was, with no message.
                if (bean.getStatus() == 200000) {
                    et_content.setText("");
                    // Every piece of form state is cleared, including upload ids and recipients,
                    // so the next arrangement starts empty before the list screen opens.
                    rngWkImgList.clear();
                    imgIdList.clear();
                    if (rngWkListAdapter != null) {
                        rngWkListAdapter.notifyDataSetChanged();
                    }
                    teacherIdList.clear();
                    tv_selobj_count.setText("请选择");
                    fileUploadId = 0;
                    tv_file_name.setText("请选择");
                    ToastUtil.getInstance().show("提交成功");
                    MeRngWorkActivity.start(ArrangeWorkActivity.this, teacher_id, teacher_name);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常,提交失败");
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the result code: 200 carries the picked files and 2 carries the selected
        // recipient ids.
        switch (resultCode) {
            case 200://文件选择器
                List<FileItem> dataList = data.getParcelableArrayListExtra("file");
                uploadFile(dataList);
                break;
            case 2://获取选中的接收人id
                // The returned list replaces the current selection entirely, and the label shows
                // its size.
                teacherIdList = data.getIntegerArrayListExtra("teacherIdList");
                if (teacherIdList != null && teacherIdList.size() > 0) {
                    tv_selobj_count.setText("已选中" + teacherIdList.size() + "人");
                } else {
                    tv_selobj_count.setText("请选择");
                }
                break;
        }
    }

}
