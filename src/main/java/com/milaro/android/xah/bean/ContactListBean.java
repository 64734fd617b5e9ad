package com.milaro.android.xah.bean;

import com.orm.SugarRecord;

/**
 * The friends list kept on the phone (Sugar record); emptied when the user logs out.
 */
public class ContactListBean extends SugarRecord {
}
