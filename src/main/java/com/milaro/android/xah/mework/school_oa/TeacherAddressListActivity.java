/*
 * Teacher contact directory: a paged list of teachers that reloads from page 1 each time the
 * screen resumes, plus a search box that replaces the list with name matches. ButterKnife binds
 * the views, and initListener creates the adapter over dataBeanList and wires paging, search and
 * the back button. getTeacherInfos and getTeacherInfoByName both write into that same dataBeanList
 * and notify the adapter, so the two requests share what is displayed. Tapping a row opens the
 * dialer with that teacher's phone number.
 */
package com.milaro.android.xah.mework.school_oa;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.TeacherAddressListAdapter;
import com.milaro.android.xah.bean.TeaCherInfoBean;
import com.milaro.android.xah.bean.TeacherAddressListBean;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.XRecyclerViewTool;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 老师通讯录
 */
public class TeacherAddressListActivity extends AppCompatActivity {
    /**
     * Filled by ButterKnife.bind in onCreate, so these fields are null until then.
     */
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.sv_seach_name)
    SearchView sv_seach_name;
    @BindView(R.id.xr_teacher_addresslist)
    XRecyclerView xr_teacher_addresslist;
    TeacherAddressListAdapter adapter;
    int page = 1;
    /**
     * Records asked for per page.
     */
    int rows = 10;
    List<TeaCherInfoBean.DataBean> dataBeanList = new ArrayList<>();

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, TeacherAddressListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_addresslist);
        ButterKnife.bind(this);
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so coming back from the
        // dialer reloads from page 1.
        xr_teacher_addresslist.refresh();
    }

    public void initListener() {
        // The adapter keeps dataBeanList, so later updates only need notifyDataSetChanged.
        if (adapter == null) {
            adapter = new TeacherAddressListAdapter(TeacherAddressListActivity.this, dataBeanList);
            xr_teacher_addresslist.setLayoutManager(new LinearLayoutManager(TeacherAddressListActivity.this));
            xr_teacher_addresslist.setAdapter(adapter);
            adapter.setOnItemClickListener((view, position) -> {
                // 拨打该老师的电话
                TeaCherInfoBean.DataBean dataBean = dataBeanList.get(position);
                // ACTION_DIAL opens the dialer with the number filled in; a call starts only if
                // the user places it.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dataBean.getTeacher_phone()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TeacherAddressListActivity.this.startActivity(intent);
            });
        }
        XRecyclerViewTool.initLoadAndMore(TeacherAddressListActivity.this, xr_teacher_addresslist, "加载中...", "加载完毕");
        xr_teacher_addresslist.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getTeacherInfos();
                xr_teacher_addresslist.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                page++;
                getTeacherInfos();
                xr_teacher_addresslist.loadMoreComplete();
            }
        });
        rl_back.setOnClickListener((view) -> {
            TeacherAddressListActivity.this.finish();
        });

        sv_seach_name.setOnClickListener((view) -> {
            sv_seach_name.setFocusable(true);
            // Expands the search view when it is tapped so it is ready for typing.
            sv_seach_name.setIconified(false);
        });
        sv_seach_name.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling; lookups run on
                // each text change instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every edit, including clearing the box, sends a name lookup.
                getTeacherInfoByName(newText);
                return false;
            }
        });
    }

    public void getTeacherInfos() {
        HttpManage.getTeacherAddressList(this, page, rows, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                TeacherAddressListBean addressListBean = new Gson().fromJson(info.getRetDetail(), TeacherAddressListBean.class);
                // A page-1 response replaces the list, so a refresh does not duplicate rows; later
                // pages append.
                if (page == 1 && dataBeanList.size() > 0) {
                    dataBeanList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                // An empty or unparsable response shows a toast; on page 1 the list has already
                // been cleared by this point.
                if (addressListBean == null || addressListBean.getResults().size() == 0) {
                    ToastUtil.getInstance().show("信息异常，请联系管理员");
                } else {
                    dataBeanList.addAll(addressListBean.getResults());
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常，获取教师通讯录失败");
                // Rolls a failed load-more back so the next one asks for the same page; e.g. page
                // 2 fails, page returns to 1, and the next load-more asks for 2 again. page is
                // read when the callback runs, not when the request was sent.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    public void getTeacherInfoByName(String teacherName) {
        HttpManage.getTcAddressByName(this, teacherName, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // This endpoint returns a bare JSON array of teachers, parsed through a TypeToken
                // for the generic list type.
                Type dataListType = new TypeToken<ArrayList<TeaCherInfoBean.DataBean>>() {
                }.getType();
                ArrayList<TeaCherInfoBean.DataBean> list = new Gson().fromJson(info.getRetDetail(), dataListType);
                // Results replace the list rather than append; an empty result leaves it empty.
                dataBeanList.clear();
                if (list.size() != 0) {
                    dataBeanList.addAll(list);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A failed search empties the list as well, so rows from the earlier view are not
                // shown under the query.
                dataBeanList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                ToastUtil.getInstance().show("网络异常，获取教师信息失败");
            }
        });
    }
}
