// Stand-in for the ad SDK's StartAppAd, which no registry serves: the members the app calls, showing
// no ads. See README.md.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

    /** The real SDK may show an ad on the way out; this stand-in shows none and returns. */
    public static void onBackPressed(Context context) {
    }
}
