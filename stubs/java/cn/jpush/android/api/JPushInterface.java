// Stand-in for the JPush client (not served; needs the push company's servers): keeps alias, tags, a per-install
// registration id and the stopped state locally; pushes themselves are the broadcasts named below.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final String PREFS = "jpush_standin";
    private static boolean debugMode;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debug) { debugMode = debug; }

    public static boolean isDebugMode() { return debugMode; }

    /** Makes the registration id on first start and announces it to the app's receiver, as the service does. */
    public static void init(Context context) {
        boolean fresh = !prefs(context).contains("regId");
        String id = getRegistrationID(context);
        if (fresh) {
            Intent i = new Intent(ACTION_REGISTRATION_ID).setPackage(context.getPackageName());
            i.putExtra(EXTRA_REGISTRATION_ID, id);
            context.sendBroadcast(i);
        }
    }

    public static String getRegistrationID(Context context) {
        SharedPreferences p = prefs(context);
        String id = p.getString("regId", null);
        if (id == null) {
            // The id is made locally on first call. The JPush client instead gets it from its
            // servers and returns an empty string until registration succeeds.
            id = UUID.randomUUID().toString().replace("-", "");
            p.edit().putString("regId", id).apply();
        }
        return id;
    }

    /** Keeps alias (null = unchanged) and tags (null = unchanged) and answers 0 on the main thread. */
    public static void setAliasAndTags(Context context, final String alias, Set<String> tags, final TagAliasCallback callback) {
        // No alias or tag format or length check is made here, so the callback always reports 0,
        // where the real client can report error codes.
        SharedPreferences.Editor e = prefs(context).edit();
        if (alias != null) e.putString("alias", alias);
        if (tags != null) e.putStringSet("tags", new HashSet<>(tags));
        e.apply();
        final String a = getAlias(context);
        final Set<String> t = getTags(context);
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, a, t));
    }

    public static String getAlias(Context context) { return prefs(context).getString("alias", ""); }

    public static Set<String> getTags(Context context) {
        return Collections.unmodifiableSet(new HashSet<>(prefs(context).getStringSet("tags", Collections.<String>emptySet())));
    }

    /**
     * Only records a flag. Delivery is not stopped here, unlike the JPush client, which stops its
     * push service.
     */
    public static void stopPush(Context context) { prefs(context).edit().putBoolean("stopped", true).apply(); }

    public static void resumePush(Context context) { prefs(context).edit().putBoolean("stopped", false).apply(); }

    public static boolean isPushStopped(Context context) { return prefs(context).getBoolean("stopped", false); }
}
