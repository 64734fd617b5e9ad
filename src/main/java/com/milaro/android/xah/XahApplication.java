package com.milaro.android.xah;

import android.app.Application;
import android.content.Context;

import com.milaro.android.xah.bean.StudentBean;
import com.milaro.android.xah.utils.PreferenceManager;
import com.okhttplib.OkHttpUtil;
import com.orm.SugarContext;
import com.tencent.smtt.sdk.QbSdk;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: initialises preferences, the Sugar database, the HTTP client, push and the X5 web
 * core, and keeps the state that several screens share.
 */
public class XahApplication extends Application {
    private static XahApplication instance;
    public static Context applicationContext;
    /** Whether XahLog writes to the log. */
    public static boolean logState = false;
    /** Id of the next notification the push receiver shows. */
    public static int requestCode = 0;
    /** The parent's children, as the parent tab loaded them. */
    public static List<StudentBean.DataBean> childData = new ArrayList<>();
    public static int unReadChildCount = 0;
    public static int unReadChildMsgCount = 0;
    public static int unReadWorkJobMsgCount = 0;

    public static XahApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applicationContext = this;
        PreferenceManager.init(this);
        SugarContext.init(this);
        OkHttpUtil.init(this);
        JPushInterface.init(this);
        QbSdk.initX5Environment(this, null);
    }

    @Override
    public void onTerminate() {
        SugarContext.terminate();
        super.onTerminate();
    }
}
