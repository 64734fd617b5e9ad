package com.milaro.android.xah.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milaro.android.xah.utils.EventAction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments: inflates getContentView(), binds ButterKnife views and registers for
 * EventBus when asked, then runs initTitle, initView, initData and setListener.
 */
public abstract class BaseFragment extends Fragment {
    protected View rootView;
    private Unbinder unbinder;

    protected abstract void onEventComing(EventAction eventAction);

    protected abstract void initData();

    protected abstract void initTitle();

    protected abstract void initView();

    protected abstract void setListener();

    protected abstract int getContentView();

    protected abstract boolean isApplyButterKnife();

    protected abstract boolean isApplyEventBus();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getContentView(), container, false);
        if (isApplyButterKnife()) {
            unbinder = ButterKnife.bind(this, rootView);
        }
        if (isApplyEventBus()) {
            EventBus.getDefault().register(this);
        }
        initTitle();
        initView();
        initData();
        setListener();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (isApplyEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventAction eventAction) {
        if (eventAction != null) {
            onEventComing(eventAction);
        }
    }
}
