// Stand-in for the ad-consent SDK's ConsentInformation: the consent status is kept on the device
// (UNKNOWN until the form stores a choice); with no location service here, the request counts as
// in the EEA unless a test's own call says otherwise.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {

    private static boolean inEea = true;

    private final SharedPreferences prefs;

    private ConsentInformation(Context context) {
        prefs = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    /** The app's consent information; its state lives in the app's preferences. */
    public static ConsentInformation e(Context context) {
        return new ConsentInformation(context);
    }

    public static void setInEea(boolean value) {
        inEea = value;
    }

    /**
     * Answers at once after checking only for empty ids, while the SDK fetches the status from its
     * server.
     */
    public void m(String[] publisherIds, ConsentInfoUpdateListener listener) {
        for (String publisherId : publisherIds) {
            if (publisherId == null || publisherId.isEmpty()) {
                listener.b("A publisher id is missing");
                return;
            }
        }
        listener.a(ConsentStatus.valueOf(prefs.getString("status", ConsentStatus.UNKNOWN.name())));
    }

    public boolean h() {
        return inEea;
    }

    void store(ConsentStatus status) {
        prefs.edit().putString("status", status.name()).apply();
    }
}
