package com.tencent.mm.sdk.platformtools;

/** Stand-in for the WeChat SDK's log helper: it writes to android.util.Log. */
public class Log {
    public static void v(String tag, String msg) {
        android.util.Log.v(tag, msg);
    }
}
