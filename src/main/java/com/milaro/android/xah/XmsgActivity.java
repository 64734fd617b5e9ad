/*
 * Builds the main screen from the login's intent. The role extra decides which list extra is read
 * and which home fragment is built from that list. The home fragment is the first of three fixed
 * pages in a ViewPager. The three tab labels and the pager stay in step both ways: a click on a
 * label moves the pager, and every page change, whether from a click or a swipe, recolours the
 * labels through selectTab. When the list extra is missing, the activity opens the login screen
 * and closes itself before any layout is set.
 */
package com.milaro.android.xah;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.milaro.android.xah.adapter.MainPagerAdapter;
import com.milaro.android.xah.bean.MyChildBean;

import java.util.ArrayList;

/**
 * The main screen: a pager of the home tab for the role the login passes ("xahlogin" 1 teacher with
 * "teacherInfoList", 2 parent with "childList"), the discovery tab and the settings tab.
 */
public class XmsgActivity extends AppCompatActivity {
    private ViewPager vp_main;
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int role = getIntent().getIntExtra("xahlogin", 0);
        // Any role other than 1 reads the parent's childList key, including the default 0 used
        // when the role extra is absent.
        String listKey = role == 1 ? "teacherInfoList" : "childList";
        ArrayList<MyChildBean.DataBean> list = (ArrayList<MyChildBean.DataBean>) getIntent().getSerializableExtra(listKey);
        if (list == null) {
            // Opened from a notification with no main screen running: log in first.
            startActivity(new Intent(this, XmsgLoginActivity.class));
            finish();
            // Returning here keeps the rest of onCreate from touching views that were never
            // inflated.
            return;
        }
        setContentView(R.layout.activity_xmsg);
        Fragment home = role == 1 ? MeSchoolWorkFragment.start(list) : Zx_My_Child_Fragment.start(list);
        Fragment[] fragments = {home, new XdiscoveryActivity(), new XsetActivity()};
        tabs = new TextView[]{findViewById(R.id.tv_tab_home), findViewById(R.id.tv_tab_discovery), findViewById(R.id.tv_tab_my)};
        vp_main = findViewById(R.id.vp_main);
        // A limit of length minus one, here 2, keeps all three fragments alive, so switching tabs
        // does not rebuild them.
        vp_main.setOffscreenPageLimit(fragments.length - 1);
        vp_main.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragments, this));
        vp_main.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        for (int i = 0; i < tabs.length; i++) {
            // Copied into a local so each lambda captures its own index, since the changing loop
            // variable i cannot be captured.
            int position = i;
            // The false argument switches pages without the scroll animation, and onPageSelected
            // still fires and recolours the labels.
            tabs[i].setOnClickListener(v -> vp_main.setCurrentItem(position, false));
        }
        // The pager opens on page 0 without reporting that first page to the listener, so the
        // first colouring is done here.
        selectTab(0);
    }

    /**
     * Gives the label at the given position the selected colour and every other label the
     * unselected one; a position outside 0 to 2 leaves all three unselected.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == position
                    ? R.color.find_txt_select_color : R.color.find_txt_n_select_color));
        }
    }
}
