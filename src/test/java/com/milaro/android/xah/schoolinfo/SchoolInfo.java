package com.milaro.android.xah.schoolinfo;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.milaro.android.xah.Screens;
import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.common.Constant;
import com.milaro.android.xah.utils.UserInfo;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the school-information tests. */
final class SchoolInfo {
    private SchoolInfo() {
    }

    /** Opens a screen from its intent, with the school addresses set as the home tab sets them. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        String url = TestServer.get().url();
        UserInfo.instance().setSchoolIP(XahApplication.getInstance(), url + "/xah");
        UserInfo.instance().setSchoolImageIP(XahApplication.getInstance(), url);
        Constant.WeChatPath = url;
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps row n of a list and answers the screen it started. */
    static Intent tapRow(Activity a, int listId, int n) {
        Screens.layout(a.getWindow().getDecorView());
        ((RecyclerView) a.findViewById(listId)).findViewHolderForAdapterPosition(n).itemView.performClick();
        return shadowOf(a).getNextStartedActivity();
    }
}
