/*
 * Lists approval requests, showing for each the type text, a relative apply time and a result
 * whose text and color depend on the approval status. The list given to the constructor is used
 * directly, so getItemCount needs it to be non-null. A tap on the details area passes the row
 * position to the listener set through setClickListen.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.AppWorkExamineBean;
import com.milaro.android.xah.utils.DateUtils;

import java.util.List;

/**
 * 我审批的
 */

public class ApprovalWorkAdapter extends RecyclerView.Adapter {

    private Activity mActivity;
    /**
     * Stored by reference, not copied.
     */
    private List<AppWorkExamineBean.DataBean> mWorkExamineList;

    public ApprovalWorkAdapter(Activity activity, List<AppWorkExamineBean.DataBean> workExamineList) {
        this.mActivity = activity;
        this.mWorkExamineList = workExamineList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_roval_work, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh = (ViewHolder) holder;
        AppWorkExamineBean.DataBean dataBean = mWorkExamineList.get(position);
        vh.tv_apption_type.setText(dataBean.getApproval_type_text());
        // getApply_time is passed to convertTimeToFormat with no conversion.
        vh.tv_releasetime.setText(DateUtils.convertTimeToFormat(dataBean.getApply_time()));
        // Only the statuses 000, 001 and 002 set text and color. Any other status leaves a
        // recycled view's previous result shown, and a null status throws NullPointerException in
        // the string switch.
        switch (dataBean.getApproval_status()){
            case "000":
                vh.tv_results.setText("审批通过");
                vh.tv_results.setTextColor(mActivity.getResources().getColor(R.color.track_line_1_5));
                break;
            case "001":
                vh.tv_results.setText("待审批");
                vh.tv_results.setTextColor(mActivity.getResources().getColor(R.color.pay_blue));
                break;
            case "002":
                vh.tv_results.setText("审批不通过");
                vh.tv_results.setTextColor(mActivity.getResources().getColor(R.color.pay_red));
                break;
        }
        vh.ll_details.setOnClickListener(v -> {
            // Clicks are ignored while no listener is set. The position is the value captured at
            // bind time.
            if (clickListen != null) {
                clickListen.setOnItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mWorkExamineList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_teaimg)
        ImageView iv_teaimg;
        @BindView(R.id.tv_apption_type)
        TextView tv_apption_type;
        @BindView(R.id.tv_releasetime)
        TextView tv_releasetime;
        @BindView(R.id.tv_results)
        TextView tv_results;
        @BindView(R.id.ll_details)
        LinearLayout ll_details;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Stays null until setClickListen is called.
     */
    onItemClickListen clickListen;

    public void setClickListen(onItemClickListen clickListen) {
        this.clickListen = clickListen;
    }

    public interface onItemClickListen {
        void setOnItemClick(int position);
    }
}
