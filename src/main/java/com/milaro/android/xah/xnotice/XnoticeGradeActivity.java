/*
 * Lists the notices stored in the file at Constant.FNOTICE_GRADE_PATH, with the last-stored entry
 * first, and opens GradeNoticeActivity for the tapped notice. The list is loaded in onCreate, and
 * each local "action_new_notice" broadcast then schedules a reload through the handler, with at
 * most one reload pending at a time. Tapping an unread notice marks it read, writes the whole list
 * back to the file, and broadcasts the same action. This activity hears that broadcast too and
 * reloads from what it just wrote. The receiver is unregistered in onDestroy.
 */
package com.milaro.android.xah.xnotice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.common.Constant;
import com.milaro.android.xah.common.Utils;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.xnotice.noticeinfo.GradeNoticeActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class XnoticeGradeActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private static final String TAG = "XnoticeGradeActivity";

    private NoticeDataAdapter noticeAdapter;
    private ListView noticeListView;

    private List<NoticeData> noticeDataList = new ArrayList<>();

    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver broadcastReceiver;

    /**
     * The message code refresh() posts. The handler responds by re-reading the grade notice file.
     */
    protected final  int NOTICE_REFRESH_ADAPTER_DATA  = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_xnotice_grade);

        //初始化布局
        init();

        //初始化listView
        initListView();

        // Built after initListView() because that call replaces noticeDataList. From here on the
        // list is only cleared and refilled, so the adapter's reference stays the live one.
        noticeAdapter = new NoticeDataAdapter(this,R.layout.msg_list_item,noticeDataList);
        noticeListView.setAdapter(noticeAdapter);
        noticeListView.setOnItemClickListener(this);
        noticeListView.setOnItemLongClickListener(this);

        EaseTitleBar titleBar = (EaseTitleBar)findViewById(R.id.title_bar);
        titleBar.setLeftImageResource(R.drawable.em_mm_title_back);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // This click listener on the title bar's left layout finishes the activity.
        titleBar.getLeftLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XnoticeGradeActivity.this.finish();
            }
        });

        // Registered after the adapter exists, so a broadcast always has a list and adapter to
        // refresh.
        registerBroadcastReceiver();
    }

    private void registerBroadcastReceiver(){
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("action_new_notice");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Repeats the filter's single action check before asking for a refresh.
                if(intent.getAction().equals("action_new_notice")){
                    refresh();
                }
            }
        };
        broadcastManager.registerReceiver(broadcastReceiver,intentFilter);
    }

    //初始化布局
    private void init(){

        noticeListView = (ListView)findViewById(R.id.photoAtv_listView);

    }

    //初始化列表
    private void initListView(){
        noticeDataList = Utils.getNoticeDataFromFile(Constant.FNOTICE_GRADE_PATH);
        // Reversed so the entry written last to the file is shown at the top.
        Collections.reverse(noticeDataList);
    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case NOTICE_REFRESH_ADAPTER_DATA :{
                    // Does nothing while the adapter is still null.
                    if(noticeAdapter != null){
                        // The list object is kept and refilled, because the adapter holds this
                        // exact reference.
                        noticeDataList.clear();

                        List<NoticeData> list = Utils.getNoticeDataFromFile(Constant.FNOTICE_GRADE_PATH);
                        Collections.reverse(list);
                        noticeDataList.addAll(list);

                        noticeAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }

        }
    };


    //刷新页面
    public void refresh(){

        // Sends a message only when none is waiting. For example, several broadcasts before the
        // handler runs still cause one reload.
        if(!handler.hasMessages(NOTICE_REFRESH_ADAPTER_DATA)){
            handler.sendEmptyMessage(NOTICE_REFRESH_ADAPTER_DATA);
        }
    }

    //更新通知消息文件
    private void updateSysNoticeFile() {
        StringBuffer sb = new StringBuffer();
        int len=noticeDataList.size();
        // Iterates from the last displayed item to the first, reversing the display order back to
        // file order. For example, [C, B, A] is written as A, B, C. The loop ends through the
        // break at index 0, because the falling index never reaches the size.
        for(int i=len-1;i<noticeDataList.size();i--){
            NoticeData data = noticeDataList.get(i);
            sb.append(data.toString());
            if(i<=0)break;
        }
        Log.i("XnoticeSysActivity",sb.toString());
        // Replaces the file's contents with the serialized list, then announces the change so
        // every registered receiver, this activity included, reloads.
        Utils.updateNoticeDataFromFile(sb.toString(), Constant.FNOTICE_GRADE_PATH);
        Intent intent = new Intent();
        intent.setAction("action_new_notice");
        LocalBroadcastManager.getInstance(XahApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, GradeNoticeActivity.class);
        intent.putExtra("NoticeData",noticeDataList.get(position));
        NoticeData data = noticeDataList.get(position);
        // The file is rewritten only when an unread item is tapped.
        if(data.getStatus().equals("unread")){
            data.setStatus("read");
            updateSysNoticeFile();
        }
        startActivity(intent);
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate, so no broadcast reaches this activity after it
        // is destroyed.
        broadcastManager.unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
