// Stand-in for the XRecyclerView library (not served): the "loading more / no more" line drawn under the last item.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadingMoreFooter extends LinearLayout {
    public static final int STATE_LOADING = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_NOMORE = 2;

    private final TextView text;
    private String loadingHint = "正在加载...";
    private String noMoreHint = "没有更多了";
    private String loadingDoneHint = "加载完成";
    private int state = STATE_COMPLETE;
    private int progressStyle = ProgressStyle.SysProgress;

    public LoadingMoreFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setState(STATE_COMPLETE);
    }

    public void setLoadingHint(String hint) { loadingHint = hint; setState(state); }

    public void setNoMoreHint(String hint) { noMoreHint = hint; setState(state); }

    public void setLoadingDoneHint(String hint) { loadingDoneHint = hint; setState(state); }

    public void setProgressStyle(int style) { progressStyle = style; }

    public int getProgressStyle() { return progressStyle; }

    public int getState() { return state; }

    public CharSequence getText() { return text.getText(); }

    public void setState(int state) {
        this.state = state;
        text.setText(state == STATE_LOADING ? loadingHint : state == STATE_NOMORE ? noMoreHint : loadingDoneHint);
    }
}
