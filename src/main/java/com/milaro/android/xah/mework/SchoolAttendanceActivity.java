package com.milaro.android.xah.mework;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.AllSchoolAttendanceInfoAdapter;
import com.milaro.android.xah.bean.AllSchoolAttendanceBean;
import com.milaro.android.xah.bean.ClassAttendanceBean;
import com.milaro.android.xah.bean.ClassDyInfoBean;
import com.milaro.android.xah.bean.GradeAttendanceBean;
import com.milaro.android.xah.bean.GradeInfoBean;
import com.milaro.android.xah.bean.StudentBean;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.widget.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Today's attendance of the whole school (kind 0, AllSchoolAttendanceBean), a grade (kind 1,
 * GradeAttendanceBean) or a class (kind 2, ClassAttendanceBean), as the teacher tab fetched it:
 * present, on leave and absent counts, and the grades and classes, or for a class the students of
 * the tapped count.
 */
public class SchoolAttendanceActivity extends BaseActivity {

    private EaseTitleBar title_bar;
    private TextView tv_scope, tv_attend, tv_leave, tv_not;
    private RecyclerView rv_list;
    private Serializable bean;
    private int kind;

    public static void start(Activity mContext, String schoolId, String tid, Serializable bean, int kind) {
        Intent intent = new Intent(mContext, SchoolAttendanceActivity.class);
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("tid", tid);
        intent.putExtra("bean", bean);
        intent.putExtra("kind", kind);
        mContext.startActivity(intent);
        mContext.overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_school_attendance;
    }

    @Override
    protected void initListener() {
        bean = getIntent().getSerializableExtra("bean");
        kind = getIntent().getIntExtra("kind", 0);
        title_bar = findViewById(R.id.title_bar);
        tv_scope = findViewById(R.id.tv_scope);
        tv_attend = findViewById(R.id.tv_attend);
        tv_leave = findViewById(R.id.tv_leave);
        tv_not = findViewById(R.id.tv_not);
        rv_list = findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        title_bar.setLeftImageResource(R.drawable.ease_mm_title_back);
        title_bar.setLeftLayoutClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        List<String> names = new ArrayList<>();
        if (kind == 0 && bean instanceof AllSchoolAttendanceBean) {
            AllSchoolAttendanceBean all = (AllSchoolAttendanceBean) bean;
            title_bar.setTitle("全校考勤");
            tv_scope.setText("全校");
            showCounts(all.getNowcount(), all.getLeavecout(), all.getNotcount());
            if (all.getGradeList() != null) {
                for (GradeInfoBean grade : all.getGradeList()) names.add(grade.getGrade_name());
            }
            addClasses(names, all.getClassList());
        } else if (kind == 1 && bean instanceof GradeAttendanceBean) {
            GradeAttendanceBean grade = (GradeAttendanceBean) bean;
            title_bar.setTitle("年级考勤");
            tv_scope.setText(grade.getGrade() == null ? "" : grade.getGrade().getGrade_name());
            showCounts(count(grade.getNowgradecount()), count(grade.getLeavegradecout()), count(grade.getNotgradecount()));
            addClasses(names, grade.getClassList());
        } else if (kind == 2 && bean instanceof ClassAttendanceBean) {
            ClassAttendanceBean cls = (ClassAttendanceBean) bean;
            title_bar.setTitle("班级考勤");
            tv_scope.setText("本班");
            showCounts(cls.getAttendStundetList().size(), cls.getLeaveStudentList().size(), cls.getNotstudentList().size());
            // The counts switch the list between present, on leave and absent students.
            tv_attend.setOnClickListener(v -> rv_list.setAdapter(new AllSchoolAttendanceInfoAdapter(this, cls.getAttendStundetList(), null, 0)));
            tv_leave.setOnClickListener(v -> rv_list.setAdapter(new AllSchoolAttendanceInfoAdapter(this, null, cls.getLeaveStudentList(), 1)));
            tv_not.setOnClickListener(v -> {
                List<String> absent = new ArrayList<>();
                for (StudentBean.DataBean student : cls.getNotstudentList()) absent.add(student.getStu_name());
                rv_list.setAdapter(new NameAdapter(absent));
            });
            rv_list.setAdapter(new AllSchoolAttendanceInfoAdapter(this, cls.getAttendStundetList(), null, 0));
            return;
        }
        rv_list.setAdapter(new NameAdapter(names));
    }

    private void showCounts(int attend, int leave, int not) {
        tv_attend.setText(getString(R.string.attendance_present, attend));
        tv_leave.setText(getString(R.string.attendance_on_leave, leave));
        tv_not.setText(getString(R.string.attendance_absent, not));
    }

    private static int count(Integer value) {
        return value == null ? 0 : value;
    }

    private static void addClasses(List<String> names, List<ClassDyInfoBean.DataBean> classes) {
        if (classes == null) return;
        for (ClassDyInfoBean.DataBean c : classes) names.add(c.getCgrade_name() + c.getClass_name());
    }

    @Override
    protected void onEventComing(EventAction eventAction) {

    }

    /** Rows of item_schoolattend_info holding one name each. */
    private class NameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<String> names;

        NameAdapter(List<String> names) {
            this.names = names;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(SchoolAttendanceActivity.this).inflate(R.layout.item_schoolattend_info, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(names.get(position));
        }

        @Override
        public int getItemCount() {
            return names.size();
        }
    }
}
