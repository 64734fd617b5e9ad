package com.milaro.android.xah.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.XmsgActivity;
import com.milaro.android.xah.XmsgLoginActivity;
import com.milaro.android.xah.utils.UserInfo;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the start tests: the login screen, the main screen and taps on what they show. */
final class Start {
    static final String TEACHER = "13800000001", TEACHER3 = "13800000003", PARENT = "13900000001";

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private Start() {
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        OPEN.add(c);
        return c.get();
    }

    /** Closes the screens a test opened, so that their receivers and subscribers do not act in later tests. */
    static void closeAll() {
        for (ActivityController<?> c : OPEN) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        OPEN.clear();
    }

    /** The login screen with the role the last login kept (1 teacher, 2 parent). */
    static XmsgLoginActivity loginScreen(int role) {
        UserInfo.instance().put(XahApplication.getInstance(), "loginRole", role);
        return open(XmsgLoginActivity.class, null);
    }

    /** Types phone and password and taps 登录. */
    static void typeAndLogin(Activity a, String phone, String password) {
        a.<EditText>findViewById(R.id.username).setText(phone);
        a.<EditText>findViewById(R.id.password).setText(password);
        clickText(a.getWindow().getDecorView(), "登录");
    }

    /** Logs in through the login screen and answers the main screen's intent it started. */
    static Intent mainIntent(String phone, int role) {
        XmsgLoginActivity a = loginScreen(role);
        typeAndLogin(a, phone, "123456");
        Intent[] next = new Intent[1];
        TestServer.idleUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertNotNull("main screen started", next[0]);
        assertEquals(XmsgActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The main screen from the login's intent, once its home tab shows the name the backend gave. */
    static XmsgActivity main(String phone, int role) {
        XmsgActivity a = open(XmsgActivity.class, mainIntent(phone, role));
        TestServer.idleUntil(() -> {
            layout(a);
            TextView name = a.findViewById(R.id.tv_name);
            return name != null && name.getText().length() > 0;
        });
        return a;
    }

    static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    static String text(Activity a, int id) {
        return a.<TextView>findViewById(id).getText().toString();
    }

    /** Taps tile n of the home tab's grid. */
    static void tapTile(Activity a, int n) {
        layout(a);
        a.<RecyclerView>findViewById(R.id.ry).findViewHolderForAdapterPosition(n).itemView.performClick();
    }

    /** Opens the drawer of the home tab and picks row n. */
    static void pickDrawerRow(Activity a, int header, int n) {
        a.findViewById(header).performClick();
        layout(a);
        RecyclerView rows = a.findViewById(R.id.rv_userinfo_list);
        rows.findViewHolderForAdapterPosition(n).itemView.findViewById(R.id.cb_select_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the activity started, waiting for a reply first if need be. */
    static Intent next(Activity a) {
        Intent[] next = new Intent[1];
        TestServer.idleUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Says whether the intent opens the screen with these extras ("key=value"). */
    static void assertOpens(Intent i, String screen, String... extras) {
        assertNotNull(screen + " started; toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), i);
        assertEquals(screen, i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        Bundle b = i.getExtras();
        for (String e : extras) {
            String[] kv = e.split("=", 2);
            assertEquals(screen + " " + kv[0], kv[1], b == null ? null : String.valueOf(b.get(kv[0])));
        }
    }

    /** The latest dialog's view showing the text (a button of it), or null. */
    static View dialogText(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : find(d.getWindow().getDecorView(), text, false);
    }

    static void clickText(View root, String text) {
        View v = find(root, text, true);
        assertNotNull("shows " + text, v);
        v.performClick();
    }

    static View find(View v, String text, boolean clickable) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && (!clickable || v.isClickable())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text, clickable);
                if (f != null) return f;
            }
        }
        return null;
    }
}
