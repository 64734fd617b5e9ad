package com.milaro.android.xah.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Base of the one-time tips overlays laid over a screen. Each subclass names itself with a unique
 * key; dismiss takes the overlay off the activity's window.
 */
public abstract class BaseTipsView extends LinearLayout {

    public BaseTipsView(Context context) {
        super(context);
    }

    public BaseTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The key that tells this tips overlay apart from the others. */
    public abstract String getUniquekey();

    /** Removes the overlay from the activity's window. */
    public void dismiss(Activity activity) {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }
}
