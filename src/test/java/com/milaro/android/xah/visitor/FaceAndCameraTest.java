/*
 * Opens the face-collection and camera-list screens with the extras their home tiles pass, sends
 * each a picture through Visitor.pickImage, and checks the screen's state label and the "faces"
 * rows and files in the TestServer store. The type extra chooses whose face is collected: 2 for
 * the teacher herself, 1 for a family member from the "parents" list, 3 for a child. Unknown
 * student or school ids are shown to end in an error label, a disabled button or an empty list.
 */
package com.milaro.android.xah.visitor;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.milaro.android.xah.R;
import com.milaro.android.xah.Screens;
import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.bean.FunctionPayBean2;
import com.milaro.android.xah.common.facecollect.FaceActivity;
import com.milaro.android.xah.common.schsecurity.EZCameraListActivity;
import com.milaro.android.xah.mychildren.StudentFaceActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static com.milaro.android.xah.Screens.shows;
import static com.milaro.android.xah.Screens.toast;
import static com.milaro.android.xah.visitor.Visitor.login;
import static com.milaro.android.xah.visitor.Visitor.open;
import static com.milaro.android.xah.visitor.Visitor.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Face collection (teacher, family member, child) and the campus cameras. */
@RunWith(RobolectricTestRunner.class)
public class FaceAndCameraTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /**
     * Returns the first "faces" row of this person whose type matches as a string, or null when
     * none does.
     */
    private static JsonObject face(String type, String personId) {
        for (JsonObject f : TestServer.get().store().where("faces", "personId", personId)) {
            if (type.equals(s(f, "type"))) return f;
        }
        return null;
    }

    @Test
    public void teacherCollectsOwnFace() throws Exception {
        login("13800000001");
        FaceActivity a = open(FaceActivity.class, new Intent().putExtra("schoolId", "1001").putExtra("type", 2));
        assertTrue(shows(a, "采集对象：王丽"));
        assertTrue(shows(a, "未采集"));
        Visitor.pickImage(a, 8);
        assertTrue(shows(a, "已采集"));
        // Type "2" and person "1" match the teacher's own id, the same teacherId=1 the home tiles
        // pass.
        JsonObject f = face("2", "1");
        assertNotNull(TestServer.get().store().file(s(f, "image")));
    }

    @Test
    public void parentPicksAFamilyMemberAndCollectsTheirFace() throws Exception {
        login("13900000001");
        ArrayList<FunctionPayBean2.AppUserProperty> family = new ArrayList<>();
        Gson gson = new Gson();
        // The family list is built from JSON like the backend's; the first member is the one shown
        // when the screen opens.
        family.add(gson.fromJson("{\"userId\":\"11\",\"parentName\":\"张伟\",\"permissions\":1}", FunctionPayBean2.AppUserProperty.class));
        family.add(gson.fromJson("{\"userId\":\"12\",\"parentName\":\"刘芳\",\"permissions\":1}", FunctionPayBean2.AppUserProperty.class));
        FaceActivity a = open(FaceActivity.class, new Intent().putExtra("schoolId", "1001").putExtra("type", 1)
                .putExtra("studentId", "101").putExtra("parents", family));
        assertTrue(shows(a, "采集对象：张伟"));
        RecyclerView members = a.findViewById(R.id.rv_face_parent);
        Screens.layout(members);
        // Ticking the checkbox of row 1 makes the second member the collection subject.
        members.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb_select_dpt).performClick();
        assertTrue(shows(a, "采集对象：刘芳"));
        // This screen takes the picked photo under event code 9, not the 8 used for the teacher.
        Visitor.pickImage(a, 9);
        assertTrue(shows(a, "已采集"));
        assertNotNull(face("1", "12"));
        // Only the chosen member gets a row; the one shown first stays without a face.
        assertEquals(null, face("1", "11"));
    }

    @Test
    public void childFaceStateAndUnknownChild() {
        login("13900000001");
        StudentFaceActivity a = open(StudentFaceActivity.class, new Intent().putExtra("schoolId", "1001")
                .putExtra("type", 3).putExtra("name", "张小红").putExtra("studentId", "102"));
        assertTrue(shows(a, "采集对象：张小红"));
        assertTrue(shows(a, "已采集"));
        StudentFaceActivity unknown = open(StudentFaceActivity.class, new Intent().putExtra("schoolId", "1001")
                .putExtra("type", 3).putExtra("name", "某某").putExtra("studentId", "999"));
        // Student 999 is unknown, so the screen says so and disables the take button.
        assertTrue(shows(unknown, "没有该人员信息"));
        assertFalse(unknown.findViewById(R.id.tv_face_take).isEnabled());
    }

    @Test
    public void camerasOfTheSchoolShowWithTheirState() {
        login("13800000001");
        EZCameraListActivity a = open(EZCameraListActivity.class, new Intent().putExtra("schoolId", "1001")
                .putExtra("tid", "1").putExtra("type", 2));
        assertTrue(shows(a, "校门口"));
        assertTrue(shows(a, "食堂"));
        assertTrue(shows(a, "离线"));
        // Three cameras are listed, at least one of them offline.
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.rv_camera_list)).getAdapter().getItemCount());
        // A school id the backend does not know gives a toast and the empty-list text.
        EZCameraListActivity none = open(EZCameraListActivity.class, new Intent().putExtra("schoolId", "9999"));
        assertTrue(toast("没有该学校"));
        assertTrue(shows(none, "暂无摄像头"));
    }
}
