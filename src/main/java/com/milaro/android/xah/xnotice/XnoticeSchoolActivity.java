/*
 * Shows the school notices stored at Constant.FNOTICE_SCHOOL_PATH as a list in the reverse of file
 * order, and marks a notice read when it is opened. onCreate loads the file into noticeDataList,
 * gives that list to the adapter, and then registers a local receiver for "action_new_notice".
 * Opening an unread item rewrites the whole file and broadcasts that action. The receiver answers
 * by queueing a handler message that reloads the same list object from the file. That object must
 * stay the one the adapter was given, so reloads clear and refill it rather than replace it.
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
import com.milaro.android.xah.xnotice.noticeinfo.SchoolNoticeActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class XnoticeSchoolActivity extends AppCompatActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    private static final String TAG = "XnoticeSchoolActivity";

    private ListView noticeListView;
    /**
     * initListView replaces this with the list read from the file. From then on the adapter holds
     * that object, so later code only changes it in place.
     */
    private List<NoticeData> noticeDataList = new ArrayList<NoticeData>();
    private NoticeDataAdapter noticeAdapter;

    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_xnotice_school);
        
        init();
        initListView();

        // Built after initListView, because initListView replaces the noticeDataList object; built
        // earlier, the adapter would get the empty initial list.
        noticeAdapter = new NoticeDataAdapter(XnoticeSchoolActivity.this, R.layout.msg_list_item, noticeDataList);
        noticeListView.setAdapter(noticeAdapter);
        noticeListView.setOnItemClickListener(this);
        noticeListView.setOnItemLongClickListener(this);

        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImageResource(R.drawable.em_mm_title_back);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // This listener on the left layout view is the one that closes the screen; the callback
        // passed just above does nothing.
        titleBar.getLeftLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XnoticeSchoolActivity.this.finish();
            }
        });

        // Registered last, so any broadcast that arrives finds the adapter already built.
        registerBroadcastReceiver();
    }

    private void registerBroadcastReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_new_notice");
        // LocalBroadcastManager delivers on the main thread. The receiver only queues a refresh,
        // so several broadcasts close together collapse into one reload.
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("action_new_notice")) {
                    refresh();
                }
            }
        };
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    private void init() {
        noticeListView = (ListView) findViewById(R.id.photoAtv_listView);
    }

    private void initListView() {
        // The file is read as stored and then reversed, so index 0 of the list is the last entry
        // of the file. updateSysNoticeFile relies on this to write the entries back in file order.
        noticeDataList = Utils.getNoticeDataFromFile(Constant.FNOTICE_SCHOOL_PATH);
        Collections.reverse(noticeDataList);
    }

    /**
     * Message code for the reload. As a final int set to a constant, it can serve as a case label
     * in handleMessage.
     */
    protected final int NOTICE_REFRESH_ADAPTER_DATA = 0;
    public void refresh() {
        // Posting is skipped while a reload is already queued, so a burst of broadcasts causes a
        // single file read.
        if (!handler.hasMessages(NOTICE_REFRESH_ADAPTER_DATA)) {
            handler.sendEmptyMessage(NOTICE_REFRESH_ADAPTER_DATA);
        }
    }
    /**
     * The no-argument Handler binds to the thread creating the activity, the main thread, so the
     * reload and notifyDataSetChanged run on the UI thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NOTICE_REFRESH_ADAPTER_DATA:
                    // Skipped until onCreate has built the adapter.
                    if (noticeAdapter != null) {
                        //  datalistview ,due to some reasons, maybe duplicate
                        noticeDataList.clear();
                        List<NoticeData> temp = Utils.getNoticeDataFromFile(Constant.FNOTICE_SCHOOL_PATH);

                        // The fresh copy is reversed just as in initListView, so ListView
                        // positions keep mapping to the same entries.
                        Collections.reverse(temp);
                        noticeDataList.addAll(temp);
                        noticeAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    private void updateSysNoticeFile() {
        StringBuffer strBuffer = new StringBuffer();

        // Walks from the last index down to 0, so entries go out in the reverse of display order,
        // which is the file's own order. The loop condition stays true as i drops, so the break at
        // i == 0 is what ends it. For example, with 3 entries it appends indices 2, 1 and 0.
        for (int i = (noticeDataList.size() - 1); i < noticeDataList.size(); i--) {
            NoticeData data = noticeDataList.get(i);
            strBuffer.append(data.toString());
            if (i <= 0) {
                break;
            }
        }

        Log.i("XnoticeSysActivity", strBuffer.toString());
        // The whole file is rewritten from the in-memory list, so the status change made in
        // onItemClick is what persists.
        Utils.updateNoticeDataFromFile(strBuffer.toString(), Constant.FNOTICE_SCHOOL_PATH);

        // This activity's own receiver also gets this broadcast, so its list is reloaded from the
        // file just written.
        Intent intent = new Intent();
        intent.setAction("action_new_notice");
        LocalBroadcastManager.getInstance(XahApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, SchoolNoticeActivity.class);

        // position indexes noticeDataList directly, which holds because the adapter shows that
        // same list in the same order.
        intent.putExtra("NoticeData", noticeDataList.get(position));
        NoticeData data = noticeDataList.get(position);
        // Only an unread notice causes the file rewrite and broadcast; opening a read one just
        // starts the detail screen.
        if (data.getStatus().equals("unread")) {
            data.setStatus("read");
            updateSysNoticeFile();
        }
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Returning false leaves the long press unconsumed, so it has no action of its own.
        return false;
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the receiver from calling refresh after the activity is gone. The
        // null checks cover an onCreate that ended before registering.
        if (broadcastManager != null && broadcastReceiver != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

}
