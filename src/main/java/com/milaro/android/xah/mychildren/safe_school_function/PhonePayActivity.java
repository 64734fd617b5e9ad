/*
 * Sets up a phone-fee payment screen. start opens it with school and student ids as extras, and
 * initListener binds the title bar, amount and pay text views and the list, then sets the title.
 * initData and onEventComing do nothing, so no data loads and no click handler is attached here.
 */
package com.milaro.android.xah.mychildren.safe_school_function;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.widget.base.BaseActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class PhonePayActivity extends BaseActivity {

    EaseTitleBar title_bar;
    TextView tv_title;
    TextView money;
    TextView pay;
    XRecyclerView xry;

    public static void start(Activity mActivity,String schoolId,String studentId){
        Intent intent = new Intent(mActivity,PhonePayActivity.class);
        intent.putExtra("schoolId",schoolId);
        intent.putExtra("studentId",studentId);
        mActivity.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_function_pay;
    }

    @Override
    protected void initListener() {
        initViews();
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void onEventComing(EventAction eventAction) {

    }

    public void initViews(){
        title_bar=findViewById(R.id.title_bar);
        // The label is looked up inside the title bar, so the fixed text replaces that bar's own
        // caption rather than another view with the same id.
        tv_title=title_bar.findViewById(R.id.tv_title);
        money=findViewById(R.id.money);
        pay=findViewById(R.id.pay);
        xry=findViewById(R.id.xry);

        tv_title.setText("智慧电话缴费");
    }
}
