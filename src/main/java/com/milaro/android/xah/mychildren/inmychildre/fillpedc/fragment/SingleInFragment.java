/*
 * Shows attendance data for one classroom inside FillppedClassroomDetailActivity, whose dataBean,
 * schoolid and studentid fields it reads directly. The school id and classroom id are sent to
 * HttpManage.getSingleInData, and the reply is parsed into a SingleInBean. That bean drives the
 * total-count text and a freshly built FillpeedLateListAdapter. The three tabs tv_total, tv_count
 * and tv_leave map to positions and types 0, 1 and 2. Data is fetched on every onResume and on
 * every pull-to-refresh, and the adapter always receives the type of the tab selected at that
 * moment.
 */
package com.milaro.android.xah.mychildren.inmychildre.fillpedc.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.FillpeedLateListAdapter;
import com.milaro.android.xah.bean.SingleInBean;
import com.milaro.android.xah.common.base.BaseFragment;
import com.milaro.android.xah.mychildren.inmychildre.fillpedc.FillppedClassroomDetailActivity;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.XRecyclerViewTool;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;

public class SingleInFragment extends BaseFragment {

    @BindView(R.id.xry)
    XRecyclerView xry;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.tv_leave)
    TextView tv_leave;
    @BindView(R.id.tv_total)
    TextView tv_total;
    @BindView(R.id.txt_total)
    TextView txt_total;
    /**
     * Holds the most recently parsed response; each successful load replaces it.
     */
    private SingleInBean bean;
    /**
     * Mirrors the selected tab (0, 1 or 2) and is handed to the adapter when it is built, so a
     * change takes effect only on the next successful load.
     */
    private int type;


    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {
        // The load-more callback below is empty, so only pull-to-refresh or refresh() leads to a
        // request.
        XRecyclerViewTool.initLoadAndMore(getActivity(), xry, "拼命为小主加载ing", "加载完毕....");
        xry.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getSingleInData();

            }

            @Override
            public void onLoadMore() {

            }
        });

        //默认显示总数
        changeStyle(0);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onEventComing(EventAction eventAction) {

    }

    @Override
    public void onResume() {
        super.onResume();
       // Reloading on every resume means the data is fetched again whenever the user comes back to
       // this screen.
       getSingleInData();
    }



    private void getSingleInData() {
        // The host activity is cast directly, so this fragment can only run inside
        // FillppedClassroomDetailActivity; any other host throws ClassCastException here.
        int classroom_id = ((FillppedClassroomDetailActivity)getActivity()).dataBean.getTheclassroomid();
        String schoolid = ((FillppedClassroomDetailActivity)getActivity()).schoolid;
        String studentid = ((FillppedClassroomDetailActivity)getActivity()).studentid;
        //请求现具体的到课人数等
        HttpManage.getSingleInData(getActivity(), schoolid, classroom_id, new Callback() {
            @Override
            public void onSuccess(HttpInfo httpInfo) throws IOException {
                // The refresh indicator is stopped before parsing, so it also ends when the body
                // parses to null or Gson throws.
                if (xry != null) {
                    xry.refreshComplete();
                }

                // Null-checks guard against the bound views being null when the asynchronous reply
                // arrives.
                bean = new Gson().fromJson(httpInfo.getRetDetail(), SingleInBean.class);
                if (bean == null) {
                    return;
                }
                if (txt_total != null) {
                    txt_total.setText("当前课程总人数 " + bean.getStudentnumber() + " 人");
                }
                if (xry != null) {
                    // A new adapter is built on each load with the current type, so the list is
                    // replaced rather than appended.
                    xry.setAdapter(new FillpeedLateListAdapter(bean, type,getActivity()));
                }
            }

            @Override
            public void onFailure(HttpInfo httpInfo) throws IOException {
                if (xry != null) {
                    xry.refreshComplete();
                }
                // Failure only stops the indicator and shows a toast; the previous bean and
                // adapter stay as they were.
                ToastUtil.getInstance().show("网络异常");
            }


        });
    }

    /**
     * Selects exactly one tab: the one whose index equals position gets the selected state and
     * white text, and the others get blue_course. A position outside 0 to 2 leaves all three
     * unselected.
     */
    public void changeStyle(int position) {
        tv_total.setSelected(position == 0);
        tv_total.setTextColor(getResources().getColor(position == 0 ? R.color.white : R.color.blue_course));
        tv_count.setSelected(position == 1);
        tv_count.setTextColor(getResources().getColor(position == 1 ? R.color.white : R.color.blue_course));
        tv_leave.setSelected(position == 2);
        tv_leave.setTextColor(getResources().getColor(position == 2 ? R.color.white : R.color.blue_course));
    }

    @Override
    protected void setListener() {

    }

    @OnClick({R.id.tv_total, R.id.tv_count, R.id.tv_leave})
    public void onClick(View view) {
        // The total text is hidden first, and only the tv_total branch shows it again.
        txt_total.setVisibility(View.GONE);
        switch (view.getId()) {
            case R.id.tv_total:
                changeStyle(0);
                type = 0;
                // Tab 0 does not reload; it hides the list and shows only the total count from the
                // last successful load.
                xry.setVisibility(View.INVISIBLE);
                //显示全部，但是只是一个总人数，具体信息需要点击后继续查询

                txt_total.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_count:
                changeStyle(1);
                // Type is set before refresh() because refresh() ends in getSingleInData, which
                // passes type to the new adapter.
                type = 1;
                xry.setVisibility(View.VISIBLE);
                xry.refresh();
                break;
            case R.id.tv_leave:
                changeStyle(2);
                type = 2;
                // Same flow as tab 1, but with type 2.
                xry.setVisibility(View.VISIBLE);
                xry.refresh();
                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_singlein;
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
