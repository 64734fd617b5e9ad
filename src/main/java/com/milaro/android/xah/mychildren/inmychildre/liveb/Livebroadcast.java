/*
 * Shows a pull-to-refresh, load-more list of placeholder strings. initData binds the views, wires
 * the back button and installs a loading listener. Its refresh and load-more callbacks each wait
 * two seconds on the shared Handler, append ten entries through changeDatas and then signal
 * completion to the list. The adapter wraps mList itself, so appending and notifying is enough to
 * redraw. onDestroy clears any callbacks still pending on the Handler.
 */
package com.milaro.android.xah.mychildren.inmychildre.liveb;

import android.os.Handler;

import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.LiveRyAdapter;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.XRecyclerViewTool;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.widget.base.BaseActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

public class Livebroadcast extends BaseActivity {

    EaseTitleBar easeTitleBar;
    XRecyclerView xry;
    ArrayList<String> mList = new ArrayList<>();
    private LiveRyAdapter liveRyAdapter;
    Handler handler=new Handler();

    private void initView() {
        xry = (XRecyclerView) findViewById(R.id.xry);
        easeTitleBar = (EaseTitleBar) findViewById(R.id.title_bar);
    }

    @Override
    protected int initLayout() {
        return R.layout.zx_livebroadcast;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        initView();
        easeTitleBar.setLeftImageResource(R.drawable.em_mm_title_back);
        easeTitleBar.setLeftLayoutClickListener(v -> this.finish());
        XRecyclerViewTool.initLoadAndMore(this,xry,"拼命为小主加载ing","加载完毕....");
        xry.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh does not clear mList; like load-more, it appends another ten entries
                // after the delay.
                handler.postDelayed(()->{
                    changeDatas();
                    // The null check guards the completion call because it runs two seconds after
                    // the request.
                    if(xry != null){
                        xry.refreshComplete();
                    }
                },2000);
             }
            @Override
            public void onLoadMore() {
                handler.postDelayed(()->{
                    changeDatas();
                    if(xry != null){
                        xry.loadMoreComplete();
                    }
                },2000);
            }
        });
        // The adapter holds mList, which changeDatas changes in place, so no new adapter is needed
        // after each load.
        liveRyAdapter = new LiveRyAdapter(this,mList);
        xry.setAdapter(liveRyAdapter);
        // Starts a refresh so the first batch loads without a pull gesture.
        xry.refresh();
    }

    /**
     * Numbers each entry by the list size at the moment it is added. A list of 10 gains entries 10
     * through 19. Entries are never removed.
     */
    final void changeDatas() {
        for (int i=0;i<10;i++){
            mList.add("Live---->"+mList.size());
        }
        liveRyAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Drops callbacks still waiting out their two-second delay, so none of them touches the
        // list after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onEventComing(EventAction eventAction) {

    }
}
