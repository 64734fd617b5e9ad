/*
 * Lists campuses, each with a checkbox whose state is read from a map keyed by campus id. Each
 * bind sets the name, hides the underline and copies the checked flag from the map. Tapping a
 * checkbox only reports the position and view to the registered listener. The adapter never writes
 * to the map, so the listener must update it and refresh the list for a new state to survive
 * rebinding.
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
import com.milaro.android.xah.bean.SchoolInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 校区选择
 */
public class CallerSchoolListAdapter extends RecyclerView.Adapter {

    private List<SchoolInfoBean.DataBean> dataList = new ArrayList<>();
    /**
     * Maps a campus id to whether it is checked; the constructor replaces this empty map and the
     * default list with the caller's objects, held by reference.
     */
    private Map<Integer,Boolean> typeMap = new HashMap<>();
    private Activity activity;
    onItemClickListener onItemClickListener;
    public CallerSchoolListAdapter(Activity mActivity, List<SchoolInfoBean.DataBean> dataBeans, Map<Integer, Boolean> typeMap) {
        this.activity = mActivity;
        this.dataList = dataBeans;
        this.typeMap = typeMap;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.item_teach_class_list, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SchoolInfoBean.DataBean dataBean = dataList.get(position);

        ViewHolder holder1 = (ViewHolder) holder;

        holder1.tv_classname.setText(dataBean.getName());
        holder1.v_underline.setVisibility(View.INVISIBLE);
        // The Boolean from the map is unboxed, so every campus id in the list needs an entry; a
        // missing id gives null and a NullPointerException here.
        holder1.cb_select_dpt.setChecked(typeMap.get(dataBean.getId()));
        // The listener is read at click time, so one registered after binding still receives taps
        // on rows already on screen.
        holder1.cb_select_dpt.setOnClickListener(v -> {
            if (onItemClickListener!=null){
                onItemClickListener.setItemClick(position,v);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The list has no null check here, so the constructor needs a non-null list.
        return dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_classname)
        TextView tv_classname;

        @BindView(R.id.cb_select_dpt)
        CheckBox cb_select_dpt;

        @BindView(R.id.v_underline)
        View v_underline;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the tapped row's position and the checkbox that was clicked.
     */
    public interface onItemClickListener{
        void setItemClick(int position,View view);
    }

    public void setOnItemClickListener(CallerSchoolListAdapter.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
