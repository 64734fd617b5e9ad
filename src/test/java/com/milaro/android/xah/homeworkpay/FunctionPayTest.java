/*
 * Robolectric tests of the feature-billing flow against the shared test server and its Store. Each
 * test logs in as parent 13900000001 and opens FunctionPayActivity through HwPay.open for student
 * 101 of school 1001. It ticks family rows, presses pay to reach SelectPayActivity, and checks the
 * row that pressing pay there adds to the Store's "orders" table. The "payments" table is expected
 * to stay empty unless a test inserts a row itself, which that test removes in a finally block.
 */
package com.milaro.android.xah.homeworkpay;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.milaro.android.xah.R;
import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.mychildren.pay.FunctionPayActivity;
import com.milaro.android.xah.mychildren.pay.SelectPayActivity;
import com.milaro.android.xah.mychildren.safe_school_function.PhonePayActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import schoolserver.Store;

import static com.milaro.android.xah.Screens.*;
import static com.milaro.android.xah.homeworkpay.HwPay.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Paying for features: packages and family, adding up, switching, ordering; billing never answers paid. */
@RunWith(RobolectricTestRunner.class)
public class FunctionPayTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void parent() {
        // Logging in before each test, not once per class, restores this parent's session even if
        // another test in the run logged in as someone else.
        TestServer.login("13900000001", "123456");
    }

    private static Intent functionPay() {
        return new Intent().putExtra("schoolId", "1001").putExtra("studentId", "101");
    }

    /** The tick box of a family row of the package shown. */
    private static CheckBox member(FunctionPayActivity pay, int row) {
        // The first child of the package list holds a nested RecyclerView of family rows, and the
        // row index counts within that nested list; getChildAt only reaches rows that are already
        // laid out.
        RecyclerView rows = (RecyclerView) ((RecyclerView) pay.findViewById(R.id.xry)).getChildAt(0).findViewById(R.id.rv_parent_list);
        return (CheckBox) rows.getChildAt(row).findViewById(R.id.cb_select_pay);
    }

    private static List<JsonObject> orders() {
        return store().table("orders");
    }

    /** Nobody paid: the parent's row costs member1, ticking adds it up; Alipay's order is stored and answers unpaid. */
    @Test
    public void tickedMemberIsOrderedAndAlipayAnswersUnpaid() {
        FunctionPayActivity pay = open(FunctionPayActivity.class, functionPay());
        assertTrue(shows(pay, "家校互通套餐"));
        assertTrue(shows(pay, "张伟"));
        assertTrue(shows(pay, "60.0元"));
        assertTrue(shows(pay, "亲人套餐"));
        // Before anyone has paid, row 1's tick box is hidden, so only row 0 can be chosen.
        assertEquals(View.INVISIBLE, member(pay, 1).getVisibility());

        // Pressing pay with nothing ticked should only raise the prompt toast.
        pay.findViewById(R.id.pay).performClick();
        assertTrue(toast("请选择增值服务"));
        member(pay, 0).performClick();
        assertEquals("支付总金额: 60.0元", text(pay, R.id.money));
        pay.findViewById(R.id.pay).performClick();
        SelectPayActivity select = follow(pay, SelectPayActivity.class);
        assertEquals("支付总金额:60.0 元", text(select, R.id.money));

        // The size taken before pressing pay is where the new order lands, so get(before) is this
        // press's order whatever earlier tests stored.
        int before = orders().size();
        select.findViewById(R.id.pay).performClick();
        assertTrue(toast("取消支付"));
        JsonObject order = orders().get(before);
        // The stored order holds the ticked user id 11, package 1, pay type 1 for the default
        // choice, and status WAIT_BUYER_PAY.
        assertEquals("11", Store.s(order, "ids"));
        assertEquals("1", Store.s(order, "charges"));
        assertEquals("1", Store.s(order, "payType"));
        assertEquals("WAIT_BUYER_PAY", Store.s(order, "status"));
        assertTrue(store().table("payments").isEmpty());
        // A cancelled payment leaves the select screen open.
        assertTrue(!select.isFinishing());
    }

    /** 切换套餐 shows the other package's price; WeChat Pay without WeChat's app says so, its order stays unpaid. */
    @Test
    public void switchedPackageWithWeChatSaysNoApp() {
        FunctionPayActivity pay = open(FunctionPayActivity.class, functionPay());
        assertTrue(shows(pay, "60.0元"));
        click(pay, "切换套餐");
        // 切换套餐 opens an AlertDialog whose package list loads asynchronously; the wait is not
        // asserted, so a load that never finishes shows up as a null child on the next line.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView packages = (RecyclerView) dialog.findViewById(R.id.rv_chargesname_infos);
        TestServer.idleUntil(() -> packages.getChildCount() == 2);
        // Ticking the second package replaces the page's package and price, 100.0元 for the same
        // member row.
        packages.getChildAt(1).findViewById(R.id.cb_select_dpt).performClick();
        assertTrue(shows(pay, "平安校园视频套餐"));
        assertTrue(shows(pay, "100.0元"));
        member(pay, 0).performClick();
        assertEquals("支付总金额: 100.0元", text(pay, R.id.money));

        pay.findViewById(R.id.pay).performClick();
        SelectPayActivity select = follow(pay, SelectPayActivity.class);
        // layout_weixin selects WeChat; the Robolectric environment has no WeChat app installed,
        // so the toast is expected, yet an order with package 2 and pay type 2 is still stored.
        select.findViewById(R.id.layout_weixin).performClick();
        int before = orders().size();
        select.findViewById(R.id.pay).performClick();
        assertTrue(toast("您手机还没安装微信，请安装微信客户端~"));
        assertEquals("2", Store.s(orders().get(before), "charges"));
        assertEquals("2", Store.s(orders().get(before), "payType"));
        assertTrue(store().table("payments").isEmpty());
    }

    /** Once the father has paid (added by the test), his row says so and the family package orders the unpaid relatives. */
    @Test
    public void afterOnePaymentTheFamilyPackageCoversTheOthers() {
        // A payment for user 11, student 101 and package 1 makes the page treat the father as
        // paid; the finally block removes this same object so later tests see no payments.
        JsonObject paid = new JsonObject();
        paid.addProperty("userId", "11");
        paid.addProperty("studentid", 101);
        paid.addProperty("chargesId", 1);
        store().insert("payments", paid);
        try {
            FunctionPayActivity pay = open(FunctionPayActivity.class, functionPay());
            assertTrue(shows(pay, "已缴费"));
            // With one member paid, the page should show the family price of 30.0元, hide row 0's
            // tick box and let row 1 be ticked.
            assertTrue(shows(pay, "30.0元"));
            assertEquals(View.INVISIBLE, member(pay, 0).getVisibility());
            member(pay, 1).performClick();
            assertEquals("支付总金额: 30.0元", text(pay, R.id.money));
            pay.findViewById(R.id.pay).performClick();
            SelectPayActivity select = follow(pay, SelectPayActivity.class);
            int before = orders().size();
            select.findViewById(R.id.pay).performClick();
            assertTrue(toast("取消支付"));
            // Ticking row 1 orders the unpaid relatives 9101 and 9102 together in one order.
            assertEquals("9101,9102", Store.s(orders().get(before), "ids"));

            // paying again for the father is refused by the backend, and no order is made
            Intent again = new Intent().putExtra("payTitle", "增值服务支付").putExtra("totalMoney", 60f)
                    .putExtra("mPayList", "[{\"aucId\":1}]").putExtra("schoolId", "1001").putExtra("studentId", "101")
                    .putExtra("ids", "11");
            // This SelectPayActivity is opened directly with extras like those FunctionPayActivity
            // passes, but for the already-paid father (ids "11"); the refusal shows as the
            // network-error toast, and the order count stays at before + 1.
            SelectPayActivity twice = open(SelectPayActivity.class, again);
            twice.findViewById(R.id.pay).performClick();
            assertTrue(toast("网络异常..."));
            assertEquals(before + 1, orders().size());
        } finally {
            store().table("payments").remove(paid);
        }
    }

    @Test
    public void phonePayOpens() {
        // This test only checks that the phone-payment screen opens and shows its title.
        PhonePayActivity phone = open(PhonePayActivity.class, new Intent().putExtra("schoolId", "1001").putExtra("studentId", "101"));
        assertTrue(shows(phone, "智慧电话缴费"));
    }
}
