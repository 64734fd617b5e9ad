/*
 * Lets a signed-in user change their password. resetpw checks the three fields, shows a progress
 * dialog and starts UserChangePwTask with the old and new passwords and the stored access token.
 * The task's background thread posts the form through Volley via getChangePwJSONVolley. It then
 * blocks on a shared one-element array until a Volley callback notifies it or five seconds pass.
 * The callback parses the reply into the regResult field, which onPostExecute reads on the UI
 * thread to pick a success or failure toast; only the status "200000" counts as success.
 */
package com.milaro.android.xah.setting;

import com.milaro.android.xah.common.Constant;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.milaro.android.xah.R;
import com.milaro.android.xah.utils.JsonRegResult;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.UserInfo;
import com.milaro.android.xah.widget.EaseTitleBar;

import java.util.HashMap;
import java.util.Map;

public class ChangePwActivity extends AppCompatActivity {

    private static final String TAG = "ChangePwActivity";
    private EditText oldPasswordEditText;
    private EditText newPasswordEditText;
    private EditText confirmPwdEditText;
    private ProgressDialog regpd;
    /**
     * Last status string from the server. It is reset to "900001" before each request, so a
     * timeout or an unparsable reply leaves a value that onPostExecute treats as failure.
     */
    private String regResult;
    private JsonRegResult jsonResult;
    /**
     * Running change task, or null; cleared in onPostExecute and onCancelled.
     */
    private UserChangePwTask mChangePwTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pw);
        oldPasswordEditText = (EditText)findViewById(R.id.password);
        newPasswordEditText = (EditText)findViewById(R.id.new_password);
        confirmPwdEditText = (EditText)findViewById(R.id.confirm_password);
        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImageResource(R.drawable.em_mm_title_back);
        titleBar.setLeftLayoutClickListener(view -> {
        });
        // The back arrow closes the screen through the listener set on the left layout itself.
        titleBar.getLeftLayout().setOnClickListener(view -> finish());
    }

    /**
     * Click handler for the submit button. Values are trimmed first, so a field holding only
     * spaces counts as empty. Checks stop at the first problem: empty old password, empty new
     * password, empty confirmation, then a new password that differs from its confirmation.
     */
    public void resetpw(View view){
        String oldpwd = oldPasswordEditText.getText().toString().trim();
        String newpwd = newPasswordEditText.getText().toString().trim();
        String confirm_pwd = confirmPwdEditText.getText().toString().trim();

        if (TextUtils.isEmpty(oldpwd)) {
            ToastUtil.getInstance().show(getResources().getString(R.string.Password_cannot_be_empty));
            oldPasswordEditText.requestFocus();
            return;
        }else if(TextUtils.isEmpty(newpwd)) {
            ToastUtil.getInstance().show(getResources().getString(R.string.Password_cannot_be_empty));
            newPasswordEditText.requestFocus();
            return;
        } else if (TextUtils.isEmpty(confirm_pwd)) {
            ToastUtil.getInstance().show(getResources().getString(R.string.Confirm_password_cannot_be_empty));
            confirmPwdEditText.requestFocus();
            return;
        } else if (!newpwd.equals(confirm_pwd)) {
            ToastUtil.getInstance().show(getResources().getString(R.string.Two_input_password));
            return;
        }

        regpd = new ProgressDialog(this);
        regpd.setMessage(getResources().getString(R.string.Is_the_sendreq));
        regpd.show();
        mChangePwTask = new UserChangePwTask(
                oldpwd,newpwd,UserInfo.instance().getToken(this));
        mChangePwTask.execute((Void) null);
    }


    /**
     * Runs the request off the UI thread and reports on the UI thread; the toast is chosen from
     * regResult, not from the Boolean result.
     */
    public class UserChangePwTask extends AsyncTask<Void, Void, Boolean> {
        private final String oldpwd;
        private final String newpwd;
        private final String access_Token;

        UserChangePwTask(String oldPwd,String newPwd,String accessToken) {
            oldpwd = oldPwd;
            newpwd = newPwd;
            access_Token = accessToken;
        }

        protected Boolean doInBackground(Void... voids) {
            Boolean isfinsh = true;

            String[] flag = {"true"};
            // The lock is taken before the request is queued and is released only by wait. The
            // Volley callback must enter the same lock to notify, so it cannot notify before this
            // thread is waiting.
            synchronized(flag) {
                regResult = "900001";
                getChangePwJSONVolley(Constant.ServerPath + "/CloundApi/App/UpdateUserPassword.action", changePwMap(oldpwd,newpwd,access_Token),flag);
                try{
                    // Waits at most 5000 ms. On timeout regResult still holds "900001", so the
                    // failure toast is shown.
                    flag.wait(5 * 1000);
                }catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return isfinsh;
        }

        protected void onPostExecute(final Boolean isfinsh){
            mChangePwTask = null;
            regpd.dismiss();
            if (regResult.equals("200000"))
            {
                ToastUtil.getInstance().show("修改成功");
            }
            else
            {
                ToastUtil.getInstance().show("修改失败");
            }
        }

        @Override
        protected void onCancelled() {
            mChangePwTask = null;
        }
    }

    private Map<String, String> changePwMap(String oldpwd,String newpwd,String accessToken){
        Map<String, String> map = new HashMap<String, String>();
        map.put("OldPassword", oldpwd);
        map.put("NewPassword", newpwd);
        map.put("access_Token", accessToken);
        return map;
    }

    /**
     * Creates a fresh Volley queue per call and stops it inside each callback, so the queue serves
     * this one request. Both listeners notify flag and wake the task early; on error regResult is
     * left untouched.
     */
    private void getChangePwJSONVolley(String url, final Map<String, String> map, final String[] flag){

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s)
            {
                Log.d(TAG,s);
                // Parsing happens before notify so the woken task reads the new status.
                daelChangePwData(s);
                requestQueue.stop();
                synchronized (flag){
                    flag.notify();
                }
            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                Log.e(TAG,volleyError.getMessage(),volleyError);
                requestQueue.stop();
                synchronized (flag) {
                    flag.notify();
                }
            }
        })
        {
            @Override
            protected Map<String,String> getParams() throws AuthFailureError
            {
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Copies the reply's status into regResult. Malformed JSON, a null parse or a missing status
     * return early and keep the previous value.
     */
    private void daelChangePwData(String result){
        Gson gson = new Gson();
        try {
            jsonResult = gson.fromJson(result, JsonRegResult.class);
        } catch (JsonSyntaxException e) {
            Log.e(TAG, "parse error", e);
            return;
        }
        if (jsonResult == null || jsonResult.getStatus() == null) {
            return;
        }
        regResult = jsonResult.getStatus();
        Log.i(TAG, regResult);
    }
}
