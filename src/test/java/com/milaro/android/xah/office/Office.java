package com.milaro.android.xah.office;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.common.Constant;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the office tests: the school host as the home tab sets it, screens, texts. */
final class Office {
    private Office() {
    }

    /** The WeChat-business host of school 1001, as MeSchoolWorkFragment sets it from the school's address. */
    static void school() {
        Constant.WeChatPath = TestServer.get().url();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** The activity the last started intent of a screen names, built from that intent. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("did not start " + type.getSimpleName() + ": " + next);
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The texts of the visible views under v, laid out first. */
    static List<String> texts(View v) {
        layout(v);
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Waits until the screen shows the text. */
    static boolean shows(Activity a, String text) {
        return TestServer.idleUntil(() -> texts(a.getWindow().getDecorView()).contains(text));
    }

    static View row(RecyclerView list, int position) {
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void layout(View v) {
        View root = v.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    /** A pending overtime application of teacher 2 (李强) to the approver, stored at the backend. */
    static int pendingApplication(int approverId, String approverName) {
        JsonObject row = TestServer.get().store().find("approvals", "id", "1").deepCopy();
        row.remove("id");
        row.addProperty("approver_id", approverId);
        row.addProperty("approver", approverName);
        row.addProperty("apply_time", System.currentTimeMillis());
        return TestServer.get().store().insert("approvals", row).get("id").getAsInt();
    }

    /** Waits until the latest toast says the text. */
    static boolean toast(String text) {
        return TestServer.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps a form's add-approver image and hands back the picker's answer (result 2). */
    static void approver(Activity form, Intent answer) {
        ArrayList<View> found = new ArrayList<>();
        form.getWindow().getDecorView().findViewsWithText(found, "添加审批人", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, 2, answer);
    }

    static JsonObject approval(int id) {
        return TestServer.get().store().find("approvals", "id", "" + id);
    }
}
