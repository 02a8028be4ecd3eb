package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for the Umeng update service, which can't be reached here: a check compares the app's
 * version with the latest version that the setting (system property) umeng.latestVersion gives,
 * and answers an update (status 0) when that one is newer, else no update (status 1).
 */
public class UmengUpdateAgent {

    public static final int STATUS_UPDATE = 0;
    public static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener listener;

    /**
     * Ignored in this stub, so no dialog ever appears by itself, unlike the Umeng agent, which
     * shows its own update dialog when auto popup is on; here an update is only shown if the
     * listener shows it.
     */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        check(context);
    }

    public static void forceUpdate(Context context) {
        check(context);
    }

    /** Tells of the version on offer; the download itself can't be had here. */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
        new AlertDialog.Builder(context).setTitle("发现新版本").setMessage(response.version)
                .setPositiveButton("确定", null).show();
    }

    private static void check(Context context) {
        if (listener == null) {
            return;
        }
        UpdateResponse response = new UpdateResponse();
        String latest = System.getProperty("umeng.latestVersion");
        try {
            String current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            response.hasUpdate = latest != null && compare(latest, current) > 0;
        } catch (Exception e) {
            response.hasUpdate = false;
        }
        response.version = response.hasUpdate ? latest : null;
        listener.onUpdateReturned(response.hasUpdate ? STATUS_UPDATE : STATUS_NO_UPDATE, response);
    }

    /** Compares dotted versions part by part as numbers: "1.10" is newer than "1.9". */
    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i].trim()) : 0, i < y.length ? Integer.parseInt(y[i].trim()) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
