/*
 * Lists students with a check box each, so that some can be picked for a week comment. The caller
 * supplies both the student list and a list of already selected ids. Each bind looks up the
 * student's id in that id list to set the box, and a click on the box is passed to a listener with
 * the view and position. The adapter never changes the id list itself, so the listener's owner
 * must update it and refresh the rows for the boxes to stay right.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.StudentBean;

import java.util.ArrayList;
import java.util.List;

public class WkCmtSelStuListAdapter extends RecyclerView.Adapter {
    private static final String TAG = "WkCmtSelStuListAdapter";
    private Activity activity;
    /**
     * These empty lists are replaced by the constructor arguments, so the adapter reads the
     * caller's own lists and sees later changes at the next bind.
     */
    private List<Integer> selStudent = new ArrayList<>();
    private List<StudentBean.DataBean> dataList = new ArrayList<>();

    public WkCmtSelStuListAdapter(Activity activity, List<Integer> selStudent, List<StudentBean.DataBean> dataList) {
        this.activity = activity;
        this.selStudent = selStudent;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_teach_class_list,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,final int posi) {
        StudentBean.DataBean dataBean = dataList.get(posi);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_classname.setText(dataBean.getStudent_name());
        // The box state is rebuilt from the id list on every bind, so a reused holder never keeps
        // the check mark of a previous student.
        viewHolder.cb_select_dpt.setChecked(checkIsSelected(dataBean.getId()));
        // Only the check box reacts to taps, not the whole row; the position is final and captured
        // as it was at bind time.
        viewHolder.cb_select_dpt.setOnClickListener(
                view -> {
                    if (onItemClickListener != null){
                        onItemClickListener.setOnItemClick(view,posi);
                    }
                }
        );
    }

    @Override
    public int getItemCount(){
        return dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_classname) TextView tv_classname;
        @BindView(R.id.cb_select_dpt) CheckBox cb_select_dpt;

        public ViewHolder(View itemView){
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Stays null until setOnItemClickListener is called, and box clicks then reach no one.
     */
    onItemClickListener onItemClickListener;

    public void setOnItemClickListener(WkCmtSelStuListAdapter.onItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public interface onItemClickListener {
        void setOnItemClick(View view, int posi);
    }

    //检查选择的项是否有相同
    public boolean checkIsSelected(Integer userId){
        boolean ischeck = false;
        for (Integer stuId:selStudent){
            if (stuId.equals(userId)){
                ischeck = true;
                break;
            }
        }
        return ischeck;
    }
}
