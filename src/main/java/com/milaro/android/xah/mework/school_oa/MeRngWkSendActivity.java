/*
 * Lets the user choose teachers, grouped by department, and hands the chosen teacher IDs back to
 * the caller. The caller's ID list arrives through the intent and the school structure is fetched
 * over the network. On success, each department becomes an inflated row with a two-column teacher
 * grid, and its open flag starts false. Two pieces of state are kept in step: teacherIdList, the
 * ordered result, and isSelect, which maps each department ID to its teachers' selected flags. A
 * teacher click and a department checkbox both update both of them. The OK button returns
 * teacherIdList with result code 2.
 */
package com.milaro.android.xah.mework.school_oa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.MeRngWkSendAdapter;
import com.milaro.android.xah.bean.SchoolDepartmentBean;
import com.milaro.android.xah.bean.TeaCherInfoBean;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.ImageUtil;
import com.milaro.android.xah.utils.ToastUtil;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeRngWkSendActivity extends AppCompatActivity {

    @BindView(R.id.cb_select)
    CheckBox cb_select;

    @BindView(R.id.ll_sendobj_list)
    LinearLayout ll_sendobj_list;

    @BindView(R.id.tv_select_count)
    TextView tv_select_count;

    @BindView(R.id.btn_ok)
    Button btn_ok;

    /**
     * Looked up by hand in initView rather than bound, so it is null until initView runs.
     */
    private RelativeLayout rl_back;

    // 选中的老师ID集合
    ArrayList<Integer> teacherIdList = new ArrayList<>();

    // 开关集合
    Map<Integer, Boolean> isOpen = new HashMap<>();
    // 选择集合
    Map<Integer, Map<Integer, Boolean>> isSelect = new HashMap<>();

    /**
     * Replaced wholesale by the parsed network response; until then it is the empty list
     * initialised here.
     */
    List<SchoolDepartmentBean> departmentBeanList = new ArrayList<>();

    /**
     * Holders are appended in the same order their rows are added to ll_sendobj_list, so index i
     * here matches child i there; isOpenListener depends on that.
     */
    List<ViewHolder> vhList = new ArrayList<>();

    /**
     * Shared scratch map, reassigned from isSelect before every use by the preselection code and
     * by the teacher click listener.
     */
    Map<Integer, Boolean> teacherMap = null;

    public static void start(Activity activity, ArrayList<Integer> teacherIdList) {
        Intent intent = new Intent(activity, MeRngWkSendActivity.class);
        intent.putIntegerArrayListExtra("teacherIdList", teacherIdList);
        // Request code 1; the OK button answers with result code 2 and the chosen list under the
        // same extra key.
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rngwork_send);
        ButterKnife.bind(this);

        // initData runs first and may start the network request; initListener needs rl_back, which
        // initView sets.
        initData();
        initView();
        initListener();
    }

    public void initData() {
        // If the caller passed no list, an empty one is used and preselection is skipped.
        // The list is changed in place and returned as the result.
        teacherIdList = getIntent().getIntegerArrayListExtra("teacherIdList");
        if (teacherIdList == null) {
            teacherIdList = new ArrayList<>();
        }
        // A new instance starts with the empty list from the field initialiser, so the structure
        // is fetched on each creation.
        if (departmentBeanList.size() == 0) {
            loadTeacherOrganization();
        }
    }

    public void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
    }

    public void initListener() {
        // Finishing without setResult leaves the caller with the default cancelled result and no
        // list.
        rl_back.setOnClickListener(view -> MeRngWkSendActivity.this.finish());

        btn_ok.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putIntegerArrayListExtra("teacherIdList",teacherIdList);
            MeRngWkSendActivity.this.setResult(2, intent);
            MeRngWkSendActivity.this.finish();
        });
    }

    // 获取老师的组织结构
    public void loadTeacherOrganization() {

        HttpManage.getTeacherOrganization(this, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // The response body is expected to be a JSON array of departments.
                Type type = new TypeToken<List<SchoolDepartmentBean>>() {
                }.getType();
                departmentBeanList = new Gson().fromJson(info.getRetDetail(), type);

                // Rows are built only after the data arrive; on failure only a toast is shown and
                // the list stays empty.
                loadDepartment();
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常，读取学校结构信息异常");
            }
        });
    }

    // 加载部门信息
    public void loadDepartment() {
        // Each department is inflated without attaching, set up, then appended, so rows keep the
        // response order.
        for (int i = 0; i < departmentBeanList.size(); i++) {
            SchoolDepartmentBean bean = departmentBeanList.get(i);
            View itemView = LayoutInflater.from(this).inflate(R.layout.layout_school_department, ll_sendobj_list, false);
            // The row's view ID becomes the department ID; isOpenListener finds the row's holder
            // by this ID, so department IDs must differ.
            itemView.setId(bean.getId());
            // Every department starts marked closed; a header click flips this flag.
            isOpen.put(bean.getId(), false);
            // 判断是否有老师信息
            if (bean.getTeacherInfos() != null) {
                // Every teacher starts unselected here; IDs passed in by the caller are applied
                // later in getInstanceDepartment. A department with no teacher list gets no map at
                // this step.
                Map<Integer, Boolean> map = new HashMap<>();
                for (TeaCherInfoBean.DataBean selBean : bean.getTeacherInfos()) {
                    map.put(selBean.getId(), false);
                }
                isSelect.put(bean.getId(), map);
            }
            // Runs before addView, so the holder is appended to vhList just before its row joins
            // the layout.
            getInstanceDepartment(itemView, bean);

            ll_sendobj_list.addView(itemView);
        }
    }

    // 获取单个部门实例
    public void getInstanceDepartment(View view, SchoolDepartmentBean bean) {
        ViewHolder vh = new ViewHolder();
        vh.id = view.getId();
        vh.rl_head = (RelativeLayout) view.findViewById(R.id.rl_head);
        vh.cb_select_dpt = (CheckBox) view.findViewById(R.id.cb_select_dpt);
        vh.tv_dpt_name = (TextView) view.findViewById(R.id.tv_dpt_name);
        vh.iv_down = (ImageView) view.findViewById(R.id.iv_down);
        vh.rv_teacher_list = (RecyclerView) view.findViewById(R.id.rv_teacher_list);

        // 判断是否有默认选择的老师
        if (teacherIdList != null && teacherIdList.size() > 0) {
            // Counts how many of this department's teachers appear in the caller's list.
            int checkIsCheckAll = 0;

            // A department without teachers gets a new empty map, which is stored below so later
            // lookups find a map.
            teacherMap = isSelect.get(bean.getId());
            if (teacherMap == null) {
                teacherMap = new HashMap<>();
            }
            // Example: teachers 3, 5 and 7, caller's list [5, 9]; only 5 is marked, giving a count
            // of 1, so the partial drawable is shown. With [3, 5, 7, 9] the count is 3, equal to
            // the map size, so the box is checked.
            for (Integer teaId : teacherIdList) {
                if (teacherMap.containsKey(teaId)) {
                    teacherMap.put(teaId, true);
                    checkIsCheckAll += 1;
                }
            }
            // The size check keeps an empty department from counting as fully selected when 0
            // equals 0. setChecked runs before the checked-change listener is attached below, so
            // it does not add IDs again.
            if (checkIsCheckAll == teacherMap.size() && teacherMap.size() != 0) {
                vh.cb_select_dpt.setChecked(true);
            } else if (checkIsCheckAll > 0) {
                // Partial selection is shown only by the background; the box itself stays
                // unchecked.
                vh.cb_select_dpt.setBackground(getResources().getDrawable(R.drawable.checked));
            }
            isSelect.put(bean.getId(), teacherMap);
            // Shows the size of the whole list, which can include IDs found in no department.
            tv_select_count.setText(teacherIdList.size() + "");
        }

        if (vh.adapter == null) {
            // The adapter gets the map stored in isSelect; the listeners below change that map and
            // then call notifyDataSetChanged.
            vh.adapter = new MeRngWkSendAdapter(this, bean.getTeacherInfos(), isSelect.get(bean.getId()));
        }

        // Teachers are laid out two per row.
        vh.rv_teacher_list.setLayoutManager(new GridLayoutManager(this, 2));
        vh.rv_teacher_list.setAdapter(vh.adapter);

        vh.adapter.setOnclickListener(position -> {
            // position indexes this department's teacher list, the same list the adapter was
            // given.
            TeaCherInfoBean.DataBean selBean = bean.getTeacherInfos().get(position);

            teacherMap = isSelect.get(bean.getId());

            // A selected teacher is unselected and its first matching ID is removed from the
            // result; otherwise the ID is appended.
            if (teacherMap.get(selBean.getId())) {
                for (int i = 0; i < teacherIdList.size(); i++) {
                    if (selBean.getId() == teacherIdList.get(i)) {
                        teacherIdList.remove(i);
                        break;
                    }
                }
                teacherMap.put(selBean.getId(), false);
            } else {
                teacherIdList.add(selBean.getId());
                teacherMap.put(selBean.getId(), true);
            }
            // Counts unselected teachers. The background is the unchecked drawable only when none
            // is selected; partial and full selection both show the checked drawable, and the
            // box's checked state is left as it was.
            int count = 0;
            for (Map.Entry<Integer, Boolean> e : teacherMap.entrySet()) {
                if (e.getValue() == false) {
                    count += 1;
                }
            }
            // 判断是否全部为false
            if (count == teacherMap.size()) {
                vh.cb_select_dpt.setBackground(getResources().getDrawable(R.drawable.unchecked));
            } else {
                vh.cb_select_dpt.setBackground(getResources().getDrawable(R.drawable.checked));
            }
            vh.adapter.notifyDataSetChanged();

            // The counter always reflects the whole result list, across all departments.
            tv_select_count.setText(teacherIdList.size() + "");
        });

        // 设置部门状态改变的变化
        vh.cb_select_dpt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Departments without a teacher list ignore the checkbox.
                List<TeaCherInfoBean.DataBean> selDept = bean.getTeacherInfos();
                if (selDept == null) {
                    return;
                }
                Map<Integer, Boolean> selMap = isSelect.get(bean.getId());
                // Restores the selector background so the checked state drives the look again,
                // replacing any drawable set by teacher clicks.
                vh.cb_select_dpt.setBackground(getResources().getDrawable(R.drawable.check_selector));

                if (isChecked) {
                    for (TeaCherInfoBean.DataBean selTeach : selDept) {
                        // Only teachers present in the map are changed, and only when their flag
                        // actually differs.
                        if (selMap.containsKey(selTeach.getId())) {
                            if (selMap.get(selTeach.getId()) == false) {
                                selMap.put(selTeach.getId(), true);
                            }
                        }
                    }
                    // 将老师ID增加到选中集合中(这里就要判断是否有重复的ID)
                    for (TeaCherInfoBean.DataBean teaBena : selDept) {
                        // An ID is added only if absent, so preselected or clicked teachers are
                        // not duplicated. Example: list [5], teachers 3, 5 and 7, giving [5, 3,
                        // 7].
                        boolean isExists = false;
                        for (int i = 0; i < teacherIdList.size(); i++) {
                            if (teaBena.getId() == teacherIdList.get(i)) {
                                isExists = true;
                                break;
                            }
                        }
                        if (!isExists) {
                            teacherIdList.add(teaBena.getId());
                        }
                    }
                } else {
                    for (TeaCherInfoBean.DataBean selTeach : selDept) {
                        if (selMap.containsKey(selTeach.getId())) {
                            if (selMap.get(selTeach.getId()) == true) {
                                selMap.put(selTeach.getId(), false);
                            }
                        }
                    }
                    // 从选择ID集合中删除
                    for (TeaCherInfoBean.DataBean teaBena : selDept) {
                        // Removes one occurrence of each of this department's teacher IDs from the
                        // result.
                        for (int i = 0; i < teacherIdList.size(); i++) {
                            if (teaBena.getId() == teacherIdList.get(i)) {
                                teacherIdList.remove(i);
                                break;
                            }
                        }
                    }
                }
                isSelect.put(bean.getId(), selMap);

                vh.adapter.notifyDataSetChanged();

                tv_select_count.setText(teacherIdList.size() + "");
            }
        });

        // 设置部门头的点击事件
        vh.rl_head.setOnClickListener(isOpenListener);

        // Clicks on the header reach isOpenListener, which toggles this row's grid.
        vh.tv_dpt_name.setText(bean.getName());

        vh.adapter.notifyDataSetChanged();

        // Appended in the same order as the row is added to ll_sendobj_list.
        vhList.add(vh);
    }

    /**
     * Holds one department row's views and adapter; id copies the row's view ID, which is the
     * department ID.
     */
    private class ViewHolder {
        // 部门布局的id
        private Integer id = -1;
        // 部门头相对布局
        private RelativeLayout rl_head;
        // 部门备选框
        private CheckBox cb_select_dpt;
        // 部门名称
        private TextView tv_dpt_name;
        // 向下图标
        private ImageView iv_down;
        // RecycleView列表
        private RecyclerView rv_teacher_list;
        // 适配器
        private MeRngWkSendAdapter adapter = null;
    }

    // 部门头点击时展开或收起老师列表
    View.OnClickListener isOpenListener = new View.OnClickListener() {
        // Toggles the teacher grid of the department whose header was clicked, rotating its arrow
        // to match.
        @Override
        public void onClick(View view) {
            boolean flag = false;
            // The clicked view is the header, so its parent is taken to be the department row
            // carrying the department ID.
            View departmentRow = (View) view.getParent();
            // The child count bounds the index into vhList; the two grow together in
            // loadDepartment.
            for (int i = 0; i < ll_sendobj_list.getChildCount(); i++) {
                ViewHolder vh = vhList.get(i);
                if (departmentRow.getId() == vh.id) {
                    // True means the grid is open: it is hidden and the arrow turns from 180 back
                    // to 0; otherwise it is shown and the arrow turns to 180.
                    flag = isOpen.get(departmentRow.getId());
                    if (flag) {
                        ImageUtil.rotateImage(vh.iv_down, 180, 0);
                        vh.rv_teacher_list.setVisibility(View.GONE);

                        isOpen.put(departmentRow.getId(), false);
                    } else {
                        ImageUtil.rotateImage(vh.iv_down, 0, 180);
                        vh.rv_teacher_list.setVisibility(View.VISIBLE);

                        isOpen.put(departmentRow.getId(), true);
                    }
                    break;
                }
            }
        }
    };
}
