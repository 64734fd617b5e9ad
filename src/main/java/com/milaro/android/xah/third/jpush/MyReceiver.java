/*
 * Handles JPush broadcasts by their action string. A registration broadcast stores the
 * registration id in preferences. A custom message becomes a local notification whose tap target
 * depends on the "type" field of the extra JSON. A received notification with a positive type is
 * saved to the notice database and announced through a local broadcast and EventBus. An opened
 * notification starts XmsgActivity and then a type-specific screen. The fields json, schoolId and
 * studentId are filled while the extra JSON is parsed in updateContent, and later code in the same
 * instance reads them, including the network callbacks of getChild and setStudentId.
 */
package com.milaro.android.xah.third.jpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.milaro.android.xah.common.Constant;
import com.milaro.android.xah.R;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.XmsgActivity;
import com.milaro.android.xah.bean.AttendanceNotifyBean;
import com.milaro.android.xah.bean.MyChildBean;
import com.milaro.android.xah.bean.StudentBean;
import com.milaro.android.xah.mychildren.CallerCheckActivity;
import com.milaro.android.xah.mychildren.ClientCheckEdActivity;
import com.milaro.android.xah.mychildren.EntrustCheckEdActivity;
import com.milaro.android.xah.mychildren.inmychildre.achieve.AchievementDetailActivity;
import com.milaro.android.xah.mychildren.inmychildre.checkatten.CheckAttendanceActivity;
import com.milaro.android.xah.mychildren.inmychildre.schooldy.SchoolNoticeDetailActivity;
import com.milaro.android.xah.mychildren.safe_school_function.PickupNoticeActivity;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.PreferenceManager;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.UserInfo;
import com.milaro.android.xah.utils.XahLog;
import com.milaro.android.xah.xnotice.NoticeData;
import com.milaro.android.xah.xnotice.noticedb.XahDBManager;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {

    /**
     * Log tag used by every Log call here, including the static alias callback, which is why it is
     * static.
     */
    private static final String TAG = "JPush";
    /**
     * Extra JSON parsed by updateContent and kept here so that its type switch can read the
     * "visitor" value; it stays null until a parse succeeds.
     */
    private JSONObject json;
    /**
     * Set from the extra's "schoolId" during updateContent's parse; case 7 reads it, and getChild
     * uses it to pick the matching child.
     */
    private String schoolId;
    /**
     * Set from the extra's "studentId" in updateContent; setStudentId overwrites it with the id
     * returned by the student-info request.
     */
    private String studentId;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // printBundle runs for every action before dispatch, so the log shows the extras with
            // the EXTRA JSON expanded key by key.
            XahLog.e("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
                // The registration id is kept through PreferenceManager; a later REGISTRATION
                // broadcast overwrites the stored value.
                PreferenceManager.getInstance().setXahAppJPushRegID(regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                processCustomMessage(context, bundle);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                processCustomNotice(context, bundle);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知" + context.getClass().getSimpleName());
                // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
                // Activity. Starting XmsgActivity before updateContent is what places the type
                // page on top of it.
                Intent tofun = new Intent(context, XmsgActivity.class);
                tofun.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(tofun);
                updateContent(context, bundle);// 推送类型对应的页面开在主界面之上

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the broadcast lacks the connection extra.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {

        }


    }

    /**
     * Builds and posts a local notification for a custom message, which JPush does not display
     * itself. XahApplication.requestCode is incremented first and then serves as both the
     * PendingIntent request code and the notification id. Example: a code of 3 becomes 4, so this
     * message gets notification id 4 and does not replace the notification posted with id 3.
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        // 0 means the extra held no usable "type", so the tap target stays XmsgActivity.
        int type = 0;
        XahApplication.requestCode++;
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        String extras = bundle.getString("cn.jpush.android.EXTRA");


        NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. Creating a channel with an id that already
        // exists does not add a duplicate, so repeating this call for each message is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// 8.0 起通知须有渠道
            notifyManager.createNotificationChannel(new NotificationChannel("xah_push", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(context, "xah_push");


        String title = "";

        // Falls back to the fixed app title when TITLE is missing or empty.
        if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.TITLE"))) {
            title = "讯安汇";
        } else {
            title = bundle.getString("cn.jpush.android.TITLE");
        }
        JSONObject json = null;
        // Each extra key is logged, and "type" is parsed with Integer.parseInt. A non-numeric type
        // throws NumberFormatException, which this block does not catch; it reaches onReceive's
        // catch, so no notification is posted. Example: {"type":"1","visitor":"42"} gives type 1.
        if (extras != null) {
            try {
                json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                    String myKey = it.next().toString();
                    XahLog.e(myKey + "===" + json.optString(myKey));
                    if (myKey.equals("type")) {
                        type = Integer.parseInt(json.optString(myKey));
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "Get message extra JSON error!");
            }
        }


        // Default tap target, used for type 0 and for any type other than 1 or 2.
        Intent intent = new Intent(context, XmsgActivity.class);
        boolean isNotify = true;
        if (type > 0 && json != null) {
            switch (type) {
                case 1://访客消息
                    EventBus.getDefault().post(new EventAction<String>(EventAction.ACTION_NOTIFY, "1:2"));
                    intent = new Intent(context, CallerCheckActivity.class);
                    // opt returns null for a missing key and null + "" is the string "null", so
                    // the emptiness check below only stops an explicitly empty visitor value.
                    String visitorId = json.opt("visitor") + "";
                    intent.putExtra("visitor", visitorId);
                    // An empty visitor id returns before any notification is built, but the
                    // EventBus event above has already been posted.
                    if (TextUtils.isEmpty(visitorId)) {
                        return;
                    }
                    break;
                case 2://委托接访
                    EventBus.getDefault().post(new EventAction<String>(EventAction.ACTION_NOTIFY, "1:2"));
                    intent = new Intent(context, EntrustCheckEdActivity.class);
                    String entrustId = json.opt("visitor") + "";
                    intent.putExtra("RedisId", entrustId);
                    if (TextUtils.isEmpty(entrustId)) {
                        return;
                    }
                    break;
            }
        }
        if (!isNotify) return;
        // All original push extras plus push=true are copied onto the target intent, so the opened
        // screen receives the same fields as the broadcast.
        bundle.putBoolean("push", true);
        intent.putExtras(bundle);
        // Because the request code is distinct per message, each notification gets its own
        // PendingIntent. FLAG_UPDATE_CURRENT therefore cannot replace the extras of an earlier,
        // still-visible notification.
        PendingIntent pi = PendingIntent.getActivity(context, XahApplication.requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);


        notifyBuilder.setContentTitle(title);
        notifyBuilder.setContentText(message);
        notifyBuilder.setContentIntent(pi);
        notifyBuilder.setAutoCancel(true);
        notifyBuilder.setSmallIcon(R.drawable.xah_conversation_selected);
        Notification notification = notifyBuilder.build();
        // Default sound and vibration are OR-ed into the existing defaults bits rather than
        // replacing them.
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        // The id matches the request code above, so each message shows as a separate notification.
        notifyManager.notify(XahApplication.requestCode, notification);
    }

    /**
     * Builds a debug string with one line per bundle key. NOTIFICATION_ID is read as an int and
     * CONNECTION_CHANGE as a boolean, because getString would not return those values. EXTRA is
     * expanded into one line per JSON key; for example {"type":"5"} appends
     * "key:cn.jpush.android.EXTRA, value: [type - 5]". An empty EXTRA is skipped entirely.
     */
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Stores a displayed notification as an unread notice. The date is formatted in the default
     * locale, and the E pattern appends the abbreviated weekday. The loop collects the title,
     * alert text, and the "type" and "imageurl" values from the extra. Type starts at -1, so a
     * push with no extra or no type key saves nothing and sends no broadcast.
     */
    private void processCustomNotice(Context context, Bundle bundle) {
        int type = -1;
        String content = null;
        String title = null;
        String imageUrl = null;
        String date = null;
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss E");
        date = sDateFormat.format(new Date());

        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_CONTENT_TITLE")) {

                title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");

            } else if (key.equals("cn.jpush.android.ALERT")) {
                content = bundle.getString("cn.jpush.android.ALERT");

            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        if (myKey.equals("type")) {
                            // A non-numeric type throws NumberFormatException, which escapes this
                            // method to onReceive's catch, so nothing is saved.
                            type = Integer.parseInt(json.optString(myKey));
                        } else if (myKey.equals("imageurl")) {
                            imageUrl = json.optString(myKey);
                        }
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }

            }
        }

        // 保存数据到数据库
        if (type > 0) {
            NoticeData noticeData = new NoticeData();
            String t;
            // Types 1, 2 and 6 keep the pushed title; every other positive type is stored under
            // the fixed title in the default branch.
            switch (type) {
                case 1:
                case 2:
                case 6:
                    t = title;
                    break;
                default:
                    t = "系统通知";
                    break;
            }
            noticeData.setTitle(t);
            noticeData.setDate(date);
            noticeData.setDescription(content);
            noticeData.setImageUrl(imageUrl);
            // Every saved notice starts as "unread".
            noticeData.setStatus("unread");
            XahDBManager.getInstance().saveNotice(noticeData);

            //Local Action
            Intent intent = new Intent();
            // The local broadcast is sent only after saveNotice, so listeners reacting to it can
            // read the new row.
            intent.setAction("action_new_notice");
            LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);

            // Types 1, 2 and 6 post "1:2" and type 5 posts "1:3"; any other type is saved and
            // broadcast with no EventBus event.
            switch (type) {
                case 1:    //访客消息
                case 2:   //委托接访
                case 6:    //客户接待
                    EventBus.getDefault().post(new EventAction<String>(EventAction.ACTION_NOTIFY, "1:2"));
                    break;
                case 5:  //考勤信息
                    try {
                        EventBus.getDefault().post(new EventAction<String>(EventAction.ACTION_NOTIFY, "1:3"));
                        // getString throws JSONException if any of the five keys is missing. In
                        // that case the bean is not saved, although the "1:3" event has already
                        // been posted.
                        JSONObject resultJson = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                        AttendanceNotifyBean attendanceNotifyBean = new AttendanceNotifyBean(
                                resultJson.getString("schoolId"),
                                resultJson.getString("studentId"),
                                resultJson.getString("student"),
                                resultJson.getString("arrivalTime"),
                                resultJson.getString("url")
                        );
                        attendanceNotifyBean.save();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    // 根据推送附加数据的类型打开对应页面
    private void updateContent(Context context, Bundle bundle) {
        Log.d(TAG, "updateContent");
        // Stays 0 unless the extra has a "type" key; 0 leads to the action_new_click_notice
        // broadcast at the end.
        int type = 0;
        // Only the EXTRA key takes effect. When "type" is found, schoolId and studentId are read
        // from the same object with optString, which yields "" for absent keys.
        for (String key : bundle.keySet()) {

            if (key.equals("cn.jpush.android.EXTRA")) {
                if (key.equals("cn.jpush.android.NOTIFICATION_CONTENT_TITLE")) {
                    bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
                } else if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    // Assigned to the field so the switch below can read "visitor". If parsing
                    // fails, type stays 0 and the click-notice broadcast is sent instead.
                    json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                        String myKey = it.next().toString();
                        if (myKey.equals("type")) {
                            // A non-numeric type throws out to onReceive's catch after
                            // XmsgActivity has already been started, so only that screen opens.
                            type = Integer.parseInt(json.optString(myKey));
                            schoolId = json.optString("schoolId");
                            studentId = json.optString("studentId");
                        }
                        XahLog.e(json.optString(myKey));
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }

            }
        }

        // Types 1, 2 and 5 through 12 open a page; any other positive type, such as 3, 4 or 13,
        // does nothing further.
        if (type > 0) {
            Intent intent;
            switch (type) {
                case 1://访客消息
                    // The payload carries the type, so type 1 posts "0:1".
                    EventBus.getDefault().post(new EventAction<String>(EventAction.ACTION_NOTIFY, "0:" + type));
                    intent = new Intent(context, CallerCheckActivity.class);
                    // optString returns "" for a missing visitor, so the check below returns
                    // without opening the page; the event is still posted.
                    String visitorId = json.optString("visitor");
                    intent.putExtra("visitor", visitorId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (TextUtils.isEmpty(visitorId)) {
                        return;
                    }
                    context.startActivity(intent);
                    break;
                case 2://委托接访
                    EventBus.getDefault().post(new EventAction<String>(EventAction.ACTION_NOTIFY, "0:" + type));
                    intent = new Intent(context, EntrustCheckEdActivity.class);
                    String entrustId = json.optString("visitor");
                    intent.putExtra("RedisId", entrustId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (TextUtils.isEmpty(entrustId)) {
                        return;
                    }
                    context.startActivity(intent);
                    break;
                case 8:
                case 9:
                case 10:
                case 11:
                    EventBus.getDefault().post(new EventAction<String>(EventAction.ACTION_NOTIFY, "0:" + type));
                    // Types 8 to 11 share one detail screen. A missing key among the seven read
                    // below throws JSONException before startActivity, so no page opens.
                    intent = new Intent(context, SchoolNoticeDetailActivity.class);
                    try {
                        JSONObject resultJson = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                        intent.putExtra("aId", resultJson.getString("aId"));
                        intent.putExtra("title", resultJson.getString("title"));
                        intent.putExtra("content", resultJson.getString("content"));
                        intent.putExtra("date", resultJson.getString("time"));
                        intent.putExtra("studentid", resultJson.getString("memberId"));
                        intent.putExtra("schoolid", resultJson.getString("schoolId"));
                        intent.putExtra("memberType", resultJson.getString("memberType"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 12://成绩通知
                    EventBus.getDefault().post(new EventAction<String>(EventAction.ACTION_NOTIFY, "0:" + type));
                    intent = new Intent(context, AchievementDetailActivity.class);
                    try {
                        JSONObject resultJson = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                        intent.putExtra("aId", resultJson.getString("aId"));
                        intent.putExtra("studentid", resultJson.getString("studentId"));
                        intent.putExtra("schoolid", resultJson.getString("schoolId"));
                        intent.putExtra("studentName", resultJson.getString("studentName"));
                        intent.putExtra("Tgradeid", resultJson.getString("gradeId"));
                        intent.putExtra("resultsId", resultJson.getString("resultsId"));
                        intent.putExtra("resultsName", resultJson.getString("resultsName"));
                        // The school address is stored from "schoolIp" before the page starts, and
                        // only if every earlier key was present.
                        UserInfo.instance().setSchoolIP(context, resultJson.getString("schoolIp"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:  //考勤信息
                    // Unlike the other cases, this one posts the fixed "0:3" instead of "0:" plus
                    // the type.
                    EventBus.getDefault().post(new EventAction<String>(EventAction.ACTION_NOTIFY, "0:3"));
                    intent = new Intent(context, CheckAttendanceActivity.class);
                    try {
                        JSONObject resultJson = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                        intent.putExtra("aId", resultJson.getString("aId"));
                        intent.putExtra("schoolid", resultJson.getString("schoolId"));
                        intent.putExtra("studentid", resultJson.getString("studentId"));
                        intent.putExtra("studentName", resultJson.getString("student"));
                        String date = resultJson.getString("arrivalTime");
                        // An arrivalTime longer than 10 characters is cut to its first 10 and
                        // trimmed; for a 19-character value, only characters 0 to 9 are passed as
                        // the date. Values of 10 characters or fewer pass unchanged.
                        if (!TextUtils.isEmpty(resultJson.getString("arrivalTime")) && resultJson.getString("arrivalTime").length() > 10) {
                            date = resultJson.getString("arrivalTime").substring(0, 10).trim();
                        }
                        intent.putExtra("date", date);
                        // The "url" value U is stored as the school address "U/xah" and unchanged
                        // as the image address.
                        UserInfo.instance().setSchoolIP(context, resultJson.getString("url") + "/xah");
                        UserInfo.instance().setSchoolImageIP(context,resultJson.getString("url"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 6:    //客户接待
                    EventBus.getDefault().post(new EventAction<String>(EventAction.ACTION_NOTIFY, "0:" + type));
                    intent = new Intent(context, ClientCheckEdActivity.class);
                    try {
                        JSONObject resultJson = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                        intent.putExtra("RedisId", resultJson.getString("visitor"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 7:  //到校接送
                    // Uses the fields filled during the parse loop above; a missing schoolId or
                    // studentId key leaves them empty and leads to the toast.
                    if (!TextUtils.isEmpty(schoolId) && !TextUtils.isEmpty(studentId)) {
                        intent = new Intent(context, PickupNoticeActivity.class);
                        intent.putExtra("schoolId", schoolId);
                        intent.putExtra("studentId", studentId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        ToastUtil.getInstance().show("获取学生信息失败");
                    }
                    break;
            }
        } else {
            // Reached when no positive type was parsed; the local broadcast goes out through the
            // application context.
            Intent intent = new Intent();
            intent.setAction("action_new_click_notice");
            LocalBroadcastManager.getInstance(XahApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
        }
    }

    /**
     * Requests the user's children with the stored token. The response must have status "200000"
     * and non-null data. The first child whose typeId equals the schoolId field is passed to
     * setStudentId; if none matches, a toast is shown instead.
     */
    private void getChild(final Context context) {
        final String Token = UserInfo.instance().getToken(context);

        HttpManage.getChild(context, Constant.URL_Get_My_Children, Token, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyChildBean Childbean = new Gson().fromJson(info.getRetDetail(), MyChildBean.class);
                if (Childbean != null && Childbean.getStatus().equals("200000") && Childbean.getData() != null) {
                    if (Childbean != null && Childbean.getData().size() > 0) {
                        for (int i = 0; i < Childbean.getData().size(); i++) {
                            if (!Childbean.getData().get(i).getTypeId().equals(schoolId)) {
                                continue;
                            }
                            // 跳转到到校接送
                            setStudentId(context, Childbean.getData().get(i));
                            return;
                        }
                    }
                    ToastUtil.getInstance().show("暂无信息");
                } else {
                    ToastUtil.getInstance().show("暂无学生信息");
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常，获取学生信息失败");
            }
        });
    }

    /**
     * Stores the child's ip plus "/xah" as the school address, then requests the student record
     * from that base. On success, studentId is replaced by the returned id before the check, and
     * PickupNoticeActivity opens only when both schoolId and studentId are non-empty.
     */
    public void setStudentId(final Context context, MyChildBean.DataBean childbean) {
        String ClickSchoolIP = childbean.getIp() + "/xah";
        UserInfo.instance().setSchoolIP(context, ClickSchoolIP);


        HttpManage.getStudentInfo(childbean.getTypeId(), ClickSchoolIP + "/app/customer/getStudent.action", childbean.getMemberId(), childbean.getTypeId(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                StudentBean bean = new Gson().fromJson(info.getRetDetail(), StudentBean.class);
                studentId = bean.getData().getId() + "";
                if (!TextUtils.isEmpty(schoolId) && !TextUtils.isEmpty(studentId)) {
                    Intent intent = new Intent(context, PickupNoticeActivity.class);
                    intent.putExtra("schoolId", schoolId);
                    intent.putExtra("studentId", studentId);
                    context.startActivity(intent);
                }

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常，获取学生信息失败");
            }
        });

    }
    /**
     * Static callback for JPush tag and alias results: code 0 logs success, 6002 logs a timeout
     * and shows a toast, and any other code is logged as an error.
     */
    public static final TagAliasCallback mAliasCallback = (code, alias, tags) -> {
        switch (code) {
            case 0:
                String logs = "Set tag and alias success";
                Log.i(TAG, logs);
                break;
            case 6002:
                // Reuses the logs variable declared under case 0. Java scopes a switch's
                // declarations across all its cases, and the variable is assigned here before use.
                logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                Log.i(TAG, logs);
                ToastUtil.getInstance().show("通知推送注册失败");
                break;
            default:
                logs = "Failed with errorCode = " + code;
                Log.e(TAG, logs);
        }
    };
}
