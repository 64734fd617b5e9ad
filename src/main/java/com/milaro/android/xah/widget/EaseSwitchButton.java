/*
 * A two-state switch made of two stacked ImageViews in a FrameLayout. The state is which image is
 * visible; isSwitchOpen reads the visibility of openImage, so there is no separate flag to keep in
 * step. openSwitch and closeSwitch always change both images together.
 */
package com.milaro.android.xah.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.milaro.android.xah.R;

/**
 * On/off switch of the settings rows (after the EaseUI widget): shows the open or the closed image.
 * The owner toggles it from its click listener with openSwitch / closeSwitch.
 */
public class EaseSwitchButton extends FrameLayout {
    private ImageView openImage;
    private ImageView closeImage;

    public EaseSwitchButton(Context context) {
        this(context, null);
    }

    public EaseSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EaseSwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        openImage = new ImageView(context);
        openImage.setImageResource(R.drawable.notices_switch_open);
        closeImage = new ImageView(context);
        closeImage.setImageResource(R.drawable.notices_switch_close);
        addView(openImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(closeImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Every new switch starts closed.
        closeSwitch();
    }

    public boolean isSwitchOpen() {
        return openImage.getVisibility() == View.VISIBLE;
    }

    public void openSwitch() {
        openImage.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps both images in the layout, so the view's size does not
        // change when it is toggled.
        closeImage.setVisibility(View.INVISIBLE);
    }

    public void closeSwitch() {
        openImage.setVisibility(View.INVISIBLE);
        closeImage.setVisibility(View.VISIBLE);
    }
}
