package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for a ShareSDK platform. showUser authorizes the local identity, whose id and name
 * come from the settings {@code sharesdk.userId} and {@code sharesdk.userName} (system
 * properties), and reports it to the listener as the real platform does after sign-in.
 */
public class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The account argument is ignored and the listener is called synchronously, whereas ShareSDK
     * fetches the user asynchronously.
     */
    public void showUser(String account) {
        db.userId = System.getProperty("sharesdk.userId", "local-" + name);
        db.userName = System.getProperty("sharesdk.userName", name + "用户");
        HashMap<String, Object> user = new HashMap<String, Object>();
        user.put("openid", db.userId);
        user.put("nickname", db.userName);
        if (listener != null) {
            listener.onComplete(this, ACTION_USER_INFOR, user);
        }
    }
}
