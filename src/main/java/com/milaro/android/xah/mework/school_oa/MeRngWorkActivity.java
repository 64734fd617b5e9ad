/*
 * Shows a paged list of works sent to one teacher, whose ID and name come from the launching
 * intent. Refreshing resets to page 1 and loading more moves to the next page; both call
 * loadMeRngWkList. Its callback replaces the list for page 1, appends otherwise, and steps the
 * page back on a failed later page. Tapping an item opens its details with the work ID and teacher
 * name.
 */
package com.milaro.android.xah.mework.school_oa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.MeRngWorkListAdapter;
import com.milaro.android.xah.bean.MeRngWorkBean;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.XRecyclerViewTool;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MeRngWorkActivity extends AppCompatActivity {

    private RelativeLayout rl_back;
    private XRecyclerView rv_me_rangework_list;

    private MeRngWorkListAdapter rngWorkListAdapter;
    private List<MeRngWorkBean.DataBean> dataList = new ArrayList<MeRngWorkBean.DataBean>();

    String teacherName;
    /**
     * Read with a default of -1, which initData treats as missing.
     */
    Integer teacher_id;

    /**
     * The next page to request; 1 means the list is replaced rather than extended.
     */
    Integer page = 1;

    public static void start(Activity activity, Integer teacher_id, String teacherName) {
        Intent intent = new Intent(activity, MeRngWorkActivity.class);
        intent.putExtra("teacher_id", teacher_id);
        intent.putExtra("teacherName", teacherName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_rng_work);

        initData();
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // refresh() is called on each resume, so the list reloads when the user comes back from
        // the details screen.
        rv_me_rangework_list.refresh();
    }

    // 初始化数据
    public void initData() {
        teacher_id = getIntent().getIntExtra("teacher_id", -1);
        teacherName = getIntent().getStringExtra("teacherName");

        // A missing ID, or a null or blank name, closes the screen. finish does not return from
        // onCreate, so initView and initListener still run.
        if (teacher_id == -1 || teacherName == null || "".equals(teacherName.trim())) {
            MeRngWorkActivity.this.finish();
            ToastUtil.getInstance().show("老师信息有误。");
        }
    }

    public void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);

        rv_me_rangework_list = (XRecyclerView) findViewById(R.id.rv_me_rangework_list);
        XRecyclerViewTool.initLoadAndMore(this, rv_me_rangework_list, "拼命加载中...", "加载完毕...");
        rv_me_rangework_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadMeRngWkList();

                // The result arrives later in the callback, so the refresh indicator ends here
                // before the data arrive.
                rv_me_rangework_list.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Moved forward before the request; onFailure moves it back if that page fails.
                page++;
                loadMeRngWkList();

                rv_me_rangework_list.loadMoreComplete();
            }
        });
    }

    public void initListener() {
        rl_back.setOnClickListener(view -> MeRngWorkActivity.this.finish());

        rv_me_rangework_list.setLayoutManager(new LinearLayoutManager(this));
        rngWorkListAdapter = new MeRngWorkListAdapter(this, dataList);
        rv_me_rangework_list.setAdapter(rngWorkListAdapter);

        rngWorkListAdapter.setItemClick(position -> {
            // position indexes dataList, the list the adapter was given.
            MeRngWorkBean.DataBean bean = dataList.get(position);

            MeRngWkDetailsActivity.start(MeRngWorkActivity.this, bean.getId(), teacherName);
        });
    }

    // 加载我发给老师的工作
    public void loadMeRngWkList() {
        // Captures the page this request is for, because a refresh or load-more can change page
        // before the response arrives.
        final int requestPage = page;
        HttpManage.getMeRngWkList(this, page, teacher_id, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // Page 1 replaces the list. Example: after three pages are shown, a refresh clears
                // them and then adds only page 1.
                if (requestPage == 1) {
                    dataList.clear();
                }

                MeRngWorkBean bean = new Gson().fromJson(info.getRetDetail(), MeRngWorkBean.class);
                // A null or empty result shows a toast; the adapter is still notified so a list
                // cleared for page 1 redraws empty.
                if (bean.getResults() != null && bean.getResults().size() != 0) {
                    dataList.addAll(bean.getResults());
                    if (rngWorkListAdapter != null) {
                        rngWorkListAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.getInstance().show("暂无数据");

                    if (rngWorkListAdapter != null) {
                        rngWorkListAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                Toast.makeText(MeRngWorkActivity.this, "网络异常，获取工作信息失败", Toast.LENGTH_SHORT).show();
                // Steps back only if nothing moved page meanwhile: a failed page 2 with page still
                // 2 returns it to 1, while a refresh that already set 1 is left alone.
                if (requestPage > 1 && page == requestPage) {
                    page--;
                }
            }
        });
    }
}
