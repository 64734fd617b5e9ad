/*
 * Resets a password by phone number with an SMS code, then either broadcasts the change or hands
 * the credentials back to the caller. getVIcode asks the server for a code and, on a success
 * status, sends IS_WAITIMESTART to the handler, which starts a 60-second countdown on a Timer
 * thread. That thread posts one UPDATA_TEXTVICODE message per second so the handler can relabel
 * the code button on the UI thread. vicodeCount and isPause are shared between the thread and the
 * handler, and a zero vicodeCount is what allows a new code request. resetpw posts phone, new
 * password and code; on success it picks one of two follow-up messages depending on whether a
 * stored phone number was found at start.
 */
package com.milaro.android.xah.setting;

import com.milaro.android.xah.common.Constant;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.utils.JsonRegResult;
import com.milaro.android.xah.utils.AccountDetectionUtils;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.UserInfo;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class PswFindbackActivity extends AppCompatActivity {
    private EditText mobilephoneEditText;
    private EditText newPasswordEditText;
    private EditText vicodeEditText;
    private JsonRegResult jsonResult;
    private ProgressDialog regpd;
    private String regResult;
    private Button vicodeButton;
    private static final String TAG = "PswFindbackActivity";
    /**
     * Both values are used only for the Timer schedule; the per-second pacing of the countdown
     * comes from the sleep inside the task.
     */
    private static int delay = 1000;  //1s
    private static int period = 1000;  //1s
    private static final int UPDATA_TEXTVICODE = 3;
    private static final int IS_WAITIMESTART = 5;
    private static final int IS_ACTION_APP_IN_PSW_F = 1;
    private static final int IS_ACTION_XN_IN_PSW_F = 2;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * True while a countdown runs; the timer task keeps looping only while this stays true.
     */
    private boolean isPause = false;
    /**
     * Set when UserInfo already holds a phone number, and it decides what a successful reset does
     * next.
     */
    private boolean isLogined = false;
    /**
     * Seconds left before another code may be requested; 0 means no countdown is running.
     */
    private int vicodeCount;
    private String mobilePhoneNum;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isPause = false;
        // Stops the countdown thread so it no longer posts messages once the activity is
        // destroyed.
        stopTimer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psw_findback);
        vicodeCount = 0;
        mobilePhoneNum = UserInfo.instance().getUserPhone(PswFindbackActivity.this);
        vicodeButton = (Button)findViewById(R.id.get_vicode_button);
        vicodeButton.setSelected(true);
        mobilephoneEditText = (EditText)findViewById(R.id.mobilephone);
        newPasswordEditText = (EditText)findViewById(R.id.new_password);
        vicodeEditText = (EditText)findViewById(R.id.moblie_vlcode);
        // A stored phone number prefills the field and marks the user as logged in.
        if(!TextUtils.isEmpty(mobilePhoneNum)){
            isLogined = true;
            mobilephoneEditText.setText(mobilePhoneNum);
        }
        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImageResource(R.drawable.em_mm_title_back);
        titleBar.setLeftLayoutClickListener(view -> {});
        titleBar.getLeftLayout().setOnClickListener(v -> finish());

    }


    /**
     * Builds the timer and the task only when they are absent. A single run of the task does the
     * whole countdown: each pass decrements vicodeCount if it is positive and posts an update,
     * then sleeps one second, and exits once isPause is false. Starting at 60, the button shows
     * 59S after the first pass, and so on down to a message sent with vicodeCount 0, which makes
     * the handler restore the button.
     */
    private void startTimer(){
            if (mTimer == null) {
                mTimer = new Timer();
            }
            if (mTimerTask == null) {
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        while (true) {
                            try {
                                if (vicodeCount > 0) {
                                    vicodeCount--;
                                    Message message = new Message();
                                    message.setData(null);
                                    message.what = UPDATA_TEXTVICODE;
                                    handler.sendMessage(message);
                                }else{
                                    // The count is exhausted, so clearing isPause ends the loop
                                    // after this sleep.
                                    isPause = false;
                                }
                                Thread.sleep(1000);//线程暂停1秒，单位毫秒
                            } catch (InterruptedException e) {
                            }
                            if(!isPause){
                                break;
                            }
                        }
                    }
                };
            }
            if (mTimer != null && mTimerTask != null) {
                mTimer.schedule(mTimerTask, delay, period);
            }

    }

    /**
     * Cancelling and nulling both objects lets startTimer build new ones next time. Zeroing
     * vicodeCount re-enables getVIcode.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        vicodeCount = 0;
    }

    /**
     * Created with the main thread's looper, because fields are initialized when the activity is
     * constructed. Every case here therefore runs on the UI thread, including updates posted from
     * the timer thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // isPause is set before startTimer so the task's first pass does not exit.
                case IS_WAITIMESTART:
                    isPause = true;
                    vicodeCount = 60;
                    startTimer();
                    break;
                case UPDATA_TEXTVICODE:
                    // The button is deselected while counting and reselected when the count
                    // reaches zero.
                    if (vicodeCount > 0) {
                        vicodeButton.setSelected(false);
                        vicodeButton.setText(vicodeCount + "S");
                    }else {
                        isPause = false;
                        stopTimer();
                        vicodeButton.setSelected(true);
                        vicodeButton.setText(getResources().getString(R.string.xah_vlcode));
                    }
                    break;
                // Logged-in path: notifies local receivers of the change with the action string
                // below.
                case IS_ACTION_APP_IN_PSW_F:
                    Intent intent = new Intent();
                    intent.setAction("action_app_change_psw");
                    LocalBroadcastManager.getInstance(PswFindbackActivity.this).sendBroadcast(intent);
                    break;
                // Not-logged-in path: returns the phone number and the new password to the caller
                // under "name" and "passwd" with result code 0, then closes.
                case IS_ACTION_XN_IN_PSW_F:
                    String mobile_phone = mobilephoneEditText.getText().toString().trim();
                    String newPassword = newPasswordEditText.getText().toString().trim();
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("name",mobile_phone);
                    resultIntent.putExtra("passwd",newPassword);
                    setResult(0, resultIntent);
                    finish();
                    break;
            }
        }
    };

    /**
     * Checks run in order: empty phone, a true result from AccountDetectionUtils.isMobileNO110,
     * empty new password, then empty code. The first hit shows a toast and stops. Otherwise it
     * posts Phone, UpdateValue and Code to the same update endpoint that ChangePwActivity uses.
     */
    public void resetpw(View view){
        String mobilephone = mobilephoneEditText.getText().toString().trim();
        String newpwd = newPasswordEditText.getText().toString().trim();
        String vicode = vicodeEditText.getText().toString().trim();

        if (TextUtils.isEmpty(mobilephone)) {
            ToastUtil.getInstance().show(getResources().getString(R.string.Mobile_phone_cannot_be_empty));
            newPasswordEditText.requestFocus();
            return;
        }else if (AccountDetectionUtils.isMobileNO110(mobilephone)){
            ToastUtil.getInstance().show("请输入正确的手机号");
            return;
        }else if(TextUtils.isEmpty(newpwd)) {
            ToastUtil.getInstance().show(getResources().getString(R.string.Password_cannot_be_empty));
            newPasswordEditText.requestFocus();
            return;
        } else if (TextUtils.isEmpty(vicode)) {
            ToastUtil.getInstance().show(getResources().getString(R.string.Verification_code_cannot_be_empty));
            newPasswordEditText.requestFocus();
            return;
        }
        regpd = new ProgressDialog(this);
        regpd.setMessage(getResources().getString(R.string.Is_the_sendreq));
        regpd.show();
        // Reset so that a status left from an earlier request cannot be read as this one's.
        regResult = "900001";
        OkHttpUtil.getDefault(this).doAsync(
                HttpInfo.Builder().setUrl(Constant.ServerPath + "/CloundApi/App/UpdateUserPassword.action")
                        .addParam("Phone", ""+mobilephone)
                        .addParam("UpdateValue", ""+newpwd)
                        .addParam("Code", ""+vicode)
                        .build(),
                new com.okhttplib.callback.Callback(){
                    @Override
                    public void onSuccess( HttpInfo info) throws IOException{
                        Gson gson = new Gson();
                        jsonResult = gson.fromJson(info.getRetDetail(), JsonRegResult.class);
                        // A reply without a parsed status becomes "300000", which fails the
                        // "200000" check below.
                        regResult = (jsonResult == null || jsonResult.getStatus() == null) ? "300000" : jsonResult.getStatus();
                        Log.i(TAG, regResult);
                        regpd.dismiss();
                        if (regResult.equals("200000"))
                        {
                            ToastUtil.getInstance().show("修改成功");
                            Message msg = new Message();
                            if(isLogined){
                                msg.what = IS_ACTION_APP_IN_PSW_F;
                            }else {
                                msg.what = IS_ACTION_XN_IN_PSW_F;

                            }
                            // The follow-up goes through the handler so the broadcast or the
                            // finish happens on the UI thread.
                            handler.sendMessage(msg);

                        }
                        else
                        {
                            ToastUtil.getInstance().show("修改失败");
                        }
                    }
                    @Override
                    public void onFailure( HttpInfo info) throws IOException{
                        regpd.dismiss();
                        ToastUtil.getInstance().show("网络异常,密码修改失败");

                    }
                }
        );
    }


    /**
     * Does nothing while a countdown runs (vicodeCount above 0). An empty phone number shows a
     * toast and focuses the phone field; otherwise the number is posted to the code endpoint.
     */
    public void getVIcode(View view) {
        if(vicodeCount == 0) {
            String mobile_phone = mobilephoneEditText.getText().toString().trim();
            if (TextUtils.isEmpty(mobile_phone)) {
                ToastUtil.getInstance().show(getResources().getString(R.string.Mobile_phone_cannot_be_empty));
                mobilephoneEditText.requestFocus();
                return;
            } else {
                regpd = new ProgressDialog(this);
                regpd.setMessage(getResources().getString(R.string.Is_the_getvicode));
                regpd.show();
                regResult = "900001";
                OkHttpUtil.getDefault(this).doAsync(
                        HttpInfo.Builder().setUrl(Constant.ServerPath + "/CloundApi/App/GetVICode.action")
                                .addParam("MobilePhone", ""+mobile_phone)
                                .build(),
                        new com.okhttplib.callback.Callback(){
                            @Override
                            public void onSuccess( HttpInfo info) throws IOException{
                                Gson gson = new Gson();
                                jsonResult = gson.fromJson(info.getRetDetail(), JsonRegResult.class);
                                regResult = jsonResult == null ? null : jsonResult.getStatus();
                                // A missing status, or the literal text "null", is mapped to
                                // "300000" so the equals call below never runs on null.
                                if(regResult == null || regResult.equals("null"))
                                {
                                    regResult = "300000";
                                }
                                Log.i(TAG, regResult);
                                regpd.dismiss();
                                if (regResult.equals("200000"))
                                {
                                    // Success starts the 60-second countdown via IS_WAITIMESTART.
                                    // A failure leaves vicodeCount at 0, so the user can retry at
                                    // once.
                                    Message message = new Message();
                                    message.setData(null);
                                    message.what = IS_WAITIMESTART;
                                    handler.sendMessage(message);
                                    ToastUtil.getInstance().show("获取成功，请注意查收短信");
                                }
                                else
                                {
                                    ToastUtil.getInstance().show("获取短信验证码失败");
                                }
                            }
                            @Override
                            public void onFailure( HttpInfo info) throws IOException{
                                regpd.dismiss();
                                ToastUtil.getInstance().show("获取短信验证码失败");

                            }
                        }
                );
            }
        }
    }



}
