// Stand-in for the ad SDK's StartAppSDK, which no registry serves: it keeps the consent it is given
// so that the app's choice can be read back. See README.md.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    /** Keeps {@code enabled} in the SharedPreferences "startapp_consent" under the key {@code type}. */
    public static void setUserConsent(Context context, String type, long timestamp, boolean enabled) {
        context.getSharedPreferences("startapp_consent", Context.MODE_PRIVATE).edit()
                .putBoolean(type, enabled).apply();
    }
}
