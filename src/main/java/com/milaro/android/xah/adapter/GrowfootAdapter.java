/*
 * Lists growth score results, one row per bean, showing the result name and total score next to a
 * button. A tap on the button passes the tapped view and the row position to the single listener
 * set through setOnClickListener. The data list is kept by reference and read directly for both
 * binding and counting.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.GrowfootBean;

import java.util.List;

public class GrowfootAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private List<GrowfootBean.DataBean> dataList;
    GrowfootAdapter.onItemClickListener onItemClickListener;

    /**
     * 带两个参数的构造方法
     *
     * @param activity context
     *
     */
    public GrowfootAdapter(Activity activity, List<GrowfootBean.DataBean> dataList) {
        this.activity = activity;
        this.dataList = dataList;
    }

    /**
     * 创建View
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GrowfootAdapter.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_growfoot_scores, parent, false));

    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        GrowfootAdapter.ViewHolder vw = (GrowfootAdapter.ViewHolder) holder;
        GrowfootBean.DataBean bean = dataList.get(position);
        vw.tv_resultsname.setText(bean.getResultsName());
        // Appending an empty string turns the score into text; if getTotalScore returns an int,
        // passing it straight to setText would be taken as a string resource id instead.
        vw.tv_totalscore.setText(bean.getTotalScore()+"");
        vw.btn_toview.setOnClickListener(v -> {
            if (null != onItemClickListener) {
                // The position is the one captured when this row was bound, and with no listener
                // set the tap is ignored.
                onItemClickListener.OnItemClick(v,position);
            }
        });
    }


    /**
     * 获取项目总数
     */
    @Override
    public int getItemCount() {
        // Unlike the pay list adapter there is no null check, so the constructor must receive a
        // non-null list.
        return dataList.size();
    }

    public interface onItemClickListener {
        void OnItemClick(View v,int position);
    }

    /**
     * 回调接口初始化
     */

    public void setOnClickListener(GrowfootAdapter.onItemClickListener itemClick) {

        // Replaces any earlier listener; with null, button taps do nothing.
        onItemClickListener = itemClick;
    }


    /**
     * ViewHolder类 得到子项中的控件实例
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_resultsname)
        TextView tv_resultsname;
        @BindView(R.id.tv_totalscore)
        TextView tv_totalscore;
        @BindView(R.id.btn_toview)
        Button btn_toview;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
