/*
 * Persists the config's ad settings and the user's VIP plan in the private preference file
 * app_prefs, plus two ad flags that have setters of their own. Every write goes through apply(),
 * which updates the in-memory map at once and saves to disk in the background, so a read right
 * after a save already sees the new value. The two getters differ only in their default: "" for ad
 * values and "0" for plan values.
 */
package com.dralera.lovematch;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: the ad settings of the remote config and the user's cached VIP plan.
 * The room keys are those of the fourth and eighth values of saveAdSettings.
 */
public class AppPreferences {

    /**
     * These keys are public so tests and other classes can read values back under the same names
     * the writers use; KEY_ADS_ENABLED holds the adType string, not a boolean.
     */
    public static final String KEY_ADMOB_PUBLISHER = "admob_publisher_id";
    public static final String KEY_GLOBAL_ROOM = "admob_inter_id";
    public static final String KEY_VIP_ROOM = "fb_inter_id";
    public static final String KEY_ADS_ENABLED = "ad_type";
    public static final String KEY_VIP_ENABLED = "vip_status";

    /**
     * getSharedPreferences gives the same object for the same name within a process, so separate
     * AppPreferences instances read and write one shared map.
     */
    private final SharedPreferences prefs;

    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public void saveAdSettings(String publisherId, String appId, String bannerId, String interId,
                               String nativeId, String videoId, String fbBannerId, String fbInterId,
                               String fbNativeBannerId, String fbNativeId, String privacyUrl,
                               int interAdClick, String adType, String moreAppUrl) {
        // One editor and one apply() store all fourteen values together; a null string removes its
        // key, so getString later reads "" for it.
        prefs.edit()
                .putString(KEY_ADMOB_PUBLISHER, publisherId)
                .putString("admob_app_id", appId)
                .putString("admob_banner_id", bannerId)
                .putString(KEY_GLOBAL_ROOM, interId)
                .putString("admob_native_id", nativeId)
                .putString("admob_video_id", videoId)
                .putString("fb_banner_id", fbBannerId)
                .putString(KEY_VIP_ROOM, fbInterId)
                .putString("fb_native_banner_id", fbNativeBannerId)
                .putString("fb_native_id", fbNativeId)
                .putString("privacy_url", privacyUrl)
                .putInt("inter_ad_click", interAdClick)
                .putString(KEY_ADS_ENABLED, adType)
                .putString("more_app_url", moreAppUrl)
                .apply();
    }

    public void setAdsActive(boolean active) {
        prefs.edit().putBoolean("ads_active", active).apply();
    }

    public void setPersonalizedAds(boolean personalized) {
        prefs.edit().putBoolean("personalized_ads", personalized).apply();
    }

    /** A stored value, "" when none is stored. */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void saveVipPlan(String noOfMsg, String vipStatus, String firstPlane, String planeStar,
                            String planeEnd) {
        // As in saveAdSettings, a null argument removes its key, and getVipValue then reports "0"
        // for it.
        prefs.edit()
                .putString("no_of_msg", noOfMsg)
                .putString(KEY_VIP_ENABLED, vipStatus)
                .putString("first_plane", firstPlane)
                .putString("plane_star", planeStar)
                .putString("plane_end", planeEnd)
                .apply();
    }

    /** A value of the cached VIP plan, "0" while none is cached. */
    public String getVipValue(String key) {
        return prefs.getString(key, "0");
    }
}
