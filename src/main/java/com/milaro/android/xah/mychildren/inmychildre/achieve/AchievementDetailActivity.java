/*
 * Shows the per-item breakdown of one transcript. start puts the student, school, grade and
 * transcript ids and the transcript name into the intent. initListener calls initView to read
 * those extras and find the views, sets the title, then calls initDatas. initDatas posts the ids
 * to the transcript endpoint and, on a "200000" status with a non-empty data list, attaches a new
 * adapter over a fresh copy of the data. If the intent also carries an aId, opening the screen
 * reports that message as read, and the result of that call is ignored.
 */
package com.milaro.android.xah.mychildren.inmychildre.achieve;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.adapter.AchievementDetailListRyAdapter;
import com.milaro.android.xah.bean.AchievementDetailBean;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.UserInfo;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.widget.base.BaseActivity;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class AchievementDetailActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView xry;
    private TextView tv_title;
    private EaseTitleBar title_bar;
    private String studentName, schoolid, studentid, Tgradeid, resultsId, resultsName, aId;
    private AchievementDetailListRyAdapter adapter;
    /**
     * Stays null until the first successful non-empty response, and is then replaced rather than
     * appended to.
     */
    ArrayList<AchievementDetailBean.DataBean> mpointList = null;


    @Override
    protected int initLayout() {
        return R.layout.zx_achievement_detail;
    }

    private void initView() {
        studentName = getIntent().getStringExtra("studentName");
        resultsId = getIntent().getStringExtra("resultsId");
        schoolid = getIntent().getStringExtra("schoolid");
        studentid = getIntent().getStringExtra("studentid");
        Tgradeid = getIntent().getStringExtra("Tgradeid");
        resultsName = getIntent().getStringExtra("resultsName");
        try {
            aId = getIntent().getStringExtra("aId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        title_bar = (EaseTitleBar) findViewById(R.id.title_bar);
        tv_title = (TextView) findViewById(R.id.tv_title);
        xry = (RecyclerView) findViewById(R.id.xry);
        //点击消息详情时执行已读
        if (!TextUtils.isEmpty(aId)) {
            HttpManage.PushReadInformation(this, schoolid, "1", studentid, "2", "" + aId, new Callback() {
                @Override
                public void onFailure(HttpInfo info) throws IOException {

                }

                @Override
                public void onSuccess(HttpInfo info) throws IOException {

                }
            });
        }
    }

    /**
     * The resultsNam parameter is stored under the "resultsName" key, which initView reads.
     */
    public static void start(Context mContext, String studentid, String schoolid, String studentName, String Tgradeid, String resultsId, String resultsNam) {
        Intent intent = new Intent(mContext, AchievementDetailActivity.class);
        intent.putExtra("studentid", studentid);
        intent.putExtra("schoolid", schoolid);
        intent.putExtra("studentName", studentName);
        intent.putExtra("resultsId", resultsId);
        intent.putExtra("Tgradeid", Tgradeid);
        intent.putExtra("resultsName", resultsNam);
        mContext.startActivity(intent);
    }

    @Override
    protected void initListener() {
        initView();
        // The "" + prefix turns a missing name into the text "null" instead of an empty title.
        tv_title.setText("" + resultsName);
        title_bar.setLeftImageResource(R.drawable.em_mm_title_back);
        title_bar.setLeftLayoutClickListener(view -> {
            finish();
        });
        // The title is set from the raw resultsName before initDatas replaces that field with its
        // URL-encoded form; in the other order a space would show as "+".
        initDatas();

    }

    private void initDatas() {
        try {
            // If encoding throws, the field keeps its raw value.
            resultsName = URLEncoder.encode(resultsName, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }
            // Each value is appended to "", so a missing extra is sent as the text "null".
            // Tgradeid is sent under the parameter name gradeid.
            doHttpAsync(HttpInfo.Builder().setUrl(UserInfo.instance().getSchoolIP(XahApplication.getInstance()) + "/app/customer/getTranscript.action")
                    .setRequestEncoding("UTF-8")
                    .setResponseEncoding("UTF-8")
                    .addParam("studentid", studentid + "")
                    .addParam("schoolid", schoolid + "")
                    .addParam("resultsId", resultsId + "")
                    .addParam("gradeid", Tgradeid + "").setRequestType(1).build(), new Callback() {
                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    ToastUtil.getInstance().show("网络异常");
                }

                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    if (null == xry) {
                        return;
                    }
                    Gson mgson = new Gson();
                    AchievementDetailBean detailBean = mgson.fromJson(info.getRetDetail(), AchievementDetailBean.class);
                    if (detailBean != null) {
                        if (detailBean.getStatus().equals("200000")) {
                            // An empty data list leaves the RecyclerView without an adapter, so
                            // the screen stays blank and shows no message.
                            if (detailBean.getData().size() == 0) {
                                return;
                            }

                            mpointList = new ArrayList<AchievementDetailBean.DataBean>();
                            mpointList.addAll(detailBean.getData());
                            // Each successful response builds a new adapter and a new layout
                            // manager. The item click listener does nothing.
                            adapter = new AchievementDetailListRyAdapter(AchievementDetailActivity.this, mpointList);
                            adapter.setOnItemClickListener(position -> {
                            });
                            xry.setLayoutManager(new LinearLayoutManager(AchievementDetailActivity.this));
                            xry.setAdapter(adapter);
                        }
                    }
                }
            });
        }

    @Override
    protected void initData() {

    }

    @Override
    protected void onEventComing(EventAction eventAction) {

    }

    @Override
    public void onClick(View view) {
        view.getId();
    }
}
