/*
 * Shows an editable list of strings as rows and edits that list in place as the user taps. The
 * entry "十" works as an add tile: it has no clear icon, and tapping it inserts a blank entry at
 * the top. Tapping any other entry opens an input dialog with the adapter's title, and confirming
 * it writes the typed text back at that index. The clear icon removes its entry. Every change is
 * followed by a full notifyDataSetChanged, and the same list object is handed back through
 * getCallerCount.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milaro.android.xah.R;
import com.milaro.android.xah.widget.CommonCallerInputDialog;

import java.util.ArrayList;

public class CallerAdapter extends RecyclerView.Adapter {
    private final Activity activity;
    /**
     * The list is stored by reference, so the caller sees every add, remove and edit made here,
     * and getCallerCount returns this same object.
     */
    private final ArrayList<String> callerCount;
    private final String title;

    public CallerAdapter(Activity activity, ArrayList<String> callerCount, String title) {
        this.activity = activity;
        this.callerCount = callerCount;
        this.title = title;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = View.inflate(activity, R.layout.item_caller, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.tv_add.setText(callerCount.get(position));
        // Only the add marker hides the clear icon, so the add tile cannot be removed from the
        // list.
        viewHolder.iv_clear.setVisibility(callerCount.get(position).equals("十") ? View.GONE : View.VISIBLE);

        //移除
        viewHolder.iv_clear.setOnClickListener(v -> {
            callerCount.remove(position);
            notifyDataSetChanged();
        });

        viewHolder.tv_add.setOnClickListener(v -> {
            if (callerCount.get(position).equals("十")) {
                // Four spaces are inserted at index 0, so the add tile moves down one place; for
                // example ["十"] becomes ["    ", "十"].
                callerCount.add(0, "    ");
                notifyDataSetChanged();
            } else {
                String s = callerCount.get(position);
                CommonCallerInputDialog commonInputDialog = new CommonCallerInputDialog(activity);
                commonInputDialog.builder()
                        .setTitle(title)
                        .setContentMsg(TextUtils.isEmpty(s) ? "" : s)
                        .setPositiveBtn("确认", (view, result) -> {
                            // The confirmed text replaces the entry at the tapped index in the
                            // shared list.
                            callerCount.set(position, result);
                            notifyDataSetChanged();

                        })
                        .setMiddleBtn("取消", view -> {})
                        .show();
            }
        });
    }

    public ArrayList<String> getCallerCount() {
        // A null list gives a fresh empty list, which is not kept, so adding to it does not change
        // this adapter.
        if (callerCount == null) return new ArrayList<>();
        else return callerCount;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never calls bind on it.
        return callerCount == null ? 0 : callerCount.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_add)
        TextView tv_add;
        @BindView(R.id.iv_clear)
        ImageView iv_clear;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
