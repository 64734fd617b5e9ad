/*
 * Lets the user choose Alipay or WeChat for an amount prepared by the caller, then requests an
 * order from the server and hands the result to the matching payment SDK call. start() passes the
 * amount, the package JSON, the school and student ids and the member ids as extras, which
 * initListener reads back. The two payment layouts set stateType and sync the radio buttons
 * through initState. startPay sends the order with type 2 for WeChat and 1 for Alipay, then parses
 * the response into the bean for that provider. Event 13 closes the screen.
 */
package com.milaro.android.xah.mychildren.pay;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.PayFunOrderBean;
import com.milaro.android.xah.bean.WXPayResultBean;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.net.PayHttpmanager;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.widget.base.BaseActivity;
import com.okhttplib.HttpInfo;

import java.io.IOException;

/**
 * 功能补充缴费的 选择支付方式界面
 */
public class SelectPayActivity extends BaseActivity implements View.OnClickListener {
    private EaseTitleBar title_bar;
    private RadioButton btn_weixin, btn_ali;
    private TextView total_money;
    private View layout_ali;
    private LinearLayout layout_weixin;

    // false为支付宝 true为微信
    boolean stateType = true;

    private String prepayid, partnerid, noncestr, timestamp, sign;

    private String schoolId, studentId, ids;

    private String payTitle, mPayList;


    /**
     * Amount from the extra; stays 0 if the caller did not pass one.
     */
    float totalMoney = 0;

    /**
     * 启动本Activity的Context
     *
     * @param mContext 当前context
     */
    public static void start(Context mContext, String payTitle,
                             float totalMoney,
                             String mPayList,
                             String schoolId,
                             String studentId,
                             String ids) {
        // The keys here must match the getXxxExtra calls in initListener.
        Intent intent = new Intent(mContext, SelectPayActivity.class);
        intent.putExtra("totalMoney", totalMoney);
        intent.putExtra("payTitle", payTitle);
        intent.putExtra("mPayList", mPayList);
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("studentId", studentId);
        intent.putExtra("ids", ids);
        mContext.startActivity(intent);
    }


    @Override
    protected int initLayout() {
        return R.layout.activity_select_pay;
    }

    @Override
    protected void initListener() {

        payTitle = getIntent().getStringExtra("payTitle");
        totalMoney = getIntent().getFloatExtra("totalMoney", 0);
        mPayList = getIntent().getStringExtra("mPayList");
        schoolId = getIntent().getStringExtra("schoolId");
        studentId = getIntent().getStringExtra("studentId");
        ids = getIntent().getStringExtra("ids");


        // Views must be bound before the title bar and the amount are set below; initView also
        // applies the default payment method.
        initView();


        title_bar.setLeftImageResource(R.drawable.ease_mm_title_back);
        title_bar.setLeftLayoutClickListener(v -> finish());

        total_money.setText("支付总金额:" + totalMoney + " 元");
        layout_ali.setOnClickListener(this);
        layout_weixin.setOnClickListener(this);
    }

    /**
     * 布局ui初始化
     */
    private void initView() {
        title_bar = (EaseTitleBar) findViewById(R.id.title_bar);

        layout_weixin = (LinearLayout) findViewById(R.id.layout_weixin);
        layout_ali = findViewById(R.id.layout_ali);

        btn_weixin = (RadioButton) findViewById(R.id.btn_weixin);
        btn_ali = (RadioButton) findViewById(R.id.btn_ali);
        total_money = (TextView) findViewById(R.id.money);

        // 默认选中支付宝
        stateType = false;
        // initView makes Alipay the default, overriding the field initializer, then syncs the
        // buttons.
        initState();
    }

    /**
     * 根据stateType刷新两个单选按钮的选中状态
     */
    private void initState() {
        // Both buttons are set on every call, so exactly one shows as checked.
        btn_ali.setChecked(!stateType);
        btn_weixin.setChecked(stateType);
    }

    @Override
    protected void initData() {


    }

    public void startPay(View view) {

        // 校验支付金额不能为空
        if (totalMoney == 0) {
            // A missing or zero amount never reaches the order request.
            ToastUtil.getInstance().show("请选择功能模块");
            return;
        }


        // Captures the choice at request time, so switching method while waiting does not change
        // how the response is parsed.
        final boolean payType = stateType;
        HttpManage.payGetDetailOrder(this,
                schoolId,
                studentId,
                payType ? 2 : 1,
                "增值服务",
                "缴费用户开通的增值服务",
                mPayList,
                totalMoney,
                ids,
                new com.okhttplib.callback.Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();

                        // Alipay: status "200000" means the order was created; its data goes
                        // straight to the Alipay call.
                        if (payType==false) {

                            PayFunOrderBean payOrderBean = new Gson().fromJson(retDetail, PayFunOrderBean.class);
                            if (payOrderBean.getStatus().equals("200000")) {

                                PayHttpmanager.aliPay(SelectPayActivity.this,
                                        payOrderBean.getData());

                            } else {

                                ToastUtil.getInstance().show("网络异常...");

                            }
                            // Stops here so the Alipay response is never parsed as a WeChat one.
                            return;

                        }


                        if (payType) {
                            // WeChat: on status "200000", five fields of the returned data are
                            // forwarded to the WeChat pay call.
                            WXPayResultBean wxPayResultBean = new Gson().fromJson(retDetail, WXPayResultBean.class);
                            if (wxPayResultBean.getStatus().equals("200000")) {

                                PayHttpmanager.weiXinPay(SelectPayActivity.this,
                                        wxPayResultBean.getData().getPartnerid(),
                                        wxPayResultBean.getData().getPrepayid(),
                                        wxPayResultBean.getData().getNoncestr(),
                                        wxPayResultBean.getData().getTimestamp(),
                                        wxPayResultBean.getData().getSign());

                            } else {
                                ToastUtil.getInstance().show("网络异常...");
                            }
                        }


                    }


                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtil.getInstance().show("网络异常");
                    }
                });
    }

    @Override
    protected void onEventComing(EventAction eventAction) {
        //接受支付成功之后的刷新列表的消息

        if (eventAction.eventCode == 13) {
            // The same success event makes FunctionPayActivity refetch, so closing here returns to
            // an updated list.
            finish();
        }
    }

    @Override

    public void onClick(View v) {

        // Each layout sets the method and refreshes the radio buttons; other view ids are ignored.
        switch (v.getId()) {
            case R.id.layout_ali:
                stateType = false;
                initState();

                break;
            case R.id.layout_weixin:
                stateType = true;
                initState();

                break;
            default:
                break;
        }

    }
}
