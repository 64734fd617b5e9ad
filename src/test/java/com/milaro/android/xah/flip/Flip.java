package com.milaro.android.xah.flip;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.Screens;
import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.bean.FlipClassBean;
import com.milaro.android.xah.common.Constant;
import com.milaro.android.xah.mychildren.inmychildre.fillpedc.FillppedClassroomDetailActivity;
import com.milaro.android.xah.utils.UserInfo;

import org.robolectric.Robolectric;

/** Shared steps of the flipped-classroom tests. */
final class Flip {
    private Flip() {
    }

    /** The school addresses of the child, as the home tab sets them. */
    static void school() {
        String url = TestServer.get().url();
        UserInfo.instance().setSchoolIP(XahApplication.getInstance(), url + "/xah");
        UserInfo.instance().setSchoolImageIP(XahApplication.getInstance(), url);
        Constant.WeChatPath = url;
    }

    /** The class screen of flipped class 501 for student 101, opened as the notice list opens it, on a tab. */
    static FillppedClassroomDetailActivity detail(int tab) {
        school();
        FlipClassBean.DataBean data = new Gson().fromJson(
                TestServer.get().store().find("flip_classes", "theclassroomid", "501"), FlipClassBean.DataBean.class);
        Intent intent = new Intent().putExtra("data", data).putExtra("schoolid", "1001")
                .putExtra("studentid", "101").putExtra("type", tab).putExtra("studentId", "101");
        return Robolectric.buildActivity(FillppedClassroomDetailActivity.class, intent).setup().get();
    }

    static void selectTab(FillppedClassroomDetailActivity a, int tab) {
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        TestServer.idleUntil(() -> true);
    }

    /** Lays the views out again at this height. */
    static void layout(View v, int height) {
        View root = v.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, height);
    }

    /** The view of the class screen's page that shows this fragment. */
    static View page(FillppedClassroomDetailActivity a, Class<?> fragment) {
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no page " + fragment.getSimpleName());
    }

    /** Taps row n of a list. */
    static void tapRow(RecyclerView list, int n) {
        Screens.layout(list);
        list.findViewHolderForAdapterPosition(n).itemView.performClick();
    }
}
