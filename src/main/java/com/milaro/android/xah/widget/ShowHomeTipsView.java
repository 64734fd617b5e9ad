/*
 * Full-screen vertical tips overlay that inflates the view_show_more_tips layout into itself while
 * it is being built, and gives a fixed key to its BaseTipsView parent. Every constructor runs
 * init, which sets match-parent layout params and vertical orientation before adding the inflated
 * content, so the view is complete once constructed.
 */
package com.milaro.android.xah.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.milaro.android.xah.R;

public class ShowHomeTipsView extends BaseTipsView {
    /**
     * Resolves to "ShowHomeTipsViewV1", and the same string is returned as the unique key.
     */
    private static final String TAG = ShowHomeTipsView.class.getSimpleName() + "V1";
    private static final String UNIQUE_KEY = TAG;

    private View mImg1;
    private View mImg2;
    private View mImg3;
    private View btn_close1;
    private View btn_close2;
    private View btn_close3;

    public ShowHomeTipsView(Context context) {
        super(context);
        init();
    }

    public ShowHomeTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShowHomeTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public String getUniquekey() {
        return UNIQUE_KEY;
    }

    private void init(){
        initLayoutParams();
        addContentView();
    }

    private void initLayoutParams(){
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setLayoutParams(lp);
    }

    private void addContentView(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with this as parent but not attached, so its root layout params
        // are resolved against this LinearLayout. addView at the end attaches it.
        View v = inflater.inflate(R.layout.view_show_more_tips, this, false);
        mImg1 = v.findViewById(R.id.image1);
        mImg2 = v.findViewById(R.id.image2);
        mImg3 = v.findViewById(R.id.image3);
        btn_close1 = v.findViewById(R.id.btn_close1);
        btn_close2 = v.findViewById(R.id.btn_close2);
        btn_close3 = v.findViewById(R.id.btn_close3);

        // The first close button calls dismiss with the button's context cast to Activity, so this
        // view must be inflated from an Activity context or the cast throws.
        btn_close1.setOnClickListener(v1 -> dismiss((Activity) v1.getContext()));

        this.addView(v);
    }

}
