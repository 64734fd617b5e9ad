/*
 * Shows a title passed in as the "data" string extra above a fixed body text, with a back button
 * that closes the screen.
 */
package com.milaro.android.xah.setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.milaro.android.xah.R;

public class SettextActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView titleTv;
    private ImageButton btnBack;
    private TextView contentTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settext);
        //get data from intent
        Bundle bundlet = getIntent().getExtras();
        String data = bundlet.getString("data");
        init();
        // The body selector is always 0 here, so the first text is shown.
        initUI(data, 0);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // Only the back button is registered with this listener.
            case R.id.backbutton:
                finish();
                break;
        }
    }

    private void init() {
        titleTv = (TextView) findViewById(R.id.setEditText);
        contentTv = (TextView) findViewById(R.id.contEditText);
        btnBack = (ImageButton) findViewById(R.id.backbutton);
        btnBack.setOnClickListener(this);
    }

    /**
     * Picks the body by number: 0, 1 or 2 select one of three fixed texts. Any other value leaves
     * the body as the layout set it.
     */
    private void initUI(String title, int data) {
        titleTv.setText(title);
        if (data == 0)
        {
            contentTv.setText("\n  示例软件工作室");
            return;
        }else if(data == 1){
            contentTv.setText("\n  讯安汇架构于公众平台，通过移动客户端，为广大的用户提供基于互联网+的管理信息和安全讯息：致力于成为：讯息桥梁、安全屏障。");
        }else if(data == 2){
            contentTv.setText("\n  Xun'an exchange framework to the public platform, through the mobile client, for the majority of users to provide Internet plus management information and safety messages based on message: to become the bridge, safety barrier.");
        }
    }
}
