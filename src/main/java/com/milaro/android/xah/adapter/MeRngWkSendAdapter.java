/*
 * Shows a list of teachers as send targets, each with a checkbox. Each row takes its name from the
 * teacher list and its checked state from a map, supplied by the caller, from teacher id to
 * Boolean. A checkbox tap only reports the row position to the registered listener. The adapter
 * itself never writes the map, so the caller must keep the map up to date and refresh the list.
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
import com.milaro.android.xah.bean.TeaCherInfoBean;

import java.util.List;
import java.util.Map;

/**
 * Description：任务/作业选择发送对象Adapter
 */

public class MeRngWkSendAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<TeaCherInfoBean.DataBean> teaList;
    /**
     * May be null; then every box is shown unchecked, and ids missing from a non-null map also
     * count as unchecked.
     */
    private Map<Integer, Boolean> selectMap;
    onItemClickListener itemClickListener;

    public MeRngWkSendAdapter(Activity activity, List<TeaCherInfoBean.DataBean> teaList, Map<Integer, Boolean> selectMap) {
        this.activity = activity;
        this.teaList = teaList;
        this.selectMap = selectMap;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.item_rngwk_sendobj, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        TeaCherInfoBean.DataBean dataBean = teaList.get(position);
        vh.tv_teaname.setText(dataBean.getTeacher_name());
        // The checkbox is checked from the map when it holds this teacher's id, else unchecked.
        if (selectMap != null && selectMap.containsKey(dataBean.getId())) {
            boolean isSelect = selectMap.get(dataBean.getId());
            vh.cb_select.setChecked(isSelect);
        } else {
            // The explicit reset is needed because a recycled holder may still show the previous
            // row's check.
            vh.cb_select.setChecked(false);
        }
        // The CheckBox has already toggled its own check when this runs; the position is the one
        // captured when the row was bound.
        vh.cb_select.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.setItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return teaList == null ? 0 : teaList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_teaname)
        TextView tv_teaname;
        @BindView(R.id.cb_select)
        CheckBox cb_select;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    public void setOnclickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface onItemClickListener {
        void setItemClick(int position);
    }
}
