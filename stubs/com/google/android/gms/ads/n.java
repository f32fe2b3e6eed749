// Stand-in for the Google Mobile Ads SDK's initialisation (MobileAds); no ads are served here.
package com.google.android.gms.ads;

import android.content.Context;

public class n {

    public static void a(Context context) {
    }
}
