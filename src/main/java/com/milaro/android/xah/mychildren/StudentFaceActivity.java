package com.milaro.android.xah.mychildren;

import android.app.Activity;
import android.content.Intent;

import com.milaro.android.xah.common.facecollect.FaceActivity;

/**
 * 学生人脸采集：FaceActivity for a child (type 3), named by the parent tab.
 */
public class StudentFaceActivity extends FaceActivity {

    public static void start(Activity activity, String schoolId, int type, String name, String studentId) {
        Intent intent = new Intent(activity, StudentFaceActivity.class);
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("type", type);
        intent.putExtra("name", name);
        intent.putExtra("studentId", studentId);
        activity.startActivity(intent);
    }
}
