/*
 * Lists pay plans in a RecyclerView, one row per bean, each with monthly, quarterly and annual
 * blocks showing a discounted price and a struck-through original price. The selection lives in
 * each bean's three state flags, and every bind reads them to style the blocks. A tap on a block
 * rewrites that bean's flags so at most one period is chosen, refreshes the whole list, and then
 * reports the row position to an optional listener. The list passed to the constructor is held by
 * reference and mutated in place, so the caller's beans carry the selection afterwards.
 */
package com.milaro.android.xah.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.FunctionPayBean;

import java.util.ArrayList;
import java.util.List;

public class FunctionPayListAdapter extends RecyclerView.Adapter {
    /**
     * The empty list is only a placeholder; the constructor replaces it with the caller's list
     * object, so flag changes made here are visible to the caller.
     */
    private List<FunctionPayBean.DataBean> mList = new ArrayList<>();
    private Context mContext;
    //创建自己定义的一个接口用于自己定义的点击事件（因为Adapter中没有自己的控件的点击事件）
    OnItemClickListener onItemClickListener;

    /**
     * 带两个参数的构造方法
     *
     * @param context 上下文
     * @param data 数据
     */
    public FunctionPayListAdapter(Context context,List<FunctionPayBean.DataBean> data) {
        mContext = context;
        // A null list is stored as given; getItemCount then reports zero rows, so nothing is
        // bound.
        mList=data;
    }

    /**
     * 创建View
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // while leaving the attaching to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_function_pay, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        FunctionPayBean.DataBean functionPayBean=mList.get(position) ;
        viewHolder.title.setText(functionPayBean.getName());
        // The plain views (tv_m, tv_q, tv_y) show the discounted price and the _s views the
        // original price, each as a label, the value by string concatenation, then a unit suffix.
        viewHolder.tv_m.setText("折扣:"+functionPayBean.getMonthDiscount()+"/元");
        viewHolder.tv_q.setText("折扣:"+functionPayBean.getQuarDiscount()+"/元");
        viewHolder.tv_y.setText("折扣:"+functionPayBean.getAnnDiscount()+"/元");
        viewHolder.tv_m_s.setText("原价:"+functionPayBean.getMonthly()+"/元");
        viewHolder.tv_q_s.setText("原价:"+functionPayBean.getQuarterly()+"/元");
        viewHolder.tv_y_s.setText("原价:"+functionPayBean.getAnnual()+"/元");
        // Strike-through is added to the existing paint flags, which marks the original
        // prices as crossed out.
        viewHolder.tv_m_s.getPaint().setFlags(viewHolder.tv_m_s.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.tv_q_s.getPaint().setFlags(viewHolder.tv_q_s.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.tv_y_s.getPaint().setFlags(viewHolder.tv_y_s.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Each block's look depends only on its own flag: when selected it uses pay_select_shape,
        // tab_green, line_white and white; otherwise teacher_shape, pay_red, txt_black_16 and
        // txt_black_24. Both branches are set on every bind, so a recycled row never keeps the
        // previous row's styling.
        viewHolder.parent_m.setBackground(mContext.getResources().getDrawable(functionPayBean.isStateM() ? R.drawable.pay_select_shape :R.drawable.teacher_shape));
        viewHolder.parentq.setBackground(mContext.getResources().getDrawable(functionPayBean.isStateQ()?R.drawable.pay_select_shape :R.drawable.teacher_shape));
        viewHolder.parent_y.setBackground(mContext.getResources().getDrawable(functionPayBean.isStateY()?R.drawable.pay_select_shape :R.drawable.teacher_shape));
        viewHolder.tv_m.setTextColor(mContext.getResources().getColor(functionPayBean.isStateM() ? R.color.tab_green :R.color.pay_red));
        viewHolder.tv_q.setTextColor(mContext.getResources().getColor(functionPayBean.isStateQ()?R.color.tab_green :R.color.pay_red));
        viewHolder.tv_y.setTextColor(mContext.getResources().getColor(functionPayBean.isStateY()?R.color.tab_green :R.color.pay_red));
        viewHolder.tv_m_s.setTextColor(mContext.getResources().getColor(functionPayBean.isStateM() ? R.color.line_white :R.color.txt_black_16));
        viewHolder.tv_q_s.setTextColor(mContext.getResources().getColor(functionPayBean.isStateQ()?R.color.line_white :R.color.txt_black_16));
        viewHolder.tv_y_s.setTextColor(mContext.getResources().getColor(functionPayBean.isStateY()?R.color.line_white :R.color.txt_black_16));
        viewHolder.title_mhint.setTextColor(mContext.getResources().getColor(functionPayBean.isStateM() ? R.color.white :R.color.txt_black_24));
        viewHolder.title_qhint.setTextColor(mContext.getResources().getColor(functionPayBean.isStateQ()?R.color.white :R.color.txt_black_24));
        viewHolder.title_yhint.setTextColor(mContext.getResources().getColor(functionPayBean.isStateY()?R.color.white :R.color.txt_black_24));
        // Monthly tap: quarterly and annual are cleared and monthly is flipped. For example, with
        // Q true and M false, a tap leaves M true and Q and Y false. A second tap on the same
        // block deselects it, so a row can also end with nothing chosen.
        viewHolder.parent_m.setOnClickListener(v -> {
            FunctionPayBean.DataBean functionPayBean1=mList.get(position);
            functionPayBean1.setStateY(false);
            functionPayBean1.setStateQ(false);
            functionPayBean1.setStateM(functionPayBean1.isStateM()==false);
            mList.set(position,functionPayBean1);
            // A full refresh rebinds every visible row, so this row shows its new flags and each
            // listener captures its position again; other rows keep their flags because only this
            // bean changed.
            FunctionPayListAdapter.this.notifyDataSetChanged();
            // The listener receives only the row position, not which period was picked, so it has
            // to read the bean's flags to learn the choice.
            if (null != onItemClickListener) {
                onItemClickListener.setOnItemClickListener(position);
            }
        });
        // Quarterly tap: monthly and annual are cleared and quarterly is flipped, the same rule as
        // the monthly block.
        viewHolder.parentq.setOnClickListener(v -> {
            FunctionPayBean.DataBean functionPayBean1=mList.get(position);
            functionPayBean1.setStateY(false);
            functionPayBean1.setStateM(false);
            functionPayBean1.setStateQ(functionPayBean1.isStateQ()==false);
            mList.set(position,functionPayBean1);
            FunctionPayListAdapter.this.notifyDataSetChanged();
            if (null != onItemClickListener) {
                onItemClickListener.setOnItemClickListener(position);
            }
        });
        // Annual tap: monthly and quarterly are cleared and annual is flipped.
        viewHolder.parent_y.setOnClickListener(v -> {
            FunctionPayBean.DataBean functionPayBean1=mList.get(position);
            functionPayBean1.setStateM(false);
            functionPayBean1.setStateQ(false);
            functionPayBean1.setStateY(functionPayBean1.isStateY()==false);
            mList.set(position,functionPayBean1);
            FunctionPayListAdapter.this.notifyDataSetChanged();
            if (null != onItemClickListener) {
                onItemClickListener.setOnItemClickListener(position);
            }
        });

    }

    /**
     * 接口
     */
    public interface OnItemClickListener {
        /**
         * Called with the adapter position of a row after one of its period blocks was toggled.
         */
        public void setOnItemClickListener(int position);
    }

    /**
     * Replaces any earlier listener; passing null turns the callback off while the toggling still
     * works.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 获取行号
     */
    @Override
    public long getItemId(int i) {
        // The id is simply the position, so ids shift when items are inserted or removed.
        return i;
    }

    /**
     * 获取项目总数
     */
    @Override
    public int getItemCount() {
        return null == mList ? 0 : mList.size();
    }

    /**
     * ViewHolder类 得到子项中的控件实例
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.parent)
        RelativeLayout parent;
        @BindView(R.id.tv_m)
        TextView tv_m;
        @BindView(R.id.tv_m_s)
        TextView tv_m_s;
        @BindView(R.id.tv_q)
        TextView tv_q;
        @BindView(R.id.tv_q_s)
        TextView tv_q_s;
        @BindView(R.id.tv_y)
        TextView tv_y;
        @BindView(R.id.tv_y_s)
        TextView tv_y_s;
        @BindView(R.id.title_mhint)
        TextView title_mhint;
        @BindView(R.id.title_qhint)
        TextView title_qhint;
        @BindView(R.id.title_yhint)
        TextView title_yhint;
        @BindView(R.id.parent_m)
        RelativeLayout parent_m;
        @BindView(R.id.parentq)
        RelativeLayout parentq;
        @BindView(R.id.parent_y)
        RelativeLayout parent_y;

        public ViewHolder(View itemView) {
            super(itemView);
            // bind finds each @BindView field's view by id in itemView, so all fields are set
            // before onBindViewHolder touches them.
            ButterKnife.bind(this, itemView);
        }
    }
}
