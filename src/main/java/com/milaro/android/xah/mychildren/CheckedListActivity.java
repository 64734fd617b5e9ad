/*
 * Lists the visitor and delegated-pickup requests awaiting approval and opens the matching
 * approval screen when one is tapped. The list comes from a single server request made in
 * changeDatas. That request is triggered through the XRecyclerView's pull-to-refresh and, from
 * onResume, each time the screen comes back to the front. mList is shared with the adapter, and
 * each successful response replaces its whole contents. The two tab labels only swap their
 * highlighting.
 */
package com.milaro.android.xah.mychildren;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.common.Constant;
import com.milaro.android.xah.adapter.CheckedListRyAdapter;
import com.milaro.android.xah.bean.CheckListBean;
import com.milaro.android.xah.utils.CommonUtils;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.UserInfo;
import com.milaro.android.xah.utils.XRecyclerViewTool;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.widget.base.BaseActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;

//访客待审核列表
public class CheckedListActivity extends BaseActivity implements  View.OnClickListener {
    EaseTitleBar easeTitleBar;
    XRecyclerView xry;
    private CheckedListRyAdapter checkListAdapter;
    ArrayList<CheckListBean.DataBean> mList=new ArrayList<>();
    TextView tv_wait_check;
    TextView tv_checked;

    /**
     * Opens the screen with the app's default enter and exit animations.
     */
    public static void start(Activity context){
        Intent intent=new Intent(context,CheckedListActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
    }

    private void initView() {
        xry=(XRecyclerView)findViewById(R.id.xry);
        easeTitleBar=(EaseTitleBar)findViewById(R.id.title_bar);
        tv_wait_check = (TextView) findViewById(R.id.tv_wait_check);
        tv_checked = (TextView) findViewById(R.id.tv_checked);

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_checked_list;
    }

    @Override
    protected void initListener() {
        // initView has to run here because initData and onResume use the views it binds.
        initView();

        // The tabs change only their backgrounds; they neither filter mList nor start a new
        // request.
        tv_wait_check.setOnClickListener(v -> {
            CommonUtils.setShowBackground(tv_wait_check);
            CommonUtils.setHideBackground(tv_checked);
        });
        tv_checked.setOnClickListener(v -> {
            CommonUtils.setShowBackground(tv_checked);
            CommonUtils.setHideBackground(tv_wait_check);

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // xry is bound in initListener, so the null check covers any call made before then.
        // refresh() fires onRefresh, which reloads through changeDatas, so the list is current
        // again when the user returns from an approval screen.
        if(xry!=null){
           xry.refresh();
        }
    }

    @Override
    protected void initData() {
        easeTitleBar.setLeftImageResource(R.drawable.em_mm_title_back);
        easeTitleBar.setLeftLayoutClickListener(v->{
            finish();
        });
        XRecyclerViewTool.initLoad(this,xry,"拼命为小主加载ing","加载完毕....");
        xry.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                changeDatas();
            }

            // Left empty: the whole list arrives in one response, so there is no paging.
            @Override
            public void onLoadMore() {
            }
        });
        checkListAdapter = new CheckedListRyAdapter(this, mList);
        // Chooses the approval screen from the item type: 2 opens EntrustCheckEdActivity, 6 opens
        // ClientCheckEdActivity, and any other value opens CallerCheckActivity. For example, an
        // item of type 6 opens the client screen with its redisId.
        checkListAdapter.setOnItemClickListener((position)->{
            CheckListBean.DataBean dataBean = mList.get(position);
            if(dataBean.getType()==2){
                EntrustCheckEdActivity.start(this,dataBean.getRedisId());
            }else if(dataBean.getType()==6){
                  ClientCheckEdActivity.start(this,dataBean.getRedisId());
            }else{
                CallerCheckActivity.start(this,dataBean.getRedisId());
            }


        });
        xry.setAdapter(checkListAdapter);
    }


    private void changeDatas() {
        // Identifies the user by the stored phone number and token; no paging or filter parameters
        // are sent.
        HttpInfo info = HttpInfo.Builder().setUrl(Constant.URL_CALLER_AND_ENTRUST_CHECK_LIST)
                .addParam("MobilePhone", UserInfo.instance().getUserPhone(this))
                .addParam("Token",UserInfo.instance().getToken(this)).build();
        doHttpAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                 Gson gson=new Gson();
                CheckListBean checkListBean=gson.fromJson(retDetail,CheckListBean.class);
                // Called before the checks below, so the refresh spinner stops on an empty
                // response as well as on a full one.
                xry.refreshComplete();
                // A body that Gson parses to null, or a response without data, empties the list
                // and shows a "no data" toast rather than keeping stale rows.
                if(checkListBean==null||xry==null||checkListBean.getData()==null)
                {      mList.clear();
                    checkListAdapter.notifyDataSetChanged();
                    ToastUtil.getInstance().show("暂无数据");
                    return;
                }
                // Clear, then addAll, so each refresh replaces the rows instead of adding to them.
                mList.clear();
                mList.addAll(checkListBean.getData());
                checkListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // On network failure the previous rows stay on screen, and only the spinner is
                // stopped.
                ToastUtil.getInstance().show("网络异常,获取信息失败");
                xry.refreshComplete();
            }
        });
    }


    @Override
    protected void onEventComing(EventAction eventAction) {

    }

    @Override
    public void onClick(View v) {

    }

}
