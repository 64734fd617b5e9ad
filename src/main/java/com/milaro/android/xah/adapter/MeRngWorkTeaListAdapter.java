/*
 * Shows one row per MeRngWorkBean.DataBean in a RecyclerView, each row inflated from
 * item_merngwk_tealist. onCreateViewHolder inflates a row and binds its views into a ViewHolder,
 * and onBindViewHolder then writes the item's sendee into the name text. Only the name is set
 * here; the round image and the row layout are bound but not changed.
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
import com.milaro.android.xah.bean.MeRngWorkBean;
import com.milaro.android.xah.common.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class MeRngWorkTeaListAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<MeRngWorkBean.DataBean> meRngWorkList = new ArrayList<>();

    /**
     * The list is held by reference, not copied, so changes the caller makes to it appear on the
     * next count and bind.
     */
    public MeRngWorkTeaListAdapter(Activity activity, List<MeRngWorkBean.DataBean> beanList) {
        this.activity = activity;
        this.meRngWorkList = beanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView but leaves adding the row to the RecyclerView itself.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.item_merngwk_tealist, viewGroup, false);

        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MeRngWorkBean.DataBean meRngWorkBean = meRngWorkList.get(i);
        ViewHolder vh = (ViewHolder) viewHolder;
        vh.tv_tch_name.setText(meRngWorkBean.getSendee());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown instead of failing on size().
        return meRngWorkList == null ? 0 : meRngWorkList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_teacher_item)
        RelativeLayout rl_teacher_item;
        @BindView(R.id.ri_tch_headportrait)
        RoundImageView ri_tch_headportrait;
        @BindView(R.id.tv_tch_name)
        TextView tv_tch_name;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
