package com.milaro.android.xah.office;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.milaro.android.xah.Screens;
import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.common.Constant;

import org.robolectric.Robolectric;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the office tests: the school host as the home tab sets it, screens, rows. */
final class Office {
    private Office() {
    }

    /** The WeChat-business host of school 1001, as MeSchoolWorkFragment sets it from the school's address. */
    static void school() {
        Constant.WeChatPath = TestServer.get().url();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), type)).setup().get();
        TestServer.settle();
        return a;
    }

    static View row(RecyclerView list, int position) {
        Screens.layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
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
