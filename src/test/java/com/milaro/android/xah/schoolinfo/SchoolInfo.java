package com.milaro.android.xah.schoolinfo;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.common.Constant;
import com.milaro.android.xah.utils.UserInfo;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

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

    /** Waits until the screen shows the text. */
    static boolean shows(Activity a, String text) {
        return TestServer.idleUntil(() -> texts(a).contains(text));
    }

    /** The texts of the visible views of the screen, laid out again so that lists show their rows. */
    static List<String> texts(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Taps row n of a list and answers the screen it started. */
    static Intent tapRow(Activity a, int listId, int n) {
        texts(a);
        ((RecyclerView) a.findViewById(listId)).findViewHolderForAdapterPosition(n).itemView.performClick();
        return shadowOf(a).getNextStartedActivity();
    }
}
