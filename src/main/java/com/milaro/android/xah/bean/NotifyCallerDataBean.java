/*
 * Empty SugarRecord subclass; declares no fields or methods of its own.
 */
package com.milaro.android.xah.bean;

import com.orm.SugarRecord;

public class NotifyCallerDataBean extends SugarRecord {
}
