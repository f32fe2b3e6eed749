/*
 * Checks the splash's visible start: notifications posted beforehand are cancelled, the window is
 * fullscreen, and the logo's animation sequence loops. Each step is found by polling the logo's
 * current animation or drawable while runUntil advances app time.
 */
package com.dralera.lovematch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import org.junit.Test;

import status.kig.hindiemotional.R;

public class SplashLaunchTest extends AppHost {

    @Test
    public void launchShowsTheLayoutClearsNotificationsAndLoopsTheLogo() throws Exception {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Posts one notification first, so the zero count after launch proves the splash cancelled
        // it, not merely that none existed.
        notifications.notify(1, new Notification.Builder(app, "chat")
                .setSmallIcon(android.R.drawable.ic_dialog_info).build());

        Activity splash = launch();

        assertEquals(0, shadowOf(notifications).size());
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ImageView logo = splash.findViewById(R.id.imageView);
        Animation zoomIn = logo.getAnimation();
        assertTrue(zoomIn instanceof ScaleAnimation);
        assertNotEquals(R.drawable.sp5, shadowOf(logo.getDrawable()).getCreatedFromResId());

        // zoom in, fade out, then the fade-in that shows sp5, zoom out and zoom in again
        assertTrue(runUntil(() -> shadowOf(logo.getDrawable()).getCreatedFromResId() == R.drawable.sp5));
        Animation fadeIn = logo.getAnimation();
        assertTrue(fadeIn instanceof AlphaAnimation);
        assertTrue(runUntil(() -> logo.getAnimation() != fadeIn));
        assertTrue(logo.getAnimation() instanceof ScaleAnimation);
        // The zoom-out is a second ScaleAnimation, told apart from the zoom-in by identity; the
        // return to the very same zoom-in object shows that the sequence repeats.
        assertNotEquals(zoomIn, logo.getAnimation());
        assertTrue(runUntil(() -> logo.getAnimation() == zoomIn));
        runUntil(splash::isFinishing);
    }
}
