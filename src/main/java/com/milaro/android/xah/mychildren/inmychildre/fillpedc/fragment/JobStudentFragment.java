/*
 * Shows a classroom's homework questions to a student, collects the chosen answers, submits them
 * and shows the graded result. initView ties a pull-to-refresh list to initDatas, which loads the
 * questions into jobList. The adapter's item-click callback rebuilds a summary of the chosen
 * answers in push_ry. The push button turns jobList into JobPushBean entries, posts them as JSON
 * and fills result_ry with the server's per-question verdicts. Both the summary and the submission
 * read the A–D selection flags on jobList's items. The host activity must be
 * FillppedClassroomDetailActivity, which supplies the classroom, school and student ids.
 */
package com.milaro.android.xah.mychildren.inmychildre.fillpedc.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.JobStudentAdapter;
import com.milaro.android.xah.bean.JobListBean;
import com.milaro.android.xah.bean.JobPushBean;
import com.milaro.android.xah.bean.JobStudentPushBean;
import com.milaro.android.xah.common.base.BaseFragment;
import com.milaro.android.xah.mychildren.inmychildre.fillpedc.FillppedClassroomDetailActivity;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.UserInfo;
import com.milaro.android.xah.utils.XRecyclerViewTool;
import com.milaro.android.xah.widget.CustomGridLayoutManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;

public class JobStudentFragment extends BaseFragment implements JobStudentAdapter.OnItemClickListener {

    @BindView(R.id.xry)
    XRecyclerView xry;
    @BindView(R.id.push_ry)
    RecyclerView push_ry;
    @BindView(R.id.result_ry)
    RecyclerView result_ry;
    @BindView(R.id.push)
    TextView push;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;

    /**
     * Questions from the last successful load. The list is passed to JobStudentAdapter and
     * refilled in place with clear and addAll before notifyDataSetChanged, so the adapter keeps
     * the same list object.
     */
    ArrayList<JobListBean.DataBean> jobList = new ArrayList<>();
    /**
     * Row texts for the chosen-answer summary, rebuilt from scratch on every item click.
     */
    ArrayList<String> resultList = new ArrayList<>();
    /**
     * Graded rows from the last submit response, shown by JobResultAdapterV2.
     */
    ArrayList<JobStudentPushBean.DataBean> detailList = new ArrayList<>();
    /**
     * Answers built on each push click and serialized to JSON for the request. The list is cleared
     * at the start of each click.
     */
    ArrayList<JobPushBean> pushList = new ArrayList<>();
    private JobStudentAdapter adapter;
    private ProgressDialog dialog;

    @Override
    protected void onEventComing(EventAction eventAction) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {
        XRecyclerViewTool.init(getActivity(), xry, true, false, true);
        // Pull-to-refresh reloads the questions. onLoadMore is empty, so there is no paging.
        xry.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initDatas();
            }

            @Override
            public void onLoadMore() {
            }
        });
        adapter = new JobStudentAdapter(getActivity(), jobList);
        adapter.setOnItemClickListener(this);
        xry.setAdapter(adapter);
        // refresh() puts the list in its refreshing state and calls onRefresh, which makes the
        // first request.
        xry.refresh();
    }

    private void initDatas() {
        // The casts need the host to be FillppedClassroomDetailActivity; any other host throws
        // ClassCastException here.
        int classroom_id = ((FillppedClassroomDetailActivity) getActivity()).dataBean.getTheclassroomid();
        String schoolid = ((FillppedClassroomDetailActivity) getActivity()).schoolid;
        String url = UserInfo.instance().getSchoolIP(getActivity()) + "/app/customer/getHomework.action";


        HttpManage.getFillpeedFile(getActivity(), classroom_id, schoolid, url, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                JobListBean jobListBean = new Gson().fromJson(retDetail, JobListBean.class);
                // xry is null once the view binding has been cleared, because unbind sets it to
                // null. A response that arrives after the view is gone is therefore dropped before
                // any view is touched.
                if (xry == null) {
                    return;
                }
                xry.refreshComplete();
                // Gson yields null for an empty body, so both the bean and its data are checked
                // before use.
                if (jobListBean == null || jobListBean.getData() == null) {
                    return;
                }
                jobList.clear();
                jobList.addAll(jobListBean.getData());
                adapter.notifyDataSetChanged();
                // After the first successful load, pull-to-refresh is turned off, so the questions
                // are fetched once per view. A failed or empty-bodied load leaves it enabled, so
                // the user can pull again.
                xry.setPullRefreshEnabled(false);
                // With no questions the submit button is hidden. INVISIBLE keeps its space in the
                // layout.
                if (jobList.size() == 0) {
                    push.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常");
                if (xry != null) {
                    xry.refreshComplete();
                }
            }
        });
    }

    @Override
    public void setOnItemClickListener(int position) {
        resultList.clear();
        push_ry.setLayoutManager(new CustomGridLayoutManager(getActivity(), 2));
        for (int i = 0; i < jobList.size(); i++) {
            JobListBean.DataBean dataBean = jobList.get(i);
            if (dataBean.isStateA()) {
                resultList.add(i + 1 + ". " + dataBean.getAnswerA());
            }
            if (dataBean.isStateB()) {
                resultList.add(i + 1 + ". " + dataBean.getAnswerB());
            }
            if (dataBean.isStateC()) {
                resultList.add(i + 1 + ". " + dataBean.getAnswerC());
            }
            if (dataBean.isStateD()) {
                resultList.add(i + 1 + ". " + dataBean.getAnswerD());
            }
        }
        JobResultAdapter resultAdapter = new JobResultAdapter(getActivity(), resultList);
        push_ry.setAdapter(resultAdapter);

    }


    @Override
    protected void setListener() {


    }


    @Override
    protected int getContentView() {
        return R.layout.fragment_job;
    }

    @Override
    protected boolean isApplyButterKnife() {
        return true;
    }

    @Override
    protected boolean isApplyEventBus() {
        return true;
    }

    @OnClick(R.id.push)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.push:
                // Rebuilds the payload from the current selections, one entry per set flag,
                // numbered by the question's position in jobList.
                pushList.clear();
                //推交的数据
                for (int i = 0; i < jobList.size(); i++) {
                    JobListBean.DataBean dataBean = jobList.get(i);
                    JobPushBean jobPushBean = new JobPushBean();
                    if (dataBean.isStateA()) {
                        // An A or B answer text of exactly two characters is sent as is, and any
                        // other length sends the bare letter. For example, "AB" is sent as "AB"
                        // and "Paris" is sent as "A". C and D always send their letter.
                        jobPushBean.setAnswer(dataBean.getAnswerA().length() != 2 ? "A" : dataBean.getAnswerA());
                        jobPushBean.setHomeworkid(dataBean.getHomeworkid() + "");
                        pushList.add(jobPushBean);
                    }
                    if (dataBean.isStateB()) {
                        jobPushBean.setAnswer(dataBean.getAnswerB().length() != 2 ? "B" : dataBean.getAnswerB());
                        jobPushBean.setHomeworkid(dataBean.getHomeworkid() + "");
                        pushList.add(jobPushBean);
                    }
                    if (dataBean.isStateC()) {
                        jobPushBean.setAnswer("C");
                        jobPushBean.setHomeworkid(dataBean.getHomeworkid() + "");
                        pushList.add(jobPushBean);
                    }
                    if (dataBean.isStateD()) {
                        jobPushBean.setAnswer("D");
                        jobPushBean.setHomeworkid(dataBean.getHomeworkid() + "");
                        pushList.add(jobPushBean);
                    }

                    // A question with no flag set stops the whole submit before any request is
                    // made. The toast names its 1-based number, so the first question with no
                    // answer is reported as 第1题.
                    if (!dataBean.isStateA() && !dataBean.isStateB() && !dataBean.isStateC() && !dataBean.isStateD()) {
                        ToastUtil.getInstance().show("请选择第" + (i + 1) + "题的答案");
                        return;
                    }
                }
                int classroom_id = ((FillppedClassroomDetailActivity) getActivity()).dataBean.getTheclassroomid();
                String schoolid = ((FillppedClassroomDetailActivity) getActivity()).schoolid;
                String studentid = ((FillppedClassroomDetailActivity) getActivity()).studentid;
                // This is reached only when every question had a selection, so it catches an empty
                // jobList.
                if (pushList.size() == 0) {
                    ToastUtil.getInstance().show("暂无作业");
                    return;
                }
                String json = new Gson().toJson(pushList);
                // The progress dialog stays up until the request ends; both callbacks dismiss it.
                dialog = ProgressDialog.show(getActivity(), "正在提交,请稍后...", getString(R.string.dl_waiting));
                dialog.show();
                String url = UserInfo.instance().getSchoolIP(getActivity()) + "/app/customer/submitHomework.action";
                HttpManage.pushJobResult(getActivity(), classroom_id, schoolid, studentid, json, url, new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // The dialog is dismissed before the null checks, so it never stays up
                        // when the response can't be shown.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        String retDetail =
                                info.getRetDetail();
                        JobStudentPushBean jobStudentPushBean = new Gson()
                                .fromJson(retDetail, JobStudentPushBean.class);
                        // result_ry is null after the view binding is cleared, so a late response
                        // is dropped.
                        if (jobStudentPushBean == null || jobStudentPushBean.getData() == null || result_ry == null) {
                            return;
                        }
                        detailList.clear();
                        detailList.addAll(jobStudentPushBean.getData());
                        // Graded rows are shown in two columns, with a fresh adapter over
                        // detailList.
                        result_ry.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                        JobResultAdapterV2 jobResultAdapterV2 = new JobResultAdapterV2(getActivity(), detailList);
                        result_ry.setAdapter(jobResultAdapterV2);

                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        ToastUtil.getInstance().show("网络异常");
                    }
                });

                break;
        }
    }

    /**
     * Holder for the bare TextView rows that both result adapters create. The cast in its
     * constructor relies on them always passing a TextView.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv;

        public ViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView;
        }
    }

    /**
     * Shows each summary string as a centered row, reading the resultList reference it was given.
     */
    class JobResultAdapter extends RecyclerView.Adapter {

        private final ArrayList<String> resultList;

        public JobResultAdapter(Activity activity, ArrayList<String> resultList) {

            this.resultList = resultList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(getActivity());
            textView.setGravity(Gravity.CENTER);

            textView.setTextColor(getActivity().getResources().getColor(R.color.top_bar_normal_bg));
            return new ViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.tv.setText(resultList.get(position));
        }

        @Override
        public int getItemCount() {
            return resultList == null ? 0 : resultList.size();
        }

    }

    /**
     * Shows one graded row per question from the submit response.
     */
    class JobResultAdapterV2 extends RecyclerView.Adapter {
        private ArrayList<JobStudentPushBean.DataBean> list;

        public JobResultAdapterV2(Activity activity, ArrayList<JobStudentPushBean.DataBean> list) {

            this.list = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(getActivity());
            textView.setGravity(Gravity.CENTER);

            textView.setTextColor(getActivity().getResources().getColor(R.color.top_bar_normal_bg));
            return new ViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            JobStudentPushBean.DataBean dataBean = list.get(position);
            boolean correct = dataBean.isTruefalse();
            // A correct row reads "1. √". A wrong one appends the expected answer, so position 0
            // with trueanswers "C" gives "1. X 答案:C".
            String s = correct ? "√" : "X 答案:" + dataBean.getTrueanswers();
            viewHolder.tv.setText(position + 1 + ". " + s);
            // The colour is set on every bind because holders are recycled. Without it, a reused
            // red row could keep the wrong colour.
            viewHolder.tv.setTextColor(getActivity().getResources().getColor(correct ? R.color.top_bar_normal_bg : R.color.red));

        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }
    }
}
