/*
 * Static helpers that start payments through the Alipay and WeChat SDKs. aliPay runs the blocking
 * PayTask.pay call on a new thread. It maps the returned status code to a toast and, on "9000",
 * posts an EventAction on the default EventBus. weiXinPay checks the supported WeChat API level,
 * fills a PayReq from server-supplied fields plus a fixed app id and package value, registers the
 * app and sends the request. Private helpers build a fixed Alipay order string, a seconds
 * timestamp, a hashed nonce and an MD5 signature over ordered parameters.
 */
package com.milaro.android.xah.net;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.milaro.android.xah.bean.AliPayResult;
import com.milaro.android.xah.mychildren.pay.schplay.wxpay.MD5;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;

public class PayHttpmanager {
    /**
     * 支付宝支付
     * @param mContext 上下文
     * @param orderInfo 支付相关信息
     */
    public static void aliPay(final Activity mContext ,final String orderInfo){
        // pay blocks until the Alipay flow returns, so it runs on a separate thread rather than
        // the caller's.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mContext);
                String result = alipay.pay(orderInfo, true);
                AliPayResult alipaynall = new AliPayResult(result);
                String resultStatus = alipaynall.getResultStatus();
                // Five codes get their own toasts; any other status, including a null one, falls
                // through to the unknown-error toast.
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtil.getInstance().show("支付成功");
                    // Success is broadcast as an EventAction with code 13; the other outcomes post
                    // no event.
                    EventAction eventAction = new EventAction(13);
                    EventBus.getDefault().post(eventAction);
                } else if (TextUtils.equals(resultStatus,"8000")){
                    ToastUtil.getInstance().show("支付结果确认中");
                } else if(TextUtils.equals(resultStatus,"6002")){
                    ToastUtil.getInstance().show("网络连接出错");
                }else if(TextUtils.equals(resultStatus,"4000")){
                    ToastUtil.getInstance().show("订单支付失败");
                }else if(TextUtils.equals(resultStatus,"6001")){
                    ToastUtil.getInstance().show("取消支付");
                }else {
                    ToastUtil.getInstance().show("未知错误");
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Returns one constant order string in key="value" pairs joined by &, with already-encoded
     * values and a fixed RSA signature, so nothing changes per call.
     */
    private static String alipayRequestParameters() {
        return "partner=\"ALIPAY_PARTNER_ID_PLACEHOLDER\"&" +
                "seller_id=\"seller@example.com\"&" +
                "out_trade_no=\"131677096891870250\"&" +
                "subject=\"%e8%80%90%e5%8a%a8%e6%bf%80%e5%8a%b1%e9%87%91%e9%a2%9d\"&" +
                "body=\"+%e8%80%90%e5%8a%a8%e5%81%a5%e5%ba%b7%e8%b7%91%e6%ad%a5%e7%9a%84%e6%bf%80%e5%8a%b1%e5%a5%96%e9%87%91\"&" +
                "total_fee=\"30.0\"&" +
                "notify_url=\"wappay_api_v3.pay.example%2falipay%2fnotify\"&" +
                "service=\"mobile.securitypay.pay\"&" +
                "payment_type=\"1\"&" +
                "input_charset=\"utf-8\"&" +
                "it_b_pay=\"30M\"&" +
                "sign=\"tXWi13OS%2fVcZQ8CdQZSnyCmdZ%2fNBdWCarQHJDnac12OxJolyL%2b1Dqoiw1h5x8whbIQDHYUrynv9J9Eo8wHm65XZbcAkixpzj7E1jvWn0Qn86GOsbaxZMyc9gb5iXeZaF1OeYh37H8ull7d6WZJ7OtM2uUn7TcUztuLzP0H8dUco%3d\"&" +
                "sign_type=\"RSA\"";
    }

    /**
     * 微信支付
     * @param mContext 上下文环境
     * @param partnerId
     * @param prepayId
     * @param nonceStr
     * @param timeStamp
     * @param sign
     */
    public static void weiXinPay(Activity mContext, String partnerId, String prepayId, String nonceStr, String timeStamp, String sign){

        final IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, null);
        // Below this supported-API threshold, which the toast treats as WeChat missing, the method
        // returns before building any request.
        if(msgApi.getWXAppSupportAPI()<570425345) {  //检测手机是否安装微信客户端，版本号是否符合
            ToastUtil.getInstance().show("您手机还没安装微信，请安装微信客户端~");
            return;
        }

        PayReq request = new PayReq();
        request.appId = "WX_APP_ID_PLACEHOLDER";
        request.partnerId = partnerId;
        request.prepayId= prepayId;
        // The signature passed in must have been computed over these same field values, so
        // partnerId, prepayId, nonceStr and timeStamp must reach here unchanged.
        request.packageValue = "Sign=WXPay";
        request.nonceStr= nonceStr;
        request.timeStamp= timeStamp;
        request.sign= sign;
        request.extData	 = "app data";
        ToastUtil.getInstance().show("正在调起支付...");
        // Registration with the app id happens before sendReq on the same API instance.
        msgApi.registerApp("WX_APP_ID_PLACEHOLDER");
        msgApi.sendReq(request);

    }

    private static long genTimeStamp() {
        // Converts milliseconds to whole seconds, e.g. 1234567890123 ms gives 1234567890.
        return System.currentTimeMillis() / 1000;
    }

    private static String genNonceStr() {
        Random random = new Random();
        // Hashes the decimal text of a random integer from 0 to 9999 with MD5.
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
    }

    // 按参数顺序拼接并附加 key 后做 MD5 签名
    private static String genAppSign(List<NameValuePair> signParams) {
        // Pairs keep list order, so the caller must pass them in the required order; [(a,1),(b,2)]
        // yields "a=1&b=2&key=" plus the key before hashing.
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < signParams.size(); i++) {
            sb.append(signParams.get(i).getName());
            sb.append('=');
            sb.append(signParams.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append("WX_API_KEY_PLACEHOLDER");

        // The MD5 digest is uppercased before it is logged and returned.
        String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        Log.e("orionAppSign", appSign);

        return appSign;
    }

}
