/*
 * Lists one category of attendance records taken from an AttendanceTotalBean carried in the
 * Intent. initListener reads the title, student name, type and bean and wires up the title bar.
 * initData relies on the fields initListener fills, so it must run after it. initData then picks
 * the record list by type and binds it through a LateListAdapter.
 */
package com.milaro.android.xah.mychildren.inmychildre.checkatten;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.LateListAdapter;
import com.milaro.android.xah.bean.AttendanceTotalBean;
import com.milaro.android.xah.utils.DividerItemDecoration;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.widget.base.BaseActivity;

import java.io.Serializable;

public class LateListActivity extends BaseActivity {
    private EaseTitleBar titleBar;
    private RecyclerView ry;
    private String studentName;
    private AttendanceTotalBean attendanceTotalBean1;
    private Serializable attendanceTotalBean;
    private int type;

    public static void start(Context mContext, String title,String studentName, int type, AttendanceTotalBean attendanceTotalBean) {
        Intent intent = new Intent(mContext, LateListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("studentName", studentName);
        // The bean travels as a Serializable extra, so AttendanceTotalBean and everything it holds
        // must be serializable for the Intent to be delivered.
        intent.putExtra("attendanceTotalBean", (Serializable) attendanceTotalBean);
        mContext.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_late_list;
    }

    @Override
    protected void initListener() {

        String title = getIntent().getStringExtra("title");
        studentName=getIntent().getStringExtra("studentName");
        // A missing type extra reads as 0, which selects the late records in initData.
        type = getIntent().getIntExtra("type", 0);
        // The extra is cast back to AttendanceTotalBean. If the extra is missing, the field stays
        // null.
        attendanceTotalBean1 = (AttendanceTotalBean) getIntent().getSerializableExtra("attendanceTotalBean");

        titleBar = this.findViewById(R.id.title_bar);
        titleBar.setTitle(title);

        ry = findViewById(R.id.ry);

        titleBar.getLeftImage();
        titleBar.setLeftLayoutClickListener(v -> finish());
        titleBar.getLeftLayout().setOnClickListener((v)->{
            finish();
        });
    }

    @Override
    protected void initData() {
        ry.setLayoutManager(new LinearLayoutManager(this));
        ry.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        // Type 0 shows late records, 1 leave-early records and 2 leave records. Any other value
        // sets no adapter, so the list stays empty.
        switch (type) {
            case 0:
                ry.setAdapter(new LateListAdapter(this, attendanceTotalBean1.getData().getLate(),studentName));
                break;
            case 1:
                ry.setAdapter(new LateListAdapter(this, attendanceTotalBean1.getData().getLeaveearly(),studentName));
                break;
            case 2:
                ry.setAdapter(new LateListAdapter(this, attendanceTotalBean1.getData().getLeave(),studentName));
                break;
        }


    }

    @Override
    protected void onEventComing(EventAction eventAction) {

    }
}
