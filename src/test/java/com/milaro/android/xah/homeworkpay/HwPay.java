package com.milaro.android.xah.homeworkpay;

import android.app.Activity;
import android.content.Intent;

import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.common.Constant;
import com.milaro.android.xah.utils.UserInfo;

import org.robolectric.Robolectric;

import schoolserver.Store;

/** Shared steps of the parents' homework, growth record and billing tests. */
final class HwPay {
    private HwPay() {
    }

    static Store store() {
        return TestServer.get().store();
    }

    /** The school addresses, as the parent's home tab sets them. */
    static void school() {
        String url = TestServer.get().url();
        UserInfo.instance().setSchoolIP(XahApplication.getInstance(), url + "/xah");
        Constant.WeChatPath = url;
    }

    static <T extends Activity> T open(Class<T> c, Intent intent) {
        school();
        return Robolectric.buildActivity(c, intent.setClass(XahApplication.getInstance(), c)).setup().get();
    }
}
