/*
 * Each case launches the splash with ads type "0", answers the consent form or leaves it, waits
 * for login, and then reads personalized_ads from app_prefs. The consent status lives in its own
 * preference file and the EEA flag in a static field, which AppHost resets after every test.
 */
package com.dralera.lovematch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.google.ads.consent.ConsentInformation;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** With Ad_Type "0" the splash asks for ad consent before it goes on. */
public class AdConsentTest extends AppHost {

    @Before
    public void adsOff() throws Exception {
        config("Ad_Type", "0");
    }

    /** Launches, answers the consent form with this button (0: no form), gives the stored flag. */
    private Object personalizedAfter(int formButton) throws Exception {
        launch();
        if (formButton != 0) {
            assertTrue(awaitDialog());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(formButton).performClick();
        }
        // Reaching login shows that the splash went on after consent, so the flag is read only
        // once it has been stored.
        assertEquals(LOGIN, awaitStartedActivity());
        return appPrefsFile().getAll().get("personalized_ads");
    }

    @Test
    public void unknownConsentOpensTheFormAndStoresNonPersonalized() throws Exception {
        assertEquals(false, personalizedAfter(AlertDialog.BUTTON_NEGATIVE));
    }

    @Test
    public void storedPersonalizedConsentAnswersWithoutTheForm() throws Exception {
        assertEquals(true, personalizedAfter(AlertDialog.BUTTON_POSITIVE));
        // Clearing app_prefs leaves the consent file alone, so the second launch finds
        // PERSONALIZED already stored and skips the form.
        appPrefsFile().edit().clear().commit();
        assertEquals(true, personalizedAfter(0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unknownConsentOutsideTheEeaCountsAsPersonalized() throws Exception {
        ConsentInformation.setInEea(false);
        assertEquals(true, personalizedAfter(0));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void consentInfoAndFormErrorsStillGoOn() throws Exception {
        // config starts again from the sample on each call, so the second launch has the publisher
        // id back and only the privacy URL empty; both launches still reach login and leave the
        // flag unset.
        config("Admob_Publisher_Id", "");
        assertNull(personalizedAfter(0));
        config("Privacy_Url", "");
        assertNull(personalizedAfter(0));
    }
}
