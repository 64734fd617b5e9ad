package com.milaro.android.xah.mychildren.inmychildre.leaves.entity;

/**
 * Desc: linkage的第三级
 */
public interface LinkageThird extends LinkageItem {
}
