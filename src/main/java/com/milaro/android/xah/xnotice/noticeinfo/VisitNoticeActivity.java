/*
 * Shows one notice passed in the Intent extra NoticeData using the visit notice layout. The title,
 * the description and the image URL appear as text, and the stored timestamp is converted to the
 * yyyy-MM-dd HH:mm:ss EE form. Tapping the left part of the title bar closes the screen.
 */
package com.milaro.android.xah.xnotice.noticeinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.common.Utils;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.xnotice.NoticeData;

public class VisitNoticeActivity extends AppCompatActivity {
    private TextView title_TextView,datetime_TextView,content_TextView,image_name_TextView;
    private ImageView image_view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_notice);
        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImageResource(R.drawable.em_mm_title_back);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Finishes the activity when the left area of the title bar is tapped.
        titleBar.getLeftLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The views must be looked up before init writes into them.
        initView();
        init();
    }

    private void init() {
        Intent intent = getIntent();
        // If the caller did not put this extra, noticeData is null and the getters below throw.
        NoticeData noticeData = intent.getParcelableExtra("NoticeData");
        Log.i(">>>>>>>>>>>",noticeData.getTitle());
        Log.i(">>>>>>>>>>>",noticeData.getDate());
        Log.i(">>>>>>>>>>>",noticeData.getDescription());
        title_TextView.setText(noticeData.getTitle());
        // Turns the timestamp string stored by saveNotice back into the pattern that saveNotice
        // parsed.
        datetime_TextView.setText(Utils.timeStamp2Date(noticeData.getDate(),"yyyy-MM-dd HH:mm:ss EE"));
        content_TextView.setText(noticeData.getDescription());
        // A notice with no image URL shows an empty field here, since TextView treats null as
        // empty text.
        image_name_TextView.setText(noticeData.getImageUrl());
    }

    private void initView() {
        title_TextView = (TextView) findViewById(R.id.title_TextView);
        datetime_TextView = (TextView) findViewById(R.id.datetime_TextView);
        content_TextView = (TextView) findViewById(R.id.content_TextView);
        image_name_TextView = (TextView) findViewById(R.id.image_name_TextView);
        image_view = (ImageView) findViewById(R.id.image_view);
    }
}
