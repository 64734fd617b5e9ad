/*
 * Sends push-service broadcasts to the app's own receiver and checks what each push type does. A
 * custom message becomes a notification whose tap opens the screen its type names. A notification
 * is stored in the notice database and listed. An opened notification starts the main screen, plus
 * the screen its type names.
 */
package com.milaro.android.xah.start;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.XmsgActivity;
import com.milaro.android.xah.mychildren.CallerCheckActivity;
import com.milaro.android.xah.mychildren.inmychildre.checkatten.CheckAttendanceActivity;
import com.milaro.android.xah.xnotice.SystemNoticeActivity;
import com.milaro.android.xah.xnotice.noticedb.XahDBManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes, as the push service broadcasts them to the app's receiver. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @After
    public void close() {
        Start.closeAll();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * extras are read as key, value pairs. An odd count makes extras[k + 1] run past the end and
     * throw.
     */
    private static void push(String action, String... extras) {
        // setPackage keeps the broadcast to the app's own receivers.
        Intent i = new Intent(action).setPackage(app().getPackageName());
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        app().sendBroadcast(i);
        // The receiver runs on the main looper, so idling it makes its work happen before the
        // assertions.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    @Test
    public void aMessageMakesANotificationThatOpensTheScreenItsTypeNames() {
        // The first message has a type 1 extra with a visitor id. The second has no title and no
        // extra.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_TITLE, "访客到访",
                JPushInterface.EXTRA_MESSAGE, "王先生在门口等候", JPushInterface.EXTRA_EXTRA, "{\"type\":\"1\",\"visitor\":\"v-77\"}");
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "明天放假");
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(2, shown.size());
        // The notification's channel must have been created, or it would not show on systems that
        // require channels.
        assertNotNull(nm.getNotificationChannel(shown.get(0).getChannelId()));

        // The order of the notification list is not relied on, so the visitor notification is
        // picked by its title.
        Notification visitor = shown.get(0).extras.getString(Notification.EXTRA_TITLE).equals("访客到访") ? shown.get(0) : shown.get(1);
        Notification plain = visitor == shown.get(0) ? shown.get(1) : shown.get(0);
        assertEquals("王先生在门口等候", visitor.extras.getString(Notification.EXTRA_TEXT));
        // The pending intent's saved intent is what a tap would start.
        Intent tap = shadowOf(visitor.contentIntent).getSavedIntent();
        assertEquals("com.milaro.android.xah.mychildren.CallerCheckActivity", tap.getComponent().getClassName());
        assertEquals("v-77", tap.getStringExtra("visitor"));
        assertTrue(tap.getBooleanExtra("push", false));
        // A message without a title gets a fixed title and opens only the main screen.
        assertEquals("讯安汇", plain.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(XmsgActivity.class.getName(), shadowOf(plain.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aNoticeIsStoredAndTheSystemNoticeListShowsIt() throws InterruptedException {
        XahDBManager.getInstance().closeDB();
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_NOTIFICATION_TITLE, "访客通知",
                JPushInterface.EXTRA_ALERT, "访客已离开", JPushInterface.EXTRA_EXTRA, "{\"type\":\"1\"}");
        Thread.sleep(1100); // notices are kept by the second they came in
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_NOTIFICATION_TITLE, "讯安汇",
                JPushInterface.EXTRA_ALERT, "系统将于今晚升级", JPushInterface.EXTRA_EXTRA, "{\"type\":\"3\"}");
        // Opened without an intent, the list reads only what the two pushes stored.
        SystemNoticeActivity a = Start.open(SystemNoticeActivity.class, null);
        ListView list = a.findViewById(R.id.Notice_list_listView);
        // Only the type 3 notice reaches the system notice list. The type 1 notice is checked
        // below under its own title.
        assertEquals(1, list.getAdapter().getCount());
        // Robolectric does not lay out list rows on its own, so populateItems builds them before a
        // row's text is read.
        shadowOf(list).populateItems();
        assertEquals("系统将于今晚升级", ((TextView) list.getChildAt(0).findViewById(R.id.notice_data_textView)).getText().toString());
        assertEquals(1, XahDBManager.getInstance().getNoticeList("访客通知").size());
    }

    @Test
    public void openingANotificationOpensTheMainScreenAndTheScreenItsTypeNames() {
        // A notification with no extra opens only the main screen.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_ALERT, "系统将于今晚升级");
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(XmsgActivity.class.getName(), opened.getComponent().getClassName());
        // The start comes from the receiver's non-activity context, which requires
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull(shadowOf(app()).getNextStartedActivity());

        // A type 5 extra carries attendance data. The date extra checked below is the date part of
        // arrivalTime.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{\"type\":\"5\",\"aId\":\"9\",\"schoolId\":\"1001\","
                + "\"studentId\":\"102\",\"student\":\"张小红\",\"arrivalTime\":\"2026-12-17 07:55:00\",\"url\":\"" + TestServer.get().url() + "\"}");
        Intent attendance = shadowOf(app()).getNextStartedActivity(); // the latest: on top of the main screen
        assertEquals(CheckAttendanceActivity.class.getName(), attendance.getComponent().getClassName());
        assertEquals("102", attendance.getStringExtra("studentid"));
        assertEquals("2026-12-17", attendance.getStringExtra("date"));
        // The main screen is started as well, underneath the attendance screen, so it comes out
        // second.
        assertEquals(XmsgActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // A type 1 extra opens the visitor screen with the visitor id, as the message notification
        // did.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{\"type\":\"1\",\"visitor\":\"v-77\"}");
        Intent visitor = shadowOf(app()).getNextStartedActivity();
        assertEquals(CallerCheckActivity.class.getName(), visitor.getComponent().getClassName());
        assertEquals("v-77", visitor.getStringExtra("visitor"));
    }
}
