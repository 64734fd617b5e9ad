package com.milaro.android.xah;

import android.os.Looper;

import com.google.gson.Gson;
import com.milaro.android.xah.bean.UserInfoBean;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.PreferenceManager;
import com.milaro.android.xah.utils.UserInfo;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.util.function.BooleanSupplier;

import schoolserver.SchoolServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The backend stand-in for the tests: one server for the whole run, whose address becomes the app's
 * "xah.server" setting before any app class reads it; and a wait for the main thread's callbacks.
 */
public final class TestServer {
    private static SchoolServer server;

    private TestServer() {
    }

    public static synchronized SchoolServer get() {
        if (server == null) {
            try {
                server = SchoolServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("xah.server", server.url());
        }
        return server;
    }

    /** Logs in at the backend and keeps the user as the login screen does; returns the login reply. */
    public static UserInfoBean login(String phone, String password) {
        UserInfoBean[] user = new UserInfoBean[1];
        XahApplication app = XahApplication.getInstance();
        HttpManage.loginXahCloud(app, phone, password, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) {
                user[0] = new Gson().fromJson(info.getRetDetail(), UserInfoBean.class);
            }

            @Override
            public void onFailure(HttpInfo info) {
            }
        });
        if (!idleUntil(() -> user[0] != null)) throw new AssertionError("no login reply");
        if ("200000".equals(user[0].getStatus())) {
            UserInfo.instance().put(app, user[0]);
            UserInfo.instance().setUserPhone(app, phone);
            PreferenceManager.getInstance().setCurrentUserName(phone);
            PreferenceManager.getInstance().setCurrentPassword(password);
            PreferenceManager.getInstance().setXAHAppToken(user[0].getToken());
        }
        return user[0];
    }

    /** Runs the main looper until no request is in flight and their callbacks have run. */
    public static void settle() {
        try {
            java.lang.reflect.Field f = com.okhttplib.OkHttpUtil.class.getDeclaredField("SHARED");
            f.setAccessible(true);
            okhttp3.Dispatcher d = ((okhttp3.OkHttpClient) f.get(null)).dispatcher();
            idleUntil(() -> d.runningCallsCount() == 0 && d.queuedCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (at most ten seconds), then says whether it does. */
    public static boolean idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }
}
