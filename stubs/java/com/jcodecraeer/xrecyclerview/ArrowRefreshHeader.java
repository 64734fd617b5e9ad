// Stand-in for the XRecyclerView library (not served): the pull-to-refresh status line drawn above the first item.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ArrowRefreshHeader extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_DONE = 3;

    private final ImageView arrow;
    private final TextView text;
    private final TextView time;
    private int state = STATE_NORMAL;
    private int progressStyle = ProgressStyle.SysProgress;
    private Date lastRefresh;

    public ArrowRefreshHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        arrow = new ImageView(context);
        arrow.setVisibility(GONE);
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER);
        text = new TextView(context);
        time = new TextView(context);
        time.setVisibility(GONE);
        texts.addView(text);
        texts.addView(time);
        addView(texts, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setState(STATE_NORMAL);
    }

    public void setArrowImageView(int resId) {
        arrow.setImageResource(resId);
        arrow.setVisibility(VISIBLE);
    }

    public void setProgressStyle(int style) { progressStyle = style; }

    public int getProgressStyle() { return progressStyle; }

    public void setRefreshTimeVisible(boolean show) { time.setVisibility(show && lastRefresh != null ? VISIBLE : GONE); }

    public int getState() { return state; }

    public CharSequence getText() { return text.getText(); }

    public void setState(int state) {
        this.state = state;
        switch (state) {
            case STATE_RELEASE_TO_REFRESH: text.setText("释放立即刷新"); break;
            case STATE_REFRESHING: text.setText("正在刷新..."); break;
            case STATE_DONE:
                text.setText("刷新完成");
                lastRefresh = new Date();
                time.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(lastRefresh));
                break;
            default: text.setText("下拉刷新");
        }
        arrow.setRotation(state == STATE_RELEASE_TO_REFRESH ? 180 : 0);
    }
}
