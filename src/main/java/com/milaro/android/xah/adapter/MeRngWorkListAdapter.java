/*
 * Shows the user's task and homework list, newest first, with a state badge, content, formatted
 * date and sender on each row. getItemCount sorts the caller's list in place by create time before
 * returning its size, so onBindViewHolder reads positions in the sorted order. The badge uses a
 * new-state or old-state drawable, chosen by comparing the item's calendar day with today's. A tap
 * on the row container reports its position to an optional listener.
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
import com.milaro.android.xah.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Description：我的 - 任务/作业 列表
 */

public class MeRngWorkListAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<MeRngWorkBean.DataBean> dataList;
    onItemClickListener clickListener;

    public MeRngWorkListAdapter(Activity activity, List<MeRngWorkBean.DataBean> dataList) {
        this.activity = activity;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.item_today_works, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vw = (ViewHolder) holder;
        MeRngWorkBean.DataBean meRngWorkBean = dataList.get(position);
        //判断作业任务状态（当天及以后发布的作业用新状态背景，其余用旧状态背景）
        vw.tv_news_state.setBackgroundResource(checkNewsState(meRngWorkBean.getCreate_time()));
        vw.tv_news_details.setText(meRngWorkBean.getContent());
        vw.tv_news_date.setText(DateUtils.formatDataTime(meRngWorkBean.getCreate_time()));
        // The sender is shown after a fixed label prefix.
        vw.tv_news_create_name.setText("发布人：" + meRngWorkBean.getSender());
        //item点击
        vw.rl_work.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.OnItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is re-sorted on every count query and is changed in place; dataList must not be
        // null, because it is sorted and sized with no null check.
        listSort(dataList);
        return dataList.size();
    }

    /**
     * 外部item点击传值
     */
    public void setItemClick(onItemClickListener itemClick) {
        this.clickListener = itemClick;
    }

    /**
     * 判断当天发布的作业任务
     */
    public int checkNewsState(Long newsDate) {
      // Formatting and then parsing with a day-only pattern drops the time of day in the default
      // time zone, so both dates sit at midnight of their day before daysBetween compares them.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = sdf.parse(sdf.format(new Date()));
            date2 = sdf.parse(sdf.format(new Date(newsDate)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int i = DateUtils.daysBetween(date1,date2);
        // A count of zero or above picks the new-state drawable; a negative count picks the
        // old-state one.
        if (i == 0 || i > 0) {
            return R.drawable.em_today_work_new_state;
        } else {
            return R.drawable.em_today_work_old_state;
        }
    }
/**
 * 将 任务/作业列表 按日期排序
 *
 * @param list 任务/作业列表
 */
public void listSort(List<MeRngWorkBean.DataBean> list) {
    // Sorts by create time in descending order: with times 2000 and 1000, the 2000 item comes
    // first. Equal times return 0, and Collections.sort is stable, so such items keep their
    // earlier relative order.
    Collections.sort(list, new Comparator<MeRngWorkBean.DataBean>() {
        // 按时间排序
        @Override
        public int compare(MeRngWorkBean.DataBean o1, MeRngWorkBean.DataBean o2) {
            if (new Date(o1.getCreate_time()).after(new Date(o2.getCreate_time()))) {
                return -1;
            } else if (new Date(o1.getCreate_time()).before(new Date(o2.getCreate_time()))) {
                return 1;
            } else {
                return 0;
            }
        }
    });
}

/**
 * Holder for item_today_works rows; rl_work is the whole-row click target.
 */
class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_news_state)
    TextView tv_news_state;
    @BindView(R.id.tv_news_details)
    TextView tv_news_details;
    @BindView(R.id.tv_news_date)
    TextView tv_news_date;
    @BindView(R.id.tv_news_create_name)
    TextView tv_news_create_name;
    @BindView(R.id.rl_work)
    RelativeLayout rl_work;

    public ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}

/**
 * Receives the position of the tapped row within the sorted list.
 */
public interface onItemClickListener {
    void OnItemClick(int position);
}
}
