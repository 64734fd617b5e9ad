/*
 * Robolectric tests drive the learning-circle screens against the TestServer and check both the
 * views and the rows in its Store. Most tests open the feed through Circle.feed, which logs in as
 * ME, then tap views, wait with TestServer.idleUntil for the asynchronous work, and read the
 * backend tables to confirm what was kept. Expected values are read from the Store at run time
 * rather than fixed. For example, likeAndUnlike first checks whether ME already likes the post,
 * and the unread checks count the messages that exist before the test acts. The private unread
 * helper counts messages the same way in both the comment and badge tests.
 */
package com.milaro.android.xah.circle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jph.takephoto.model.TImage;
import com.milaro.android.xah.R;
import com.milaro.android.xah.Screens;
import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.common.learningCircle.CircleTakeActivity;
import com.milaro.android.xah.common.learningCircle.PushHotTakeActivity;
import com.milaro.android.xah.common.learningCircle.UnReadCircleMsgActivity;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.UserInfo;
import com.orm.SugarRecord;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import schoolserver.Store;

import static com.milaro.android.xah.circle.Circle.ME;
import static com.milaro.android.xah.circle.Circle.SCHOOL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CircleTest {
    /**
     * Calls TestServer.get() once before any test, so the server is in place before any activity
     * is built.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    private static Store store() {
        return TestServer.get().store();
    }

    /** The feed shows the newest ten posts; scrolling to the end appends the rest, and a further page adds nothing. */
    @Test
    public void feedIsPagedNewestFirst() {
        // Circle.feed already waits until the first page has rows, so the count can be asserted at
        // once.
        CircleTakeActivity a = Circle.feed();
        List<JsonObject> posts = Circle.posts();
        assertEquals(10, Circle.list(a).getAdapter().getItemCount());
        // A scroll of 100000 pixels goes past the last row, which asks the list for the next page.
        Circle.list(a).scrollBy(0, 100000);
        // The count after the second page is capped at 20. For example, with 13 posts at the
        // backend the list goes from 10 to 13.
        assertTrue(TestServer.idleUntil(() -> Circle.list(a).getAdapter().getItemCount() == Math.min(20, posts.size())));
        Circle.list(a).scrollBy(0, 100000);
        // The count is not expected to change here, so the test waits for the load-more flag to
        // clear instead. The wait's result is ignored, and the assertion below decides the
        // outcome.
        TestServer.idleUntil(() -> !((com.jcodecraeer.xrecyclerview.XRecyclerView) Circle.list(a)).isLoadingMore());
        assertEquals(Math.min(20, posts.size()), Circle.list(a).getAdapter().getItemCount());
        // Each row is compared with the backend post at the same index. Circle.posts sorts by
        // "time", newest first, which is the order the feed must show.
        for (int i = 0; i < posts.size(); i++) {
            assertEquals(Store.s(posts.get(i), "content"), Circle.text(Circle.row(a, i), R.id.tv_des));
        }
    }

    /** A post with a photo from the title's camera button is kept with its picture and then leads the feed. */
    @Test
    public void postWithPhotoLeadsTheFeed() throws Exception {
        CircleTakeActivity feed = Circle.feed();
        feed.findViewById(R.id.right_layout).performClick();
        // The camera button does not open the composer itself. It starts an activity, so the test
        // builds PushHotTakeActivity from the captured intent.
        Intent started = shadowOf(feed).getNextStartedActivity();
        assertEquals(PushHotTakeActivity.class.getName(), started.getComponent().getClassName());
        PushHotTakeActivity push = Robolectric.buildActivity(PushHotTakeActivity.class, started).setup().get();

        // The picker hands back one compressed picture, as PicSelectActivity does for the album (code 8).
        File file = new File(push.getCacheDir(), "pick.png");
        // A real 16×16 PNG is written to the cache, so the upload has an actual file to send.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TImage image = TImage.of(file.getPath());
        // The compress path is set to the same file, because the composer is handed the compressed
        // picture.
        image.setCompressPath(file.getPath());
        ArrayList<TImage> images = new ArrayList<>();
        images.add(image);
        EventBus.getDefault().post(new EventAction<>(8, images));

        ((EditText) push.findViewById(R.id.edittext)).setText("新学期新气象");
        push.findViewById(R.id.push).performClick();
        // The test waits until the composer finishes before reading the backend row.
        assertTrue(TestServer.idleUntil(push::isFinishing));
        JsonObject row = store().find("circle_trends", "content", "新学期新气象");
        assertEquals(ME, Store.s(row, "phone"));
        assertEquals(SCHOOL, Store.s(row, "schoolid"));
        assertEquals(1, row.getAsJsonArray("photos").size());
        // The kept photo name is looked up under /LearningCircle/ in the server's files, which
        // proves the picture itself was uploaded.
        assertNotNull(store().file("/LearningCircle/" + row.getAsJsonArray("photos").get(0).getAsString()));
        // The feed refreshes on its own schedule, so the test waits until the new text reaches row
        // 0.
        assertTrue(TestServer.idleUntil(() -> "新学期新气象".equals(Circle.text(Circle.row(feed, 0), R.id.tv_des))));
    }

    /** Liking the first post adds one like at the backend and on screen; a second tap takes it back. */
    @Test
    public void likeAndUnlike() {
        CircleTakeActivity a = Circle.feed();
        String trend = Store.s(Circle.posts().get(0), "id");
        int before = store().where("circle_thumbs", "trend", trend).size();
        boolean liked = store().where("circle_thumbs", "trend", trend).stream().anyMatch(t -> ME.equals(Store.s(t, "phone")));
        // The first tap flips the state. For example, with before=3 and ME not yet liking the
        // post, after is 4 and the second tap brings the count back to 3.
        int after = liked ? before - 1 : before + 1;

        Circle.row(a, 0).findViewById(R.id.iv_link).performClick();
        // The count view holds plain digits, so the expected number is turned into a string for
        // comparison.
        assertTrue(TestServer.idleUntil(() -> Circle.text(Circle.row(a, 0), R.id.tv_link_count).equals("" + after)));
        assertEquals(after, store().where("circle_thumbs", "trend", trend).size());

        Circle.row(a, 0).findViewById(R.id.iv_link).performClick();
        assertTrue(TestServer.idleUntil(() -> Circle.text(Circle.row(a, 0), R.id.tv_link_count).equals("" + before)));
        assertEquals(before, store().where("circle_thumbs", "trend", trend).size());
    }

    /** A comment on a post and a reply to another's comment are kept at the backend and show under the post. */
    @Test
    public void commentAndReply() {
        CircleTakeActivity a = Circle.feed();
        // This seeds the local Sugar contacts with ME's nick, so the reply row built on the phone
        // can show 王丽 (checked further down).
        SugarRecord.executeQuery("INSERT INTO EASE_USER_CHAT_BEAN (USERNAME, NICK) VALUES (?, ?)", ME, "王丽");
        // The loop finds the feed position of post "12". It would run past the end of the list if
        // that post were missing.
        int p = 0;
        List<JsonObject> posts = Circle.posts();
        while (!Store.s(posts.get(p), "id").equals("12")) p++;
        // pos is a final copy of p, so the lambdas below can use it.
        int pos = p;

        // Comment on the post (as an answer to its author).
        Circle.row(a, pos).findViewById(R.id.comment).performClick();
        // The comment button opens the shared input bar of the activity; it is not part of the
        // row.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ly_comment).getVisibility());
        ((EditText) a.findViewById(R.id.circleEt)).setText("很精彩");
        a.findViewById(R.id.sendTv).performClick();
        assertTrue(TestServer.idleUntil(() -> Screens.texts(Circle.row(a, pos)).contains("很精彩")));
        JsonObject c = store().find("circle_comments", "content", "很精彩");
        assertEquals("12", Store.s(c, "trend"));
        assertEquals(ME, Store.s(c, "phone"));
        // The bar is hidden again once the comment is sent.
        assertEquals(View.GONE, a.findViewById(R.id.ly_comment).getVisibility());

        // Reply to 刘芳's comment under the same post.
        android.support.v7.widget.RecyclerView comments = Circle.row(a, pos).findViewById(R.id.comment_list);
        // liu stays null unless a comment by 刘芳 is on screen, and the click below then throws.
        View liu = null;
        for (int i = 0; i < comments.getChildCount(); i++) {
            if (Circle.text(comments.getChildAt(i), R.id.tv_comment_name).startsWith("刘芳")) liu = comments.getChildAt(i);
        }
        liu.performClick();
        EditText et = a.findViewById(R.id.circleEt);
        // Tapping someone else's comment turns the input into a reply, and the hint names that
        // person.
        assertEquals("回復刘芳", et.getHint().toString());
        // The count is taken before the reply, so exactly one new unread message for 刘芳 can be
        // checked at the end.
        int unreadBefore = unread("13900000002");
        et.setText("谢谢支持");
        a.findViewById(R.id.sendTv).performClick();
        assertTrue(TestServer.idleUntil(() -> Screens.texts(Circle.row(a, pos)).contains("谢谢支持")));
        // The new row is added on the phone: its name comes from the local contacts (Sugar), not the backend.
        comments = Circle.row(a, pos).findViewById(R.id.comment_list);
        // The reply is appended, so it is the last child of the comment list.
        View mine = comments.getChildAt(comments.getChildCount() - 1);
        assertEquals("谢谢支持", Circle.text(mine, R.id.tv_comment_des));
        assertEquals("王丽", Circle.text(mine, R.id.tv_comment_name));
        assertEquals("回复", Circle.text(mine, R.id.tv_hint));
        assertEquals("刘芳:", Circle.text(mine, R.id.tv_replyName));
        assertEquals("13900000002", Store.s(store().find("circle_comments", "content", "谢谢支持"), "replyPhone"));
        assertEquals(unreadBefore + 1, unread("13900000002"));
    }

    /** The badge shows the unread count; the list it opens shows the messages and marks them read. */
    @Test
    public void unreadMessagesShowAndAreMarkedRead() {
        // A new unread message for ME is stored before the feed opens, so the badge count includes
        // it.
        JsonObject msg = new JsonObject();
        msg.addProperty("schoolid", SCHOOL);
        msg.addProperty("toPhone", ME);
        msg.addProperty("fromPhone", "13900000001");
        msg.addProperty("type", "2");
        msg.addProperty("content", "加油");
        msg.addProperty("trend", 12);
        msg.addProperty("time", System.currentTimeMillis());
        msg.addProperty("read", false);
        store().insert("circle_msgs", msg);
        // The expected count also includes any unread messages already in the Store, not just this
        // one.
        int count = unread(ME);

        CircleTakeActivity a = Circle.feed();
        // The badge appears only after the unread count has been loaded.
        assertTrue(TestServer.idleUntil(() -> a.findViewById(R.id.ry_msg_count).getVisibility() == View.VISIBLE));
        assertEquals(count + "条未读消息", ((TextView) a.findViewById(R.id.unread_count)).getText().toString());
        a.findViewById(R.id.ry_msg_count).performClick();
        // Tapping the badge hides it at once, before the list screen is even built.
        assertEquals(View.GONE, a.findViewById(R.id.ry_msg_count).getVisibility());
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(UnReadCircleMsgActivity.class.getName(), started.getComponent().getClassName());

        UnReadCircleMsgActivity list = Robolectric.buildActivity(UnReadCircleMsgActivity.class, started).setup().get();
        android.support.v7.widget.RecyclerView rv = list.findViewById(R.id.recyclerView);
        // The list must show exactly as many messages as were unread.
        assertTrue(TestServer.idleUntil(() -> rv.getAdapter().getItemCount() == count));
        Screens.layout(rv);
        assertTrue(Screens.texts(rv).contains("评论：加油"));
        // Opening the list marks the messages read at the backend, so the count for ME drops to 0.
        assertTrue(TestServer.idleUntil(() -> unread(ME) == 0));
    }

    /** An empty post is not sent. */
    @Test
    public void emptyPostIsNotSent() {
        TestServer.login(ME, "123456");
        int before = store().table("circle_trends").size();
        // The composer is opened directly, with only the school extra and no picture.
        PushHotTakeActivity push = Robolectric.buildActivity(PushHotTakeActivity.class,
                new Intent().putExtra("schoolid", SCHOOL)).setup().get();
        push.findViewById(R.id.push).performClick();
        // The wait uses a condition that is already true and ignores the result. The toast,
        // finishing state and table size decide the test.
        TestServer.idleUntil(() -> true);
        assertEquals("请输入动态", ShadowToast.getTextOfLatestToast());
        assertFalse(push.isFinishing());
        assertEquals(before, store().table("circle_trends").size());
    }

    /** A like the backend refuses (no account for the phone) leaves the count as it was. */
    @Test
    public void refusedLikeKeepsTheCount() {
        CircleTakeActivity a = Circle.feed();
        String count = Circle.text(Circle.row(a, 0), R.id.tv_link_count);
        // The local phone is switched to a number with no account, so the backend refuses the
        // like.
        UserInfo.instance().setUserPhone(XahApplication.getInstance(), "13700000000");
        Circle.row(a, 0).findViewById(R.id.iv_link).performClick();
        assertTrue(TestServer.idleUntil(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast())));
        // The count shown must be the text read before the tap.
        assertEquals(count, Circle.text(Circle.row(a, 0), R.id.tv_link_count));
    }

    private static int unread(String phone) {
        int n = 0;
        for (JsonObject m : store().where("circle_msgs", "toPhone", phone)) {
            // Only messages of SCHOOL count. Any "read" value other than the string "true" counts
            // as unread.
            if (SCHOOL.equals(Store.s(m, "schoolid")) && !"true".equals(Store.s(m, "read"))) n++;
        }
        return n;
    }
}
