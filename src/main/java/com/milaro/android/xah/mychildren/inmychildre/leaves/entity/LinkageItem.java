/*
 * Package-private base for every linkage level, adding an identifier to a wheel item's display
 * name.
 */
package com.milaro.android.xah.mychildren.inmychildre.leaves.entity;

/**
 * Desc: linkage的所有组件都需要实现
 */
interface LinkageItem extends WheelItem {

    Object getId();  // 唯一标识
}
