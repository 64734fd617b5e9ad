/*
 * Shows parent messages in a RecyclerView, each with the student's name plus a suffix, the problem
 * text and its creation time. Depending on whether a reply exists, a row shows either a reply
 * button or a block with the replying teacher's name and reply text. An identity of 1 hides the
 * button in every row. Taps on the reply button pass the row position to the listener set through
 * setOnItemClickListener.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.PrincipalEmailBean;
import com.milaro.android.xah.common.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TeacherEmailListAdapter extends RecyclerView.Adapter {

    List<PrincipalEmailBean.DataBean> dataList = new ArrayList<>();
    Activity activity;
    /**
     * One formatter instance is reused for all rows. It formats the millisecond create time in the
     * device's default time zone.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Compared only against 1 in onBindViewHolder; any other value leaves the reply button as the
     * reply check set it.
     */
    int identity;

    public TeacherEmailListAdapter(Activity activity, List<PrincipalEmailBean.DataBean> dataList, int identity) {
        this.activity = activity;
        this.dataList = dataList;

        this.identity = identity;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_teacher_email_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        PrincipalEmailBean.DataBean bean = dataList.get(position);

        ViewHolder vh = (ViewHolder) holder;

        vh.tv_parent_name.setText(bean.getStudent_name()+"家长");

        vh.tv_problem.setText(bean.getProblem());
        vh.tv_create_time.setText(sdf.format(new Date(bean.getCreate_time())));


        // A reply that is null or only whitespace counts as none; for example, "  " trims to "".
        // In that case the reply block is hidden and the reply button shown.
        if(bean.getReply()==null||"".equals(bean.getReply().trim())){

            vh.rl_teacher_reply.setVisibility(View.GONE);
            vh.tv_reply.setVisibility(View.VISIBLE);
        }else {

            vh.rl_teacher_reply.setVisibility(View.VISIBLE);
            vh.tv_reply.setVisibility(View.GONE);

            vh.tv_reply_content.setText(bean.getReply());
            vh.tv_reply_name.setText(bean.getTeacher_name());

        }

        // This runs after the reply check, so identity 1 hides the button even for unanswered
        // messages. Such rows then show neither the button nor the reply block.
        if(identity==1){
            vh.tv_reply.setVisibility(View.GONE);
        }

        // The listener is attached on every bind, even when the button is hidden, and reports the
        // position captured here.
        vh.tv_reply.setOnClickListener(v -> {

            if(onItemClickListener!=null){

                onItemClickListener.setItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {

        return dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.riv_header_pic)
        RoundImageView riv_header_pic;

        @BindView(R.id.tv_parent_name)
        TextView tv_parent_name;

        @BindView(R.id.tv_problem)
        TextView tv_problem;

        @BindView(R.id.tv_create_time)
        TextView tv_create_time;

        @BindView(R.id.tv_reply)
        TextView tv_reply;

        @BindView(R.id.rl_teacher_reply)
        RelativeLayout rl_teacher_reply;

        @BindView(R.id.tv_reply_name)
        TextView tv_reply_name;

        @BindView(R.id.tv_reply_content)
        TextView tv_reply_content;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public interface onItemClickListener{

        void setItemClick(int position);
    }

    onItemClickListener onItemClickListener;
    public void setOnItemClickListener(TeacherEmailListAdapter.onItemClickListener itemClickListener) {

        onItemClickListener = itemClickListener;
    }

}
