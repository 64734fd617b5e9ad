/*
 * Shows an approval as alternating rows. Even positions are drawn as the applicant who started the
 * request. Odd positions are drawn as the approver, with a state read from the approval status
 * code. Every row shows the bean's applyer as the name. The reject-reason line is hidden at the
 * start of each bind and shown again only for a rejection that has a non-empty reason.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.ApprovalWorkBean;

import java.util.List;

/**
 * The two people of an application: row 0 the applicant (with the apply time), row 1 the approver
 * (whose name the caller puts in applyer) with the state and, when rejected, the reason.
 */
public class ApprovalEaxmineUserAdapter extends RecyclerView.Adapter {

    private Activity mActivity;
    private List<ApprovalWorkBean> mList;

    public ApprovalEaxmineUserAdapter(Activity activity, List<ApprovalWorkBean> list) {
        this.mActivity = activity;
        this.mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_approval_examine_user, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        ApprovalWorkBean bean = mList.get(position);
        vh.tv_user_name.setText(bean.getApplyer());
        // Resetting first matters because holders are reused: a row that once showed a reason
        // would otherwise keep showing it.
        vh.tv_reject_reason.setVisibility(View.GONE);
        // The parity of the position picks the role, so a list of four shows applicant, approver,
        // applicant, approver.
        if (position % 2 == 0) {
            vh.tv_user_role.setText("申请人");
            vh.tv_user_state.setText("发起申请");
            vh.tv_user_state.setTextColor(mActivity.getResources().getColor(R.color.pay_blue));
        } else {
            vh.tv_user_role.setText("审批人");
            // Status 000 reads as agreed, 002 as rejected, and any other value, null included, as
            // pending. equals is called on the literal, so a null status does not throw.
            if ("000".equals(bean.getApproval_status())) {
                vh.tv_user_state.setText("已同意");
                vh.tv_user_state.setTextColor(mActivity.getResources().getColor(R.color.track_line_1_5));
            } else if ("002".equals(bean.getApproval_status())) {
                vh.tv_user_state.setText("已驳回");
                vh.tv_user_state.setTextColor(mActivity.getResources().getColor(R.color.pay_red));
                if (!TextUtils.isEmpty(bean.getReject_reason())) {
                    vh.tv_reject_reason.setVisibility(View.VISIBLE);
                    vh.tv_reject_reason.setText("驳回原因：" + bean.getReject_reason());
                }
            } else {
                vh.tv_user_state.setText("审批中");
                vh.tv_user_state.setTextColor(mActivity.getResources().getColor(R.color.pay_blue));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_user_role)
        TextView tv_user_role;
        @BindView(R.id.tv_user_name)
        TextView tv_user_name;
        @BindView(R.id.tv_user_state)
        TextView tv_user_state;
        @BindView(R.id.tv_reject_reason)
        TextView tv_reject_reason;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
