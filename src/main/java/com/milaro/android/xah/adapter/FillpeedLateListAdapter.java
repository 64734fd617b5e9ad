/*
 * Flattens one sign-in result into string rows once, in the constructor, and binds only those rows
 * afterwards, so later changes to the bean are not shown. The type picks the source: 1 reads the
 * late list, 2 reads the leave list, and any other value leaves the rows empty.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.SingleInBean;

import java.util.ArrayList;

/**
 * Sign-in rows of a flipped class. Type 1 lists who signed in (on time or late), type 2 who is on
 * leave; type 0 (the head count) lists nobody.
 */
public class FillpeedLateListAdapter extends RecyclerView.Adapter {

    private final Activity activity;
    /** name, date and time, state of each row. */
    private final ArrayList<String[]> rows = new ArrayList<>();

    /**
     * The bean must not be null, but its late and leave lists may be.
     */
    public FillpeedLateListAdapter(SingleInBean bean, int type, Activity activity) {
        this.activity = activity;
        // A null late list is skipped, which gives zero rows. Behavior 1 marks a row as late, and
        // any other value is shown as signed in.
        if (type == 1 && bean.getLate() != null) {
            for (SingleInBean.LateBean late : bean.getLate()) {
                rows.add(new String[]{late.getCdstu_name(), late.getDate() + " " + late.getTime(),
                        late.getBehavior() == 1 ? "迟到" : "已签到"});
            }
        }
        // Every leave row gets the same fixed leave state text.
        if (type == 2 && bean.getLeave() != null) {
            for (SingleInBean.LeaveBean leave : bean.getLeave()) {
                rows.add(new String[]{leave.getCdstu_name(), leave.getDate() + " " + leave.getTime(), "请假"});
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_fillpeed_late, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each array holds the name, the date and time, and the state, at indexes 0, 1 and 2.
        String[] row = rows.get(position);
        ViewHolder vh = (ViewHolder) holder;
        vh.tv_name.setText(row[0]);
        vh.tv_time.setText(row[1]);
        vh.tv_state.setText(row[2]);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_time;
        TextView tv_state;

        ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_state = itemView.findViewById(R.id.tv_state);
        }
    }
}
