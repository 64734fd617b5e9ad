/*
 * Shows a list of multiple-choice questions, each with up to four options, and records which
 * option the student picked. onCreateViewHolder inflates one row per question, ViewHolder binds
 * its widgets, and onBindViewHolder fills texts and checked states from the DataBean at that
 * position. A tap on an option row changes the state flags inside the DataBean objects of the
 * caller's list, so that list also holds the answers. The adapter then redraws all rows and
 * reports the position to an optional OnItemClickListener. After a tap, at most one option per
 * question is checked, and tapping the checked option again clears it.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.JobListBean;

import java.util.ArrayList;

/**
 * Description ：学生考试界面
 */

public class JobStudentAdapter extends RecyclerView.Adapter {

    /**
     * Used only to get the LayoutInflater for the rows.
     */
    private final Activity activity;
    /**
     * This is the caller's own list object; taps change its DataBean entries in place.
     */
    private final ArrayList<JobListBean.DataBean> jobList;
    /**
     * Optional; while it is null, taps update the answers without notifying anyone.
     */
    OnItemClickListener OnItemClickListener;

    public JobStudentAdapter(Activity activity, ArrayList<JobListBean.DataBean> jobList) {
        this.activity = activity;
        this.jobList=jobList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.item_job_student, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
      final   JobListBean.DataBean dataBean = jobList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // A recycled row may still have option C or D hidden from an earlier question, so both are
        // made visible and clickable again before the empty checks below decide.
        viewHolder.ly_c.setVisibility(View.VISIBLE);
        viewHolder.ly_d.setVisibility(View.VISIBLE);

        // Numbering is one-based: position 2 shows as "3:  " followed by the topic.
        viewHolder.tv_title.setText((position+1)+":  "+dataBean.getTopic());
        viewHolder.tv_a.setText(""+dataBean.getAnswerA());
        viewHolder.tv_b.setText(""+dataBean.getAnswerB());
        viewHolder.tv_c.setText(""+dataBean.getAnswerC());
        viewHolder.tv_d.setText(""+dataBean.getAnswerD());

        // Checked states come only from the bean flags, so the radio buttons show the stored
        // answer again after scrolling or a redraw.
        viewHolder.rb_a.setChecked(dataBean.isStateA());
        viewHolder.rb_b.setChecked(dataBean.isStateB());
        viewHolder.rb_c.setChecked(dataBean.isStateC());
        viewHolder.rb_d.setChecked(dataBean.isStateD());
        viewHolder.ly_c.setClickable(true);
        viewHolder.ly_d.setClickable(true);
        //答案选项是空，设置不可见
        if(TextUtils.isEmpty(dataBean.getAnswerC())){
            // INVISIBLE hides the option but keeps its space in the row.
            viewHolder.ly_c.setVisibility(View.INVISIBLE);
            viewHolder.ly_c.setClickable(false);
        }
        if(TextUtils.isEmpty(dataBean.getAnswerD())){
            viewHolder.ly_d.setVisibility(View.INVISIBLE);
            viewHolder.ly_d.setClickable(false);
        }

        // Each option listener re-reads the bean at the position captured when this row was bound,
        // flips that option's flag and clears the other three. For example, with B checked,
        // tapping A sets A true and B false; tapping A again sets A false, which leaves nothing
        // checked.
        viewHolder.ly_a.setOnClickListener(view -> {
            JobListBean.DataBean dataBean1 = jobList.get(position);
            dataBean1.setStateA(!dataBean1.isStateA());
            dataBean1.setStateB(false);
            dataBean1.setStateC(false);
            dataBean1.setStateD(false);
            viewHolder.rb_a.setChecked(dataBean1.isStateA());
            // Writes the same object back to its slot; the bean was already changed in place.
            jobList.set(position ,dataBean1);
            // Rebinds every row so the cleared options' radio buttons update too; setting only
            // rb_a above would leave B, C or D showing as checked.
            notifyDataSetChanged();
            // The listener is called after the change, so it sees the new flags when it reads the
            // list.
            if(OnItemClickListener!=null) {
                OnItemClickListener.setOnItemClickListener(position);
            }
        });
        viewHolder.ly_b.setOnClickListener(view -> {
            JobListBean.DataBean dataBean1 = jobList.get(position);
            dataBean1.setStateB(!dataBean1.isStateB());
            dataBean1.setStateA(false);
            dataBean1.setStateC(false);
            dataBean1.setStateD(false);
            viewHolder.rb_b.setChecked(dataBean1.isStateB());
            jobList.set(position ,dataBean1);
            notifyDataSetChanged();
            if(OnItemClickListener!=null) {
                OnItemClickListener.setOnItemClickListener(position);
            }
        });
        viewHolder.ly_c.setOnClickListener(view -> {
            JobListBean.DataBean dataBean1 = jobList.get(position);
            dataBean1.setStateC(!dataBean1.isStateC());
            dataBean1.setStateA(false);
            dataBean1.setStateB(false);
            dataBean1.setStateD(false);
            viewHolder.rb_c.setChecked(dataBean1.isStateC());
            jobList.set(position ,dataBean1);
            notifyDataSetChanged();
            if(OnItemClickListener!=null) {
                OnItemClickListener.setOnItemClickListener(position);
            }
        });
        viewHolder.ly_d.setOnClickListener(view -> {
            JobListBean.DataBean dataBean1 = jobList.get(position);
            dataBean1.setStateD(!dataBean1.isStateD());
            dataBean1.setStateA(false);
            dataBean1.setStateB(false);
            dataBean1.setStateC(false);
            viewHolder.rb_d.setChecked(dataBean1.isStateD());
           jobList.set(position ,dataBean1);
            notifyDataSetChanged();
            if(OnItemClickListener!=null) {
                OnItemClickListener.setOnItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        return jobList == null ? 0 : jobList.size();
    }

    /**
     * Holds the title and, for each of the options A to D, its row container, radio button and
     * text, filled by ButterKnife from item_job_student.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.ly_a)
        LinearLayout ly_a;
        @BindView(R.id.rb_a)
        RadioButton rb_a;
        @BindView(R.id.tv_a)
        TextView tv_a;
        @BindView(R.id.ly_b)
        LinearLayout ly_b;
        @BindView(R.id.rb_b)
        RadioButton rb_b;
        @BindView(R.id.tv_b)
        TextView tv_b;
        @BindView(R.id.ly_c)
        LinearLayout ly_c;
        @BindView(R.id.rb_c)
        RadioButton rb_c;
        @BindView(R.id.tv_c)
        TextView tv_c;
        @BindView(R.id.ly_d)
        LinearLayout ly_d;
        @BindView(R.id.rb_d)
        RadioButton rb_d;
        @BindView(R.id.tv_d)
        TextView tv_d;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Later taps use whichever listener was set last; passing null turns notification off.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.OnItemClickListener = onItemClickListener;
    }


    public interface OnItemClickListener {
        /**
         * Receives the position of the question whose answer just changed.
         */
        void setOnItemClickListener(int posotion);
    }
}
