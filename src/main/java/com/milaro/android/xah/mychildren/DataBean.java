/*
 * Serializable holder for a single public name string.
 */
package com.milaro.android.xah.mychildren;

import java.io.Serializable;

public class DataBean implements Serializable{
 public String name;
}
