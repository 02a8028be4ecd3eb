/*
 * Robolectric shadow whose static isSdkSandboxActivityIntent ignores both arguments and always
 * answers false, so every intent is handled as an ordinary activity intent.
 */
package com.bc.ggj.parent;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Host part: lets LocalActivityManager start child activities under Robolectric on SDK 35. */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
