/*
 * Lists the messages about one student and lets the user post a new one. start passes the student
 * and school ids and the name through Intent extras. initListener reads them back, finds the views
 * and starts the first load through the list's pull-to-refresh. Each successful load replaces the
 * whole list with the server's reply, and a successful post clears the input and refreshes the
 * list again.
 */
package com.milaro.android.xah.mychildren.inmychildre.childms;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.ChildMsgAdapter;
import com.milaro.android.xah.bean.ChildMsgBean;
import com.milaro.android.xah.bean.ResultBean;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.CommonUtils;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.UserInfo;
import com.milaro.android.xah.utils.XRecyclerViewTool;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.widget.base.BaseActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ChildMessage extends BaseActivity {

    private LinearLayout ly_comment;
    private XRecyclerView listView;
    private ChildMsgAdapter adapter;
    private String studentid;
    private String schoolid;
    private String classdyId;
    private int position;
    /**
     * Backs the adapter; it is cleared and refilled on every successful load.
     */
    ArrayList<ChildMsgBean.DataBean> list = new ArrayList<>();
    private EditText ed;
    private String studentName;

    @Override
    protected int initLayout() {
        return R.layout.zx_child_message;
    }


    /**
     * These extra keys must match the ones initListener reads back.
     */
    public static void start(Activity mContext,
                             String studentid,
                             String schoolid,
                             String studentName,
                             String classdyId) {
        Intent intent = new Intent(mContext, ChildMessage.class);
        intent.putExtra("studentid", studentid);
        intent.putExtra("schoolid", schoolid);
        intent.putExtra("studentName", studentName);
        intent.putExtra("classdyId", classdyId);
        mContext.startActivity(intent);
        mContext.overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
    }

    private EaseTitleBar title_bar;


    private void initView() {
        title_bar = findViewById(R.id.title_bar);
        listView = findViewById(R.id.xry);
        ly_comment = findViewById(R.id.ly_comment);
        ed = findViewById(R.id.circleEt);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // The extras are read before the first refresh because loadData sends schoolid and
        // studentid from these fields.
        studentName = getIntent().getStringExtra("studentName");
        schoolid = getIntent().getStringExtra("schoolid");
        studentid = getIntent().getStringExtra("studentid");
        classdyId = getIntent().getStringExtra("classdyId");
        initView();
        title_bar.setLeftImageResource(R.drawable.em_mm_title_back);
        title_bar.setLeftLayoutClickListener((view) -> {
            finish();
        });
        XRecyclerViewTool.initLoad(this, listView, "拼命为小主加载ing", "加载完毕....", false);
        // Refresh and load-more send the same request with no page argument, so pulling up fetches
        // the same full list again instead of adding to it.
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {
                loadData();
            }
        });
        // refresh() fires onRefresh, which performs the first load.
        listView.refresh();
        CommonUtils.hideSoftInput(this, ed);

    }

    private void loadData() {
        HttpManage.getChildMessage(this, schoolid, studentid, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // The list is cleared and the spinner stopped before parsing, so an empty or
                // unparsable reply leaves the list empty.
                list.clear();
                if (listView != null) {
                    listView.refreshComplete();
                }
                ChildMsgBean bean = new Gson().fromJson(info.getRetDetail(), ChildMsgBean.class);
                if (bean != null && bean.getData() != null) {
                    list.addAll(bean.getData());
                }
                // A new adapter is built and set on each success instead of updating the old one.
                adapter = new ChildMsgAdapter(ChildMessage.this,studentName);
                adapter.setList(list);
                listView.setAdapter(adapter);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // On failure the old list and adapter stay as they were.
                if (listView != null) {
                    listView.refreshComplete();
                }
                ToastUtil.getInstance().show("网络异常");
            }
        });
    }


    @Override
    protected void onEventComing(EventAction eventAction) {

    }

    public void push(View view) {
        // Input that is blank after trimming is rejected before any request is made.
        String content = ed.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.getInstance().show("请输入..");
            return;
        }
        try {
            // The text is URL-encoded as UTF-8 before sending. If encoding threw, the raw text
            // would be sent instead.
            content = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The message is for the student shown; the sender is the logged-in user's phone from UserInfo.
        HttpManage.pushChildMessage(this, schoolid, studentid, UserInfo.instance().getUserPhone(this), content, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                ResultBean bean = new Gson().fromJson(info.getRetDetail(), ResultBean.class);
                // A missing reply or any status other than "200000" counts as a failure and keeps
                // the typed text.
                if (bean == null || !bean.getStatus().equals("200000")) {
                    ToastUtil.getInstance().show("网络异常");
                    return;
                }
                ed.setText("");
                CommonUtils.hideSoftInput(ChildMessage.this, ed);
                if (listView != null) {
                    // refresh() goes through onRefresh to loadData, which reloads the whole list
                    // from the server.
                    listView.refresh();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常");
            }
        });


    }
}
