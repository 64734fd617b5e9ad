package com.milaro.android.xah.net;

import android.content.Context;

import com.milaro.android.xah.common.Constant;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

/**
 * The app's requests to the cloud and school servers. Each is sent asynchronously, tagged with the
 * caller (an Activity, Fragment or Context) so that it can be cancelled, and answers on the main thread.
 */
public class HttpManage {

    /** Sends a request tagged with the given caller. */
    public static void doHttpAsync(Object tag, HttpInfo info, Callback callback) {
        OkHttpUtil.getDefault(tag).doAsync(info, callback);
    }

    // ---- core: login, member records, app version

    public static void loginXahCloud(Context context, String phone, String password, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(Constant.URL_Login).setRequestType(1)
                .addParam("MobilePhone", phone)
                .addParam("Password", password)
                .build(), callback);
    }

    /** The logged-in user's member records (children and teacher posts) at the given address. */
    public static void getChild(Context context, String url, String token, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(url).setRequestType(1)
                .addParam("Token", token)
                .build(), callback);
    }

    /** A child's record at its school. */
    public static void getStudentInfo(Object tag, String url, String memberId, String schoolId, Callback callback) {
        doHttpAsync(tag, HttpInfo.Builder().setUrl(url).setRequestType(1)
                .addParam("studentid", memberId)
                .addParam("schoolid", schoolId)
                .build(), callback);
    }

    public static void getAppVersion(Context context, Callback callback) {
        doHttpAsync(context, HttpInfo.Builder().setUrl(Constant.URL_App_Version).setRequestType(1)
                .addParam("OperatingSystem", Constant.MOBILE_SYSTEM_NAME)
                .build(), callback);
    }

    // ---- notices, settings, profile

    // ---- office: approvals, claim forms, principal's mailbox, address book

    // ---- work: today's work, arranging work, homework, file notices, weekly comments

    // ---- attendance, leave, pickup, dorm

    // ---- flipped classroom

    // ---- school and class information, notice boards, courses, transcripts, timetable, messages, menu

    // ---- visitors, entrusted pickup, face collection

    // ---- parents' homework, growth record, paying for features

    // ---- class circle
}
