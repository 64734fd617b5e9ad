/*
 * Loads a classroom's main-points text and shows it as a single centered row in a vertical list.
 * initData first builds the adapter over the list field. It then requests the points for the
 * classroom and school taken from the host FillppedClassroomDetailActivity. The success callback
 * refills that same list and notifies the adapter, so in-place changes to the list are what the
 * screen shows.
 */
package com.milaro.android.xah.mychildren.inmychildre.fillpedc.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.MianPointsBean;
import com.milaro.android.xah.common.base.BaseFragment;
import com.milaro.android.xah.mychildren.inmychildre.fillpedc.FillppedClassroomDetailActivity;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.UserInfo;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;

public class MainPointsFragment extends BaseFragment {

    @BindView(R.id.tv_main)
    RecyclerView tv_main;
    private MainPointsAdapter mainPointsAdapter;

    @Override
    protected void onEventComing(EventAction eventAction) {

    }

    /**
     * Backing list for the adapter. It is empty until a response arrives and holds exactly one
     * string after each successful one.
     */
    ArrayList<String> list = new ArrayList<>();

    @Override
    protected void initData() {
        // The adapter is attached before the request, so the list is in place when the response
        // arrives.
        tv_main.setLayoutManager(new LinearLayoutManager(getActivity()));
        mainPointsAdapter = new MainPointsAdapter(list);
        tv_main.setAdapter(mainPointsAdapter);
        // The cast needs the host to be FillppedClassroomDetailActivity. The classroom id is sent
        // to the request as a string.
        int theclassroomid = ((FillppedClassroomDetailActivity) getActivity()).dataBean.getTheclassroomid();
        String schoolid = ((FillppedClassroomDetailActivity) getActivity()).schoolid;

        String url = UserInfo.instance().getSchoolIP(getActivity()) + "/app/customer/getClassroomPoint.action";
        HttpManage.getMainPoints(getActivity(), theclassroomid + "", schoolid, url, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                MianPointsBean mianPointsBean = new Gson().fromJson(retDetail, MianPointsBean.class);
                // Gson yields null for an empty body. tv_main is null once the view binding is
                // cleared, so a late response is dropped.
                if (mianPointsBean == null || mianPointsBean.getData() == null
                        || tv_main == null || mainPointsAdapter == null) {
                    return;
                }
                // The response carries one main-points string, shown as the one row. The list is
                // cleared first, so a view recreated by the pager does not repeat it.
                list.clear();
                list.add(mianPointsBean.getData().getMainpoints());
                mainPointsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // On failure only a toast is shown, and the list keeps what it had, which is empty
                // on a first load.
                ToastUtil.getInstance().show("网络异常");
            }
        });
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {

    }


    @Override
    protected void setListener() {

    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_main_points;
    }

    @Override
    protected boolean isApplyButterKnife() {
        return true;
    }

    @Override
    protected boolean isApplyEventBus() {
        return true;
    }

    /**
     * Adapter over the fragment's list that shows one centered, 14sp TextView row per entry.
     */
    public class MainPointsAdapter extends RecyclerView.Adapter {
        private final ArrayList<String> list;

        public MainPointsAdapter(ArrayList<String> list) {
            this.list = list;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            /**
             * Holds the row view already cast to TextView, so binding can call setText directly.
             */
            private TextView itemView;

            public ViewHolder(View itemView) {
                super(itemView);
                this.itemView = (TextView) itemView;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView1 = new TextView(getActivity());
            textView1.setGravity(Gravity.CENTER);
            textView1.setTextSize(14);
            textView1.setTextColor(getActivity().getResources().getColor(R.color.content));
            return new ViewHolder(textView1);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.itemView.setText(list.get(position));
        }

        @Override
        public int getItemCount() {
            // No null check is needed, because the adapter only ever receives the fragment's
            // initialized list.
            return list.size();
        }
    }
}
