package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ShareSDK sign-in service, which can't be reached here. Its platforms authorize
 * a local identity, so that the app's third-party login code runs.
 */
public class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new HashMap<String, Platform>();

    /**
     * Does nothing here, unlike ShareSDK, which sets itself up from the app's configuration.
     */
    public static void initSDK(Context context) {
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform(name);
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    public static void logDemoEvent(int event, Platform platform) {
    }
}
