/*
 * Runs the sign-in screen. It checks the typed phone number and password, then calls the login
 * service. On a "200000" status it stores the returned user data and credentials, registers the
 * phone number as a JPush alias, and fetches the user's class memberships. Those memberships are
 * split by member type, and the chosen role (1 teacher, 2 parent) opens the main screen only if
 * the matching list is non-empty. The progress dialog opened in login stays up across both
 * requests and is dismissed by whichever callback ends the chain.
 */
package com.milaro.android.xah;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.milaro.android.xah.common.Constant;
import com.milaro.android.xah.bean.MyChildBean;
import com.milaro.android.xah.bean.UserInfoBean;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.setting.PswFindbackActivity;
import com.milaro.android.xah.third.jpush.MyReceiver;
import com.milaro.android.xah.third.jsonparse.JsonResult;
import com.milaro.android.xah.utils.AccountDetectionUtils;
import com.milaro.android.xah.utils.PreferenceManager;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.UserInfo;
import com.milaro.android.xah.widget.ActionSheetDialog;
import com.milaro.android.xah.widget.RegisterActivity;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;

public class XmsgLoginActivity extends AppCompatActivity {

    private static final String TAG = "XmsgLoginActivity";
    private EditText usernameEditText;
    private EditText passwordEditText;
    private ImageView iv_pic;
    private TextView tv_hint2, tv_hint3, tv_role_name;
    /**
     * Set from the launch intent in onCreate and consumed once in onResume.
     */
    private boolean autoLogin = false;
    private String currentUsername;
    private String currentPassword;
    private ProgressDialog dialog;
    private boolean progressShow;
    private LinearLayout ll_role;
    /**
     * 1 means the teacher side and 2 the parent side, matching the labels set on tv_role_name.
     */
    int loginRole = 1;
    private MyChildBean Childbean;
    /**
     * Memberships with member type 2, required for the teacher role.
     */
    ArrayList<MyChildBean.DataBean> workList = new ArrayList<>();
    /**
     * Memberships with member type 1, required for the parent role.
     */
    ArrayList<MyChildBean.DataBean> pmChildList = new ArrayList<>();

    /**
     * 请求码
     */
    public static final int REQUEST_CODE_SETNICK = 1;
    /**
     * Created on each login attempt and dismissed by whichever network callback ends the attempt.
     */
    private ProgressDialog pd;
    private JsonResult jsonResult;
    private String loginResult;

    /**
     * The flag travels as the "autoLogin" extra, read back in onCreate.
     */
    public static void start(Activity activity, Boolean autoLogin) {
        Intent intent = new Intent(activity, XmsgLoginActivity.class);
        intent.putExtra("autoLogin", autoLogin);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.em_activity_login);
        Log.d(TAG, "onCreate: " + this);

        usernameEditText = (EditText) findViewById(R.id.username);
        passwordEditText = (EditText) findViewById(R.id.password);
        iv_pic = (ImageView) findViewById(R.id.iv);
        tv_hint2 = (TextView) findViewById(R.id.tv_hint2);
        tv_hint3 = (TextView) findViewById(R.id.tv_hint3);
        tv_role_name = (TextView) findViewById(R.id.tv_role_name);
        ll_role = (LinearLayout) findViewById(R.id.ll_role);
        autoLogin = getIntent().getBooleanExtra("autoLogin", false);
        // Restores the role saved by startMain after the last successful login, or 2 (parent) if
        // none was saved.
        loginRole = (int) UserInfo.instance().get(this, "loginRole", 2);

        usernameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit to the username wipes the password field, so a remembered password is
                // not kept next to a different account.
                passwordEditText.setText(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        tv_hint2.setOnClickListener(view -> XahUserAgreement.start(this));

        tv_hint3.setOnClickListener(view -> XahPrivacyPolicy.start(this));

        // Both the keyboard's Done action and a hardware Enter key-down start a login; event is
        // null-checked because the Done action can arrive without a key event.
        passwordEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                login(null);
                return true;
            }
            return false;
        });

        tv_role_name.setText(loginRole == 1?"教师端":"家长端");
        // Picking a role only changes loginRole in memory; it is persisted only when startMain
        // runs.
        ll_role.setOnClickListener(view -> {
            new ActionSheetDialog(XmsgLoginActivity.this).builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem("教师端", ActionSheetDialog.SheetItemColor.Blue,
                            which -> {
                                tv_role_name.setText("教师端");
                                loginRole = 1;
                            })
                    .addSheetItem("家长端", ActionSheetDialog.SheetItemColor.Blue,
                            which -> {
                                tv_role_name.setText("家长端");
                                loginRole = 2;
                            }).show();
        });

        // The username is restored before the password on purpose: setting it fires the watcher
        // that clears the password, so the password must be set afterwards to survive.
        if (PreferenceManager.getInstance().getCurrentUsername() != null) {
            usernameEditText.setText(PreferenceManager.getInstance().getCurrentUsername());
        }
        if (PreferenceManager.getInstance().getCurrentPassword() != null) {
            passwordEditText.setText(PreferenceManager.getInstance().getCurrentPassword());
        }
    }

    /**
     * login
     *
     * @param view
     */
    public void login(View view) {
        // Both fields are trimmed, so input made only of spaces counts as empty.
        currentUsername = usernameEditText.getText().toString().trim();
        currentPassword = passwordEditText.getText().toString().trim();
        if (TextUtils.isEmpty(currentUsername)) {
            ToastUtil.getInstance().show(R.string.User_name_cannot_be_empty);
            return;
        }
        // A username for which isMobileNO110 returns true is rejected with a prompt to enter a
        // valid phone number.
        if (AccountDetectionUtils.isMobileNO110(currentUsername)) {
            ToastUtil.getInstance().show("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(currentPassword)) {
            ToastUtil.getInstance().show(R.string.Password_cannot_be_empty);
            return;
        }

        //登录接口登录
        jsonResult = null;
        progressShow = true;
        pd = new ProgressDialog(XmsgLoginActivity.this);
        pd.setMessage(getString(R.string.Is_landing));
        pd.show();
        loginResult = "900001";
        // The dialog is not dismissed on the success path, because getUserAttribute dismisses it
        // after the second request.
        HttpManage.loginXahCloud(this, currentUsername, currentPassword, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                //判断返回的状态值，200000是成功
                String loginResult = JSON.parseObject(info.getRetDetail()).getString("status");
                if (loginResult.equals("200000")) {
                    UserInfoBean userInfoBean = new Gson().fromJson(info.getRetDetail(), UserInfoBean.class);
                    UserInfo.instance().put(XmsgLoginActivity.this, userInfoBean);
                    UserInfo.instance().setUserPhone(XmsgLoginActivity.this, currentUsername);
                    PreferenceManager.getInstance().setCurrentUserName(currentUsername);
                    PreferenceManager.getInstance().setCurrentPassword(currentPassword);
                    PreferenceManager.getInstance().setCurrentUserAvatar(userInfoBean.getImageurl());
                    PreferenceManager.getInstance().setCurrentUserNick(userInfoBean.getNickname());
                    PreferenceManager.getInstance().setXAHAppToken(userInfoBean.getToken());
                    // Uses the phone number as the push alias with no tags, reporting through
                    // MyReceiver's callback.
                    JPushInterface.setAliasAndTags(XmsgLoginActivity.this, currentUsername,null, MyReceiver.mAliasCallback);
                    Log.d(TAG,"registerId :"+JPushInterface.getRegistrationID(XmsgLoginActivity.this));
                    // The token just stored in UserInfo is what getUserAttribute reads to
                    // authorise the membership request.
                    getUserAttribute();
                } else {
                    // Status codes map to messages: 200021 unregistered phone, 200020 wrong
                    // account or password, 200022 server error, 200023 locked account, 200024
                    // logged in elsewhere; any other status closes the dialog with no message.
                    pd.dismiss();
                    if (loginResult.equals("200021")) {
                        ToastUtil.getInstance().show("手机号未注册");

                    } else if (loginResult.equals("200020")) {
                        ToastUtil.getInstance().show("账号或密码错误");
                    } else if (loginResult.equals("200022")) {
                        ToastUtil.getInstance().show("登录失败，服务器错误");
                    } else if (loginResult.equals("200023")) {
                        ToastUtil.getInstance().show("账号被锁定");
                    } else if (loginResult.equals("200024")) {
                        ToastUtil.getInstance().show("账号已在其他地方登录");
                    } else if (loginResult.equals("null")) {
                        ToastUtil.getInstance().show("网络请求错误");
                    }
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A transport failure shows a busy-network message and ends the attempt.
                ToastUtil.getInstance().show("网络繁忙，请稍后再试");
                pd.dismiss();
            }
        });

    }

    /**
     * 获取用户属性组
     */
    public void getUserAttribute() {
        // Reads back the token saved during the login success callback, so this must run after
        // UserInfo.put.
        String Token = UserInfo.instance().getToken(this);
        String getAdd = Constant.URL_Get_My_Children;
        Log.e("TAG", getAdd);
        HttpManage.getChild(this, getAdd, Token, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {

                Childbean = new Gson().fromJson(info.getRetDetail(), MyChildBean.class);
                // Both lists are cleared first so repeated logins in the same activity do not pile
                // up entries.
                pmChildList.clear();
                workList.clear();
                if (Childbean != null && Childbean.getData() != null && Childbean.getData().size() > 0) {
                    //拿出老师的班级集合和孩子的班级集合
                    for (int i = 0; i < Childbean.getData().size(); i++) {
                        // Each membership is sorted by member type, and other types are dropped.
                        // For example, types [2, 1, 1] give workList one entry and pmChildList
                        // two, so both roles can proceed.
                        if (Childbean.getData().get(i).getMemberType() == 1) {
                            pmChildList.add(Childbean.getData().get(i));
                        }
                        if (Childbean.getData().get(i).getMemberType() == 2) {
                            workList.add(Childbean.getData().get(i));
                        }
                    }
                }
                if (pd != null)
                    pd.dismiss();
                // The role picked on screen, not the service, decides which list must be
                // non-empty; an empty list leaves the user on this screen with a message to
                // contact the school.
                if (loginRole == 1) {
                    if (workList.size() > 0)
                        startMain();
                    else
                        ToastUtil.getInstance().show("你还没有老师权限，请联系学校管理员");
                } else {
                    if (pmChildList.size() > 0)
                        startMain();
                    else
                        ToastUtil.getInstance().show("你还没有家长权限，请联系学校管理员");
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (pd != null) {
                    pd.dismiss();
                }
                // A 404 gets its own message about the campus server; every other failure shows a
                // generic network error.
                if (info.getRetCode() == 404) {
                    ToastUtil.getInstance().show("校园服务器异常，请联系管理员");
                    return;
                }
                ToastUtil.getInstance().show("网络异常");
            }
        });
    }

    public void startMain() {
        // Credentials and the role are saved here, so the next launch restores the same account
        // and role in onCreate.
        PreferenceManager.getInstance().setCurrentUserName(currentUsername);
        PreferenceManager.getInstance().setCurrentPassword(currentPassword);
        UserInfo.instance().put(this, "loginRole", loginRole);
        Intent intent = new Intent(this, XmsgActivity.class);

        Bundle bd = new Bundle();
        // The role is also passed as the "xahlogin" extra, and the bundle carries only the list
        // for that role under its own key.
        intent.putExtra("xahlogin", loginRole);
        Log.e("XmsgLoginActivity", "111111111111111111111111111111111111111111 loginRole = " + loginRole);
        if (loginRole == 1) {
            bd.putSerializable("teacherInfoList", workList);
        } else {
            bd.putSerializable("childList", pmChildList);
        }

        intent.putExtras(bd);
        startActivity(intent);
        // Finishing removes the login screen from the back stack once the main screen opens.
        finish();
    }

    public void register(View view) {
        // Uses request code 0, the same as forgetpsw; onActivityResult does not check the code, so
        // results from either screen fill the fields.
        startActivityForResult(new Intent(this, RegisterActivity.class), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The name is set before the password so the username watcher's clearing does not wipe the
        // returned password; a missing extra sets null and empties that field.
        if (data != null) {
            String name = data.getStringExtra("name");
            String psd = data.getStringExtra("passwd");
            usernameEditText.setText(name);
            passwordEditText.setText(psd);
        }
    }

    public void forgetpsw(View view) {
        startActivityForResult(new Intent(XmsgLoginActivity.this, PswFindbackActivity.class), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before logging in, so coming back to this activity later does not
        // trigger another automatic login.
        if (autoLogin) {
            autoLogin = false;
            login(null);
            return;
        }
    }
}
