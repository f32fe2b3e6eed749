/*
 * Checks where the splash goes: to login when no login flag is stored, otherwise to home after it
 * caches the plan from users/<uid> and joins rooms. Data is seeded and read through the in-memory
 * database, and users are signed in through FirebaseAuth.signIn.
 */
package com.dralera.lovematch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dralera.lovematch.activity.NearbyHomeActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.b_2;
import com.google.firebase.database.c_2;
import com.google.firebase.database.h_2;
import com.google.firebase.database.s;

import org.junit.Test;

import status.kig.hindiemotional.R;

public class StartRoutingTest extends AppHost {

    /**
     * Passes a listener and runs the looper until its onDataChange has stored a snapshot; if none
     * arrives within runUntil's limit, null is returned.
     */
    private b_2 read(String path) throws Exception {
        // A one-element array, because the anonymous listener may only use effectively final
        // locals.
        final b_2[] snapshot = new b_2[1];
        h_2.c().f(path).c(new s() {
            @Override
            public void onDataChange(b_2 data) {
                snapshot[0] = data;
            }

            @Override
            public void onCancelled(c_2 error) {
            }
        });
        runUntil(() -> snapshot[0] != null);
        return snapshot[0];
    }

    private void logIn(String uid) {
        // commit() writes synchronously, so the flag is stored before launch; the uid that the
        // routers use comes from the signed-in user.
        app.getSharedPreferences(app.getString(R.string.KEY_PREF_NAME), 0).edit()
                .putBoolean(app.getString(R.string.USER_LOGGED), true).commit();
        FirebaseAuth.getInstance().signIn(uid);
    }

    @Test
    public void loggedOutStartOpensLogin() throws Exception {
        Activity splash = launch();
        assertEquals(LOGIN, awaitStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loggedInStartCachesThePlanJoinsTheRoomsAndOpensHomeOnce() throws Exception {
        for (String[] child : new String[][] {{"no_of_msg", "50"}, {"vip_status", "1"},
                {"first_plane", "1"}, {"plane_star", "2026-12-01"}, {"plane_end", "2027-01-01"}}) {
            h_2.c().f("users").z("ann").z(child[0]).F(child[1]);
        }
        logIn("ann");
        launch();

        assertEquals(NearbyHomeActivity.class.getName(), awaitStartedActivity());
        AppPreferences prefs = new AppPreferences(app);
        assertTrue(runUntil(() -> prefs.getVipValue(AppPreferences.KEY_VIP_ENABLED).equals("1")));
        assertEquals("50", prefs.getVipValue("no_of_msg"));
        assertEquals("2027-01-01", prefs.getVipValue("plane_end"));
        // c() is true when the snapshot holds a value, so this checks that the node exists.
        assertTrue(read("rooms/global/participant/ann").c());
        assertTrue(read("users/ann/lastOnline").c());
        // ads on, no plan cached when routing: VipChatRouter with the stored VIP room
        assertTrue(read("rooms/fb_inter/participant/ann").c());
        // A second queued start would show here; null means home was opened only once.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Going offline triggers the removals the router arranged for a lost connection, so both
        // participant nodes disappear.
        h_2.c().goOffline();
        assertFalse(read("rooms/global/participant/ann").c());
        assertFalse(read("rooms/fb_inter/participant/ann").c());
    }

    @Test
    public void loggedInStartWithoutPlanCachesTheDefaultPlan() throws Exception {
        logIn("bob");
        launch();
        assertEquals(NearbyHomeActivity.class.getName(), awaitStartedActivity());
        AppPreferences prefs = new AppPreferences(app);
        // vip_status "0" could also be getVipValue's default, so the test waits on plane_end,
        // whose "No" only a cached plan supplies.
        assertTrue(runUntil(() -> prefs.getVipValue("plane_end").equals("No")));
        assertEquals("No", prefs.getVipValue("plane_star"));
        assertEquals("0", prefs.getVipValue(AppPreferences.KEY_VIP_ENABLED));
    }
}
