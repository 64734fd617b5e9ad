/*
 * Shows a list of check records. Each row gets a label chosen by the record's type plus its name,
 * and the application time formatted as a date string. The image view is loaded with an empty path
 * and then hidden. Tapping anywhere on the row container reports the position to the registered
 * listener.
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
import com.milaro.android.xah.bean.CheckListBean;
import com.milaro.android.xah.common.RoundImageView;
import com.milaro.android.xah.utils.DrawableUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CheckedListRyAdapter extends RecyclerView.Adapter {
    onItemClickListener onItemClickListener;

    private final Activity mActivity;
    private final ArrayList<CheckListBean.DataBean> mList;

    public CheckedListRyAdapter(Activity mActivity, ArrayList<CheckListBean.DataBean> list) {
        this.mActivity = mActivity;
        this.mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.item_checked_list, parent, false);
        return new BaseViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holders, final int position) {
        BaseViewHolder holder = (BaseViewHolder) holders;

        CheckListBean.DataBean dataBean = mList.get(position);


        // applicationTime is taken as milliseconds since the epoch and formatted in the device's
        // default time zone; for example, 0 gives "1970-01-01 00:00:00" when the zone is UTC.
        Long lt = new Long(dataBean.getApplicationTime());
        Date date = new Date(lt);
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = ft.format(date);
        String type = "";
        // Only types 1, 2 and 6 have labels; any other type leaves the label empty, so the title
        // reads ":" followed by the name.
        switch (dataBean.getType()) {
            case 1:
                type = "访客申请人";
                break;
            case 2:
                type = "委托申请人";
                break;
            case 6:
                type = "家长手机号";
                break;
        }
        holder.tle.setText(type + ":" + dataBean.getName());

        holder.tv_time.setText(time);
        DrawableUtils.loadImage(holder.iv, "");
        // The image is hidden after loading, so the row shows only text.
        holder.iv.setVisibility(View.GONE);

        // The whole row container is the click target, so taps on any of its text report the same
        // position.
        holder.parent.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.setOnItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so bind is never reached with it.
        return mList == null ? 0 : mList.size();
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv)
        RoundImageView iv;
        @BindView(R.id.tv_title)
        TextView tle;
        @BindView(R.id.tv_des)
        TextView des;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.zx_livebroadcast)
        RelativeLayout parent;

        public BaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    public interface onItemClickListener {
        void setOnItemClickListener(int position);
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
