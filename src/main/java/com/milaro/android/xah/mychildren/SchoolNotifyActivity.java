/*
 * Lists school notices handed over in the launching intent; nothing is fetched here. Tapping a
 * notice marks its entry read in the shared list and redraws. It then reports the read state to
 * the server through PushReadInformation and opens the detail screen with that notice's title,
 * content and time. initListener reads the views and extras that initData then uses, so initData
 * relies on it having run first.
 */
package com.milaro.android.xah.mychildren;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.SchoolNoticeListAdapter;
import com.milaro.android.xah.bean.SchoolMsgBean;
import com.milaro.android.xah.mychildren.inmychildre.schooldy.SchoolNoticeDetailActivity;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.widget.base.BaseActivity;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;

public class SchoolNotifyActivity extends BaseActivity implements View.OnClickListener {

    private EaseTitleBar titleBar;
    private String studentid;
    private String schoolid;
    private String studentCode;
    private RecyclerView xry;
    private SchoolNoticeListAdapter adapter;
    private ArrayList<SchoolMsgBean.DataBean> schoolMsglist;
    private String type;

    /**
     * The notice list goes in as a Serializable ArrayList extra, and initListener reads it back by
     * the "list" key.
     */
    public static void start(String studentid, String studentCode, String schoolid, Activity activity, ArrayList<SchoolMsgBean.DataBean> schoolMsglist, String type) {
        Intent intent = new Intent(activity, SchoolNotifyActivity.class);
        intent.putExtra("studentid", studentid);
        intent.putExtra("schoolid", schoolid);
        intent.putExtra("studentCode", studentCode);
        intent.putExtra("type", type);
        intent.putExtra("list", schoolMsglist);
        activity.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_schoolid;
    }

    @Override
    protected void initListener() {
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        xry = (RecyclerView) findViewById(R.id.xry);
        studentid = getIntent().getStringExtra("studentid");
        schoolid = getIntent().getStringExtra("schoolid");
        type = getIntent().getStringExtra("type");
        studentCode = getIntent().getStringExtra("studentCode");
        schoolMsglist = (ArrayList<SchoolMsgBean.DataBean>) getIntent().getSerializableExtra("list");
    }

    @Override
    protected void initData() {
        titleBar.setLeftImageResource(R.drawable.ease_mm_title_back);
        titleBar.setLeftLayoutClickListener(view -> finish());
        adapter = new SchoolNoticeListAdapter(this, schoolMsglist);
        xry.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnItemClickListener(position -> {
            SchoolMsgBean.DataBean dataBean = schoolMsglist.get(position);
            // The flag is changed on the adapter's own list entry, so notifyDataSetChanged shows
            // the notice as read at once.
            dataBean.setRead(true);
            schoolMsglist.set(position, dataBean);
            adapter.notifyDataSetChanged();
            changeMsgState(schoolMsglist.get(position).getAid());
            SchoolNoticeDetailActivity.start(SchoolNotifyActivity.this, schoolMsglist.get(position).getTitle(), schoolMsglist.get(position).getContent(), schoolMsglist.get(position).getTime());
        });
        xry.setAdapter(adapter);
    }

    private void changeMsgState(int aid) {
        // The notice id goes in as a string via concatenation. The callbacks ignore the outcome,
        // so the local read flag stays set even if this request fails.
        HttpManage.PushReadInformation(this, schoolid, type, studentid, "3", "" + aid, new Callback() {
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

    @Override
    public void onClick(View view) {

    }
}
