package com.milaro.android.xah.circle;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.milaro.android.xah.R;
import com.milaro.android.xah.Screens;
import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.common.learningCircle.CircleTakeActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the class-circle tests: teacher 王丽 (13800000001) at school 1001. */
final class Circle {
    static final String ME = "13800000001";
    static final String SCHOOL = "1001";

    private Circle() {
    }

    /** Logs in and opens the feed as CircleTakeActivity.startActivity does; waits for the first page. */
    static CircleTakeActivity feed() {
        TestServer.login(ME, "123456");
        Intent intent = new Intent().putExtra("schoolid", SCHOOL);
        CircleTakeActivity a = Robolectric.buildActivity(CircleTakeActivity.class, intent).setup().get();
        if (!TestServer.idleUntil(() -> list(a).getAdapter().getItemCount() > 0)) throw new AssertionError("no feed");
        return a;
    }

    static RecyclerView list(CircleTakeActivity a) {
        return a.findViewById(R.id.recyclerView);
    }

    /** The row of post n, laid out. */
    static View row(CircleTakeActivity a, int n) {
        Screens.layout(list(a));
        return list(a).findViewHolderForAdapterPosition(n).itemView;
    }

    /** The school's posts at the backend, newest first. */
    static List<JsonObject> posts() {
        List<JsonObject> all = new ArrayList<>(TestServer.get().store().where("circle_trends", "schoolid", SCHOOL));
        all.sort((x, y) -> Long.compare(y.get("time").getAsLong(), x.get("time").getAsLong()));
        return all;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
