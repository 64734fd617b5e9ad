/*
 * Shows one exam result as a list: each entry of dataList is a "subject:score" string split on its
 * colon into the subject and score columns, and the header with student and class names appears
 * only on the row at position 0. Rows are inflated from item_student_report, and each holder looks
 * up its three TextViews once.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milaro.android.xah.R;

import java.util.ArrayList;

/**
 * The subjects of one exam result, one row per "subject:score" entry; the first row also names the student
 * and the class.
 */
public class StudentReportListAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private ArrayList<String> dataList;
    private String studentName;
    private String className;

    public StudentReportListAdapter(Activity activity, ArrayList<String> dataList, String studentName, String className) {
        this.activity = activity;
        this.dataList = dataList;
        this.studentName = studentName;
        this.className = className;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_student_report, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        // An entry without a colon yields one element, so the score falls back to empty; "Math:95"
        // gives "Math" and "95", while "a:b:c" shows only "b" as the score.
        String[] subject = dataList.get(position).split(":");
        // GONE rather than INVISIBLE keeps later rows from reserving space for the header; it is
        // reset on every bind because holders are reused across positions.
        vh.tv_report_student.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        vh.tv_report_student.setText(studentName + "  " + className);
        vh.tv_subject.setText(subject[0]);
        vh.tv_score.setText(subject.length > 1 ? subject[1] : "");
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_report_student;
        TextView tv_subject;
        TextView tv_score;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_report_student = (TextView) itemView.findViewById(R.id.tv_report_student);
            tv_subject = (TextView) itemView.findViewById(R.id.tv_subject);
            tv_score = (TextView) itemView.findViewById(R.id.tv_score);
        }
    }
}
