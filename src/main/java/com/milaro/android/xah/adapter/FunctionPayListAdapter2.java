/*
 * Lists payment packages: each row shows the package's charge name and the label xn, and holds a
 * nested RecyclerView driven by a FunPayParentListAdapter. That nested adapter receives the
 * package, both member lists and a subset of members picked here. The subset is the first entry of
 * allParentList and, when the package's member2 is non-zero and there are at least two entries,
 * the second too. The public isChangePay flag is handed to the first row bound after it is set and
 * then cleared, so rows bound later receive false.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.FunctionPayBean2;

import java.util.ArrayList;
import java.util.List;

/**
 * 年度功能缴费: one row per package shown, with its family rows (FunPayParentListAdapter): the first member
 * at the package's member1 price and, when the package has a family price (member2), one row for the
 * family package that covers the other members.
 */
public class FunctionPayListAdapter2 extends RecyclerView.Adapter {
    private Activity activity;
    private List<FunctionPayBean2.PayInfo> payList;
    private List<FunctionPayBean2.AppUserProperty> parentPayList;
    private List<FunctionPayBean2.AppUserProperty> allParentList;
    /**
     * Shown unchanged on every row; a null value shows as empty text.
     */
    private String xn;
    /** Set by the screen when the data or the package changed: the member rows start again unticked. */
    public boolean isChangePay = false;

    public FunctionPayListAdapter2(Activity activity, List<FunctionPayBean2.PayInfo> payList,
                                   List<FunctionPayBean2.AppUserProperty> parentPayList,
                                   List<FunctionPayBean2.AppUserProperty> allParentList, String xn) {
        this.activity = activity;
        this.payList = payList;
        this.parentPayList = parentPayList;
        this.allParentList = allParentList;
        this.xn = xn;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_function_pay2, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        FunctionPayBean2.PayInfo payInfo = payList.get(position);
        vh.tv_charges_name.setText(payInfo.getChargesName());
        vh.tv_charges_xn.setText(xn == null ? "" : xn);

        // Example: with three members and member2 of 0 the subset is the first member only; with
        // member2 non-zero it is the first two; with no members it is empty. allParentList must
        // not be null.
        List<FunctionPayBean2.AppUserProperty> showParentList = new ArrayList<>();
        if (allParentList.size() > 0) {
            showParentList.add(allParentList.get(0));
        }
        if (payInfo.getMember2() != 0 && allParentList.size() > 1) {
            showParentList.add(allParentList.get(1));
        }
        // A new layout manager and a new nested adapter are made on every bind, so the nested list
        // is rebuilt whenever the row is rebound.
        vh.rv_parent_list.setLayoutManager(new LinearLayoutManager(activity));
        vh.rv_parent_list.setAdapter(new FunPayParentListAdapter(activity, payInfo, parentPayList, allParentList, showParentList, isChangePay));
        // Clearing right after use means only the first row bound after the flag is set sees true.
        isChangePay = false;
    }

    @Override
    public int getItemCount() {
        // The row count follows payList, which must not be null here.
        return payList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_charges_name;
        TextView tv_charges_xn;
        RecyclerView rv_parent_list;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_charges_name = (TextView) itemView.findViewById(R.id.tv_charges_name);
            tv_charges_xn = (TextView) itemView.findViewById(R.id.tv_charges_xn);
            rv_parent_list = (RecyclerView) itemView.findViewById(R.id.rv_parent_list);
        }
    }
}
