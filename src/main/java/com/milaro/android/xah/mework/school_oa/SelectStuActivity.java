/*
 * Lets a teacher pick one student from the list the server returns for that teacher, and hands the
 * chosen id back to the caller. start passes the current selection and teacher_id and opens the
 * screen for a result. onCreate then finds the views, reads those extras, wires the buttons and
 * fetches the students. Taps on the list's checkboxes edit the shared selIds list. The confirm
 * button returns that same list under "selClassList" with result code 2.
 */
package com.milaro.android.xah.mework.school_oa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.WkCmtSelStuListAdapter;
import com.milaro.android.xah.bean.StudentBean;
import com.milaro.android.xah.bean.WeekCommentBean;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.ToastUtil;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 选择学生
 */

public class SelectStuActivity extends AppCompatActivity {

    private RelativeLayout rl_back;
    RecyclerView rv_sel_student_list;
    TextView tv_selcount;
    Button btn_affirm;
    /**
     * Ids currently checked. This list is replaced in initData by the caller's list, handed to the
     * adapter, edited by item clicks and returned on confirm.
     */
    ArrayList<Integer> selIds = new ArrayList<>();
    WkCmtSelStuListAdapter adapter;
    Integer teacher_id;
    public static void start(Activity activity,ArrayList<Integer> selIds, Integer teacher_id) {
        Intent intent = new Intent(activity,SelectStuActivity.class);
        intent.putExtra("selIds",selIds);
        intent.putExtra("teacher_id",teacher_id);
        // The caller sees request code 1 in its onActivityResult, and the answer comes back with
        // result code 2 from btn_affirm.
        activity.startActivityForResult(intent,1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_stu);
        initView();
        initData();
        initListener();
        getTeachStudents();
    }

    public void initView() {
        rl_back = findViewById(R.id.rl_back);
        rv_sel_student_list = findViewById(R.id.rv_sel_student_list);
        tv_selcount = findViewById(R.id.tv_selcount);
        btn_affirm = findViewById(R.id.btn_affirm);
    }

    public void initData() {
        // Replaces the initial empty list with the caller's list, so the caller's earlier
        // selection is what gets edited and returned.
        selIds = getIntent().getIntegerArrayListExtra("selIds");
        // -1 is the default when no teacher_id was passed, and it is treated as invalid.
        teacher_id = getIntent().getIntExtra("teacher_id",-1);
        if (teacher_id == -1) {
            ToastUtil.getInstance().show("老师信息异常");
            finish();
            return;
        }
    }

    public void initListener() {
        rl_back.setOnClickListener(v -> SelectStuActivity.this.finish());
        btn_affirm.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("selClassList",selIds);
            // Returns the same list object that the item clicks edit.
            setResult(2,intent);
            SelectStuActivity.this.finish();
        });
    }

    public void getTeachStudents() {
        HttpManage.getTeachStudents(this, teacher_id, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                WeekCommentBean bean = new Gson().fromJson(info.getRetDetail(),WeekCommentBean.class);
                // Only status 200000 counts as success; a null bean or any other status ends the
                // callback without a message.
                if (bean == null || bean.getStatus() != 200000) return;
                if (bean.getData().size() == 0) {
                    ToastUtil.getInstance().show("学生信息为空");
                    return;
                }
                // The adapter and click listener are built only on the first successful load. The
                // listener captures this callback's bean, so positions index into that first data
                // list.
                if (adapter == null) {
                    adapter = new WkCmtSelStuListAdapter(SelectStuActivity.this, selIds,bean.getData());
                    rv_sel_student_list.setLayoutManager(new LinearLayoutManager(SelectStuActivity.this));
                    rv_sel_student_list.setAdapter(adapter);
                    adapter.setOnItemClickListener((view, position) -> {
                        CheckBox cb = (CheckBox) view;
                        // Unchecked means the tapped student's id is dropped. id is an Integer, so
                        // remove(Object) deletes by value rather than by index, and the break
                        // leaves the loop right after the removal.
                        if (!cb.isChecked()) {
                            for (Integer id: selIds) {
                                if (id == bean.getData().get(position).getId()) {
                                    selIds.remove(id);
                                    break;
                                }
                            }
                        }else {
                            // Single choice: checking a second student while an id is held is
                            // undone. For example, with selIds [7], checking another row shows the
                            // toast, unchecks it and leaves [7].
                            if (selIds.size() > 0) {
                                ToastUtil.getInstance().show("只允许选择一个学生");
                                cb.setChecked(false);
                                return;
                            }
                            selIds.add(bean.getData().get(position).getId());
                        }
                        // Shows how many ids are held, which is 0 or 1 after a click unless the
                        // caller passed more.
                        tv_selcount.setText(""+selIds.size());
                    });
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常，获取学生信息失败");
            }
        });
    }

}
