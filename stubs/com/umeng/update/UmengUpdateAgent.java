package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the Umeng update service, which can't be reached here: every check answers that
 * there is no update (status 1), so no dialog is ever shown.
 */
public class UmengUpdateAgent {

    public static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener listener;

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        check();
    }

    public static void forceUpdate(Context context) {
        check();
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }

    private static void check() {
        if (listener != null) {
            UpdateResponse response = new UpdateResponse();
            response.hasUpdate = false;
            listener.onUpdateReturned(STATUS_NO_UPDATE, response);
        }
    }
}
