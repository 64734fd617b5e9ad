package com.milaro.android.xah.attendance;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.utils.UserInfo;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Shared steps of the attendance tests: the school address, the texts on screen, the pickers. */
final class AttendanceScreens {
    private AttendanceScreens() {
    }

    /** The school address as the home tabs keep it for the logged-in family or teacher. */
    static void school() {
        UserInfo.instance().setSchoolIP(XahApplication.getInstance(), TestServer.get().url() + "/xah");
    }

    /** Every text shown under the view, joined by '|'. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Waits until the text shows under the view. */
    static boolean shows(View view, String text) {
        return TestServer.idleUntil(() -> texts(view).contains(text));
    }

    /** Turns the latest picker dialog's wheels (in order, as a user would, so later wheels follow) and confirms. */
    static void pick(int... values) throws Exception {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(dialog.getWindow().getDecorView(), wheels);
        Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        turn.setAccessible(true);
        for (int i = 0; i < values.length; i++) turn.invoke(wheels.get(i), values[i], true);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        TestServer.idleUntil(() -> true); // the dialog hands the click on through the main looper
    }

    private static void wheels(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) out.add((NumberPicker) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) wheels(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
