package com.milaro.android.xah.utils;

/**
 * Monitor for creating the preference singletons (UserInfo synchronizes on this class). It holds
 * nothing itself.
 */
public final class SettingSharedPreUtils {
    private SettingSharedPreUtils() {
    }
}
