package cn.sharesdk.framework;

/** Stand-in for ShareSDK's store of the signed-in identity on a platform. */
public class PlatformDb {

    String userId;
    String userName;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
