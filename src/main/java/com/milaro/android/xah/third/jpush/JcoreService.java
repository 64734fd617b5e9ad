/*
 * Declares an empty subclass of the JPush JCommonService, adding no behaviour.
 */
package com.milaro.android.xah.third.jpush;

import cn.jpush.android.service.JCommonService;

public class JcoreService extends JCommonService {
}
