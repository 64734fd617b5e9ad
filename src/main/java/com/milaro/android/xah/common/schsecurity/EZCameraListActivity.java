package com.milaro.android.xah.common.schsecurity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.CameraListBean;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.widget.base.BaseActivity;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 校园直播：the school's campus cameras, each with where it hangs and whether it is online.
 * Playing a stream needs the camera vendor's SDK, which the app does not carry.
 */
public class EZCameraListActivity extends BaseActivity {
    EaseTitleBar title_bar;
    RecyclerView rv_camera_list;
    TextView tv_camera_empty;

    private String schoolId;
    private String tid;
    private final List<CameraListBean.DataBean> cameras = new ArrayList<>();
    private CameraAdapter adapter;

    public static void start(Activity activity, String schoolId, String tid, int type, boolean isTeacher) {
        Intent intent = new Intent(activity, EZCameraListActivity.class);
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("tid", tid);
        intent.putExtra("type", type);
        intent.putExtra("isTeacher", isTeacher);
        activity.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_ez_camera_list;
    }

    @Override
    protected void initListener() {
        title_bar = (EaseTitleBar) findViewById(R.id.title_bar);
        rv_camera_list = (RecyclerView) findViewById(R.id.rv_camera_list);
        tv_camera_empty = (TextView) findViewById(R.id.tv_camera_empty);
        title_bar.setLeftImageResource(R.drawable.ease_mm_title_back);
        title_bar.setLeftLayoutClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        schoolId = getIntent().getStringExtra("schoolId");
        tid = getIntent().getStringExtra("tid");
        rv_camera_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CameraAdapter();
        rv_camera_list.setAdapter(adapter);
        HttpManage.getCameraList(this, schoolId, tid, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                CameraListBean bean = new Gson().fromJson(info.getRetDetail(), CameraListBean.class);
                cameras.clear();
                if (bean != null && "200000".equals(bean.getStatus()) && bean.getData() != null) {
                    cameras.addAll(bean.getData());
                } else if (bean != null) {
                    ToastUtil.getInstance().show("" + bean.getMessage());
                }
                adapter.notifyDataSetChanged();
                tv_camera_empty.setVisibility(cameras.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常，获取摄像头列表失败");
                tv_camera_empty.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onEventComing(EventAction eventAction) {
    }

    class CameraAdapter extends RecyclerView.Adapter<CameraAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(EZCameraListActivity.this).inflate(R.layout.item_ez_camera, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            CameraListBean.DataBean camera = cameras.get(position);
            boolean online = camera.getOnline() == 1;
            holder.tv_camera_name.setText(camera.getName());
            holder.tv_camera_place.setText(camera.getPlace());
            holder.tv_camera_state.setText(online ? "在线" : "离线");
            holder.iv_camera_state.setImageResource(online ? R.drawable.camera_online : R.drawable.camera_offline);
        }

        @Override
        public int getItemCount() {
            return cameras.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_camera_state;
            TextView tv_camera_name;
            TextView tv_camera_place;
            TextView tv_camera_state;

            ViewHolder(View itemView) {
                super(itemView);
                iv_camera_state = (ImageView) itemView.findViewById(R.id.iv_camera_state);
                tv_camera_name = (TextView) itemView.findViewById(R.id.tv_camera_name);
                tv_camera_place = (TextView) itemView.findViewById(R.id.tv_camera_place);
                tv_camera_state = (TextView) itemView.findViewById(R.id.tv_camera_state);
            }
        }
    }
}
