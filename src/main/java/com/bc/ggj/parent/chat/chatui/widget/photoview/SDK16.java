/*
 * Calls View.postOnAnimation, added in API 16, which runs the Runnable on the next animation
 * frame.
 */
package com.bc.ggj.parent.chat.chatui.widget.photoview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {								//调用方需保证系统版本不低于 API 16
    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
