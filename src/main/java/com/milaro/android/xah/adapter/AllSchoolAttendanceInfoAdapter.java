/*
 * Lists pupil names from one of two sources, chosen by the type passed to the constructor: type 0
 * reads the attendance list and type 1 reads the leave list. getItemCount first checks that
 * exactly one of the two lists is non-null and then sizes the list that type selects.
 * onBindViewHolder reads the name from that same list. Each row passes its position to the
 * listener registered through setOnItemClickLister.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.AttendanceSearchBean;
import com.milaro.android.xah.bean.LeaveTakeBean;
import com.milaro.android.xah.utils.ToastUtil;

import java.util.List;

public class AllSchoolAttendanceInfoAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private List<AttendanceSearchBean.DataBean> attendList;
    private List<LeaveTakeBean.DataBean> leaveList;
    /**
     * Selects the source list: 0 for attendList, 1 for leaveList. Any other value gives zero rows
     * and binds no text.
     */
    private int type;

    public AllSchoolAttendanceInfoAdapter(Activity activity, List<AttendanceSearchBean.DataBean> attendList, List<LeaveTakeBean.DataBean> leaveList,int type) {
        this.activity = activity;
        this.attendList = attendList;
        this.leaveList = leaveList;
        this.type=type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View vw = LayoutInflater.from(activity).inflate(R.layout.item_schoolattend_info, viewGroup, false);
        return new ViewHolder(vw);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        ViewHolder vHolder = (ViewHolder) viewHolder;
        switch (type){
            case  0:
                AttendanceSearchBean.DataBean attendBean = attendList.get(i);//出勤
                // Prepending "" turns a null name into the text "null" instead of passing null to
                // setText.
                vHolder.tv_name.setText(""+attendBean.getAdstu_name());
                break;
            case 1:
                LeaveTakeBean.DataBean leaveBean = leaveList.get(i);//请假
                vHolder.tv_name.setText(leaveBean.getLstu_name());
                break;
        }
        // The listener field is read when the row is clicked, not when it is bound, so a listener
        // set after binding still receives clicks; i is the position captured at bind time.
        vHolder.rl_attend_item.setOnClickListener(v -> {
            if (onClickListener!=null){
                onClickListener.setOnItemClickLister(i);
            }
        });
    }

    /**
     * Stays null until setOnItemClickLister is called; clicks are ignored while it is null.
     */
    OnItemClickListener onClickListener;
    public void setOnItemClickLister( OnItemClickListener clickLister){
        onClickListener=clickLister;
    }

    public interface OnItemClickListener{
        void setOnItemClickLister(int position);
    }

    @Override
    public int getItemCount() {
        int listSize = 0;
        // exactly one of the two lists is expected to be set
        if (attendList != null && leaveList != null || attendList == null && leaveList == null) {
            ToastUtil.getInstance().show("出勤详情读取错误");
            return 0;
        }
        // Type values other than 0 and 1 leave listSize at 0.
        switch (type){
            case  0:
                listSize = attendList.size();//出勤
                break;
            case 1:
                listSize = leaveList.size();//请假
                break;
        }
        return listSize;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        RelativeLayout rl_attend_item;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            rl_attend_item = itemView.findViewById(R.id.rl_attend_item);
        }
    }
}
