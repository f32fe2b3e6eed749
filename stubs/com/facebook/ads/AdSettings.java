// Stand-in for the Audience Network ads SDK's settings; no ads are served here.
package com.facebook.ads;

public class AdSettings {

    public enum IntegrationErrorMode { INTEGRATION_ERROR_CRASH_DEBUG_MODE, INTEGRATION_ERROR_CALLBACK_MODE }

    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
    }

    /**
     * Empty here; the SDK registers the test device.
     */
    public static void addTestDevice(String deviceIdHash) {
    }
}
