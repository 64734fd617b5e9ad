/*
 * Middle linkage level: an identified wheel item that lists its child items of type Trd.
 */
package com.milaro.android.xah.mychildren.inmychildre.leaves.entity;

import java.util.List;

/**
 * Desc: linkage的第二级
 */
public interface LinkageSecond<Trd> extends LinkageItem {

    List<Trd> getThirds();
}
