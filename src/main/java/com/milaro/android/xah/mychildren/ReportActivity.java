/*
 * Shows one score report passed in as a Serializable GrowfootBean.DataBean. Its scores string is
 * split on semicolons into dataList, one row per entry. The rows, along with the student and class
 * names, go to a StudentReportListAdapter. If the extra is missing, it shows a toast and closes.
 */
package com.milaro.android.xah.mychildren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.StudentReportListAdapter;
import com.milaro.android.xah.bean.GrowfootBean;
import com.milaro.android.xah.utils.ToastUtil;

import java.util.ArrayList;

public class ReportActivity extends AppCompatActivity {
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.rv_report)
    RecyclerView rv_report;
    @BindView(R.id.tv_report_title)
    TextView tv_report_title;

    GrowfootBean.DataBean dataBean;

    /**
     * 显示数据
     */
    ArrayList<String> dataList = new ArrayList<>();

    StudentReportListAdapter stuReportAdapter;

    public static void start(Activity activity, GrowfootBean.DataBean dataBean) {
        Intent intent = new Intent(activity, ReportActivity.class);
        Bundle bd = new Bundle();
        bd.putSerializable("dataBean", dataBean);
        intent.putExtras(bd);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        ButterKnife.bind(this);
        // The back button is wired first, so it is active before initData can finish the screen.
        initListener();
        initData();
    }

    public void initData() {
        dataBean = (GrowfootBean.DataBean) getIntent().getSerializableExtra("dataBean");
        if (dataBean == null) {
            ToastUtil.getInstance().show("成绩信息异常");
            finish();
        } else {
            // The title view is filled here, not in onCreate, because it reads dataBean, which
            // exists only after the null check.
            initView();
            // Java's split drops trailing empty strings, so "90;85;77" gives three rows and
            // "90;85;" gives two.
            String[] scores = dataBean.getScores().split(";");
            for (int i = 0; i < scores.length; i++) {
                dataList.add(scores[i]);
            }
            // The adapter is created only once and holds dataList itself, so later additions need
            // only the notify call.
            if (stuReportAdapter == null) {
                stuReportAdapter = new StudentReportListAdapter(this, dataList,dataBean.getStudentName(),dataBean.getClassName());
                rv_report.setLayoutManager(new LinearLayoutManager(this));
                rv_report.setAdapter(stuReportAdapter);
            }
            stuReportAdapter.notifyDataSetChanged();
        }

    }

    public void initView() {
        tv_report_title.setText(dataBean.getResultsName());
    }

    public void initListener() {
        rl_back.setOnClickListener(v -> finish());
    }

}
