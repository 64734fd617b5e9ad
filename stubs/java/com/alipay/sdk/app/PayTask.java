// Stand-in for the Alipay SDK's PayTask (not served; billing): every payment answers "cancelled by user", never paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String RESULT_CANCELLED = "resultStatus={6001};memo={用户取消};result={}";

    public PayTask(Activity activity) {
    }

    /** Always unpaid: resultStatus 6001 (the user cancelled), never 9000. */
    public String pay(String orderInfo, boolean showLoading) {
        return RESULT_CANCELLED;
    }
}
