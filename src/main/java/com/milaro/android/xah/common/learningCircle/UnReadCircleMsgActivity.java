package com.milaro.android.xah.common.learningCircle;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.CircleMsgBean;
import com.milaro.android.xah.common.learningCircle.adapter.UnReadCircleMsgAdapter;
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
 * 班圈未读消息：the likes and comments the user has not read at this school. Each one shown is
 * marked read at the server.
 */
public class UnReadCircleMsgActivity extends BaseActivity {

    private EaseTitleBar titleBar;
    private RecyclerView recyclerView;
    private TextView tv_empty;
    private String schoolid;
    private List<CircleMsgBean.DataBean> mList = new ArrayList<>();
    private UnReadCircleMsgAdapter mAdapter;

    public static void start(Activity activity, String schoolid) {
        Intent intent = new Intent(activity, UnReadCircleMsgActivity.class);
        intent.putExtra("schoolid", schoolid);
        activity.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_unread_circle_msg;
    }

    @Override
    protected void initListener() {
        schoolid = getIntent().getStringExtra("schoolid");
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        titleBar.setLeftImageResource(R.drawable.ease_mm_title_back);
        titleBar.setLeftLayoutClickListener(v -> finish());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new UnReadCircleMsgAdapter(this, mList);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        HttpManage.getUnReadCircleMsgList(this, schoolid, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                CircleMsgBean bean = new Gson().fromJson(info.getRetDetail(), CircleMsgBean.class);
                if (bean != null && "200000".equals(bean.getStatus()) && bean.getData() != null) {
                    mList.clear();
                    mList.addAll(bean.getData());
                    mAdapter.notifyDataSetChanged();
                    for (CircleMsgBean.DataBean msg : mList) {
                        markRead(msg.getId());
                    }
                } else {
                    ToastUtil.getInstance().show("网络异常");
                }
                tv_empty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常");
            }
        });
    }

    private void markRead(String id) {
        HttpManage.pushReadCircleMsg(this, id, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
            }
        });
    }

    @Override
    protected void onEventComing(EventAction eventAction) {
    }
}
