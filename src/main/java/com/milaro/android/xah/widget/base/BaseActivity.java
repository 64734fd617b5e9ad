package com.milaro.android.xah.widget.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.milaro.android.xah.utils.EventAction;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's screens: sets the layout, then binds views and listeners (initListener) before
 * loading data (initData), and hands EventBus events to onEventComing.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int initLayout();

    protected abstract void initListener();

    protected abstract void initData();

    protected abstract void onEventComing(EventAction eventAction);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayout());
        EventBus.getDefault().register(this);
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        OkHttpUtil.getDefault().cancelRequest(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventAction eventAction) {
        if (eventAction != null) {
            onEventComing(eventAction);
        }
    }

    /** Sends a request tagged with this screen; the callback runs on the main thread. */
    protected void doHttpAsync(HttpInfo info, Callback callback) {
        OkHttpUtil.getDefault(this).doAsync(info, callback);
    }
}
