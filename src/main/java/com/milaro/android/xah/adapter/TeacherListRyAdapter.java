/*
 * Shows a list of classes in a RecyclerView, one row per element of the list handed to the
 * constructor. Each row's text joins the grade and class names, a badge image appears only when
 * the head-master flag is 1, and tapping the text reports the row position to the listener set
 * through setOnItemClick. The list is held by reference, so changes the caller makes to it show up
 * once the RecyclerView rebinds.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.ClassDyInfoBean;

import java.util.List;

/**
 * 所管理的班级信息
 */
public class TeacherListRyAdapter extends RecyclerView.Adapter {

    private final Activity tActivity;
    private final List<ClassDyInfoBean.DataBean> classList;
    /**
     * May stay null, in which case clicks are ignored.
     */
    onItemClickListener onItemClick;


    public TeacherListRyAdapter(Activity tActivity, List<ClassDyInfoBean.DataBean> classList) {
        this.tActivity = tActivity;
        this.classList = classList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View vw = LayoutInflater.from(tActivity).inflate(R.layout.item_change_class_or_child_list, parent, false);
        return new ViewHolder(vw);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Both parts are concatenated with no separator, and a null part appears as the text
        // "null".
        String tClassName = classList.get(position).getCgrade_name() + classList.get(position).getClass_name();
        if (isHeadMaster(classList.get(position).getTeacher_headmaster())) {
            viewHolder.iv_class_master.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_class_master.setVisibility(View.GONE);
        }

        viewHolder.tx1.setText(tClassName);
        // The lambda captures the position at bind time, so the reported index is the one the row
        // had when it was last bound.
        viewHolder.tx1.setOnClickListener((v) -> {
            if (onItemClick != null) {
                onItemClick.setOnItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Both branches yield classList.size(), so an empty list gives 0 either way.
        return classList.size() == 0 ? 0 : classList.size();
    }

    public void setOnItemClick(onItemClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * 是否为班主任
     */
    public Boolean isHeadMaster(Integer headmaster) {
        // Only the value 1 yields true. Null, 0 and any other value fall through to the initial
        // false.
        Boolean isMaster = false;
        if (headmaster != null) {
            switch (headmaster) {
                case 0:
                    isMaster = false;
                    break;
                case 1:
                    isMaster = true;
                    break;
            }
        }
        return isMaster;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_class_master)
        ImageView iv_class_master;
        @BindView(R.id.tv_item_name)
        TextView tx1;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface onItemClickListener {
        void setOnItemClick(int position);
    }
}
