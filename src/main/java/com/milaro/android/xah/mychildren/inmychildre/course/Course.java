/*
 * Shows a student's courses on two tabs that share one XRecyclerView. While state is true the list
 * shows mselectList from the selection request; while false it shows mList from the no-selection
 * request, together with a countdown of days left to choose. Tapping a tab flips state, puts a
 * fresh adapter on the list and refreshes it, and resuming the screen also refreshes it. initDatas
 * picks the request by state and pages by pageIndex, and requestSeq, raised on every refresh, lets
 * replies from before that refresh be dropped. Tapping a row opens CourseDetailActivity with the
 * row's id, the tab state and the student and school ids.
 */
package com.milaro.android.xah.mychildren.inmychildre.course;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.adapter.CourseListAdapter;
import com.milaro.android.xah.adapter.CourseSelectListAdapter;
import com.milaro.android.xah.bean.CourseInfoBean;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.UserInfo;
import com.milaro.android.xah.utils.XRecyclerViewTool;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.widget.base.BaseActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.okhttplib.HttpInfo;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Course extends BaseActivity implements View.OnClickListener {

    XRecyclerView listView;
    /**
     * True while the R.id.course tab is shown (mselectList and the selection request), false for
     * the R.id.select tab (mList and the no-selection request).
     */
    boolean state = true;
    boolean refresh = true;
    /**
     * Rows of the no-selection tab; the first item of each page drives the countdown in tv_date.
     */
    ArrayList<CourseInfoBean.DataBean> mList = new ArrayList<>();
    ArrayList<CourseSelectInfoBean.DataBean> mselectList = new ArrayList<>();
    EaseTitleBar title_bar;

    /**
     * The extras are read back in initView under the same keys, so the keys must match on both
     * sides.
     */
    public static void start(Activity mContext, String studentid, String schoolid, String studentName, String classid) {
        Intent starter = new Intent(mContext, Course.class);
        starter.putExtra("studentid", studentid);
        starter.putExtra("schoolid", schoolid);
        starter.putExtra("classid", classid);
        starter.putExtra("studentName", studentName);
        mContext.startActivity(starter);
        mContext.overridePendingTransition(R.anim.default_anim_in,
                R.anim.default_anim_out);
    }

    @Override
    protected int initLayout() {
        return R.layout.zx_course;
    }

    private TextView course, select;
    private View v_course, v_select;

    /**
     * Reads the launch extras and finds the views. initListener calls it first, so later code can
     * rely on these fields.
     */
    private void initView() {
        studentName = getIntent().getStringExtra("studentName");
        schoolid = getIntent().getStringExtra("schoolid");
        classid = getIntent().getStringExtra("classid");
        studentid = getIntent().getStringExtra("studentid");

        title_bar = findViewById(R.id.title_bar);
        listView = findViewById(R.id.xry);
        course = findViewById(R.id.course);
        select = findViewById(R.id.select);
        v_course = findViewById(R.id.v_course);
        v_select = findViewById(R.id.v_select);
        tv_date = findViewById(R.id.tv_date);
    }

    @Override
    protected void initListener() {
        initView();
        title_bar.setLeftImageResource(R.drawable.em_mm_title_back);
        title_bar.setLeftLayoutClickListener(v -> finish());
        // state starts true, so the screen opens on the R.id.course tab with tv_date hidden.
        initStyle(state);
        course.setOnClickListener(this);
        select.setOnClickListener(this);
    }

    /**
     * Switches the two tab underlines. tv_date shows only when chose is false and mList already
     * has rows, for example when switching back to the R.id.select tab after its countdown was
     * loaded.
     */
    private void initStyle(boolean chose) {
        v_course.setVisibility(chose ? View.VISIBLE : View.INVISIBLE);
        v_select.setVisibility(chose ? View.INVISIBLE : View.VISIBLE);
        tv_date.setVisibility(View.GONE);
        if (mList != null & mList.size() > 0)
            tv_date.setVisibility(chose ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.course:
                state = true;
                initStyle(state);
                // Each tap builds a fresh adapter around the same list, so rows already loaded
                // stay until a page 0 reply clears them.
                selectAdapter = new CourseSelectListAdapter(this, mselectList);
                selectAdapter.setOnItemClickListener(position -> {
                    // The lambda reads state when the row is tapped, not when the adapter is
                    // built.
                    CourseDetailActivity.start(this, mselectList.get(position).getCoures() + "", state, studentid, schoolid,
                            mselectList.get(position).getGsubject_name());
                });
                listView.setAdapter(selectAdapter);
                listView.refresh();
                break;
            case R.id.select:
                state = false;
                initStyle(state);
                adapter = new CourseListAdapter(this, mList);
                adapter.setOnItemClickListener(position
                        -> CourseDetailActivity.start(this, mList.get(position).getId() + "", state, studentid, schoolid,
                        mList.get(position).getSubject_name()));
                listView.setAdapter(adapter);
                listView.refresh();
                break;
        }
        // Only the no-selection adapter takes the state. Once the first switch to R.id.select
        // creates it, it stays non-null and hears about every later switch too.
        if (adapter != null)
            adapter.setState(state);
    }

    @Override
    protected void onEventComing(EventAction eventAction) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the lists are fetched again after returning, for example
        // from CourseDetailActivity.
        if (listView != null)
            listView.refresh();
    }

    @Override
    protected void initData() {
        // Relies on initListener having already found listView and tv_date.
        XRecyclerViewTool.initLoadAndMore(Course.this, listView,
                "拼命为小主加载ing",
                "加载完毕....",
                false
        );
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                // Raising requestSeq marks every reply still in flight as stale, so a reply for
                // the old tab or page cannot land in the reset list.
                requestSeq++;
                refresh = true;
                initDatas();
            }

            @Override
            public void onLoadMore() {
                refresh = false;
                initDatas();
            }
        });
        // The list opens with the selection tab's adapter, matching the initial state of true.
        selectAdapter = new CourseSelectListAdapter(this, mselectList);
        selectAdapter.setOnItemClickListener(position -> {
            CourseDetailActivity.start(this, mselectList.get(position).getCoures() + "",
                    state, studentid, schoolid, mselectList.get(position).getGsubject_name());
        });
        listView.setAdapter(selectAdapter);
        tv_date.setVisibility(View.GONE);
    }

    private String schoolid;
    private String studentid;
    private String classid;
    private String studentName;
    private TextView tv_date;
    int pageIndex = 0;
    int requestSeq = 0;
    private CourseSelectListAdapter selectAdapter;
    private CourseListAdapter adapter;

    private void initDatas() {
        HttpInfo info;
        // The sequence is captured when the request is sent, while pageIndex is read again when
        // the reply arrives.
        final int seq = requestSeq;
        if (state) {
            info = HttpInfo.Builder()
                    .setUrl(UserInfo.instance().getSchoolIP(XahApplication.getInstance()) + "/app/customer/getSelectionClass.action")
                    .addParam("pageIndex", "" + pageIndex)
                    .addParam("studentid", "" + studentid)
                    .addParam("schoolid", "" + schoolid)
                    .setRequestType(1)
                    .build();
            doHttpAsync(info, new com.okhttplib.callback.Callback() {
                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    // Stale failures are ignored, so they neither show a toast nor stop a spinner
                    // that belongs to a newer request.
                    if (seq != requestSeq) return;
                    ToastUtil.getInstance().show("网络异常");
                    // pageIndex at reply time decides which spinner to stop: 0 ends the refresh,
                    // and any higher value ends the load-more.
                    if (pageIndex == 0) {
                        listView.refreshComplete();
                    }
                    if (pageIndex > 0) {
                        listView.loadMoreComplete();
                    }
                }

                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    if (seq != requestSeq || listView == null || selectAdapter == null) {
                        return;
                    }
                    // The first page replaces the rows. The list is cleared and the refresh
                    // spinner stopped before parsing, so a page 0 reply without rows leaves the
                    // tab empty.
                    if (pageIndex == 0) {
                        mselectList.clear();
                        selectAdapter.notifyDataSetChanged();
                        listView.refreshComplete();
                    }
                    if (pageIndex > 0) {
                        listView.loadMoreComplete();
                    }

                    CourseSelectInfoBean courseBean = new Gson().fromJson(info.getRetDetail(), CourseSelectInfoBean.class);

                    // Only status "200000" with at least one item is added, and then pageIndex
                    // advances. After page 0 with items the next load-more asks for page 1, while
                    // an empty page keeps pageIndex and the next load-more asks for the same page
                    // again.
                    if (courseBean != null && "200000".equals(courseBean.getStatus()) && courseBean.getData().size() != 0) {
                        mselectList.addAll(courseBean.getData());
                        selectAdapter.notifyDataSetChanged();
                        pageIndex++;
                    }
                }
            });

        } else {
            // Follows the same paging rules as the selection branch, but fills mList through
            // adapter and also updates the countdown.
            info = HttpInfo.Builder()
                    .setUrl(UserInfo.instance().getSchoolIP(XahApplication.getInstance()) + "/app/customer/getNoSelectionClass.action")
                    .addParam("pageIndex", "" + pageIndex)
                    .addParam("studentid", "" + studentid)
                    .addParam("schoolid", "" + schoolid)
                    .setRequestType(1)
                    .build();
            doHttpAsync(info, new com.okhttplib.callback.Callback() {
                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    if (seq != requestSeq) return;
                    ToastUtil.getInstance().show("网络异常");
                    if (pageIndex == 0) {
                        listView.refreshComplete();
                    }
                    if (pageIndex > 0) {
                        listView.loadMoreComplete();
                    }
                }

                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    if (seq != requestSeq || listView == null || adapter == null) {
                        return;
                    }
                    if (pageIndex == 0) {
                        mList.clear();
                        adapter.notifyDataSetChanged();
                        listView.refreshComplete();
                    }
                    if (pageIndex > 0) {
                        listView.loadMoreComplete();
                    }

                    // Stays hidden unless a non-empty page sets it again, so a reply without rows
                    // leaves no old countdown on screen.
                    tv_date.setVisibility(View.GONE);
                    CourseInfoBean courseBean = new Gson().fromJson(info.getRetDetail(), CourseInfoBean.class);

                    if (courseBean != null && "200000".equals(courseBean.getStatus()) && courseBean.getData().size() != 0) {
                        mList.addAll(courseBean.getData());
                        adapter.notifyDataSetChanged();
                        pageIndex++;

                        // Today is formatted in the same pattern daysBetween parses, which drops
                        // the time of day.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                        String ctime = sdf.format(new Date());
                        // Counts days from today to the first row's end time. An end time three
                        // days ahead gives 3, shown as 3 with the view visible; today or an
                        // earlier day gives 0 or less, shown as 0 with the view invisible.
                        int day = daysBetween(ctime + "", courseBean.getData().get(0).getEndtime());
                        tv_date.setText("选课倒计时还有 " + (Integer.valueOf(day) < 1 ? 0 : day) + " 天");

                        tv_date.setVisibility(Integer.valueOf(day) > 0 ? View.VISIBLE : View.INVISIBLE);
                    }
                }
            });
        }

    }

    /**
     * Returns whole days from smdate to bdate, both read as yyyy-MM-dd with any trailing text
     * ignored. The millisecond difference is divided by 86,400,000 and truncated toward zero, so
     * the result is negative when bdate comes first. Any exception, such as an unparsable date or
     * a result outside the int range, falls through to 0.
     */
    public int daysBetween(String smdate, String bdate) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar cal = Calendar.getInstance();
            cal.setTime(sdf.parse(smdate));
            long time1 = cal.getTimeInMillis();
            cal.setTime(sdf.parse(bdate));
            long time2 = cal.getTimeInMillis();
            long between_days = (time2 - time1) / (1000 * 3600 * 24);
            return Integer.parseInt(String.valueOf(between_days));
        } catch (Exception e) {
        }
        return 0;
    }
}
