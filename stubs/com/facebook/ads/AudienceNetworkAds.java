// Stand-in for the Audience Network ads SDK's start-up; no ads are served here.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    /**
     * Empty here, unlike the SDK, which starts its ads service.
     */
    public static void initialize(Context context) {
    }
}
