/*
 * Shows a student's score records and honour records in one list, switched by two tab labels. Both
 * tabs share dataList. setListAdapter builds a new adapter over that list for the chosen tab, and
 * the list's refresh listener fetches data with loadGrowFoot or loadGrowHonor. onCreate runs
 * initView, initData and initListener in that order, so ids and adapters exist before the refresh
 * in onResume starts the first request. Scores arrive in one request, while honours are paged by
 * page and rows.
 */
package com.milaro.android.xah.mychildren;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.GrowHonorAdapter;
import com.milaro.android.xah.adapter.GrowfootAdapter;
import com.milaro.android.xah.bean.GrowfootBean;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.XRecyclerViewTool;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.okhttplib.HttpInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

// 成长足迹
public class GrowFootActivity extends AppCompatActivity {

    private String schoolid;
    private String studentid;
    private TextView tv_test_scores;
    private TextView tv_glory_reward;
    private XRecyclerView rv_growfoot_list;
    /**
     * 0 selects scores and any other value selects honours. Only the two tab clicks change it.
     */
    private Integer selectedTab = 0;
    private GrowfootAdapter growfootAdapter;
    private GrowHonorAdapter growhonorAdapter;
    /**
     * Filled in place by both loaders and read by both adapters and by the score click handler.
     */
    private List<GrowfootBean.DataBean> dataList = new ArrayList<>();
    private RelativeLayout rl_back;
    private String student_id;
    private Activity activity;
    /**
     * Paging parameters for loadGrowHonor; refresh resets to page 1 and load-more advances the page.
     */
    private int page = 1;
    private int rows = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grow_foot);

        initView();
        initData();
        initListener();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the current tab whenever the page comes to the front, including right after
        // creation.
        rv_growfoot_list.refresh();
    }

    public static void start(Activity activity, String schoolid, String studentid) {
        Intent intent = new Intent(activity, GrowFootActivity.class);
        intent.putExtra("schoolid", schoolid);
        intent.putExtra("studentid", studentid);
        activity.startActivity(intent);
    }

    public void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_test_scores = (TextView) findViewById(R.id.tv_test_scores);
        tv_glory_reward = (TextView) findViewById(R.id.tv_glory_reward);
        rv_growfoot_list = (XRecyclerView) findViewById(R.id.rv_growfoot_list);
        // Enables both pull-to-refresh and load-more on the list.
        XRecyclerViewTool.initLoadAndMore(this, rv_growfoot_list, "拼命加载中...", "加载完毕...");
        rv_growfoot_list.addItemDecoration(new RecyclerViewDivider(this,LinearLayoutManager.HORIZONTAL,1,getResources().getColor(R.color.school_content_green2)));
        rv_growfoot_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Each tab starts its own request. The clear and complete calls below run at once,
                // and the response arrives later to refill dataList.
                page = 1;
                if (selectedTab != 0) {
                    loadGrowHonor();
                } else {
                    loadGrowFoot();
                }


                // Clearing right after the request starts empties the screen at once, so rows from
                // the tab just left are not shown while the reply is pending.
                dataList.clear();
                if (selectedTab != 0) {
                    growhonorAdapter.notifyDataSetChanged();
                } else {
                    growfootAdapter.notifyDataSetChanged();
                }
                rv_growfoot_list.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Only honours advance to the next page. Scores request the whole list again, and
                // the reply replaces it.
                if (selectedTab != 0) {
                    page++;
                    loadGrowHonor();
                } else {
                    loadGrowFoot();
                }

                growfootAdapter.notifyDataSetChanged();
                // Load-more is marked done at once; the new rows appear only when the reply
                // arrives.
                rv_growfoot_list.loadMoreComplete();
            }
        });

    }

    public void initData() {

        schoolid = getIntent().getStringExtra("schoolid");
        studentid = getIntent().getStringExtra("studentid");

    }

    public void initListener() {
        GrowFootActivity activity = this;

        rl_back.setOnClickListener(v -> activity.finish());
        tv_test_scores.setOnClickListener(v -> {
            setShowBackground(tv_test_scores);
            setHideBackground(tv_glory_reward);
            // The tab is set before setListAdapter, which reads it to pick the adapter, and before
            // refresh, which reads it to pick the loader.
            selectedTab = 0;
            setListAdapter();
            rv_growfoot_list.refresh();
        });
        tv_glory_reward.setOnClickListener(v -> {
            setShowBackground(tv_glory_reward);
            setHideBackground(tv_test_scores);
            selectedTab = 1;
            setListAdapter();
            rv_growfoot_list.refresh();
        });

        // Installs the scores adapter on start, since selectedTab begins at 0.
        setListAdapter();
    }

    /**
     * Installs the adapter of the selected tab: scores on start and on the scores tab, honours on the
     * honours tab.
     */
    public void setListAdapter() {
        if (selectedTab == 0) {
            rv_growfoot_list.setLayoutManager(new LinearLayoutManager(this));
            growfootAdapter = new GrowfootAdapter(this, dataList);
            rv_growfoot_list.setAdapter(growfootAdapter);
            growfootAdapter.setOnClickListener((v, position) -> {
                GrowfootBean.DataBean dataBean = dataList.get(position);
                // Opens the report for the tapped score record.
                ReportActivity.start(GrowFootActivity.this, dataBean);
            });
        } else {
            rv_growfoot_list.setLayoutManager(new LinearLayoutManager(this));
            growhonorAdapter = new GrowHonorAdapter(this, dataList);
            rv_growfoot_list.setAdapter(growhonorAdapter);
        }


    }

    public void setShowBackground(TextView view) {
        // The selected label gets the highlight text colour and a bottom border.
        view.setTextColor(Color.parseColor("#ffffff"));
        view.setBackgroundResource(R.drawable.bg_border_bottom);
    }

    public void setHideBackground(TextView view) {
        view.setTextColor(Color.parseColor("#b4c2fa"));
        // Resource id 0 removes the background.
        view.setBackgroundResource(0);
    }

    public void loadGrowFoot() {
        HttpManage.getGrowResults(this, schoolid, studentid, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // Each reply replaces the whole list; there is no paging here.
                dataList.clear();
                GrowfootBean growfootBean = new Gson().fromJson(info.getRetDetail(), GrowfootBean.class);
                // An empty result shows a message and still notifies the adapter, so the cleared
                // list is drawn.
                if (growfootBean.getData() == null || growfootBean.getData().size() == 0) {
                    ToastUtil.getInstance().show("暂无数据");
                    if (growfootAdapter != null) {
                        growfootAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                dataList.addAll(growfootBean.getData());
                if (growfootAdapter != null) {
                    growfootAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // On failure the list keeps whatever it held, which after a refresh is empty.
                Toast.makeText(GrowFootActivity.this, "网络异常，获取工作信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void loadGrowHonor() {
        // The page is captured so the reply acts on the page it asked for, even if page has moved
        // on since. Example: refresh sends page 1 and its reply replaces the list; a load-more
        // then sends page 2, and its up to 10 rows are appended.
        final int requestPage = page;
        HttpManage.getGrowHonor(this, page, rows, studentid, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // The first page replaces the list; later pages are appended to it.
                if (requestPage == 1) {
                    dataList.clear();
                }
                GrowfootBean growfootBean = new Gson().fromJson(info.getRetDetail(), GrowfootBean.class);
                // An empty page shows a message. On later pages, the rows already loaded stay.
                if (growfootBean.getData() == null || growfootBean.getData().size() == 0) {
                    ToastUtil.getInstance().show("暂无数据");
                    if (growhonorAdapter != null) {
                        growhonorAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                dataList.addAll(growfootBean.getData());
                if (growhonorAdapter != null) {
                    growhonorAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // On failure the loaded rows stay as they are, and the page number is not rolled
                // back.
                Toast.makeText(GrowFootActivity.this, "网络异常，获取工作信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


}
