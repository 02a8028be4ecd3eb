package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Collections;

/**
 * Stand-in for the JPush push service SDK: no push server can be reached here. It keeps the alias
 * that the app sets and answers the callback as the service does once the alias is registered.
 */
public class JPushInterface {

    private static boolean debug;
    private static String alias;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        if (debug) {
            Log.d("JPush", "init");
        }
    }

    /**
     * Calls back with code 0 at once on the caller's thread, unlike JPush, which answers
     * asynchronously after registering the alias.
     */
    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        alias = newAlias;
        if (callback != null) {
            callback.gotResult(0, newAlias, Collections.<String>emptySet());
        }
    }

    public static String getAlias() {
        return alias;
    }
}
