/*
 * Drives the login screen and the main screen a login opens, against the shared test backend, and
 * checks what each outcome shows. Each test gets a screen from Start, types or clicks, and waits
 * with TestServer.idleUntil, because replies come back asynchronously. It then checks the latest
 * toast or the next started activity. The toast expected at each step must differ from the one
 * before it, since only the latest toast is read.
 */
package com.milaro.android.xah.start;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.milaro.android.xah.R;
import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.XmsgActivity;
import com.milaro.android.xah.XmsgLoginActivity;
import com.milaro.android.xah.bean.MyChildBean;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.milaro.android.xah.start.Start.PARENT;
import static com.milaro.android.xah.start.Start.TEACHER;
import static com.milaro.android.xah.start.Start.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in: the role's home tab with what the backend holds, the messages the screen gives, the role check. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void server() {
        // Called only for its effect, so that the backend is up before the first test in the
        // class.
        TestServer.get();
    }

    @After
    public void close() {
        // Runs after every test, so that screens and dialogs from one test are not found by the
        // next test's lookups.
        Start.closeAll();
    }

    @Test
    public void teacherLogsInAndTheTeacherTabShowsNameSchoolAndClass() {
        XmsgActivity a = Start.main(TEACHER, 1);
        // The teacher's class list travels in the main screen's intent. One entry means the
        // backend holds exactly one class for this teacher.
        ArrayList<MyChildBean.DataBean> list = (ArrayList<MyChildBean.DataBean>) a.getIntent().getSerializableExtra("teacherInfoList");
        assertEquals(1, list.size());
        assertEquals("王丽", text(a, R.id.tv_name));
        assertEquals("明德实验小学一年级1班", text(a, R.id.tv_school_class));
        // The class-master badge shows for this teacher. It is not just laid out and left hidden.
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.iv_header_master).getVisibility());
        // The push alias was set: a success must not be told as a failure.
        assertNotEquals("通知推送注册失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void parentLogsInAndTheParentTabShowsTheFirstChild() {
        XmsgActivity a = Start.main(PARENT, 2);
        assertEquals(2, ((ArrayList<?>) a.getIntent().getSerializableExtra("childList")).size());
        assertEquals("张小红", text(a, R.id.tv_name));
        assertEquals("明德实验小学二年级1班", text(a, R.id.tv_school));
    }

    @Test
    public void theRoleSheetChoosesTheRoleAndAWrongRoleIsToldItHasNoRights() {
        // The screen opens on the parent role. The role sheet is then used to switch it to the
        // teacher role, and the label must follow.
        XmsgLoginActivity a = Start.loginScreen(2);
        a.findViewById(R.id.ll_role).performClick();
        Start.clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "教师端");
        assertEquals("教师端", text(a, R.id.tv_role_name));
        // A parent account on the teacher role is accepted by the backend but refused on the role
        // check. So the outcome is a rights toast, not a credentials error.
        Start.typeAndLogin(a, PARENT, "123456");
        assertTrue(TestServer.idleUntil(() -> "你还没有老师权限，请联系学校管理员".equals(ShadowToast.getTextOfLatestToast())));
        // The refused login must not move on to the main screen.
        assertNull(shadowOf(a).getNextStartedActivity());

        // A fresh screen starts on the parent role again, so the same check is run the other way
        // round.
        XmsgLoginActivity b = Start.loginScreen(2);
        Start.typeAndLogin(b, TEACHER, "123456");
        assertTrue(TestServer.idleUntil(() -> "你还没有家长权限，请联系学校管理员".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(b).getNextStartedActivity());
    }

    @Test
    public void theKeyboardsDoneKeyLogsInAndItsOtherActionsDoNot() {
        XmsgLoginActivity a = Start.loginScreen(1);
        EditText password = a.findViewById(R.id.password);
        a.<EditText>findViewById(R.id.username).setText(TEACHER);
        password.setText("654321");
        // NEXT must not submit. settle lets any request that started finish, and the null toast
        // proves nothing was shown.
        password.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        TestServer.settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        // The password is wrong on purpose. The credentials toast is then the evidence that DONE
        // really sent a login request.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(TestServer.idleUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void wrongInputGivesTheMessagesTheScreenHas() {
        XmsgLoginActivity a = Start.loginScreen(1);
        // Each row is {username, password, expected toast}, run in order on one screen. The two
        // resource strings come from the empty-field checks. The 7-digit number fails the
        // phone-format check. The last two rows need a backend reply: a wrong password, and a
        // number with no account.
        String[][] cases = {
                {"", "123456", a.getString(R.string.User_name_cannot_be_empty)},
                {"1380000", "123456", "请输入正确的手机号"},
                {TEACHER, "", a.getString(R.string.Password_cannot_be_empty)},
                {TEACHER, "654321", "账号或密码错误"},
                {"13700000009", "123456", "手机号未注册"}};
        for (String[] c : cases) {
            Start.typeAndLogin(a, c[0], c[1]);
            // c[2] is the failure message, so a failing row names itself. Every expected toast
            // differs from the previous row's, so a stale toast cannot pass the next row.
            assertTrue(c[2], TestServer.idleUntil(() -> c[2].equals(ShadowToast.getTextOfLatestToast())));
        }
        // None of the five attempts may leave the login screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
