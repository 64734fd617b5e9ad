/*
 * Callback that reports a connectivity change as a connected flag and a NetInfo value.
 */
package com.milaro.android.xah.net.networkstate;

public interface NetworkStateListener {
    void onNetworkState(boolean isConnected, NetInfo netType);
}
