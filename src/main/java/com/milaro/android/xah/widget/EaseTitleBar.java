/*
 * A title bar that inflates its children into itself. It applies its defaults first and XML
 * attributes after them. Later calls switch the right area between an icon and a text, keeping
 * only one of them visible and turning the area on. The left area and the title have plain
 * setters. Click handling goes to the left and right container layouts, not to the images.
 */
package com.milaro.android.xah.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milaro.android.xah.R;

/**
 * 标题栏（EaseUI 样式）：左侧返回区域、居中标题、右侧操作区域（图标或文字）。
 * Children come from layout ease_widget_title_bar. In XML the bar reads titleBarTitle,
 * titleBarLeftImage, titleBarRightImage and titleBarBackground (styleable EaseTitleBar).
 * The right area stays hidden until an icon or a text is set, so a bar without an action shows
 * no empty touch target.
 */
public class EaseTitleBar extends RelativeLayout {

    protected RelativeLayout leftLayout;
    protected ImageView leftImage;
    protected RelativeLayout rightLayout;
    protected ImageView rightImage;
    protected TextView rightText;
    protected TextView titleView;

    public EaseTitleBar(Context context) {
        this(context, null);
    }

    public EaseTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EaseTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.ease_widget_title_bar, this);
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        leftImage = (ImageView) findViewById(R.id.left_image);
        rightLayout = (RelativeLayout) findViewById(R.id.right_layout);
        rightImage = (ImageView) findViewById(R.id.right_image);
        rightText = (TextView) findViewById(R.id.tv_right);
        titleView = (TextView) findViewById(R.id.tv_title);

        // Without an XML background the bar uses the app's title colour.
        setBackgroundColor(getResources().getColor(R.color.ease_title_bar_bg));
        // INVISIBLE keeps the area's space in the layout while it cannot be seen or tapped.
        rightLayout.setVisibility(View.INVISIBLE);

        // A bar created in code has no attributes and keeps the defaults set above.
        if (attrs == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EaseTitleBar);
        try {
            String title = ta.getString(R.styleable.EaseTitleBar_titleBarTitle);
            // When the attribute is missing, the title keeps the text from the inflated layout.
            if (title != null) {
                titleView.setText(title);
            }
            Drawable leftDrawable = ta.getDrawable(R.styleable.EaseTitleBar_titleBarLeftImage);
            if (leftDrawable != null) {
                leftImage.setImageDrawable(leftDrawable);
            }
            Drawable rightDrawable = ta.getDrawable(R.styleable.EaseTitleBar_titleBarRightImage);
            if (rightDrawable != null) {
                rightImage.setImageDrawable(rightDrawable);
                // An XML right image shows the right area, just as setRightImageResource does, but
                // it leaves rightText's visibility untouched.
                rightLayout.setVisibility(View.VISIBLE);
            }
            // A colour or a drawable reference: getDrawable turns a colour into a ColorDrawable.
            Drawable background = ta.getDrawable(R.styleable.EaseTitleBar_titleBarBackground);
            if (background != null) {
                setBackgroundDrawable(background);
            }
        } finally {
            // Recycled in finally so that the TypedArray is returned even if reading an attribute
            // throws.
            ta.recycle();
        }
    }

    /** 设置标题；null 显示为空。 */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** 左侧图标（一般为返回箭头）。 */
    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
        // The left area is shown again in case it had been hidden.
        leftLayout.setVisibility(View.VISIBLE);
    }

    public void setLeftLayoutClickListener(OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public View getLeftLayout() {
        return leftLayout;
    }

    public ImageView getLeftImage() {
        return leftImage;
    }

    /** 右侧图标；替换掉之前设置的右侧文字。 */
    public void setRightImageResource(int resId) {
        rightImage.setImageResource(resId);
        rightImage.setVisibility(View.VISIBLE);
        // GONE removes the text from the layout, so the icon alone sizes the right area.
        rightText.setVisibility(View.GONE);
        rightLayout.setVisibility(View.VISIBLE);
    }

    /** 右侧文字（如“记录”）；替换掉之前设置的右侧图标。 */
    public void setRighText(String text) {
        rightText.setText(text);
        rightText.setVisibility(View.VISIBLE);
        // GONE removes the icon from the layout, so the text alone sizes the right area.
        rightImage.setVisibility(View.GONE);
        rightLayout.setVisibility(View.VISIBLE);
    }

    public void setRightLayoutClickListener(OnClickListener listener) {
        // The listener is set on the whole right area, so it fires for either the icon or the
        // text.
        rightLayout.setOnClickListener(listener);
    }
}
