/*
 * Shows a two-page attendance screen for one student. initListener reads the school, student,
 * name, request type and an optional date from the launching Intent before anything else uses
 * them. It then resets the unread child counter, broadcasts a notify event and deletes locally
 * stored attendance notifications for that date. When an aId extra is present, it also reports
 * that push item as read to the server. The same parameters then go to a search fragment and a
 * totals fragment, which sit in a pager whose page the two header tabs switch.
 */
package com.milaro.android.xah.mychildren.inmychildre.checkatten;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.adapter.ViewpagerAdapter;
import com.milaro.android.xah.bean.AttendanceNotifyBean;
import com.milaro.android.xah.mychildren.inmychildre.checkatten.fragment.CheckAttendanceSearchFragment;
import com.milaro.android.xah.mychildren.inmychildre.checkatten.fragment.CheckAttendanceTotalFragment;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.widget.NoscrollVieWPager;
import com.milaro.android.xah.widget.base.BaseActivity;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CheckAttendanceActivity extends BaseActivity implements View.OnClickListener {

    private String schoolid;
    private String studentid;
    private String studentName;
    private int request_type;
    private EaseTitleBar title_bar;
    private TextView tv_school;
    private RelativeLayout ry_search;
    private RelativeLayout ry_total;
    private View v_search;
    private View v_total;
    private NoscrollVieWPager vp;
    private CheckAttendanceSearchFragment checkAttendanceSearchFragment;
    private CheckAttendanceTotalFragment totalFragment;
    ArrayList<Fragment> fragment_list = new ArrayList<>();
    ArrayList<String> mDatas = new ArrayList<>();
    private int type;
    private String date;
    private String aId;

    /**
     * Launches the screen without a date extra, so the search fragment falls back to today.
     * overridePendingTransition must follow startActivity so that it applies to this transition.
     */
    public static void start(Activity mContext, String schoolid, String studentid, String studentName,int type) {
        Intent intent = new Intent(mContext, CheckAttendanceActivity.class);
        intent.putExtra("schoolid", schoolid);
        intent.putExtra("studentid", studentid);
        intent.putExtra("studentName", studentName);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
        mContext.overridePendingTransition(R.anim.default_anim_in,
                R.anim.default_anim_out);
    }

    /**
     * Same as the other overload, plus a date extra. The date selects the day the search page
     * opens on and decides which stored notifications are deleted when the screen opens.
     */
    public static void start(Activity mContext, String schoolid, String studentid, String studentName,String date,int type) {
        Intent intent = new Intent(mContext, CheckAttendanceActivity.class);
        intent.putExtra("schoolid", schoolid);
        intent.putExtra("studentid", studentid);
        intent.putExtra("studentName", studentName);
        intent.putExtra("type", type);
        intent.putExtra("date",date);
        mContext.startActivity(intent);
        mContext.overridePendingTransition(R.anim.default_anim_in,
                R.anim.default_anim_out);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_check_attendance;
    }

    @Override
    protected void initListener() {
        // Resets the shared counter and posts ACTION_NOTIFY with the fixed payload "0:3" on the
        // default EventBus. Its subscribers decide what the payload means.
        XahApplication.unReadChildCount = 0;
        EventBus.getDefault().post(new EventAction<>(EventAction.ACTION_NOTIFY, "0:3"));

        schoolid = getIntent().getStringExtra("schoolid");
        studentid = getIntent().getStringExtra("studentid");
        studentName = getIntent().getStringExtra("studentName");
        // Defaults to 0 when the extra is absent. The value is forwarded as the type to both
        // fragments and, as a string, to the read report.
        request_type = getIntent().getIntExtra("type",0);
        try {
            date = getIntent().getStringExtra("date");
        }catch (Exception e){
            e.printStackTrace();
        }

        // initView fills title_bar and vp, so it must run before the title bar is configured and
        // before the pager gets its adapter; otherwise those calls would hit null fields.
        initView();
        title_bar.setLeftImageResource(R.drawable.ease_mm_title_back);
        title_bar.setLeftLayoutClickListener(v -> finish());

        // Deletes every stored AttendanceNotifyBean whose time column equals the date string
        // exactly. The match therefore depends on the date being formatted the same way it was
        // when stored.
        if(!TextUtils.isEmpty(date)){
            List<AttendanceNotifyBean> attendanceNotifyBeans = AttendanceNotifyBean.find(AttendanceNotifyBean.class, "time=?", date);
            if(attendanceNotifyBeans!=null){
                AttendanceNotifyBean.deleteAll(AttendanceNotifyBean.class, "time=?", date);
            }
        }

        try {
            // Neither start overload puts an aId extra, so the read report below runs only for
            // Intents that carry one.
            aId = getIntent().getStringExtra("aId");
        }catch (Exception e){
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(aId)) {
            // Sends the request type as a string and the literal "1" as the fourth argument. Both
            // callbacks are empty, so the screen does not react to the outcome.
            HttpManage.PushReadInformation(this, schoolid, request_type + "", studentid, "1", aId + "", new Callback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {

                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {

                }
            });
        }

        // Both fragments receive identical parameters before they are added. The list order makes
        // page 0 search and page 1 totals, which matches the indices the tab listeners in initView
        // pass to setCurrentItem.
        checkAttendanceSearchFragment = CheckAttendanceSearchFragment.instance();
        totalFragment = CheckAttendanceTotalFragment.instance();
        checkAttendanceSearchFragment.setParm(schoolid, studentid, studentName,request_type,date);
        totalFragment.setParm(schoolid, studentid, studentName,request_type,date);
        fragment_list.add(checkAttendanceSearchFragment);
        fragment_list.add(totalFragment);

        ViewpagerAdapter vpAdapter = new ViewpagerAdapter(getSupportFragmentManager(), fragment_list);
        vp.setAdapter(vpAdapter);
        vp.setCurrentItem(0);
    }

    private void initView() {
        title_bar = this.findViewById(R.id.title_bar);
        ry_search = this.findViewById(R.id.ry_search);
        ry_total = this.findViewById(R.id.ry_total);
        v_search = this.findViewById(R.id.v_search);
        v_total = this.findViewById(R.id.v_total);
        vp = this.findViewById(R.id.vp);

        // Each tab shows its own indicator view, hides the other one and moves the pager to its
        // page index.
        ry_search.setOnClickListener(v -> {
            v_search.setVisibility(View.VISIBLE);
            v_total.setVisibility(View.INVISIBLE);
            vp.setCurrentItem(0);
        });

        ry_total.setOnClickListener((v) -> {
            v_search.setVisibility(View.INVISIBLE);
            v_total.setVisibility(View.VISIBLE);
            vp.setCurrentItem(1);
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onEventComing(EventAction eventAction) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }
}
