/*
 * Shows the system notices held in the database, newest first, and opens a detail screen when one
 * is tapped. onCreate sets the layout, wires the title bar's back area to finish the activity,
 * then builds an XNoticeDataAdapter over noticeDataList and runs the first load. Every reload
 * clears and refills that same list object before notifying the adapter, because the adapter keeps
 * the reference it was given at construction. Tapping an unread system notice marks it read in
 * memory and in the database before the detail activity starts.
 */
package com.milaro.android.xah.xnotice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.xnotice.noticedb.XahDBManager;
import com.milaro.android.xah.xnotice.noticeinfo.CheckNoticeActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class SystemNoticeActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private static final String TAG = "SystemNoticeActivity";

    private XNoticeDataAdapter noticeAdapter;
    private ListView noticeListView;

    /**
     * The only message code the handler acts on. Receiving it triggers a reload of system notices
     * from the database.
     */
    protected final int NOTICE_REFRESH_ADAPTER_DATA = 0;
    private List<NoticeData> noticeDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_system_notice);

        init();

        initListView();
    }

    //初始化布局
    private void init(){

        noticeListView = (ListView)findViewById(R.id.Notice_list_listView);

        EaseTitleBar titleBar = (EaseTitleBar)findViewById(R.id.title_bar);
        titleBar.setLeftImageResource(R.drawable.em_mm_title_back);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemNoticeActivity.this.finish();
            }
        });

    }

    //初始化列表
    private void initListView(){
        noticeAdapter = new XNoticeDataAdapter(this,R.layout.notice_list_item,noticeDataList);
        noticeListView.setAdapter(noticeAdapter);
        noticeListView.setOnItemClickListener(this);
        noticeListView.setOnItemLongClickListener(this);

        xnoticeInfoRefresh();
    }


    /**
     * Created with no looper argument, so it binds to the thread that builds the activity. Reloads
     * it triggers therefore touch the list and adapter on that thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case NOTICE_REFRESH_ADAPTER_DATA :{
                    xnoticeInfoRefresh();
                }
                break;
            }

        }
    };

    /**
     * Performs the same reload for notices of the given type. Unlike the no-argument version, it
     * shows no toast when the result is empty.
     */
    private void xnoticeInfoRefresh(String type){
        //刷新数据
        noticeDataList.clear();
        //DB获取指定类型消息
        Map<String, NoticeData> rmap= XahDBManager.getInstance().getNoticeList(type);
        // The map's values are copied in whatever order the map yields them. The sort below sets
        // the final order.
        for(NoticeData rdata : rmap.values()){
            noticeDataList.add(rdata);
        }
        Collections.sort(noticeDataList,new Comparator<NoticeData>(){
            @Override
            public int compare(NoticeData notice1, NoticeData notice2) {
                String date1 = notice1.getDate();
                String date2 = notice2.getDate();
                // Arguments are reversed so that the larger date string sorts first.
                return date2.compareTo(date1);
            }
        });

        noticeAdapter.notifyDataSetChanged();

    }

    private void xnoticeInfoRefresh(){
        //刷新数据
        noticeDataList.clear();
        //DB获取系统消息
        Map<String, NoticeData> rmap=XahDBManager.getInstance().getSystemNoticeList();
        for(NoticeData rdata : rmap.values()){
            noticeDataList.add(rdata);
        }
        // Compares date strings in reverse, so the larger string comes first. This equals
        // newest-first only while every timestamp has the same digit count. For example,
        // "999999999" sorts ahead of "1700000000" because '9' > '1'.
        Collections.sort(noticeDataList,(notice1, notice2) -> {
            String date1 = notice1.getDate();
            String date2 = notice2.getDate();
            return date2.compareTo(date1);
        });

        noticeAdapter.notifyDataSetChanged();
        // The adapter is notified first, so an emptied list also clears the screen before the
        // toast appears.
        if(noticeDataList.size()==0){
            ToastUtil.getInstance().show("暂无数据");
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes noticeDataList directly. This holds because the adapter displays
        // this same list in this same order.
        NoticeData data = noticeDataList.get(position);
        String title=data.getTitle();
        switch (title){
            // Only items with this exact title react to a tap; any other title falls through and
            // does nothing.
            case "系统通知":{
                Intent intent = new Intent(this, CheckNoticeActivity.class);
                intent.putExtra("NoticeData",data);
                if(data.getStatus().equals("unread")){
                    data.setStatus("read");
                    // The database row is located by the notice's date string, which serves as its
                    // key here.
                    XahDBManager.getInstance().updataNoticeStatus(data.getDate());
                }
                startActivity(intent);
            }
            break;
        }


    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves the long press unhandled by this listener.
        return false;
    }
}
