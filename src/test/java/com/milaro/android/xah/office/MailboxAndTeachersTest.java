/*
 * Robolectric tests that drive the principal's mailbox, the letter-writing screen, the teachers'
 * address book and the party web page against the shared TestServer backend. Each screen is opened
 * with the extras its home tab would pass. The tests check what the screen shows and the rows the
 * backend's store holds afterwards. Logging in and pointing Constant.WeChatPath at the server must
 * both happen before a screen is opened, because the screens read them while they load.
 */
package com.milaro.android.xah.office;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SearchView;

import com.google.gson.JsonObject;
import com.milaro.android.xah.R;
import com.milaro.android.xah.Screens;
import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.common.Constant;
import com.milaro.android.xah.mework.ThePartySystemActivity;
import com.milaro.android.xah.mework.extended_application.PrincipalEmailActivity;
import com.milaro.android.xah.mework.extended_application.WriteEmailActivity;
import com.milaro.android.xah.mework.school_oa.TeacherAddressListActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static com.milaro.android.xah.Screens.follow;
import static com.milaro.android.xah.Screens.shows;
import static com.milaro.android.xah.Screens.texts;
import static com.milaro.android.xah.office.Office.open;
import static com.milaro.android.xah.office.Office.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The principal's mailbox, the teachers' address book and the party page. */
@RunWith(RobolectricTestRunner.class)
public class MailboxAndTeachersTest {

    /**
     * TestServer.get() is called once for the class, before any test opens a screen.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /**
     * Constant.WeChatPath is static, so it is set to the server's URL again before every test,
     * whatever an earlier test left in it.
     */
    @Before
    public void school() {
        Office.school();
    }

    /** As Zx_My_Child_Fragment opens it for child 101 of the logged-in parent. */
    private static PrincipalEmailActivity parentMailbox() {
        // Logging in first makes the letter carry this phone, which the test later checks as
        // parent_phone.
        TestServer.login("13900000001", "123456");
        // Identity 1 opens the parent's view of the mailbox; userId is the child, 101, not the
        // parent.
        return open(PrincipalEmailActivity.class, new Intent().putExtra("identity", 1).putExtra("userId", "101")
                .putExtra("userName", "张小明同学").putExtra("schoolId", "1001"));
    }

    /** As MeSchoolWorkFragment opens it for a teacher. */
    private static PrincipalEmailActivity teacherMailbox(String tid, String name) {
        // Identity 0 opens the teacher's view. Teacher "4" (周涛) sees the letters, while teacher
        // "1" (王丽) gets the not-principal toast.
        return open(PrincipalEmailActivity.class, new Intent().putExtra("identity", 0).putExtra("userId", tid)
                .putExtra("userName", name).putExtra("schoolId", "1001"));
    }

    @Test
    public void parentWritesThePrincipalRepliesAndTheParentSeesTheReply() {
        // The nanoTime suffix makes the letter unique, so finding by the problem column returns
        // this test's row and no row left in the shared store.
        String letter = "能否开放周末的图书馆？" + System.nanoTime();
        PrincipalEmailActivity parent = parentMailbox();
        assertTrue(shows(parent, "希望学校增加课后托管的时间。"));
        parent.findViewById(R.id.btn_write_letter).performClick();
        // follow returns the WriteEmailActivity that the button started, so the test can fill it
        // in.
        WriteEmailActivity write = follow(parent, WriteEmailActivity.class);
        ((EditText) write.findViewById(R.id.et_problem)).setText(letter);
        write.findViewById(R.id.btn_send).performClick();
        // Sending is asynchronous, so the test waits until the write screen finishes before
        // looking at the store.
        assertTrue(TestServer.idleUntil(write::isFinishing));
        // The wait for is_reply reads this same object again, so it passes only if the reply
        // changes this object.
        JsonObject stored = TestServer.get().store().find("principal_mails", "problem", letter);
        assertEquals("13900000001", stored.get("parent_phone").getAsString());

        PrincipalEmailActivity principal = teacherMailbox("4", "周涛");
        assertTrue(shows(principal, letter));
        RecyclerView list = principal.findViewById(R.id.rv_prpemail_list);
        // The reply panel stays hidden until a row's reply link is tapped.
        assertEquals(View.GONE, principal.findViewById(R.id.rl_prpemail_reply).getVisibility());
        row(list, 0).findViewById(R.id.tv_reply).performClick();
        assertEquals(View.VISIBLE, principal.findViewById(R.id.rl_prpemail_reply).getVisibility());
        ((EditText) principal.findViewById(R.id.et_reply_info)).setText("周六上午开放。");
        principal.findViewById(R.id.tv_submit).performClick();
        assertTrue(TestServer.idleUntil(() -> stored.get("is_reply").getAsInt() == 1));
        // Once it is answered, the letter leaves the principal's list of unanswered letters.
        assertTrue(TestServer.idleUntil(() -> !texts(list).contains(letter)));

        // Reopening the parent's mailbox shows the default tab, where the seeded letter is still
        // listed but the answered one is not.
        PrincipalEmailActivity again = parentMailbox();
        assertTrue(shows(again, "希望学校增加课后托管的时间。"));
        assertFalse(texts(again.getWindow().getDecorView()).contains(letter));
        // The replied tab lists the answered letter together with the reply text and the
        // principal's name.
        again.findViewById(R.id.ll_replied).performClick();
        assertTrue(shows(again, "周六上午开放。"));
        assertTrue(texts(again.getWindow().getDecorView()).contains(letter));
        assertTrue(texts(again.getWindow().getDecorView()).contains("周涛"));
    }

    @Test
    public void aTeacherWhoIsNotThePrincipalIsToldSo() {
        PrincipalEmailActivity a = teacherMailbox("1", "王丽");
        // The toast arrives after the server answers, so it is polled for rather than read once.
        assertTrue(TestServer.idleUntil(() -> "您不是校长，无法查看信箱内容".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, a.findViewById(R.id.btn_write_letter).getVisibility());
    }

    @Test
    public void emptyLettersAndRepliesAreNotSent() {
        PrincipalEmailActivity parent = parentMailbox();
        parent.findViewById(R.id.btn_write_letter).performClick();
        WriteEmailActivity write = follow(parent, WriteEmailActivity.class);
        // The row count is taken before both empty attempts, so the check at the end catches a
        // send from either screen.
        int mails = TestServer.get().store().table("principal_mails").size();
        write.findViewById(R.id.btn_send).performClick();
        assertTrue(Screens.toast("请输入需要发送的内容"));
        assertFalse(write.isFinishing());

        PrincipalEmailActivity principal = teacherMailbox("4", "周涛");
        // Submit is pressed with an empty reply box and without choosing a letter.
        principal.findViewById(R.id.tv_submit).performClick();
        assertTrue(Screens.toast("请输入回复内容"));
        assertEquals(mails, TestServer.get().store().table("principal_mails").size());
    }

    @Test
    public void addressBookListsSearchesByNameAndDials() {
        TeacherAddressListActivity a = open(TeacherAddressListActivity.class, new Intent());
        RecyclerView list = a.findViewById(R.id.xr_teacher_addresslist);
        assertTrue(shows(a, "周涛"));
        // The list has one item for each row of the teachers table, so no teacher is filtered out
        // before a search.
        assertEquals(TestServer.get().store().table("teachers").size(), list.getAdapter().getItemCount());

        ((SearchView) a.findViewById(R.id.sv_seach_name)).setQuery("李", false);
        assertTrue(TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 1));
        assertTrue(texts(list).contains("13800000002"));
        row(list, 0).performClick();
        // Tapping a row starts a dial intent with that teacher's phone instead of placing the
        // call.
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:13800000002"), dial.getData());
    }

    @Test
    public void partyPageOpensInTheWebView() throws Exception {
        ThePartySystemActivity a = open(ThePartySystemActivity.class, new Intent());
        // The URL is read from the WebView's shadow, which records loads without fetching them.
        String url = shadowOf((WebView) a.findViewById(R.id.webinfo)).getLastLoadedUrl();
        assertEquals(Constant.ServerPath + "/app/?from=singlemessage", url);
        // The test fetches the page itself over HTTP from the test server to check what the
        // WebView would show.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertTrue(c.getContentType().startsWith("text/html"));
        try (InputStream in = c.getInputStream()) {
            // The "\\A" delimiter makes Scanner return the whole stream as a single token.
            String page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(page.contains("王丽"));
            assertFalse(page.contains("李强"));
        }
    }
}
