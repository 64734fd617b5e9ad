/*
 * Serializable item with a display name, the common base that every linkage level extends.
 */
package com.milaro.android.xah.mychildren.inmychildre.leaves.entity;

import java.io.Serializable;

public interface WheelItem extends Serializable {

    String getName();  // wv展示的字符串
}
