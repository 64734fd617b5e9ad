/*
 * Shows a title bar and an entrust record list; initListener binds both views and makes the bar's
 * back arrow close the activity.
 */
package com.milaro.android.xah.mychildren.safe_school_function;

import android.support.v7.widget.RecyclerView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.widget.base.BaseActivity;

public class EntrustRecordListActivity extends BaseActivity {

    EaseTitleBar title_bar;
    RecyclerView rv_entrust_recordlist;

    @Override
    protected int initLayout() {
        return R.layout.activity_entrust_list;
    }

    @Override
    protected void initListener() {
        // The bar must be bound before it is configured; initData and onEventComing do nothing, so
        // the list gets no adapter or rows here.
        initView();
        title_bar.setLeftImageResource(R.drawable.ease_mm_title_back);
        title_bar.setLeftLayoutClickListener(v -> finish());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onEventComing(EventAction eventAction) {

    }

    public void initView(){
        title_bar=findViewById(R.id.title_bar);
        rv_entrust_recordlist=findViewById(R.id.rv_entrust_recordlist);
    }
}
