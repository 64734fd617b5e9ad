/*
 * Top level of a linkage hierarchy, exposing its child items of type Snd.
 */
package com.milaro.android.xah.mychildren.inmychildre.leaves.entity;

import java.util.List;

/**
 * Desc: linkage的第一级
 */
public interface LinkageFirst<Snd> extends LinkageItem {

    List<Snd> getSeconds();
}
