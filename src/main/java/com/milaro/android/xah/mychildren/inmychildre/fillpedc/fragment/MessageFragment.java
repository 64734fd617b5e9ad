/*
 * Shows a classroom's feedback messages in a pull-to-refresh list. initView points onRefresh at
 * loadData and calls refresh to start the first load. loadData requests the feedback using the
 * school and classroom ids from the host FillppedClassroomDetailActivity. On success it replaces
 * the list contents and notifies the adapter. onLoadMore does nothing, so each pull reloads the
 * full set with no paging.
 */
package com.milaro.android.xah.mychildren.inmychildre.fillpedc.fragment;

import butterknife.BindView;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.FillpeedMesageAdapter;
import com.milaro.android.xah.bean.FillpeedListMessageBean;
import com.milaro.android.xah.common.base.BaseFragment;
import com.milaro.android.xah.mychildren.inmychildre.fillpedc.FillppedClassroomDetailActivity;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.UserInfo;
import com.milaro.android.xah.utils.XRecyclerViewTool;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment {

    @Override
    protected void onEventComing(EventAction eventAction) {

    }

    @Override
    protected void initData() {
    }

    @BindView(R.id.xry)
    public XRecyclerView xry;
    private FillpeedMesageAdapter adapter;
    /**
     * Shared with FillpeedMesageAdapter and refilled in place, so the adapter keeps the same list
     * object.
     */
    List<FillpeedListMessageBean.DataBean> list = new ArrayList<>();
    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {
        XRecyclerViewTool.initLoad(getActivity(), xry, "拼命为小主加载ing", "加载完毕....");
        xry.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        adapter = new FillpeedMesageAdapter(getActivity(), list);
        xry.setAdapter(adapter);
        // refresh() puts the list in its refreshing state and calls onRefresh, which triggers the
        // first loadData.
        xry.refresh();
    }

    private void loadData() {
        // The casts need the host to be FillppedClassroomDetailActivity; any other host throws
        // ClassCastException.
        int classroom_id = ((FillppedClassroomDetailActivity) getActivity()).dataBean.getTheclassroomid();
        String schoolid = ((FillppedClassroomDetailActivity) getActivity()).schoolid;
        String studentid = ((FillppedClassroomDetailActivity) getActivity()).studentid;
        String url = UserInfo.instance().getSchoolIP(getActivity()) + "/app/customer/getClassroomfeedback.action";
        HttpManage.getFillpeedMessage(getActivity(), schoolid, classroom_id + "", url, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                FillpeedListMessageBean fillpeedListMessageBean = new Gson().fromJson(retDetail, FillpeedListMessageBean.class);
                // The spinner is stopped before the checks, so it stops even when the body can't
                // be used.
                if(xry!=null){
                    xry.refreshComplete();
                }
                // Gson yields null for an empty body. xry is null once the view binding is
                // cleared, so a late response changes nothing.
                if (fillpeedListMessageBean == null || fillpeedListMessageBean.getData() == null || xry == null) {
                    return;
                }
                // The contents are replaced rather than appended, so repeated pulls don't
                // duplicate messages.
                list.clear();
                list.addAll(fillpeedListMessageBean.getData());
                xry.refreshComplete();
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
               // On failure the spinner is stopped and a toast is shown. The list keeps its
               // previous contents.
               if(xry!=null){
                   xry.refreshComplete();
               }
                ToastUtil.getInstance().show("网络异常");
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_fill_peed_message;
    }

    @Override
    protected boolean isApplyButterKnife() {
        return true;
    }

    @Override
    protected boolean isApplyEventBus() {
        return true;
    }
}
