/*
 * Shows a student's supplementary fee package and lets the user pick one package from a dialog and
 * tick family members in the list, building a running total and a comma-separated id list that
 * startPay hands to SelectPayActivity. On each resume, or on pull-refresh, initDatas2 fetches the
 * charges, refills allPayList, userProperties and allProperties, and calls setChangePayMenu. That
 * method puts the package whose id is aucId into showPayList and mPayList and resets the total.
 * Checkbox callbacks from the adapter then change ids and totalMoney. The lists are cleared and
 * refilled in place and never reassigned, because these same objects were passed to the adapters.
 * Event code 13 refetches and resets the selection.
 */
package com.milaro.android.xah.mychildren.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.FunPayInfoAdapter;
import com.milaro.android.xah.adapter.FunctionPayListAdapter;
import com.milaro.android.xah.adapter.FunctionPayListAdapter2;
import com.milaro.android.xah.bean.FunctionPayBean;
import com.milaro.android.xah.bean.FunctionPayBean2;
import com.milaro.android.xah.bean.PayFunBean;
import com.milaro.android.xah.common.Constant;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.UserInfo;
import com.milaro.android.xah.utils.XRecyclerViewTool;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.widget.base.BaseActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.okhttplib.HttpInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 年度功能补充缴费界面
 */
public class FunctionPayActivity extends BaseActivity {
    private static final String TAG = "FunctionPayActivity";
    private EaseTitleBar title_bar;
    private TextView pay, total_money;
    private XRecyclerView listView;
    private String schoolId;
    private String studentId;
    /**
     * User ids to pay for, each followed by a comma, e.g. "12,15,"; startPay strips the last comma
     * before sending.
     */
    private StringBuffer ids = new StringBuffer();
    private RelativeLayout rl_root;
    /**
     * 缴费用户字段
     */
    List<FunctionPayBean2.AppUserProperty> userProperties = new ArrayList<>();
    /**
     * 用户所有家庭成员
     */
    List<FunctionPayBean2.AppUserProperty> allProperties = new ArrayList<>();
    /**
     * 所有缴费项目
     */
    List<FunctionPayBean2.PayInfo> allPayList = new ArrayList<>();
    /**
     * 当前显示的缴费项目
     */
    List<FunctionPayBean2.PayInfo> showPayList = new ArrayList<>();
    /**
     * 存放用户所有的缴费项目 并实时根据用户选择变化而变化
     */
    Map<Integer, Boolean> payInfoMap = new HashMap<>();
    /**
     * Sum of the prices of the boxes currently ticked; setChangePayMenu and event 13 set it back
     * to 0.
     */
    float totalMoney = 0;
    /**
     * Charges id of the package being shown; each successful fetch sets it to the first package,
     * and the package dialog changes it.
     */
    private int aucId;
    AlertDialog payInfoDialog;
    private FunPayInfoAdapter payInfoAdapter;
    private FunctionPayListAdapter2 adapter2;
    // 将用户的缴费项目发给后台
    ArrayList<PayFunBean> mPayList = new ArrayList<>();


    private FunctionPayListAdapter adapter;
    /**
     * 用来于adapter中的List交互 实时修改list的状态
     */
    ArrayList<FunctionPayBean.DataBean> mList = new ArrayList<>();


    /**
     * 启动本Activity的Context
     *
     * @param mContext 当前context
     */
    public static void start(Activity mContext, String schoolId, String studentId) {

        // The extras written here are read back in initListener under the same keys.
        Intent intent = new Intent(mContext, FunctionPayActivity.class);
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("studentId", studentId);
        mContext.startActivity(intent);
        mContext.overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_function_pay;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches every time the screen returns to the front, e.g. after the payment screen
        // closes.
        initDatas2();
    }

    @Override
    protected void initListener() {
        // Both ids must be read before any request, since every fetch sends them as parameters.
        schoolId = getIntent().getStringExtra("schoolId");
        studentId = getIntent().getStringExtra("studentId");

        initView();
        title_bar.setLeftImageResource(R.drawable.ease_mm_title_back);
        title_bar.setLeftLayoutClickListener(v -> finish());

        title_bar.setRighText("切换套餐");
        title_bar.setRightLayoutClickListener(v -> {
            if (adapter2 != null) {
                // Clears collected ids before the user picks another package; totalMoney is only
                // reset once a package is actually picked, inside setChangePayMenu.
                adapter2.isChangePay = true;
            }
            ids.setLength(0);
            selectPayInfoMenu();
        });


    }

    /**
     * 布局 ui 初始化
     */
    private void initView() {
        title_bar = (EaseTitleBar) findViewById(R.id.title_bar);

        listView = (XRecyclerView) findViewById(R.id.xry);
        total_money = (TextView) findViewById(R.id.money);
        rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        pay = (TextView) findViewById(R.id.pay);

    }

    @Override
    protected void initData() {
        // Configures the pull-to-refresh list; only onRefresh does work, and load-more is left
        // empty.
        XRecyclerViewTool.initLoad(this, listView, "拼命为小主加载ing",
                "加载完毕....", false);
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initDatas2();
            }

            @Override
            public void onLoadMore() {

            }
        });

        // Triggers onRefresh, which performs the first fetch.
        listView.refresh();


    }


    /**
     * 网络请求
     */
    private void initDatas() {
        Log.i("学校ID", schoolId);
        Log.i("学生ID", studentId);
        // Fetches the same endpoint as initDatas2 but parses into FunctionPayBean, replaces mList
        // and notifies the older adapter.
        doHttpAsync(HttpInfo.Builder()
                .setUrl(Constant.GetDetailsOfCharges)
                .addParam("TypeId", schoolId)
                .addParam("Student", studentId)
                .addParam("Industry", "0102")
                .addParam("Token", UserInfo.instance().getToken(this))
                .build(), new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {

                String retDetail = info.getRetDetail();
                FunctionPayBean functionPayBean = new Gson().fromJson(retDetail, FunctionPayBean.class);
                if (listView != null) {
                    listView.refreshComplete();
                }
                // A null body or null data leaves mList and mPayList untouched once the refresh
                // indicator has stopped.
                if (functionPayBean == null || functionPayBean.getData() == null) {
                    return;
                }
                mList.clear();
                mPayList.clear();
                //获取缴费信息
                List<FunctionPayBean.DataBean> data = functionPayBean.getData();
                mList.addAll(data);

                adapter.notifyDataSetChanged();

                listView.setPullRefreshEnabled(false);

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (listView != null) {
                    listView.refreshComplete();
                }
            }
        });
    }

    /**
     * 请求缴费信息 并刷新缴费界面
     */
    private void initDatas2() {

        // Request type 1 is added here, and the body is parsed as FunctionPayBean2.
        doHttpAsync(HttpInfo.Builder()
                .setUrl(Constant.GetDetailsOfCharges)
                .addParam("TypeId", schoolId)
                .addParam("Student", studentId)
                .addParam("Industry", "0102")
                .addParam("Token", UserInfo.instance().getToken(this))
                .setRequestType(1)
                .build(), new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {

                // 清除上次获取的数据
                allPayList.clear();
                // Cleared before parsing, so an empty or null response leaves every list empty
                // instead of showing stale data.
                userProperties.clear();
                allProperties.clear();
                payInfoMap.clear();

                FunctionPayBean2 bean2 = new Gson().fromJson(info.getRetDetail(), FunctionPayBean2.class);
                // On no data, stop the indicator and empty the shown list so the adapter renders
                // nothing.
                if (bean2 == null || bean2.getData() == null || bean2.getData().isEmpty()) {
                    if (listView != null) {
                        listView.refreshComplete();
                    }
                    showPayList.clear();
                    if (adapter2 != null) {
                        adapter2.notifyDataSetChanged();
                    }
                    return;
                }
                // The adapter is created once, on the first non-empty response, with the shared
                // lists and the value from getXn; later fetches only refill the lists.
                if (adapter2 == null) {
                    adapter2 = new FunctionPayListAdapter2(FunctionPayActivity.this, showPayList, userProperties, allProperties, bean2.getXn());
                    listView.setLayoutManager(new LinearLayoutManager(FunctionPayActivity.this));
                    listView.setAdapter(adapter2);
                }
                if (listView != null) {
                    listView.refreshComplete();
                }
                showPayList.clear();
                // Every fetch resets the selection to the first package; a chargesId that is not
                // numeric throws NumberFormatException here.
                aucId = Integer.parseInt(bean2.getData().get(0).getChargesId());
                allPayList.addAll(bean2.getData());
                userProperties.addAll(bean2.getAppUserProperty());
                allProperties.addAll(bean2.getAllappUserProperty());

                // Must run after the three lists are filled, because it searches allPayList for
                // aucId.
                setChangePayMenu();

                // Pull-refresh is turned off after a load; later reloads come from onResume and
                // event 13.
                listView.setPullRefreshEnabled(false);

                if (adapter2 != null) {
                    adapter2.isChangePay = true;
                    adapter2.notifyDataSetChanged();
                }


            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // Without charge data the screen cannot work, so it closes.
                Toast.makeText(FunctionPayActivity.this, "网络异常，获取缴费信息失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * 切换套餐的dialog
     */
    public void selectPayInfoMenu() {
        // The dialog and its adapter are built once; later calls just show the existing dialog
        // again.
        if (payInfoDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = getLayoutInflater().inflate(R.layout.layout_change_chargesname, null);
            RecyclerView rv_chargesname_infos = (RecyclerView) view.findViewById(R.id.rv_chargesname_infos);
            WindowManager m = getWindowManager();
            Display d = m.getDefaultDisplay();
            builder.setView(view);

            payInfoDialog = builder.create();
            payInfoDialog.show();
            android.view.WindowManager.LayoutParams p = payInfoDialog.getWindow().getAttributes();  //获取对话框当前的参数值
            // Sizes are computed from the display, e.g. 1080x1920 gives 972x1536.
            p.width = (int) (d.getWidth() * 0.9);    //宽度设置为屏幕的0.9
            p.height = (int) (d.getHeight() * 0.8);

            if (payInfoAdapter == null) {
                // Shares allPayList and payInfoMap, so the notify in setChangePayMenu refreshes
                // which package is marked.
                payInfoAdapter = new FunPayInfoAdapter(this, allPayList, payInfoMap);
                rv_chargesname_infos.setAdapter(payInfoAdapter);
                rv_chargesname_infos.setLayoutManager(new LinearLayoutManager(this));
                // Picking a package makes it current, rebuilds the shown list and total, and then
                // closes the dialog.
                payInfoAdapter.setItemClickListener((v, position) -> {
                    FunctionPayBean2.PayInfo payInfo = allPayList.get(position);
                    // 重置
                    aucId = Integer.valueOf(payInfo.getChargesId());
                    setChangePayMenu();
                    if (payInfoDialog != null) {
                        payInfoDialog.dismiss();
                    }
                });
            }
            // Applied after show(), so the 90% by 80% size set above takes effect.
            payInfoDialog.getWindow().setAttributes(p);     //设置生效
        } else {
            payInfoDialog.show();
        }

    }

    /**
     * 动态显示缴费的每一项
     */
    public void setChangePayMenu() {

        // 初始化总金额
        totalMoney = 0;
        // Switching package discards any earlier selection of members and money.
        ids.setLength(0);

        // 初始化所有信息项
        payInfoMap.clear();
        // Marks only packages whose id equals aucId; for ids 3, 5, 7 with aucId 5 the map becomes
        // {3:false, 5:true, 7:false}.
        for (FunctionPayBean2.PayInfo allPay : allPayList) {
            payInfoMap.put(Integer.valueOf(allPay.getChargesId()), false);
            // Integer compared with int unboxes, so this compares values, not references.
            if (Integer.valueOf(allPay.getChargesId()) == aucId) {
                payInfoMap.put(aucId, true);
            }
        }
        // 显示条目
        showPayList.clear(); //不清空的话  就会有多条数据显示
        mPayList.clear();
        // Only the first package matching aucId is shown and queued for payment.
        for (FunctionPayBean2.PayInfo allPay : allPayList) {
            if (aucId == Integer.valueOf(allPay.getChargesId())) {
                showPayList.add(allPay);
                mPayList.add(new PayFunBean(Integer.parseInt(allPay.getChargesId())));
                // 当前套餐
                break;
            }
        }
        // Both adapters read the lists just rebuilt, so both must redraw.
        if (payInfoAdapter != null) {
            payInfoAdapter.notifyDataSetChanged();
        }
        if (adapter2 != null) {
            adapter2.notifyDataSetChanged();
        }
        // 重置价格
        total_money.setText("支付总金额: " + totalMoney + "元");
    }

    public void startPay(View view) {

        // Zero means no box is ticked, or the ticked prices have been subtracted back to zero.
        if (totalMoney == 0) {
            ToastUtil.getInstance().show("请选择增值服务");

        } else {
            if ("".equals(ids.toString()) || ids.toString() == null) {
                ToastUtil.getInstance().show("亲人信息异常，支付失败");
                return;
            }

            // Removes a single trailing comma, e.g. "12,15," becomes "12,15".
            if (ids.lastIndexOf(",") != -1 && ids.length() - 1 == ids.lastIndexOf(",")) {

                ids.deleteCharAt(ids.lastIndexOf(","));
            }
            Log.d(TAG, "startPay: 当前亲人ids:" + ids.toString());

            // 将list转成string
            String resultList = new Gson().toJson(mPayList);

            // mPayList is sent as JSON, normally one PayFunBean holding the current package's
            // chargesId.
            SelectPayActivity.start(this, "增值服务支付", totalMoney, resultList, schoolId, studentId, ids.toString());

        }

    }

    /**
     * 接口调用
     * 修改外层checkbox点击后的状态
     */
    public void onRcyViewItemClick(View v, int pos, String chargesId, Float price) {

        // Only checkbox clicks count; isChecked reports the state after the click toggled it. pos
        // indexes userProperties.
        if (v instanceof CheckBox) {
            CheckBox cb = (CheckBox) v;

            FunctionPayBean2.AppUserProperty userProperty = userProperties.get(pos);
            // 用来判断当前点击是jzb 还是zjzb
            if (cb.isChecked()) {
                // 金额相加
                // jzb对象
                if (userProperty.getPosition() != null && (userProperty.getPosition() == 1 || userProperty.getPosition() == 2)) {
                    // Members with position 1 or 2 are added alone. Any other click adds every
                    // member whose position is null, e.g. null-position users 8 and 9 give "8,9,".
                    ids.append(userProperty.getUserId() + ",");
                } else {
                    for (FunctionPayBean2.AppUserProperty user : userProperties) {
                        if (user.getPosition() == null) {
                            ids.append(user.getUserId() + ",");
                        }
                    }
                }
                totalMoney += price;

            } else {
                if (userProperty.getPosition() != null && (userProperty.getPosition() == 1 || userProperty.getPosition() == 2)) {
                    // Unticking undoes the same rule, removing one occurrence of each id the tick
                    // added.
                    removeId(userProperty.getUserId());
                } else {
                    for (FunctionPayBean2.AppUserProperty user : userProperties) {
                        if (user.getPosition() == null) {
                            removeId(user.getUserId());
                        }

                    }
                }
                totalMoney -= price;
            }

            total_money.setText("支付总金额: " + totalMoney + "元");
        }
    }


    /**
     * Splits ids on commas and rebuilds them, dropping only the first part equal to userId and any
     * empty parts; "4,7,4," with 4 removed becomes "7,4,". The trailing comma is kept.
     */
    private void removeId(Object userId) {
        String target = String.valueOf(userId);
        String[] parts = ids.toString().split(",");
        ids.setLength(0);
        boolean removed = false;
        for (String part : parts) {
            if (!removed && part.equals(target)) {
                removed = true;
                continue;
            }
            if (!part.isEmpty()) {
                ids.append(part).append(",");
            }
        }
    }

    /**
     * For pos > 0, first collects family members who have not paid this chargesId.
     */
    public void onRcyViewItemClick2(View v, FunctionPayBean2.AppUserProperty appUserProperty, int pos, String chargesId, Float price) {

        if (v instanceof CheckBox) {
            CheckBox cb = (CheckBox) v;

            // 未缴费的用户列表
            List<FunctionPayBean2.AppUserProperty> noPayList = new ArrayList<>();
            if (pos > 0) {

                // A member counts as paid when userProperties holds an entry with the same userId
                // and a payType equal to chargesId. Entries with an empty payType are ignored,
                // e.g. all = A,B,C and A has paid, so noPayList = B,C.
                for (int i = 0; i < allProperties.size(); i++) {
                    // 假设没有找到  就是未缴费成员
                    boolean isPay = false;
                    FunctionPayBean2.AppUserProperty allUser = allProperties.get(i);
                    for (int j = 0; j < userProperties.size(); j++) {
                        FunctionPayBean2.AppUserProperty pay = userProperties.get(j);
                        if (!TextUtils.isEmpty(pay.getPayType())) {
                            // 没有缴费的用户就是这个项目 + 用户id与 当前所有的家庭成员id对比
                            if (allUser.getUserId().equals(pay.getUserId())
                                    && chargesId.equals(pay.getPayType())) {
                                // 表示有找到
                                isPay = true;
                                break;
                            }
                        }

                    }
                    if (!isPay) {
                        noPayList.add(allUser);
                    }
                }

            }

            // 用来判断当前点击是jzb 还是zjzb
            if (cb.isChecked()) {
                // 金额相加
                // jzb对象

                // 地区包
                if (pos > 0) {
                    // Ticking a row after the first adds every unpaid member at once.
                    for (FunctionPayBean2.AppUserProperty user : noPayList
                    ) {

                        ids.append(user.getUserId() + ",");
                    }
                } else {

                    // The first row adds only the member passed in.
                    ids.append(appUserProperty.getUserId() + ",");

                }

                totalMoney += price;
                Log.d(TAG, "当前添加的ids:" + ids.toString());
            } else {
                if (pos > 0) {
                    // Unticking a row after the first clears the entire id list.
                    ids.setLength(0);
                } else {
                    // The first row blanks every part equal to this member's id, not just the
                    // first, then rebuilds with trailing commas.
                    String ids2[] = ids.toString().split(",");

                    ids.setLength(0);
                    for (int i = 0; i < ids2.length; i++) {
                        if (ids2[i].equals(appUserProperty.getUserId())) {
                            ids2[i] = "";
                        }
                    }
                    for (int i = 0; i < ids2.length; i++) {
                        if (!ids2[i].equals("") && ids2[i] != null) {
                            ids.append(ids2[i] + ",");
                        }
                    }
                }

                totalMoney -= price;
            }

            total_money.setText("支付总金额: " + totalMoney + "元");
        }

    }


    @Override
    protected void onEventComing(EventAction eventAction) {
        //接受支付成功之后的刷新列表的消息

        if (eventAction.eventCode == 13) {

            for (int i = 0; i < mList.size(); i++) {
            }

            // Event 13 arrives after a payment succeeds. The refetch is asynchronous, so its
            // setChangePayMenu resets the totals again when the response arrives.
            initDatas2();

            ids.setLength(0);

            totalMoney = 0;

            // 支付成功之后 需重新置空一次
            mPayList.clear();
            total_money.setText("支付总金额: " + totalMoney + "元");

        }
    }

}
