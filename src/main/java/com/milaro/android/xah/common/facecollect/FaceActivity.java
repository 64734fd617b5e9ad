package com.milaro.android.xah.common.facecollect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jph.takephoto.model.TImage;
import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.FaceChangeParentAdapter;
import com.milaro.android.xah.bean.FaceStateBean;
import com.milaro.android.xah.bean.FunctionPayBean2;
import com.milaro.android.xah.common.Utils;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.setting.BASE64Encoder;
import com.milaro.android.xah.utils.DrawableUtils;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.PicSelectActivity;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.UserInfo;
import com.milaro.android.xah.widget.ActionSheetDialog;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.widget.base.BaseActivity;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 人脸采集：shows whose face is collected and whether it is, takes a photo through PicSelectActivity
 * and uploads it. Type 1: a parent or a family member of the child (picked from the family list),
 * 2: the logged-in teacher, 3: a child (StudentFaceActivity).
 */
public class FaceActivity extends BaseActivity {
    private static final String IMAGE_FILE_NAME = "faceImage.jpg";
    private static final int EVENT_ALBUM = 8;
    private static final int EVENT_CAMERA = 9;

    EaseTitleBar title_bar;
    TextView tv_face_name;
    TextView tv_face_state;
    ImageView iv_face;
    TextView tv_face_take;
    RecyclerView rv_face_parent;

    private String schoolId;
    private int type;
    private String studentId;
    private String name;
    /** Who the face belongs to: a user id (1), the teacher's phone (2) or a student id (3). */
    private String personId;
    private ArrayList<FunctionPayBean2.AppUserProperty> parents;
    private final Map<String, Boolean> statusMap = new HashMap<>();
    private FaceChangeParentAdapter parentAdapter;
    private ProgressDialog dialog;

    public static void start(Activity activity, String schoolId, int type, String studentId,
                             ArrayList<FunctionPayBean2.AppUserProperty> parents) {
        Intent intent = new Intent(activity, FaceActivity.class);
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("type", type);
        intent.putExtra("studentId", studentId);
        intent.putExtra("parents", parents);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, String schoolId, int type, ArrayList<FunctionPayBean2.AppUserProperty> parents) {
        start(activity, schoolId, type, null, parents);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_face;
    }

    @Override
    protected void initListener() {
        title_bar = (EaseTitleBar) findViewById(R.id.title_bar);
        tv_face_name = (TextView) findViewById(R.id.tv_face_name);
        tv_face_state = (TextView) findViewById(R.id.tv_face_state);
        iv_face = (ImageView) findViewById(R.id.iv_face);
        tv_face_take = (TextView) findViewById(R.id.tv_face_take);
        rv_face_parent = (RecyclerView) findViewById(R.id.rv_face_parent);

        title_bar.setLeftImageResource(R.drawable.ease_mm_title_back);
        title_bar.setLeftLayoutClickListener(v -> finish());
        tv_face_take.setOnClickListener(v -> new ActionSheetDialog(this).builder().setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue,
                        which -> PicSelectActivity.start(this, true, 1, EVENT_ALBUM, IMAGE_FILE_NAME))
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                        which -> PicSelectActivity.start(this, false, 0, EVENT_CAMERA, IMAGE_FILE_NAME))
                .show());
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initData() {
        Intent intent = getIntent();
        schoolId = intent.getStringExtra("schoolId");
        type = intent.getIntExtra("type", 2);
        studentId = intent.getStringExtra("studentId");
        name = intent.getStringExtra("name");
        parents = (ArrayList<FunctionPayBean2.AppUserProperty>) intent.getSerializableExtra("parents");

        if (type == 1) {
            personId = UserInfo.instance().getUserId(this);
            name = UserInfo.instance().getName(this);
            if (parents != null && parents.size() > 0) {
                FunctionPayBean2.AppUserProperty own = parents.get(0);
                for (FunctionPayBean2.AppUserProperty p : parents) {
                    if (personId.equals(p.getUserId())) own = p;
                }
                personId = own.getUserId();
                name = own.getParentName();
                for (FunctionPayBean2.AppUserProperty p : parents) statusMap.put(p.getUserId(), p == own);
                rv_face_parent.setVisibility(View.VISIBLE);
                rv_face_parent.setLayoutManager(new LinearLayoutManager(this));
                parentAdapter = new FaceChangeParentAdapter(this, parents, statusMap);
                parentAdapter.setItemClickListener((v, position) -> {
                    FunctionPayBean2.AppUserProperty picked = parents.get(position);
                    for (String key : statusMap.keySet()) statusMap.put(key, key.equals(picked.getUserId()));
                    parentAdapter.notifyDataSetChanged();
                    personId = picked.getUserId();
                    name = picked.getParentName();
                    loadState();
                });
                rv_face_parent.setAdapter(parentAdapter);
            }
        } else if (type == 2) {
            personId = UserInfo.instance().getUserPhone(this);
        } else {
            personId = studentId;
        }
        loadState();
    }

    private void loadState() {
        tv_face_name.setText(TextUtils.isEmpty(name) ? "" : "采集对象：" + name);
        tv_face_state.setText("");
        iv_face.setImageResource(R.drawable.visitor_avatar);
        HttpManage.getFaceState(this, schoolId, type, personId, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                showState(new Gson().fromJson(info.getRetDetail(), FaceStateBean.class));
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常，获取采集信息失败");
            }
        });
    }

    private void showState(FaceStateBean bean) {
        if (bean == null) return;
        if (!"200000".equals(bean.getStatus()) || bean.getData() == null) {
            tv_face_state.setText("" + bean.getMessage());
            tv_face_take.setEnabled(false);
            return;
        }
        FaceStateBean.DataBean data = bean.getData();
        tv_face_take.setEnabled(true);
        if (!TextUtils.isEmpty(data.getName())) {
            name = data.getName();
            tv_face_name.setText("采集对象：" + name);
        }
        tv_face_state.setText(data.getState() == 1 ? "已采集" : "未采集");
        if (data.getState() == 1 && !TextUtils.isEmpty(data.getImage())) {
            DrawableUtils.loadImage(iv_face, data.getImage());
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onEventComing(EventAction eventAction) {
        if (eventAction == null || (eventAction.eventCode != EVENT_ALBUM && eventAction.eventCode != EVENT_CAMERA)) return;
        ArrayList<TImage> images = (ArrayList<TImage>) eventAction.data;
        if (images == null || images.size() == 0) return;
        Bitmap photo = BitmapFactory.decodeFile(images.get(0).getCompressPath());
        if (photo == null) {
            ToastUtil.getInstance().show("图片读取失败");
            return;
        }
        iv_face.setImageBitmap(photo);
        String image = new BASE64Encoder().encode(Utils.Bitmap2Bytes(photo));
        dialog = ProgressDialog.show(this, getString(R.string.Is_the_sendreq), getString(R.string.dl_waiting));
        HttpManage.uploadFaceImage(this, schoolId, type, personId, image, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                if (dialog != null) dialog.dismiss();
                FaceStateBean bean = new Gson().fromJson(info.getRetDetail(), FaceStateBean.class);
                if (bean != null && "200000".equals(bean.getStatus())) {
                    ToastUtil.getInstance().show("人脸采集成功");
                    showState(bean);
                } else if (bean != null) {
                    ToastUtil.getInstance().show("" + bean.getMessage());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (dialog != null) dialog.dismiss();
                ToastUtil.getInstance().show("网络异常");
            }
        });
    }
}
