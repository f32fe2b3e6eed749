/*
 * Covers how the splash handles each kind of config answer. The sample config stores the served
 * ids and sets ads_active. Another Ad_Status stores "123" in some id slots and keeps the rest. An
 * error status or an HTTP error shows a welcome toast and goes to login. A body that is not JSON,
 * or a refused connection, shows the no-internet dialog.
 */
package com.dralera.lovematch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;


import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import status.kig.hindiemotional.R;

public class AppConfigTest extends AppHost {

    @Test
    public void adStatusOneStoresTheReceivedIdsAndActivatesAds() throws Exception {
        launch();
        assertEquals(LOGIN, awaitStartedActivity());
        AppPreferences prefs = new AppPreferences(app);
        assertEquals("pub-0000000000000000", prefs.getString(AppPreferences.KEY_ADMOB_PUBLISHER));
        assertEquals("ca-app-pub-0000000000000000/0000000002", prefs.getString(AppPreferences.KEY_GLOBAL_ROOM));
        assertEquals("fb_inter", prefs.getString(AppPreferences.KEY_VIP_ROOM));
        assertEquals("1", prefs.getString(AppPreferences.KEY_ADS_ENABLED));
        assertTrue(appPrefsFile().getBoolean("ads_active", false));
    }

    @Test
    public void otherAdStatusStoresPlaceholdersAndKeepsTheRest() throws Exception {
        config("Ad_Status", "0");
        launch();
        // Waits for the ads_active key itself: contains is true once a value of either kind is
        // written, and the assertion below then requires it to be false.
        assertTrue(runUntil(() -> appPrefsFile().contains("ads_active")));
        AppPreferences prefs = new AppPreferences(app);
        for (String key : new String[] {AppPreferences.KEY_ADMOB_PUBLISHER, AppPreferences.KEY_GLOBAL_ROOM,
                AppPreferences.KEY_VIP_ROOM, "admob_app_id", "fb_native_id"}) {
            assertEquals("123", prefs.getString(key));
        }
        assertEquals("0", prefs.getString(AppPreferences.KEY_ADS_ENABLED));
        assertEquals("ca-app-pub-0000000000000000/0000000004", prefs.getString("admob_video_id"));
        assertEquals("fb_native_banner", prefs.getString("fb_native_banner_id"));
        assertEquals("https://example.com/privacy", prefs.getString("privacy_url"));
        assertFalse(appPrefsFile().getBoolean("ads_active", true));
    }

    @Test
    public void anotherStatusOrAServerErrorWelcomesAndGoesOn() throws Exception {
        // Writes the served file directly, so this body replaces the whole sample rather than one
        // data key.
        Files.write(configFile, "{\"status\":\"0\",\"message\":\"No config\"}".getBytes());
        launch();
        assertEquals(LOGIN, awaitStartedActivity());
        assertEquals("Welcome dear", ShadowToast.getTextOfLatestToast());
        assertFalse(appPrefsFile().getBoolean("ads_active", true));

        // Clears the recorded toast, so the check after the second launch cannot pass on the first
        // launch's toast.
        ShadowToast.reset();
        Files.delete(configFile); // the server answers HTTP 500
        launch();
        assertEquals(LOGIN, awaitStartedActivity());
        assertEquals("Welcome dear", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badJsonShowsTheNoInternetDialogWhoseYesFetchesAgainAndNoCloses() throws Exception {
        Files.write(configFile, "<html>Not found</html>".getBytes());
        Activity splash = launch();
        assertTrue(awaitDialog());
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.no_internet), ((TextView) first.findViewById(R.id.txt_free)).getText());

        // Yes closes this dialog and fetches again; the body is still not JSON, so a second,
        // distinct dialog opens.
        first.findViewById(R.id.btn_yes).performClick();
        assertFalse(first.isShowing());
        assertTrue(awaitDialog());
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);

        second.findViewById(R.id.btn_no).performClick();
        assertFalse(second.isShowing());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusedConnectionShowsTheDialogThatBackOnlyDismisses() throws Exception {
        // Points the app's config address at a port that nothing listens on, so the fetch fails
        // with a refused connection.
        pointConfigAtFreePort();
        Activity splash = launch();
        assertTrue(awaitDialog());
        // Back only dismisses the dialog and leaves the splash running, unlike No in the test
        // above.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(splash.isFinishing());
    }
}
