package com.milaro.android.xah.net.networkstate;

/**
 * The kind of network a NetworkStateListener is told about.
 */
public class NetInfo {
}
