package com.milaro.android.xah.mychildren;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milaro.android.xah.R;

public class ParentshwDetailsActivity_ViewBinding<T extends ParentshwDetailsActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ParentshwDetailsActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.sv_ll_details_img = Utils.findRequiredViewAsType(source, R.id.sv_ll_details_img, "field 'sv_ll_details_img'", HorizontalScrollView.class);
        target.ll_details_img = Utils.findRequiredViewAsType(source, R.id.ll_details_img, "field 'll_details_img'", LinearLayout.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.tv_teaname = Utils.findRequiredViewAsType(source, R.id.tv_teaname, "field 'tv_teaname'", TextView.class);
        target.tv_create_time = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tv_create_time'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.sv_ll_details_img = null;
        target.ll_details_img = null;
        target.tv_content = null;
        target.tv_teaname = null;
        target.tv_create_time = null;

        this.target = null;
    }
}
