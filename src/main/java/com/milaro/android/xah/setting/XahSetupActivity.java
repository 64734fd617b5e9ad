/*
 * Settings screen that clears cached notice files and the image disk cache, turns push
 * notifications on or off, opens the about screen and logs the user out. Logout runs
 * XahLogoutTask: its background thread posts the token and phone number with Volley and waits on a
 * shared lock, up to 5 seconds, for either response callback to notify it. onPostExecute then
 * signals the handler, which broadcasts the logout action and dismisses the progress dialog. It
 * also closes the notice database, clears the stored user, posts an EventBus logout event and
 * deletes chat and contact records. Clearing the cache also broadcasts action_new_notice locally.
 */
package com.milaro.android.xah.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.bean.ContactListBean;
import com.milaro.android.xah.bean.EaseUserChatBean;
import com.milaro.android.xah.common.Constant;
import com.milaro.android.xah.common.Utils;
import com.milaro.android.xah.third.jsonparse.JsonCamListResult;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.UserInfo;
import com.milaro.android.xah.utils.XahLog;
import com.milaro.android.xah.widget.EaseSwitchButton;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.xnotice.noticedb.XahDBManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class XahSetupActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "XahSetupActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xah_setup);

        EaseTitleBar mTitle_Bar = (EaseTitleBar)findViewById(R.id.title_bar);
        mTitle_Bar.setLeftImageResource(R.drawable.em_mm_title_back);
        mTitle_Bar.setLeftLayoutClickListener(view -> {
        });


        // This listener on the title bar's left layout is what closes the screen.
        mTitle_Bar.getLeftLayout().setOnClickListener(v -> {
            finish();
        });



        // init looks up views, so it must run after setContentView.
        init();

    }



    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.App_Init_Layout:
                // Asks for confirmation; initAppData runs only from the positive button.
                new AlertDialog.Builder(XahSetupActivity.this).setTitle("清理缓存").setMessage("确认清理缓存？")
                        .setPositiveButton("确定", (dialogInterface, i) -> initAppData())
                        .setNegativeButton("取消", null).show();
                break;
            case R.id.Exit_App_Layout:
                // The dialog is shown before the task starts and is dismissed when the handler
                // receives message 2.
                progressDialog = new ProgressDialog(XahSetupActivity.this);
                progressDialog.setMessage(getResources().getString(R.string.Is_the_sendreq));
                progressDialog.show();
                // A new task is made on each click, because an AsyncTask instance can be executed
                // only once.
                mAuthTask = new XahLogoutTask();
                mAuthTask.execute((Void) null);
                break;
            case R.id.display_notification:
                // The switch's own state decides whether push is stopped or resumed, and the
                // switch is flipped to match.
                if (display_notification.isSwitchOpen()) {
                    display_notification.closeSwitch();
                    JPushInterface.stopPush(XahApplication.applicationContext);
                } else {
                    display_notification.openSwitch();
                    JPushInterface.resumePush(XahApplication.applicationContext);
                }
                break;
            case R.id.ll_version_us://关于我们
                startActivity(new Intent(this, AboutActivity.class));
                break;
        }
    }

    private LinearLayout Huanxin_Setup_Layout, ll_version_us;
    private LinearLayout App_Init_Layout, Change_psw_Layout, Notice_no_vice_Layout, Safety_setup_Layout;
    private RelativeLayout Exit_App_Layout;
    private ProgressDialog progressDialog;
    private EaseSwitchButton display_notification;

    /**
     * Binds the views and registers this activity as their click listener, then sets the
     * notification switch from JPush's current state so the switch matches the real push setting.
     */
    private void init() {
        App_Init_Layout = (LinearLayout) findViewById(R.id.App_Init_Layout);
        display_notification = (EaseSwitchButton) findViewById(R.id.display_notification);
        ll_version_us = (LinearLayout) findViewById(R.id.ll_version_us);
        Huanxin_Setup_Layout = (LinearLayout) findViewById(R.id.Huanxin_setup_Layout);
        Exit_App_Layout = (RelativeLayout) findViewById(R.id.Exit_App_Layout);


        ll_version_us.setOnClickListener(this);
        App_Init_Layout.setOnClickListener(this);
        display_notification.setOnClickListener(this);

        Exit_App_Layout.setOnClickListener(this);
        Huanxin_Setup_Layout.setOnClickListener(this);

        if (JPushInterface.isPushStopped(XahApplication.applicationContext)){
            display_notification.closeSwitch();
        }else {
            display_notification.openSwitch();
        }
    }


    void initAppData() {
        // Each of the five notice categories keeps a data.txt under the SD path plus its constant;
        // a missing file is skipped, and the delete result is not checked.
        String cPath = Utils.getSDPath() + Constant.FNOTICE_CHECK_PATH;
        File chaeckFile = new File(cPath, "data.txt");
        if (chaeckFile.exists())
            chaeckFile.delete();

        String gPath = Utils.getSDPath() + Constant.FNOTICE_GRADE_PATH;
        File gradeFile = new File(gPath, "data.txt");
        if (gradeFile.exists())
            gradeFile.delete();


        String sPath = Utils.getSDPath() + Constant.FNOTICE_SYSTEM_PATH;
        File systemFile = new File(sPath, "data.txt");
        if (systemFile.exists())
            systemFile.delete();


        String scPath = Utils.getSDPath() + Constant.FNOTICE_SCHOOL_PATH;
        File schoolFile = new File(scPath, "data.txt");
        if (schoolFile.exists())
            schoolFile.delete();


        String vPath = Utils.getSDPath() + Constant.FNOTICE_VISIT_PATH;
        File visitFile = new File(vPath, "data.txt");
        if (visitFile.exists())
            visitFile.delete();

//        初始化GLIDE图片缓存
        try {
            // Glide's disk cache has to be cleared off the main thread, so the work runs on a new
            // thread.
            new Thread(() -> Glide.get(XahApplication.getInstance()).clearDiskCache()).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent updateNoticeIntent = new Intent();
        updateNoticeIntent.setAction("action_new_notice");
        /*        发送本地广播            */
        LocalBroadcastManager.getInstance(XahApplication.getInstance().getApplicationContext()).sendBroadcast(updateNoticeIntent);


    }


    /**
     * Sends the local action_app_logout broadcast; it is called only from the handler after
     * logout.
     */
    private void updateXsetActivity() {
        Intent intent = new Intent();
        intent.setAction("action_app_logout");
        /*        发送本地广播            */
        LocalBroadcastManager.getInstance(XahApplication.getInstance().getApplicationContext()).sendBroadcast(intent);

    }

    //Handler 处理消息队列
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Message 2 comes only from XahLogoutTask.onPostExecute.
            if (msg.what == 2) {
                updateXsetActivity();
                progressDialog.dismiss();
            }
        }
    };

    private XahLogoutTask mAuthTask = null;
    private JsonCamListResult jsonResult;
    private String logoutResult;


    /**
     * Creates a queue for this one request and stops it in whichever callback runs. Both callbacks
     * notify the flag lock, so the waiting background thread wakes as soon as a reply or an error
     * arrives instead of waiting out the full 5 seconds.
     */
    private void getXahLogoutJSONVolley(final String url, final Map<String, String> map, final String[] flag) {

        RequestQueue requestQueue = Volley.newRequestQueue(this);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        Log.d(TAG, arg0);
                        requestQueue.stop();
                        XahLogoutData(arg0);
                        // The callback gets the monitor only once flag.wait in doInBackground has
                        // released it, so the notify cannot be lost.
                        synchronized (flag) {
                            flag.notify();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Log.e(TAG, arg0.getMessage(), arg0);
                requestQueue.stop();
                synchronized (flag) {
                    flag.notify();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The map is sent as the POST form parameters.
                return map;

            }
        };
        requestQueue.add(stringRequest);
    }

    private void XahLogoutData(String result) {

        Gson gson = new Gson();
        // The reply is parsed with Gson, and its status string is kept in logoutResult.
        jsonResult = gson.fromJson(result, JsonCamListResult.class);


        Log.i(TAG, jsonResult.getStatus());

        logoutResult=jsonResult.getStatus();

    }


    /**
     * Builds the logout form fields from the access token constant and the stored phone number.
     */
    private Map<String, String> XahLogout() {

        Map<String, String> map = new HashMap<String, String>();
        // Logs only whether the token is null, never its value.
        Log.i(TAG, "token : " + (Constant.XAH_ACCESS_TOKEN == null ? "null" : "***"));
        map.put("Token", Constant.XAH_ACCESS_TOKEN);
        map.put("MobilePhone", UserInfo.instance().getUserPhone(this));

        return map;
    }

    public class XahLogoutTask extends AsyncTask<Void, Void, Boolean> {
        XahLogoutTask() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            /*     请求注销接口，最多等待5秒                */
            final String[] flag = {"true"};
            // The lock is taken before the request starts, so a fast callback blocks until wait
            // releases the monitor rather than notifying before anyone waits.
            synchronized (flag) {

                // logoutResult is reset to this default before each request and is overwritten
                // only when a reply is parsed.
                logoutResult ="900001";
                getXahLogoutJSONVolley(Constant.URL_Logout, XahLogout(), flag);

                try {
                    flag.wait(5000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Always returns true, so the local logout in onPostExecute runs whether the server
            // replied, failed or timed out.
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Dropping the reference lets the next logout click create a new task.
            mAuthTask = null;
              /*     HANDEL 处理队列HANDEL                    */
            Message msg = new Message();
            msg.setData(null);
            msg.what = 2;
            // The dialog dismissal and logout broadcast go through the handler; the cleanup below
            // runs right away on the same main thread.
            handler.sendMessage(msg);


            /**
             * 关闭数据库，清除用户信息
             */
            XahDBManager.getInstance().closeDB();
            UserInfo.instance().clear(XahSetupActivity.this);
            EventBus.getDefault().post(new EventAction<>(EventAction.ACTION_USER_LOG_OUT));

            /**
             * 删除好友列表、聊天记录
             */
            int delEaseChat = EaseUserChatBean.deleteAll(EaseUserChatBean.class);
            XahLog.e("ACTION_USER_LOG_OUT  EaseUserChatBean.deleteAll" + delEaseChat);

            int deleteAll = ContactListBean.deleteAll(ContactListBean.class);
            XahLog.e("ContactListBean.deleteAll 好友列表===" + deleteAll);



        }

        @Override
        protected void onCancelled() {
            // A cancelled task only clears its reference; none of the local logout cleanup runs.
            mAuthTask = null;

        }
    }


}
