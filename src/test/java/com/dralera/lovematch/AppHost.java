/*
 * Each test gets a fresh config server. @Before picks a free port for the app's config address,
 * copies the sample with Ad_Type "1" to a temp file and serves it. @After stops the server and
 * resets the signed-in user and the EEA flag. Tests launch the manifest's launcher, step the main
 * looper with runUntil, and read the started activity, dialogs and app_prefs through the helpers.
 */
package com.dralera.lovematch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.os.Looper;

import com.dralera.lovematch.activity.LoginActivity;
import com.dralera.lovematch.activity.SplashScreen;
import com.google.ads.consent.ConsentInformation;
import com.google.firebase.auth.FirebaseAuth;
import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part, for the start and the tests: the config server, the package's signature, the
 * launch and the main looper. Each test serves its own copy of the sample config (ads on) on a
 * free port of this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

    protected static final String LOGIN = LoginActivity.class.getName();

    protected final Application app = RuntimeEnvironment.getApplication();
    protected Path configFile;
    private HttpServer server;

    /** Starts the config server stand-in on the address that the app's native library gives. */
    public static HttpServer serve(Path configFile) throws Exception {
        return ConfigServer.start(new URL(SplashScreen.stringFromJNI()), configFile);
    }

    /**
     * Gives the package the signature that Robolectric leaves out and starts its launcher. The
     * paused choreographer lets the splash's endless animation run only as app time passes.
     */
    public static Activity launch() throws Exception {
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        // Written into Robolectric's own package record, so later package-info lookups in the same
        // test see this one signature.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .signatures = new Signature[] {new Signature("30820252")};
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> launcher = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher.asSubclass(Activity.class), intent).setup().get();
    }

    /** Runs the main looper a frame (16 ms of app time) a step until done or 15 s have passed. */
    public static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        // The limit is wall-clock time, while each pass adds 16 ms of app time, so the app time
        // covered depends on pass speed: 1000 passes are 16 s of app time.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // The real sleep gives background threads, such as the HTTP server's, time to post
            // their results to the main looper.
            Thread.sleep(1);
        }
        return true;
    }

    @Before
    public void serveConfig() throws Exception {
        pointConfigAtFreePort();
        configFile = Files.createTempFile("config", ".json");
        config("Ad_Type", "1");
        server = serve(configFile);
    }

    @After
    public void reset() {
        server.stop(0);
        // Both values live in static fields, not in the activity, so nothing else clears them
        // between tests.
        FirebaseAuth.getInstance().signIn(null);
        ConsentInformation.setInEea(true);
    }

    protected static void pointConfigAtFreePort() throws Exception {
        // Port 0 asks the system for any free port; the socket closes at the end of the try, which
        // releases the port for the server to bind.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("lovematch.config.url", "http://127.0.0.1:" + socket.getLocalPort() + "/config");
        }
    }

    /** Serves the sample config with these keys of its data item changed. */
    protected void config(String... keysAndValues) throws Exception {
        // Starts from the sample on every call, so an earlier call's changes are dropped. Values
        // go into the first data item as strings, and an odd argument count throws
        // ArrayIndexOutOfBoundsException.
        JSONObject config = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/sample-config.json"))));
        for (int i = 0; i < keysAndValues.length; i += 2) {
            config.getJSONArray("data").getJSONObject(0).put(keysAndValues[i], keysAndValues[i + 1]);
        }
        Files.write(configFile, config.toString().getBytes());
    }

    protected SharedPreferences appPrefsFile() {
        // Mode 0 is MODE_PRIVATE, the same file AppPreferences opens, so tests can see keys that
        // have no getter there, such as ads_active, and can clear the whole file.
        return app.getSharedPreferences("app_prefs", 0);
    }

    /** Runs the app until it starts an activity, and gives that activity's class. */
    protected String awaitStartedActivity() throws Exception {
        // peek leaves the intent queued for the next line to take; if nothing starts within the
        // limit, null is returned.
        runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    protected static boolean awaitDialog() throws Exception {
        return runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
