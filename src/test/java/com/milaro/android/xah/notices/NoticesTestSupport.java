package com.milaro.android.xah.notices;

import android.content.Intent;
import android.widget.ListView;

import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.bean.UserInfoBean;
import com.milaro.android.xah.common.Utils;
import com.milaro.android.xah.utils.PreferenceManager;
import com.milaro.android.xah.xnotice.NoticeData;
import com.milaro.android.xah.xnotice.noticedb.XahDBManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the notices tests: notices as the push receiver and the file store keep them, login as the login screen keeps it. */
final class NoticesTestSupport {
    private NoticesTestSupport() {
    }

    /** A notice dated as the push receiver dates it ("yyyy-MM-dd HH:mm:ss E"), the given seconds ago. */
    static NoticeData notice(String title, String text, String imageUrl, int secondsAgo) {
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss E", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() - secondsAgo * 1000L));
        return new NoticeData(title, date, text, imageUrl, "unread");
    }

    /** Writes a notice file in file order (oldest first), dates as timestamps, as the lists keep it. */
    static void writeFile(String dir, NoticeData... oldestFirst) {
        StringBuilder sb = new StringBuilder();
        for (NoticeData d : oldestFirst) {
            d.setDate(Utils.date2TimeStamp(d.getDate(), "yyyy-MM-dd HH:mm:ss EE"));
            sb.append(d.toString());
        }
        Utils.updateNoticeDataFromFile(sb.toString(), dir);
    }

    static List<NoticeData> readFile(String dir) {
        return Utils.getNoticeDataFromFile(dir);
    }

    /** The notice database of the last test's application is dropped, so this test's one is used. */
    static void freshNoticeDb() {
        XahDBManager.getInstance().closeDB();
    }

    /** Logs in at the backend and keeps nick and avatar as XmsgLoginActivity does. */
    static UserInfoBean login(String phone) {
        UserInfoBean user = TestServer.login(phone, "123456");
        PreferenceManager.getInstance().setCurrentUserAvatar(user.getImageurl());
        PreferenceManager.getInstance().setCurrentUserNick(user.getNickname());
        return user;
    }

    static void clickRow(ListView list, int position) {
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    static Intent noticeIntent(Class<?> screen, NoticeData data) {
        return new Intent(XahApplication.getInstance(), screen).putExtra("NoticeData", data);
    }
}
