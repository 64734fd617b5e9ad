/*
 * Wraps one private SharedPreferences file behind a lazily created singleton, with a setter and
 * getter per account key. init and getInstance both create the instance under the same class lock,
 * so only the first creation takes effect and later calls reuse it. Writes go through apply, which
 * updates the in-memory values at once and saves to disk in the background. As a result, a get
 * right after a set already sees the new value.
 */
package com.milaro.android.xah.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.milaro.android.xah.XahApplication;

/**
 * 登录账号相关的本地存储（EaseUI 样式）：当前账号（登录手机号）、密码、头像、昵称、接口 token 和极光
 * 推送 registration id，全部为 String，保存在 preference 文件 PREFERENCE_NAME 中。
 * XahApplication calls init(Context) on start; getInstance() falls back to the application when
 * init has not run yet. Getters return null for a key never written.
 */
public class PreferenceManager {
    /**
     * Public, so other code can open the same file by name.
     */
    public static final String PREFERENCE_NAME = "saveInfo";

    /**
     * These strings are the stored key names; renaming one leaves values saved under the old name
     * unread.
     */
    private static final String SHARED_KEY_CURRENTUSER_USERNAME = "SHARED_KEY_CURRENTUSER_USERNAME";
    private static final String SHARED_KEY_CURRENTUSER_PASSWORD = "SHARED_KEY_CURRENTUSER_PASSWORD";
    private static final String SHARED_KEY_CURRENTUSER_NICK = "SHARED_KEY_CURRENTUSER_NICK";
    private static final String SHARED_KEY_CURRENTUSER_AVATAR = "SHARED_KEY_CURRENTUSER_AVATAR";
    private static final String SHARED_KEY_XAH_APP_TOKEN = "SHARED_KEY_XAH_APP_TOKEN";
    private static final String SHARED_KEY_XAH_JPUSH_REG_ID = "SHARED_KEY_XAH_JPUSH_REG_ID";

    /**
     * volatile, so the unlocked null check in getInstance sees a fully built instance.
     */
    private static volatile PreferenceManager mPreferencemManager;
    private final SharedPreferences mSharedPreferences;

    private PreferenceManager(Context context) {
        // Holds the application context, so passing an activity does not keep that activity alive.
        mSharedPreferences = context.getApplicationContext()
                .getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        // A second init call is ignored.
        if (mPreferencemManager == null) {
            mPreferencemManager = new PreferenceManager(context);
        }
    }

    public static PreferenceManager getInstance() {
        if (mPreferencemManager == null) {
            synchronized (PreferenceManager.class) {
                if (mPreferencemManager == null) {
                    // Fallback when init has not run yet; it throws if the application instance is
                    // not available either.
                    Context context = XahApplication.getInstance();
                    if (context == null) {
                        throw new IllegalStateException("PreferenceManager.init(Context) has not been called");
                    }
                    mPreferencemManager = new PreferenceManager(context);
                }
            }
        }
        return mPreferencemManager;
    }

    private void putString(String key, String value) {
        // apply writes asynchronously and reports no failure; a null value removes the key.
        mSharedPreferences.edit().putString(key, value).apply();
    }

    /** 当前登录账号（手机号） */
    public void setCurrentUserName(String username) {
        putString(SHARED_KEY_CURRENTUSER_USERNAME, username);
    }

    public String getCurrentUsername() {
        return mSharedPreferences.getString(SHARED_KEY_CURRENTUSER_USERNAME, null);
    }

    /** 登录密码（明文，用于自动重新登录） */
    public void setCurrentPassword(String password) {
        putString(SHARED_KEY_CURRENTUSER_PASSWORD, password);
    }

    public String getCurrentPassword() {
        return mSharedPreferences.getString(SHARED_KEY_CURRENTUSER_PASSWORD, null);
    }

    public void setCurrentUserNick(String nick) {
        putString(SHARED_KEY_CURRENTUSER_NICK, nick);
    }

    public String getCurrentUserNick() {
        return mSharedPreferences.getString(SHARED_KEY_CURRENTUSER_NICK, null);
    }

    /** 头像文件名，拼在头像目录地址后面使用 */
    public void setCurrentUserAvatar(String avatar) {
        putString(SHARED_KEY_CURRENTUSER_AVATAR, avatar);
    }

    public String getCurrentUserAvatar() {
        return mSharedPreferences.getString(SHARED_KEY_CURRENTUSER_AVATAR, null);
    }

    /** 登录返回的接口 token */
    public void setXAHAppToken(String token) {
        putString(SHARED_KEY_XAH_APP_TOKEN, token);
    }

    public String getXAHApptoken() {
        return mSharedPreferences.getString(SHARED_KEY_XAH_APP_TOKEN, null);
    }

    /** 极光推送 registration id */
    public void setXahAppJPushRegID(String regId) {
        putString(SHARED_KEY_XAH_JPUSH_REG_ID, regId);
    }
}
