/*
 * Shows one flipped-classroom item. The header shows the image, title and description from the
 * launching Intent. Below it, five tabs are linked to a ViewPager of fragments, and a feedback
 * input bar appears only on the fourth tab. start builds the Intent. initListener calls initView
 * to read the extras and find the views, fills the parallel title, icon and fragment lists, and
 * then calls setTabFragment, which wires the tabs to the pager and opens the tab given by type.
 * Sending feedback posts through HttpManage and, on success, refreshes the list held by
 * messageFragment, while the public fields dataBean and schoolid are read by tab fragments through
 * their host activity.
 */
package com.milaro.android.xah.mychildren.inmychildre.fillpedc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.FlipClassBean;
import com.milaro.android.xah.bean.ResultBean;
import com.milaro.android.xah.mychildren.inmychildre.fillpedc.fragment.FillpeedFragment;
import com.milaro.android.xah.mychildren.inmychildre.fillpedc.fragment.JobStudentFragment;
import com.milaro.android.xah.mychildren.inmychildre.fillpedc.fragment.MainPointsFragment;
import com.milaro.android.xah.mychildren.inmychildre.fillpedc.fragment.MessageFragment;
import com.milaro.android.xah.mychildren.inmychildre.fillpedc.fragment.SingleInFragment;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.DrawableUtils;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.UserInfo;
import com.milaro.android.xah.mychildren.CircleImageView;
import com.milaro.android.xah.utils.CommonUtils;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.widget.base.BaseActivity;
import com.okhttplib.HttpInfo;

import java.io.IOException;
import java.util.ArrayList;

public class FillppedClassroomDetailActivity extends BaseActivity {

    /**
     * Index of the tab to open first, from 0 to 4 in the order of mTitle. Index 3 also shows the
     * feedback bar.
     */
    private int type = 0;

    @Override
    protected int initLayout() {

        return R.layout.activity_fillpped_classroom_detail;
    }

    /**
     * Tab fragments read this through a cast of getActivity(). push reads the classroom id from
     * it, so sending feedback needs the data extra to be present.
     */
    public FlipClassBean.DataBean dataBean;
    public String schoolid;
    /**
     * studentid and studentId are two separate extras whose names differ only in case. push sends
     * studentId, and studentid is not read in this class.
     */
    public String studentid;
    private LinearLayout ly_comment;
    EditText circleEt;
    private String studentId;

    private void initView() {
        // Every field here comes from whichever start overload launched the activity. A missing
        // string extra leaves its field null.
        dataBean = (FlipClassBean.DataBean) getIntent().getSerializableExtra("data");
        schoolid = getIntent().getStringExtra("schoolid");
        studentid = getIntent().getStringExtra("studentid");
        studentId = getIntent().getStringExtra("studentId");
        try {
            // The first start overload puts no type extra, so the default 0 opens the first tab.
            // If reading fails, type also falls back to 0.
            type = getIntent().getIntExtra("type",0);
        } catch (Exception e) {
            e.printStackTrace();
            type = 0;
        }
        title_bar = findViewById(R.id.title_bar);
        ly_comment = findViewById(R.id.ly_comment);
        circleEt = findViewById(R.id.circleEt);
        sendTv = findViewById(R.id.sendTv);
        // Input that is blank after trimming only shows a toast. Any other text is passed to push.
        sendTv.setOnClickListener(view -> {
            String s = circleEt.getText().toString().trim();
            if (TextUtils.isEmpty(s)) {
                ToastUtil.getInstance().show("请输入反馈信息");
                return;
            }
            push(s);
        });
        iv_pic = findViewById(R.id.imageA);
        title = findViewById(R.id.titleA);
        des = findViewById(R.id.descA);


        tablayout = (TabLayout) findViewById(R.id.tab_layout);
        viewpager = (ViewPager) findViewById(R.id.vp);
        // Without the data extra, the header keeps whatever the layout shows by default.
        if (null != dataBean) {
            title.setText(dataBean.getTitle());
            // The image URL is the school image host joined directly to the bean's relative image
            // path, with no separator added.
            DrawableUtils.loadImage(iv_pic, UserInfo.instance().getSchoolImageIP(this) + dataBean.getImg());
            des.setText(dataBean.getCoursetext());
        }
    }

    /**
     * Launches with no type extra, so the first tab opens. The transition animation is applied
     * right after startActivity.
     */
    public static void start(Activity mContext, FlipClassBean.DataBean data, String schoolid, String studentid, String studentId) {
        Intent intent = new Intent(mContext, FillppedClassroomDetailActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("schoolid", schoolid);
        intent.putExtra("studentid", studentid);
        intent.putExtra("studentId", studentId);
        mContext.startActivity(intent);
        mContext.overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
    }

    /**
     * Same as the other overload, but also passes type, the index of the tab selected on open. For
     * example, 3 opens the feedback tab with the input bar visible.
     */
    public static void start(Activity mContext, FlipClassBean.DataBean data, String schoolid, String studentid,int type, String studentId) {
        Intent intent = new Intent(mContext, FillppedClassroomDetailActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("schoolid", schoolid);
        intent.putExtra("studentid", studentid);
        intent.putExtra("studentId", studentId);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
        mContext.overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
    }

    EaseTitleBar title_bar;
    TextView sendTv;
    private CircleImageView iv_pic;
    private TextView title;
    private TextView des;

    /**
     * Posts the text as feedback for this classroom and studentId to the feedback action on the
     * school host. When the parsed status matches the checked value, it clears the input, hides
     * the keyboard and refreshes messageFragment's list so the new entry appears. Any other
     * status, or a failed request, only shows a toast. The null checks skip the UI work when the
     * reply cannot be parsed or the views are not bound.
     */
    public void push(String commontStr) {
        int classroom_id = dataBean.getTheclassroomid();
        String url = UserInfo.instance().getSchoolIP(this) + "/app/customer/setClassroomfeedback.action";
        HttpManage.addFillpeedMessage(this, schoolid, classroom_id + "", studentId, commontStr, url, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                ResultBean mResultBean = new Gson().fromJson(info.getRetDetail(), ResultBean.class);
                if (mResultBean == null || circleEt == null) {
                    return;
                }
                if (mResultBean.getStatus().equals("200000")) {
                    ToastUtil.getInstance().show("添加成功");
                    circleEt.setText("");
                    CommonUtils.hideSoftInput(FillppedClassroomDetailActivity.this, circleEt);
                    if (null != messageFragment && null != messageFragment.xry) {
                        messageFragment.xry.refresh();
                    }
                } else {
                    ToastUtil.getInstance().show("网络异常");
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常");
            }
        });
    }

    @Override
    protected void initData() {
        
    }

    private TabLayout tablayout;
    private ViewPager viewpager;

    //Tab要素
    ArrayList<String> mTitle = new ArrayList<>();
    /**
     * These four lists run in parallel and are indexed by tab position. Titles, fragments, normal
     * icons and selected icons must stay in the same order, because getTabView and the tab
     * listeners look each one up by position.
     */
    ArrayList<Fragment> mFragmentList = new ArrayList<>();
    ArrayList<Drawable> icons = new ArrayList<>();
    ArrayList<Drawable> iconsSelect = new ArrayList<>();

    /**
     * Kept so push can refresh the feedback list. It is the same instance placed at index 3 of
     * mFragmentList.
     */
    private MessageFragment messageFragment;

    @Override
    protected void initListener() {
        // initView must run first, because it reads type and binds title_bar, ly_comment,
        // tablayout and viewpager, which everything below uses.
        initView();
        title_bar.setLeftImageResource(R.drawable.ease_mm_title_back);
        title_bar .setLeftLayoutClickListener(v -> finish());

        // The order here sets the tab indices 0 to 4. Index 3 is the feedback tab that shows
        // ly_comment.
        mTitle.add("要点");
        mTitle.add("签到");
        mTitle.add("翻转");
        mTitle.add("反馈");
        mTitle.add("作业");

        icons.add(getResources().getDrawable(R.drawable.mainpoints));
        icons.add(getResources().getDrawable(R.drawable.singlein));
        icons.add(getResources().getDrawable(R.drawable.fillpeedss));
        icons.add(getResources().getDrawable(R.drawable.messages));
        icons.add(getResources().getDrawable(R.drawable.work));

        iconsSelect.add(getResources().getDrawable(R.drawable.mainpoints_select));
        iconsSelect.add(getResources().getDrawable(R.drawable.singlein_select));
        iconsSelect.add(getResources().getDrawable(R.drawable.fillpeed_select));
        iconsSelect.add(getResources().getDrawable(R.drawable.message_select));
        iconsSelect.add(getResources().getDrawable(R.drawable.work_select));

        MainPointsFragment pointsF = new MainPointsFragment();
        SingleInFragment singleInFragment = new SingleInFragment();
        FillpeedFragment fillpeed = new FillpeedFragment();
        messageFragment = new MessageFragment();
        JobStudentFragment job = new JobStudentFragment();
        mFragmentList.add(pointsF);
        mFragmentList.add(singleInFragment);
        mFragmentList.add(fillpeed);
        mFragmentList.add(messageFragment);
        mFragmentList.add(job);
        // Called only after all four lists are filled, since each tab is built from them by index.
        setTabFragment();
    }

    /**
     * Builds one custom tab per title and adds the tab at index type as selected. That tab is
     * styled by hand because the styling listener is attached only after all tabs exist, so it
     * never sees this first selection. The pager and the tab strip are then linked both ways, and
     * setCurrentItem(type) moves the pager to match the preselected tab.
     */
    private void setTabFragment() {
        for (int i = 0; i < mTitle.size(); i++) {
            TabLayout.Tab tab = tablayout.newTab();
            if (tab != null) {
                tab.setCustomView(getTabView(i));
            }
            if (i == type) {
                TextView title = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
                title.setCompoundDrawablesWithIntrinsicBounds(null, iconsSelect.get(type), null, null);
                // Only the tab at index 3 shows the input bar. For example, type 0 hides it and
                // type 3 shows it.
                ly_comment.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
                title.setTextColor(getResources().getColor(R.color.top_bar_normal_bg));
                tablayout.addTab(tab, true);
            } else {
                tablayout.addTab(tab);
            }
        }
        TestAdapter TestAdapter = new TestAdapter(getSupportFragmentManager(), mFragmentList, mTitle);
        viewpager.setAdapter(TestAdapter);
        // This links them both ways: swiping the pager selects a tab, and tapping a tab moves the
        // pager. The listener added below then restyles both the old tab and the new one.
        viewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tablayout));
        tablayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewpager));
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView title = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
                title.setCompoundDrawablesWithIntrinsicBounds(null, iconsSelect.get(tab.getPosition()), null, null);
                title.setTextColor(getResources().getColor(R.color.top_bar_normal_bg));
                // Every selection recomputes the bar's visibility, so leaving the feedback tab
                // hides the bar again.
                ly_comment.setVisibility(tab.getPosition() == 3 ? View.VISIBLE : View.GONE);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView title = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
                // Restores the unselected icon and black text on the tab being left.
                title.setCompoundDrawablesWithIntrinsicBounds(null, icons.get(tab.getPosition()), null, null);
                title.setTextColor(getResources().getColor(R.color.black));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewpager.setCurrentItem(type);
    }

    /**
     * Inflates the custom tab layout and shows the title with its unselected icon above the text.
     * Selected styling is applied later by setTabFragment or the tab listener.
     */
    public View getTabView(int position) {
        View v = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_title);
        tv.setText(mTitle.get(position));
        tv.setCompoundDrawablesWithIntrinsicBounds(null, icons.get(position), null, null);
        return v;
    }

    @Override
    protected void onEventComing(EventAction action) {
        
    }

    /**
     * Serves the pre-built fragments from the activity's list by position, so the fragment at
     * index 3 is the messageFragment instance that push refreshes. getCount returns 0 if the list
     * is null.
     */
    class TestAdapter extends FragmentPagerAdapter {
        private final ArrayList<Fragment> mFragmentList;
        private final ArrayList<String> mTitle;

        public TestAdapter(FragmentManager fm, ArrayList<Fragment> mFragmentList, ArrayList<String> mTitle) {
            super(fm);
            this.mFragmentList = mFragmentList;
            this.mTitle = mTitle;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList == null ? 0 : mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitle.get(position);
        }
    }
}
