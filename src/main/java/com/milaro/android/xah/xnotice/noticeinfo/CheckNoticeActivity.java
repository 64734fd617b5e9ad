/*
 * Shows one notice passed in the launching Intent under the key NoticeData: its title in the title
 * bar, its stored timestamp shown again as yyyy-MM-dd HH:mm:ss EE, and its description. When the
 * notice has an image URL, the URL text is shown and a background thread downloads and decodes the
 * image. That thread then messages a Handler on the main thread, which puts the bitmap into the
 * ImageView. Without a URL the image row is hidden.
 */
package com.milaro.android.xah.xnotice.noticeinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.common.Utils;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.xnotice.NoticeData;

import java.io.InputStream;
import java.net.URL;

public class CheckNoticeActivity extends AppCompatActivity {
    private EaseTitleBar titleBar;
    private TextView datetime_TextView,content_TextView,image_name_TextView;
    private LinearLayout image_name_LinearLayout;
    private ImageView image_view;
    private static final String TAG="CheckNoticeActivity";
    private Handler myHandler;
    /**
     * Written by the download thread and read by the Handler; it stays null if the download or
     * decode fails, because the message is sent either way and the ImageView then gets null.
     */
    private Bitmap bitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_notice);
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImageResource(R.drawable.em_mm_title_back);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Tapping the left part of the title bar closes this screen.
        titleBar.getLeftLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // initView must run first, because init writes into the views it looks up.
        initView();
        init();
    }

    private void init() {
        Intent intent = getIntent();
        // A launch without this extra leaves noticeData null, and the calls below then throw a
        // NullPointerException.
        NoticeData noticeData = intent.getParcelableExtra("NoticeData");
        final String imageUrl = noticeData.getImageUrl();
        Log.i(">>>>>>>>>>>", noticeData.getTitle());
        Log.i(">>>>>>>>>>>", noticeData.getDate());
        Log.i(">>>>>>>>>>>", noticeData.getDescription());
        titleBar.setTitle(noticeData.getTitle());
        // The stored value is the timestamp string written by saveNotice; it is turned back into
        // the same pattern that saveNotice parsed.
        datetime_TextView.setText(Utils.timeStamp2Date(noticeData.getDate(), "yyyy-MM-dd HH:mm:ss EE"));
        content_TextView.setText(noticeData.getDescription());
        if (noticeData.getImageUrl() == null){
            image_name_LinearLayout.setVisibility(View.GONE);
        }else {
            image_name_TextView.setText(noticeData.getImageUrl());
        // Created on the main thread during onCreate, so handleMessage runs there, where the
        // ImageView may be changed.
        myHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    //判断消息是不是自己需要处理的msg，一般情况一个handler只要处理一个msg
                    if(msg.what==0x1122){
                        image_view.setImageBitmap(bitmap);
                    }
                }
            };
            // The network read happens off the main thread; any exception is printed and
            // swallowed, and the message below is still sent.
            new Thread(){
                @Override
                public void run() {

                    try {
                        //利用URL.openStream()读取链接的图片
                        Log.i(TAG,"imageurl: "+imageUrl);
                        if (imageUrl != null){
                            URL url=new URL(imageUrl);
                            InputStream is = url.openStream();
                            //bitmap是将url输入流进行bitmap解码得到的
                            bitmap = BitmapFactory.decodeStream(is);
                            is.close();
                        }
                    }  catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The Handler only reacts to this same what value, so the two numbers must
                    // stay equal.
                    myHandler.sendEmptyMessage(0x1122);

                }
            }.start();
        }
    }

    private void initView() {
        image_name_LinearLayout = (LinearLayout) findViewById(R.id.image_name_LinearLayout);
        datetime_TextView = (TextView) findViewById(R.id.datetime_TextView);
        content_TextView = (TextView) findViewById(R.id.content_TextView);
        image_name_TextView = (TextView) findViewById(R.id.image_name_TextView);
        image_view = (ImageView) findViewById(R.id.image_view);
    }
}
