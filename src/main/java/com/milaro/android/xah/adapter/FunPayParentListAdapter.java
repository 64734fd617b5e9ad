/*
 * Builds the rows of one charge's payment screen. Each row shows a parent name or package label, a
 * price or paid/trial status, and a pay checkbox, and row 0 may show a spinner of parents who have
 * not paid this charge. A zero member2 fare routes binding to payModeTwo, and any other value
 * routes it to payModeOne. Both call setPatInfo2, which works out the paid state and sets
 * isShowSpinner, and then call initSpinner, which reads that flag. Checkbox clicks and spinner
 * changes call back into the host activity, which must be a FunctionPayActivity. isShowSpinner and
 * payCount are shared by all rows, so results depend on the order in which rows are bound.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.FunctionPayBean2;
import com.milaro.android.xah.mychildren.pay.FunctionPayActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能管理-缴费管理-固定项目缴费详情-Item
 */
public class FunPayParentListAdapter extends RecyclerView.Adapter {
    private static final String TAG = "FunPayParentListAdapter";
    private Activity activity;

    /**
     * Supplies the charges id and two fares: member1 applies to row 0 and member2 to the other
     * rows.
     */
    private FunctionPayBean2.PayInfo payInfo = null;
    private List<FunctionPayBean2.AppUserProperty> parentPayList = new ArrayList<>();
    private List<FunctionPayBean2.AppUserProperty> allParentList = new ArrayList<>();
    /**
     * The displayed rows; a spinner choice overwrites the entry for its row.
     */
    private List<FunctionPayBean2.AppUserProperty> showParentList = new ArrayList<>();
    boolean isShowSpinner = false;
    /**
     * When true, payCount is reset the next time row 0 binds, and then the flag is cleared.
     */
    boolean isChangePayInfo = false;
    ChangeParentListAdapter changeAdapter;
    /**
     * Holds one slot, for row 0, which records the user who was current at the last checkbox
     * click.
     */
    List<FunctionPayBean2.AppUserProperty> checkedUser = new ArrayList<>();
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Counts payments of this charge found while binding row 0, and keeps its value across binds.
     */
    int payCount = 0;

    public FunPayParentListAdapter(Activity activity, FunctionPayBean2.PayInfo payInfo, List<FunctionPayBean2.AppUserProperty> parentPayList, List<FunctionPayBean2.AppUserProperty> allParentList, List<FunctionPayBean2.AppUserProperty> showParentList, boolean isChangePayInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
        this.parentPayList = parentPayList;
        this.allParentList = allParentList;
        this.showParentList = showParentList;
        this.isChangePayInfo = isChangePayInfo;
        // Runs once and adds a placeholder, so set(0, ...) in the click handlers has an element to
        // replace.
        for (int i = 0; i < 1; i++) {
            FunctionPayBean2.AppUserProperty userProperty = new FunctionPayBean2.AppUserProperty();
            checkedUser.add(userProperty);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_pay_details, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh = (ViewHolder) holder;
        FunctionPayBean2.AppUserProperty userProperty = showParentList.get(position);
        //判断是固定缴费还是灵活缴费
        if (payInfo.getMember2() == 0) {
            payModeTwo(vh, position, userProperty);
        } else {
            payModeOne(vh, position, userProperty);
        }
    }

    public void payModeOne(ViewHolder vh, final int position, FunctionPayBean2.AppUserProperty userProperty) {
        // Row 1 is always labelled as the package, whatever its data; other rows show the parent
        // name.
        if (position == 1) {
            vh.tv_parent_name.setText("亲人套餐");
        } else {
            vh.tv_parent_name.setText(userProperty.getParentName());
        }
        vh.cb_select_pay.setVisibility(View.VISIBLE);
        // Must run before initSpinner, because it sets the isShowSpinner flag that initSpinner
        // reads.
        setPatInfo2(vh, userProperty, position);
        initSpinner(vh, position);
        vh.cb_select_pay.setOnClickListener(v -> {
            // The user is read from showParentList at click time, so a spinner choice made after
            // binding is the one reported.
            FunctionPayBean2.AppUserProperty appUserProperty = showParentList.get(position);
            if (position < 1) {
                checkedUser.set(position, appUserProperty);
            }
            // Row 0 is charged member1 and later rows member2.
            Float fare = position <= 0 ? payInfo.getMember1() : payInfo.getMember2();
            ((FunctionPayActivity) activity).onRcyViewItemClick2(v, appUserProperty, position, payInfo.getChargesId(), fare);
        });
    }

    public void payModeTwo(ViewHolder vh, final int position, FunctionPayBean2.AppUserProperty userProperty) {
        vh.tv_parent_name.setText("亲人套餐");
        vh.cb_select_pay.setVisibility(View.VISIBLE);
        setPatInfo2(vh, userProperty, position);
        // Clearing the flag after setPatInfo2 means this mode never shows the spinner, so every
        // row gets the plain name container.
        isShowSpinner = false;
        initSpinner(vh, position);
        // Unlike payModeOne, this handler always reports position 1 to the activity, whichever row
        // was clicked.
        vh.cb_select_pay.setOnClickListener(v -> {
            FunctionPayBean2.AppUserProperty appUserProperty = showParentList.get(position);
            if (position < 1) {
                checkedUser.set(position, appUserProperty);
            }
            Float fare = position <= 0 ? payInfo.getMember1() : payInfo.getMember2();
            ((FunctionPayActivity) activity).onRcyViewItemClick2(v, appUserProperty, 1, payInfo.getChargesId(), fare);
        });
    }

    private void setPayInfo1(ViewHolder vh, final Integer position) {
    }

    private void setPatInfo2(ViewHolder vh, FunctionPayBean2.AppUserProperty userProperty, final int position) {
        // A pending change restarts the payment count the next time row 0 binds.
        if (isChangePayInfo && position == 0) {
            payCount = 0;
            isChangePayInfo = false;
        }
        Boolean isPay = false;
        // A zero member1 fare skips the payment scan and counts as paid, which row 0 shows as
        // "试用中".
        if (payInfo.getMember1() != 0) {
            // Counts payments of this charge on row 0 only, stopping once the count reaches 2. For
            // example, with three matching entries the count becomes 1 and then 2, and the third
            // entry sets isPay. Because payCount persists across binds, rebinding row 0 can reach
            // 2 sooner.
            for (FunctionPayBean2.AppUserProperty payUserInfo1 : parentPayList) {
                if (payCount >= 2) {
                    isPay = true;
                    break;
                } else if (position == 0 && payUserInfo1.getPayType().equals(payInfo.getChargesId())) {
                    payCount++;
                }
            }
            // With fewer than two counted payments, row 0 is paid only if its own user has a
            // payment of this charge. The position check means other rows never match here.
            if (payCount < 2) {
                for (FunctionPayBean2.AppUserProperty payUserInfo2 : parentPayList) {
                    if (position == 0 && payUserInfo2.getUserId().equals(userProperty.getUserId())) {
                        if (payUserInfo2.getPayType().equals(payInfo.getChargesId())) {
                            isPay = true;
                            break;
                        }
                    }
                }
            }
        } else {
            isPay = true;
        }
        // Row 0 uses member1, and a paid row hides its checkbox. An unpaid row 0 allows the
        // spinner only when there is more than one parent to choose from.
        if (position < 1) {
            if (isPay) {
                vh.tv_price.setText(payInfo.getMember1() == 0 ? "试用中" : "已缴费");
                vh.cb_select_pay.setVisibility(View.INVISIBLE);
                isShowSpinner = false;
            } else {
                vh.tv_price.setText(payInfo.getMember1() + "元");
                vh.cb_select_pay.setVisibility(View.VISIBLE);
                if (allParentList.size() > 1) {
                    isShowSpinner = true;
                }
            }
        } else {
            if (isPay) {
                vh.tv_price.setText(payInfo.getMember2() == 0 ? "试用中" : "已缴费");
                vh.cb_select_pay.setVisibility(View.INVISIBLE);
                isShowSpinner = false;
            } else {
                vh.tv_price.setText(payInfo.getMember2() + "元");
                vh.cb_select_pay.setVisibility(View.VISIBLE);
                isShowSpinner = false;
            }
            // Rows after the first keep their checkbox hidden while payCount is 0, meaning row 0's
            // scan found no payment of this charge.
            if (payCount == 0) {
                vh.cb_select_pay.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return showParentList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_parent_name)
        TextView tv_parent_name;

        @BindView(R.id.tv_price)
        TextView tv_price;

        @BindView(R.id.cb_select_pay)
        CheckBox cb_select_pay;

        @BindView(R.id.rl_parent_name)
        RelativeLayout rl_parent_name;

        @BindView(R.id.sp_parent_list)
        Spinner sp_parent_list;

        @BindView(R.id.rl_parent_list)
        RelativeLayout rl_parent_list;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void initSpinner(ViewHolder vh, int clickPostion) {
        // setPatInfo2 clears the flag for every row above 0, so only row 0 in payModeOne can reach
        // the spinner branch.
        if (isShowSpinner && clickPostion < 2) {
            vh.rl_parent_name.setVisibility(View.GONE);
            vh.rl_parent_list.setVisibility(View.VISIBLE);
            //筛选尚未缴纳当前项目的家长
            List<FunctionPayBean2.AppUserProperty> userList = new ArrayList<>();
            // A parent is listed unless some payment with a non-empty pay type matches both their
            // user id and this charge id. The inner loop stops at the first match.
            for (FunctionPayBean2.AppUserProperty user : allParentList) {
                int count = 0;
                for (FunctionPayBean2.AppUserProperty payUser : parentPayList) {
                    if (!TextUtils.isEmpty(payUser.getPayType())) {
                        if (user.getUserId().equals(payUser.getUserId()) && payInfo.getChargesId().equals(payUser.getPayType())) {
                            count++;
                            break;
                        }
                    }
                }
                if (count == 0) {
                    userList.add(user);
                }
            }

            // Names are copied in userList order, so a spinner position indexes userList directly.
            String[] infoList = new String[userList.size()];
            for (int m = 0; m < userList.size(); m++) {
                infoList[m] = userList.get(m).getParentName();
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.support_simple_spinner_dropdown_item, infoList);
            adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            vh.sp_parent_list.setAdapter(adapter);
            vh.sp_parent_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Android also calls this for the initial selection after setAdapter, so row
                    // entries are replaced by the first unpaid parent as soon as they bind.
                    FunctionPayBean2.AppUserProperty selUser = userList.get(position);
                    showParentList.set(clickPostion, selUser);
                    vh.sp_parent_list.setSelection(position, true);
                    // A checked box is unchecked, and the activity is called with the user stored
                    // in checkedUser from the last click, not with the newly selected parent.
                    if (vh.cb_select_pay.isChecked()) {
                        vh.cb_select_pay.setChecked(false);
                        Float fare = clickPostion == 0 ? payInfo.getMember1() : payInfo.getMember2();
                        ((FunctionPayActivity) activity).onRcyViewItemClick2(vh.cb_select_pay, checkedUser.get(clickPostion), clickPostion, payInfo.getChargesId(), fare);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

        } else {
            // Without a spinner, the plain name container is shown and the spinner container is
            // removed from layout.
            vh.rl_parent_name.setVisibility(View.VISIBLE);
            vh.rl_parent_list.setVisibility(View.GONE);
        }
    }

}
