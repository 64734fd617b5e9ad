/*
 * Lets the user pick teachers, grouped by school department, and returns the picked teachers to
 * the caller. start launches it for a result with the ids already chosen. onCreate binds views,
 * and the organization request then builds one expandable section per department. Three structures
 * must stay in step. isSelect maps department id to teacher id to checked. teacherIdList holds the
 * chosen ids and drives the count label. teacherList holds the chosen teacher objects. Both the
 * per-teacher click handler and the department checkbox update all three. The OK button returns
 * teacherList with result code 2 only when it has at most one entry.
 */
package com.milaro.android.xah.mework.school_oa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeEaWkSendActivity extends AppCompatActivity implements Serializable{
    private RelativeLayout rl_back;
    @BindView(R.id.cb_select)
    CheckBox cb_select;
    @BindView(R.id.ll_sendobj_list)
    LinearLayout ll_sendobj_list;
    @BindView(R.id.tv_select_count)
    TextView tv_select_count;
    @BindView(R.id.btn_ok)
    Button btn_ok;
    /**
     * Replaced in initData by the list passed to start.
     */
    ArrayList<Integer> teacherIdList = new ArrayList<>();
    /**
     * Department id to expanded state. loadDepartment seeds every entry as false.
     */
    Map<Integer, Boolean> isOpen = new HashMap<>();
    /**
     * Department id to a map from teacher id to checked. Each department's adapter shares the same
     * inner map object, so a change shows after notifyDataSetChanged.
     */
    Map<Integer, Map<Integer, Boolean>> isSelect = new HashMap<>();
    /**
     * Teacher objects parallel to teacherIdList. This is the list returned to the caller.
     */
    ArrayList<TeaCherInfoBean.DataBean> teacherList = new ArrayList<>();
    List<SchoolDepartmentBean> departmentBeanList = new ArrayList<>();
    /**
     * One holder per department, in the order the sections are added to ll_sendobj_list, so holder
     * i belongs to child i.
     */
    List<ViewHolder> vhList = new ArrayList<>();
    /**
     * A shared reference that is reassigned to the current department's map before each use.
     */
    Map<Integer, Boolean> teacherMap = null;

    private class ViewHolder{
        /**
         * Set to the department id, which is also the id of the inflated section view.
         */
        private Integer id = -1;
        private RelativeLayout rl_head;
        private CheckBox cb_select_dpt;
        private TextView tv_dpt_name;
        private ImageView iv_down;
        private RecyclerView rv_teacher_list;
        private MeRngWkSendAdapter adapter;
    }
    /**
     * The caller gets request code 1. A confirmed choice comes back with result code 2 and the
     * serialized teacherList.
     */
    public static void start(Activity activity, ArrayList<Integer> teacherIdList){
        Intent intent = new Intent(activity,MeEaWkSendActivity.class);
        intent.putExtra("teacherIdList",teacherIdList);
        activity.startActivityForResult(intent,1);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_ea_wk_send);
        // Must run before initData, because the organization callback adds sections to the bound
        // ll_sendobj_list.
        ButterKnife.bind(this);
        initData();
        initView();
        initListener();
    }

    public void initData() {
        teacherIdList = getIntent().getIntegerArrayListExtra("teacherIdList");
        // The organization is fetched only while no departments are loaded.
        if (departmentBeanList.size() == 0) {
            loadTeacherOrganization();
        }
    }

    public void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
    }
    public void initListener(){
        rl_back.setOnClickListener(v->finish());
        btn_ok.setOnClickListener(view -> {
            Intent intent=new Intent();
            Bundle bundle=new Bundle();
            // With two or more teachers chosen, a toast appears and the screen stays open. Zero or
            // one is returned.
            if (teacherList.size()>1){
                ToastUtil.getInstance().show("只能选择一个审批人");
                return;
            }
            bundle.putSerializable("teacherList",teacherList);
            intent.putExtras(bundle);
            setResult(2,intent);
            finish();
        });
    }

    /**
     * Runs on a department header click. The header's parent is the section view, whose id is the
     * department id. The matching holder is found by walking vhList alongside the children. A
     * closed section rotates its arrow from 0 to 180 and shows the teacher grid. An open one
     * rotates back and hides the grid.
     */
    View.OnClickListener isOpenListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            View view = (View) v.getParent();
            for (int i = 0; i < ll_sendobj_list.getChildCount(); i++) {
                ViewHolder viewHolder = vhList.get(i);
                if (view.getId() == viewHolder.id) {
                    if(!isOpen.get(view.getId())){
                        ImageUtil.rotateImage(viewHolder.iv_down, 0, 180);
                        viewHolder.rv_teacher_list.setVisibility(View.VISIBLE);
                        isOpen.put(view.getId(), true);
                        return;
                    }else{
                        ImageUtil.rotateImage(viewHolder.iv_down, 180, 0);
                        viewHolder.rv_teacher_list.setVisibility(View.GONE);
                        isOpen.put(view.getId(), false);
                    }
                }
            }
        }
    };
    public void loadTeacherOrganization() {
        HttpManage.getTeacherOrganization(this, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // The anonymous TypeToken subclass keeps the generic type
                // List<SchoolDepartmentBean>, so Gson builds typed elements instead of maps.
                Type type = new TypeToken<List<SchoolDepartmentBean>>() {
                }.getType();
                departmentBeanList = new Gson().fromJson(info.getRetDetail(), type);
                //将从后台读取的所有老师存放在map集合中
                loadDepartment();
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常，读取学校结构异常");
            }
        });
    }
    /**
     * For each department, it inflates a section without attaching it, tags it with the department
     * id, and seeds the expand and selection state. It builds the holder and then adds the
     * section. A department with a null teacher list gets no isSelect entry.
     */
    public void loadDepartment() {
        for (int i = 0; i < departmentBeanList.size(); i++) {
            SchoolDepartmentBean bean = departmentBeanList.get(i);
            View addView = LayoutInflater.from(this).inflate(R.layout.layout_school_department, ll_sendobj_list, false);
            addView.setId(bean.getId());
            isOpen.put(bean.getId(), false);
            if (bean.getTeacherInfos() != null) {
                //创建内部map存放老师选中状态
                Map<Integer, Boolean> teaMap = new HashMap();
                for (TeaCherInfoBean.DataBean teaBean : bean.getTeacherInfos()) {
                    teaMap.put(teaBean.getId(), false);
                }
                //存放老师选中状态
                isSelect.put(bean.getId(), teaMap);
            }
            // The holder is appended to vhList here, just before addView. This keeps vhList
            // indices aligned with the children of ll_sendobj_list.
            getInstanceDepartment(addView, bean);
            ll_sendobj_list.addView(addView);
        }
    }
    /**
     * Builds the section's holder and pre-checks teachers whose ids were passed in. It then wires
     * the teacher grid click and the department checkbox so that both keep isSelect, teacherIdList
     * and teacherList consistent.
     */
    public void getInstanceDepartment(View addView, SchoolDepartmentBean bean) {
        ViewHolder vh = new ViewHolder();
        vh.id = addView.getId();
        vh.rl_head = (RelativeLayout) addView.findViewById(R.id.rl_head);
        vh.cb_select_dpt = (CheckBox) addView.findViewById(R.id.cb_select_dpt);
        vh.tv_dpt_name = (TextView) addView.findViewById(R.id.tv_dpt_name);
        vh.iv_down = (ImageView) addView.findViewById(R.id.iv_down);
        vh.rv_teacher_list = (RecyclerView) addView.findViewById(R.id.rv_teacher_list);
        // Pre-checking happens only when ids were passed and the department has teachers.
        if (teacherIdList != null && teacherIdList.size() > 0 && bean.getTeacherInfos() != null) {
           int checkIsCheckAll=0;
            //遍历出部门老师
           teacherMap = isSelect.get(bean.getId());
            //遍历提交老师
            for (Integer teaId : teacherIdList) {
                //判断部门老师map和提交老师的key是否有相等的，如果相等则选中，且存数集合
                if (teacherMap.containsKey(teaId)) {
                    // Each passed id that belongs to this department is marked checked, its
                    // teacher object is copied into teacherList, and it is counted.
                    teacherMap.put(teaId,true);
                    for (int i = 0; i < bean.getTeacherInfos().size(); i++) {
                        if (bean.getTeacherInfos().get(i).getId() == teaId) {
                            teacherList.add(bean.getTeacherInfos().get(i));
                            break;
                        }
                    }
                    checkIsCheckAll++;
                }
            }
            // This runs before the checkbox listener is attached at the end of the method, so
            // setChecked does not trigger the select-all logic. With 3 teachers and 3 matching ids
            // the box is checked. With 2 matches only the partial "checked" background is set.
            if(checkIsCheckAll==teacherMap.size()&&teacherMap.size()!=0)vh.cb_select_dpt.setChecked(true);
                else if(checkIsCheckAll>0)vh.cb_select_dpt.setBackground(getResources().getDrawable(R.drawable.checked));
            isSelect.put(bean.getId(), teacherMap);
            // Shows how many ids were passed, including ids that match no department.
            tv_select_count.setText(""+teacherIdList.size());
        }
        // The adapter receives the department's own map from isSelect, so toggles written to that
        // map appear after notifyDataSetChanged.
        if (vh.adapter == null) {
            vh.adapter = new MeRngWkSendAdapter(this, bean.getTeacherInfos(), isSelect.get(bean.getId()));
            vh.rv_teacher_list.setLayoutManager(new GridLayoutManager(this, 2));
            vh.rv_teacher_list.setAdapter(vh.adapter);
            // Toggles the tapped teacher and recomputes the department's background.
            vh.adapter.setOnclickListener(position -> {
                TeaCherInfoBean.DataBean selBen = bean.getTeacherInfos().get(position);
                teacherMap = isSelect.get(bean.getId());
                //取消选中操作，如果点击的部门老师map的value为true，则表示点击的是选中
                if (teacherMap.get(selBen.getId())) {
                    for (int i = 0; i < teacherIdList.size(); i++) {
                        if (selBen.getId() == teacherIdList.get(i)) {
                            //移除Id的父集提交teacherIdList
                            teacherIdList.remove(i);
                            //移除父集提交teacherList老师信息数据
                            for (TeaCherInfoBean.DataBean teacher:teacherList){
                                if (teacher.getId() == selBen.getId()){
                                    teacherList.remove(teacher);
                                    Log.d("getInstanceDepartment: ","teacherList: "+teacherList.size());
                                    // The break right after removing ends the for-each before it
                                    // can touch the modified list again.
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    teacherMap.put(selBen.getId(), false);
                } else {
                    //选中操作，同时存放到teacherIdList和teacherList中
                    teacherIdList.add(selBen.getId());
                    teacherList.add(selBen);
                    Log.d("getInstanceDepartment: ","teacherList: "+teacherList.size());
                    teacherMap.put(selBen.getId(), true);
                }
                //循环map，判断是否老师是否有选择状态
                int count=0;
                for (Map.Entry<Integer, Boolean> map : teacherMap.entrySet()) {
                    if (!map.getValue()){
                        count++;
                    }
                }
                //如果部门老师都没有选中
                if (count==teacherMap.size()){
                    vh.cb_select_dpt.setBackground(getResources().getDrawable(R.drawable.unchecked));
                }else {
                    vh.cb_select_dpt.setBackground(getResources().getDrawable(R.drawable.checked));
                }
                vh.adapter.notifyDataSetChanged();
                tv_select_count.setText(""+teacherIdList.size());
            });
        }
        // Select-all or clear-all for one department. A department without teachers is ignored.
        vh.cb_select_dpt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                List<TeaCherInfoBean.DataBean> selDept = bean.getTeacherInfos();
                if (selDept == null) {
                    return;
                }
                Map<Integer, Boolean> selMap = isSelect.get(bean.getId());
                //多选框背景恢复为check_selector
                vh.cb_select_dpt.setBackground(getResources().getDrawable(R.drawable.check_selector));
                if (isChecked) {
                    //全选
                    for (TeaCherInfoBean.DataBean selTeach : selDept) {
                        // The containsKey test skips teachers that have no entry in the map.
                        if (selMap.containsKey(selTeach.getId()) && !selMap.get(selTeach.getId())) {
                            selMap.put(selTeach.getId(), true);
                        }
                    }
                    // isExists prevents duplicates. For a department with teachers 5 and 6, where
                    // 5 is already chosen, only 6 is added.
                    for (TeaCherInfoBean.DataBean teaBean : selDept) {
                        boolean isExists = false;
                        //判断当前部门的老师在父级老师数组中是否已存在，如果不存在则添加
                        for (int i = 0; i < teacherIdList.size(); i++) {
                            if (teaBean.getId() == teacherIdList.get(i)) {
                                isExists = true;
                                break;
                            }
                        }
                        if (!isExists) {
                            teacherIdList.add(teaBean.getId());
                            // This scan of selDept finds teaBean itself and adds that object to
                            // teacherList.
                            for (TeaCherInfoBean.DataBean teacher:selDept){
                                if (teacher.getId() ==  teaBean.getId()){
                                    teacherList.add(teacher);
                                    break;
                                }
                            }

                        }
                    }
                } else {
                    for (TeaCherInfoBean.DataBean selTeach : selDept) {
                        if (selMap.containsKey(selTeach.getId()) && selMap.get(selTeach.getId())) {
                            selMap.put(selTeach.getId(), false);
                        }
                    }
                    for (TeaCherInfoBean.DataBean teaBean : selDept) {
                        //判断当前部门的老师在父级老师数组中是否已存在，如果存在则移除
                        for (int i = 0; i < teacherIdList.size(); i++) {
                            if (teaBean.getId() == teacherIdList.get(i)) {
                                // Removes by index and then breaks, so only the first occurrence
                                // of each id and its first matching object are removed.
                                teacherIdList.remove(i);
                                for (int j = 0;j < teacherList.size();j++){
                                    if (teaBean.getId() == teacherList.get(j).getId()){
                                        teacherList.remove(j);
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
                // The same map object is stored back, so the mapping is unchanged.
                isSelect.put(bean.getId(), selMap);
                vh.adapter.notifyDataSetChanged();
                tv_select_count.setText(""+teacherIdList.size());
            }
        });
        // Every header shares isOpenListener.
        vh.rl_head.setOnClickListener(isOpenListener);
        vh.tv_dpt_name.setText(bean.getName());
        // The adapter is not null here, because it is created above for every new holder.
        vh.adapter.notifyDataSetChanged();
        vhList.add(vh);
    }
}
