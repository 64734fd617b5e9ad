/*
 * Lists paid orders in a RecyclerView, with one item_order_info_layout row per
 * OrderInfoBean.DataBean. onBindViewHolder copies the order's information, order id, total and pay
 * type into the row. It formats the pay time to the minute and sets a fixed paid status text.
 * getStrTime is a separate helper that turns a timestamp string in seconds into a full date-time
 * with the weekday.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.OrderInfoBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderInfoListAdapter extends RecyclerView.Adapter {

    private final Activity context;
    private final int layoutId;
    private final List<OrderInfoBean.DataBean> orderList;
    private static final String TAG = "photoAdapter";
    private int resourceId;


    //自定义构造器
    public OrderInfoListAdapter(Activity context, int layoutId, List<OrderInfoBean.DataBean> orderList) {
        this.context = context;
        this.layoutId = layoutId;
        this.orderList = orderList;
    }

    //时间戳转时间
    public String getStrTime(String cc_time) {
        // cc_time is seconds since the epoch as a decimal string; Long.valueOf throws
        // NumberFormatException on null or non-numeric text.
        // The trailing E adds the day-of-week name in the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss E");
        long lcc_time = Long.valueOf(cc_time);
        return sdf.format(new Date(lcc_time * 1000L));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_order_info_layout, viewGroup, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        ViewHolder holder = (ViewHolder) viewHolder;

        OrderInfoBean.DataBean datas = orderList.get(i);

        holder.tvOrderinof.setText(datas.getInformation());
        // The status text is the same for every row, whatever the order's data holds.
        holder.tvOrderStatus.setText("支付成功");
        holder.tvOrderNum.setText(datas.getApliy_id());
        // The total is prefixed with the yuan sign and a space, so a total of 12.5 shows as "¥
        // 12.5".
        holder.tvPrice.setText("¥ "+ datas.getTotal());
        // Pay type "1" shows 支付宝, and any other value, such as "2", shows 微信.
        holder.tv_pay_type.setText(datas.getPayType().equals("1")?"支付宝":"微信");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        holder.tvOrderTime.setText(dateFormat.format(new Date(datas.getPayTime())));



    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        return orderList == null ? 0 : orderList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.order_info_textview)
        TextView tvOrderinof;
        @BindView(R.id.order_num_textview)
        TextView tvOrderNum;
        @BindView(R.id.order_status_textview)
        TextView tvOrderStatus;
        @BindView(R.id.list_view_price_data)
        TextView tvPrice;
        @BindView(R.id.order_time_textview)
        TextView tvOrderTime;
        @BindView(R.id.tv_pay_type)
        TextView tv_pay_type;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
