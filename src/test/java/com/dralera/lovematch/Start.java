/*
 * Prints instead of asserting, so the start can be watched from the command line. It uses
 * AppHost's static helpers but not its @Before, so no port is picked and no sample copy is
 * written; the served file is the one named by -Dconfig.
 */
package com.dralera.lovematch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start: the config server stand-in serves the file named by -Dconfig (default: the
 * sample), the launcher activity runs until the splash has moved on, and what a person would see
 * is printed. mvn -B test -Dtest=Start [-Dconfig=FILE]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        HttpServer server = AppHost.serve(Paths.get(System.getProperty("config", "stubs/sample-config.json")));
        Activity splash = AppHost.launch();
        ShadowApplication app = shadowOf(splash.getApplication());
        // Stops at whichever comes first, a started activity or a dialog; a dialog counts here
        // even if it has already been dismissed.
        AppHost.runUntil(() -> app.peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() != null);
        server.stop(0);
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            System.out.println("Dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
        Intent next = app.getNextStartedActivity();
        if (next != null) {
            System.out.println("Opened: " + next.getComponent().getShortClassName());
        }
    }

    private static void printTexts(View view) {
        // Only texts that are shown are printed, so hidden views of the dialog layout stay out.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // The ViewGroup test sits in the loop condition, so a plain View makes zero passes and the
        // recursion ends there.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
