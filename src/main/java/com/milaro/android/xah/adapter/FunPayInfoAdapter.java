/*
 * Lists charge items, each with a name and a checkbox. The checkbox state is read from a map keyed
 * by the item's charges id, and that map is shared with the caller. A checkbox click only reports
 * the view and position to the listener, and the adapter itself never writes the map. A check
 * therefore survives a rebind only if the map is updated elsewhere.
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
import com.milaro.android.xah.bean.FunctionPayBean2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能管理-缴费管理-班级Item
 */
public class FunPayInfoAdapter extends RecyclerView.Adapter {
    private Activity activity;
    onItemClickListener itemClickListener;

    private List<FunctionPayBean2.PayInfo> payInfoList = new ArrayList<>();
    private Map<Integer, Boolean> statusList = new HashMap<>();

    public FunPayInfoAdapter(Activity activity, List<FunctionPayBean2.PayInfo> payInfoList, Map<Integer, Boolean> statusList) {
        this.activity = activity;
        this.payInfoList = payInfoList;
        this.statusList = statusList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_teach_class_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh = (ViewHolder) holder;
        FunctionPayBean2.PayInfo payInfo = payInfoList.get(position);

        // Concatenating with "" shows a null name as the text "null" instead of throwing.
        vh.tv_classname.setText("" + payInfo.getChargesName());
        Integer auc_id = Integer.valueOf(payInfo.getChargesId());
        // auc_id is never null after valueOf, so the state always comes from the map. statusList
        // must hold an entry for every listed charges id, because a missing entry is unboxed from
        // null.
        vh.cb_select_dpt.setChecked(auc_id == null ? false : statusList.get(auc_id));

        // The lambda captures the position at bind time, and the listener is read when the click
        // happens.
        vh.cb_select_dpt.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.setOnItemClick(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return payInfoList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cb_select_dpt)
        CheckBox cb_select_dpt;

        @BindView(R.id.tv_classname)
        TextView tv_classname;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface onItemClickListener {
        void setOnItemClick(View view, int position);
    }

    public void setItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
