/*
 * Shows a list of unread grade-change notices handed over by the calling screen, and opens the
 * grade detail screen for the tapped one. start() packs the student, school, type and notice list
 * into the intent. initListener binds the views and reads those extras back. initData relies on
 * the fields initListener set, so the base activity must call initListener first. A tap marks the
 * notice read in the local list, redraws it, reports the read state to the server through
 * HttpManage, then opens AchievementDetailActivity with that notice's ids.
 */
package com.milaro.android.xah.mychildren;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.AchievementNotifyAdapter;
import com.milaro.android.xah.bean.AchievementNotifyUnReadBean;
import com.milaro.android.xah.mychildren.inmychildre.achieve.AchievementDetailActivity;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.widget.base.BaseActivity;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 校园详情成绩信息
 */
public class AchievementNotifyActivity extends BaseActivity implements View.OnClickListener {
    private EaseTitleBar titleBar;
    private String studentid;
    private String schoolid;

    private RecyclerView xry;
    private AchievementNotifyAdapter adapter;
    private ArrayList<AchievementNotifyUnReadBean.DataBean> list;
    private String studentCode;
    private String type;

    /**
     * The notice list travels under the key "attendancelMsglist", so initListener must read it
     * with that same key. type is only passed on to the read report in changeMsgState.
     */
    public static void start(String studentid, String studentCode, String schoolid, Activity activity, ArrayList<AchievementNotifyUnReadBean.DataBean> achievementMsgList, String type) {
        Intent intent = new Intent(activity, AchievementNotifyActivity.class);

        intent.putExtra("studentid", studentid);
        intent.putExtra("schoolid", schoolid);
        intent.putExtra("studentCode", studentCode);
        intent.putExtra("attendancelMsglist", achievementMsgList);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }


    @Override
    protected int initLayout() {
        return R.layout.activity_achievement_notify;
    }

    @Override
    protected void onEventComing(EventAction eventAction) {

    }


    @Override
    protected void initListener() {
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        xry = (RecyclerView) findViewById(R.id.xry);
        studentid = getIntent().getStringExtra("studentid");
        schoolid = getIntent().getStringExtra("schoolid");
        studentCode = getIntent().getStringExtra("studentCode");
        type = getIntent().getStringExtra("type");
        // The cast is unchecked. The list is the same serialized ArrayList that start() put in,
        // and the click handler indexes into it by adapter position.
        list = (ArrayList<AchievementNotifyUnReadBean.DataBean>) getIntent().getSerializableExtra("attendancelMsglist");
    }

    @Override
    protected void initData() {

        titleBar.setLeftImageResource(R.drawable.ease_mm_title_back);
        titleBar.setLeftLayoutClickListener(v -> finish());

        adapter = new AchievementNotifyAdapter(this, list);
        xry.setLayoutManager(new LinearLayoutManager(this));
        // Marking read and redrawing happen before the server call and the screen change, so the
        // list already shows the item as read when the user comes back.
        adapter.setOnItemClickListener(position -> {
            AchievementNotifyUnReadBean.DataBean dataBean1 = list.get(position);
            dataBean1.setRead(true);

            list.set(position, dataBean1);
            adapter.notifyDataSetChanged();
            // The server is told by the notice's aid. The local read flag is set whatever the
            // call's outcome is.
            changeMsgState(list.get(position).getAid());

            AchievementNotifyUnReadBean.DataBean dataBean = list.get(position);
            // The numeric grade and result ids are turned into strings with + "" because start()
            // on the detail screen takes strings.
            AchievementDetailActivity.start(AchievementNotifyActivity.this, AchievementNotifyActivity.this.studentid, schoolid, dataBean.getStudentName(), dataBean.getGradeId() + "", dataBean.getResultsId() + "", dataBean.getResultsName());


        });

        xry.setAdapter(adapter);
    }


    /**
     * 修改 成绩变动消息的状态为已读状态
     *
     * @param aid
     */
    private void changeMsgState(int aid) {
        /**
         * 消息推送成功改变接口状态位
         */
        HttpManage.PushReadInformation(this, schoolid, type + "", studentid, 2 + "", aid + "", new Callback() {
            // Neither callback acts on the result, so a failed report leaves the local flag set
            // and nothing is shown to the user.
            @Override
            public void onSuccess(HttpInfo info) throws IOException {

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {

            }
        });


    }

    @Override
    public void onClick(View v) {

    }


}
