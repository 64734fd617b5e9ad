/*
 * Shows one news or notice item: the title in the bar, plus the date, text content and a picture,
 * all read from the launching intent. start() writes the extras. initListener reads them, binds
 * the bar and starts the image load. initData then fills the date and content text views found
 * earlier, so it depends on initListener having run first.
 */
package com.milaro.android.xah.mychildren.inmychildre.schooldy;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.utils.DrawableUtils;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.UserInfo;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.widget.base.BaseActivity;

public class SchoolNoticeNewsActivity extends BaseActivity {
    private String title;
    private String content;
    private String date;
    private String url;
    private TextView tv_content;
    private TextView tv_date;
    private EaseTitleBar titleBar;
    private ImageView iv_avatar;

    /**
     * Used by the news list, where the item's image path goes in as url.
     */
    public static void start(Context mContext, String title, String content, String date, String url) {
        Intent intent = new Intent(mContext, SchoolNoticeNewsActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("date", date);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }

    /**
     * Same as the four-argument form plus a titleBar extra, used by the mien list to pass the
     * item's name.
     */
    public static void start(Context mContext, String title, String content, String date, String url, String titleBar) {
        Intent intent = new Intent(mContext, SchoolNoticeNewsActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("date", date);
        intent.putExtra("url", url);
        intent.putExtra("titleBar", titleBar);
        mContext.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected void initListener() {
        title = "" + getIntent().getStringExtra("title");
        content = "" + getIntent().getStringExtra("content");
        date = "" + getIntent().getStringExtra("date");
        url = "" + getIntent().getStringExtra("url");
        getIntent().getStringExtra("titleBar");
        titleBar = findViewById(R.id.title_bar);

        // The bar's title is set only when the title is non-empty.
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }

        tv_date = findViewById(R.id.date);
        iv_avatar = findViewById(R.id.iv_avatar);
        tv_content = findViewById(R.id.content);
        // The image path from the intent is appended to the school image host to form the full
        // picture address. The load starts here, before initData runs.
        DrawableUtils.loadRoundImage(iv_avatar, UserInfo.instance().getSchoolImageIP(XahApplication.getInstance()) + url);
        titleBar.getLeftImage();
        titleBar.setLeftImageResource(R.drawable.em_mm_title_back);
        titleBar.setLeftLayoutClickListener(v -> {
            finish();
        });
    }

    @Override
    protected void initData() {
        tv_date.setText(date);
        tv_content.setText(content);
    }

    @Override
    protected void onEventComing(EventAction event) {

    }
}
