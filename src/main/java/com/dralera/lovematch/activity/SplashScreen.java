/*
 * Runs the launch screen. It loops a logo animation, fetches a remote JSON config, stores ad
 * settings, may ask for ad consent, and then sends the user to the home or login screen. The
 * config address comes from the native stringFromJNI, so the library load in the static block must
 * happen before fetchAppConfig runs. Control passes from onCreate to fetchAppConfig, then
 * optionally through requestConsentInfo and showConsentForm, to continueAfterConsent and
 * navigateToNextScreen. Network and parse failures go to showNoInternetDialog instead, whose retry
 * button starts fetchAppConfig again. The appPrefs, privacyUrl, consentForm and launchedHome
 * fields carry state between these callbacks.
 */
package com.dralera.lovematch.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.dralera.lovematch.AppPreferences;
import com.dralera.lovematch.GlobalChatRouter;
import com.dralera.lovematch.VipChatRouter;
import com.dralera.lovematch.model.User;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.n;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.p;
import com.google.firebase.database.b_2;
import com.google.firebase.database.c_2;
import com.google.firebase.database.e_2;
import com.google.firebase.database.h_2;
import com.google.firebase.database.s;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import status.kig.hindiemotional.R;

public class SplashScreen extends AppCompatActivity {

    /**
     * Private preferences file named by R.string.KEY_PREF_NAME and assigned in onCreate.
     * navigateToNextScreen reads only its USER_LOGGED flag.
     */
    private SharedPreferences sharedPrefs;

    /**
     * Created in onCreate before fetchAppConfig, because the config, consent and routing callbacks
     * all read or write ad and VIP settings through it.
     */
    AppPreferences appPrefs;


    /**
     * These four animations chain into a loop through their end listeners; see
     * playZoomInAnimation.
     */
    Animation zoomInAnimation;
    Animation zoomOutAnimation;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    ImageView logoImage;

    /**
     * Becomes true only after the home activity has been started. From then on,
     * navigateToNextScreen returns early on the logged-in path, since later consent or config
     * callbacks can reach it again.
     */
    private boolean launchedHome;

    /**
     * Filled from the Privacy_Url config field on a status "1" response. showConsentForm turns it
     * into the consent form's URL.
     */
    String privacyUrl;
    String moreAppUrl;
    /**
     * Built in showConsentForm and null until then.
     */
    private ConsentForm consentForm;
    // Used to load the 'native-lib' library on application startup.
    static {

        // Loading at class initialization makes the native methods callable. If the library can't
        // be found, an UnsatisfiedLinkError is thrown and the activity class fails to initialize.
        System.loadLibrary("native-lib");
    }




    /**
     * Asks for the consent status for the single publisher id stored in appPrefs, maps the answer
     * to the personalized-ads flag and proceeds. An error in the update also proceeds, without
     * changing the flag.
     */
    private void requestConsentInfo(){
        String publisherId = appPrefs.getString(AppPreferences.KEY_ADMOB_PUBLISHER);
        ConsentInformation consentInformation = ConsentInformation.e(this);
        String[] publisherIds = { publisherId };
        consentInformation.m(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void a(ConsentStatus consentStatus) {
                switch (consentStatus) {
                    case PERSONALIZED:
                        appPrefs.setPersonalizedAds(true);
                        continueAfterConsent();
                        break;
                    case NON_PERSONALIZED:
                        appPrefs.setPersonalizedAds(false);
                        continueAfterConsent();
                        break;
                    // For UNKNOWN, a form is shown only when the ConsentInformation check passes.
                    // In that case continueAfterConsent runs later from the form's listener
                    // instead of here.
                    case UNKNOWN:
                        if (ConsentInformation.e(getBaseContext()).h()) {
                            showConsentForm();
                        } else {
                            // no consent form needed: handled like PERSONALIZED
                            appPrefs.setPersonalizedAds(true);
                            continueAfterConsent();
                        }
                        break;
                }
            }

            // Failure path: it proceeds without touching the personalized-ads flag.
            @Override
            public void b(String errorDescription) {
                continueAfterConsent();
            }
        });
    }

    /**
     * Its result is passed as the request URL in fetchAppConfig. It is implemented in native-lib.
     */
    public static native String stringFromJNI();

    public static native String strinting_Premimun_plane();

    /**
     * Builds the consent form for the privacyUrl field and starts loading it. Display is deferred,
     * because the listener's c method calls showLoadedConsentForm.
     */
    private void showConsentForm(){
        URL privacyUrl = null;
        try {
            // The local privacyUrl shadows the field, and this.privacyUrl is the string from the
            // config. A malformed string is only printed, leaving the local null for the builder.
            privacyUrl = new URL(this.privacyUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        ConsentForm.Builder builder = new ConsentForm.Builder(this, privacyUrl);
        builder.h(new ConsentFormListener() {
            @Override
            public void a(ConsentStatus consentStatus, Boolean userPrefersAdFree) {

                // A status is handled only when userPrefersAdFree is false. When it is true, no
                // branch runs and continueAfterConsent is not called from this method.
                if (!userPrefersAdFree) {
                    switch (consentStatus) {
                        case PERSONALIZED:
                            appPrefs.setPersonalizedAds(true);
                            continueAfterConsent();
                            break;
                        case NON_PERSONALIZED:
                            appPrefs.setPersonalizedAds(false);
                            continueAfterConsent();
                            break;
                        // UNKNOWN after the form counts as non-personalized. In
                        // requestConsentInfo, UNKNOWN with no form needed counts as personalized.
                        case UNKNOWN:
                            // Requesting consent: UNKNOWN
                            appPrefs.setPersonalizedAds(false);
                            continueAfterConsent();
                            break;
                    }
                }
            }

            @Override
            public void b(String errorDescription) {
                // Consent form error
                continueAfterConsent();
            }

            @Override
            public void c() {
                showLoadedConsentForm();
            }

            @Override
            public void d() {
            }

        });
        builder.j();
        builder.i();
        // Kept in a field so that showLoadedConsentForm can reach the same form later.
        consentForm = builder.g();
        consentForm.m();
    }


    /**
     * Shows the form once it has loaded. Does nothing if no form has been built in this activity.
     */
    private void showLoadedConsentForm(){
        if (consentForm != null){
            consentForm.n();
        }
    }

    /**
     * Routes the user. A logged-in user gets the VIP plan synced, joins the global room's
     * participants, has a chat router loaded and is sent to NearbyHomeActivity. Anyone else goes
     * to LoginActivity. It is reached only through continueAfterConsent.
     */
    public void navigateToNextScreen() {

        boolean isLogged = sharedPrefs.getBoolean(getString(R.string.USER_LOGGED), false);
        if (isLogged) {

            if (launchedHome) {
                return; // avoid double execution
            }

            FirebaseAuth mAuth = FirebaseAuth.getInstance();
            p mFirebaseUser = mAuth.e();

            final e_2 mDatabaseReference = h_2.c().f("users");
            // The Firebase work runs only with a non-null user. Router loading and the launch of
            // the home screen still happen when the user is null.
            if (mFirebaseUser != null) {


                mDatabaseReference.z(mFirebaseUser.d()).c(new s() {
                    @Override
                    public void onDataChange(b_2 snapshot) {

                        // When the vip_status check passes, the snapshot is mapped to a User. Its
                        // five plan fields are written back to their child keys and saved to
                        // appPrefs in the same order: messages, status, first plan, start, end.
                        if (snapshot.b("vip_status").c()){

                            final User user = snapshot.i(User.class);

                            mDatabaseReference.z(mFirebaseUser.d()).z("no_of_msg").F(user.getNo_of_msg());
                            mDatabaseReference.z(mFirebaseUser.d()).z("vip_status").F(user.getVip_status());
                            mDatabaseReference.z(mFirebaseUser.d()).z("first_plane").F(user.getFirst_plane());
                            mDatabaseReference.z(mFirebaseUser.d()).z("plane_star").F(user.getPlane_star());
                            mDatabaseReference.z(mFirebaseUser.d()).z("plane_end").F(user.getPlane_end());

                            appPrefs.saveVipPlan(user.getNo_of_msg(),user.getVip_status(),user.getFirst_plane(),user.getPlane_star(),user.getPlane_end());
                        }else {
                            // Otherwise appPrefs gets the fixed plan "0", "0", "0", "No", "No" in
                            // that same order.
                            appPrefs.saveVipPlan("0","0","0","No","No");
                        }


                    }

                    @Override
                    public void onCancelled(c_2 error) {

                    }
                });

                // set user to global chat room
                e_2 mRoomsReference = h_2.c().f("rooms").z("global").z("participant").z(mFirebaseUser.d());
                mRoomsReference.F(mFirebaseUser.d());
                mRoomsReference.C().d();

                // store the server time as lastOnline
                e_2 userStatusReference = h_2.c().f("users").z(mFirebaseUser.d()).z("lastOnline");
                userStatusReference.F(com.google.firebase.database.p.a);
            }



                // The VIP-enabled value picks the room id: the stored room keys when it is "0",
                // the literal "123" otherwise. The ads-enabled value picks the router:
                // VipChatRouter unless it is "0", then GlobalChatRouter. For example, VIP "0" with
                // ads "1" loads VipChatRouter with KEY_VIP_ROOM.
                if (appPrefs.getVipValue(AppPreferences.KEY_VIP_ENABLED).equals("0")) {

                    if (!appPrefs.getString(AppPreferences.KEY_ADS_ENABLED).equals("0")) {
                        VipChatRouter
                                .getInstance()
                                .load(SplashScreen.this, appPrefs.getString(AppPreferences.KEY_VIP_ROOM));
                    } else {
                        GlobalChatRouter
                                .getInstance()
                                .load(SplashScreen.this, appPrefs.getString(AppPreferences.KEY_GLOBAL_ROOM));
                    }

                } else {
                    if (!appPrefs.getString(AppPreferences.KEY_ADS_ENABLED).equals("0")) {
                        VipChatRouter
                                .getInstance()
                                .load(SplashScreen.this, "123");
                    } else {
                        GlobalChatRouter
                                .getInstance()
                                .load(SplashScreen.this, "123");
                    }
                }


            // runOnUiThread runs the action at once when already on the UI thread and posts it
            // otherwise. finish ends the splash, and launchedHome is set after it so that later
            // calls return early.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(SplashScreen.this, NearbyHomeActivity.class));
                    finish();
                    launchedHome = true;
                }
            });


        } else {

            // Signed-out path: it opens LoginActivity and finishes the splash. launchedHome is
            // neither checked nor set here.
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }


    /**
     * One step of an endless loop: zoom-in, fade-out, fade-in, zoom-out, then zoom-in again. Each
     * step is started from the previous animation's onAnimationEnd.
     */
    public void playZoomInAnimation() {
        logoImage.startAnimation(zoomInAnimation);
        // Each call replaces the listener on the same Animation object, so each animation holds a
        // single listener. Setting it after startAnimation still catches the end callback.
        zoomInAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Take any action after completing the animation
                playFadeOutAnimation();
            }
        });

    }


    public void playFadeInAnimation() {

        // Switches the logo to sp5 before fading it back in. Nothing in this class sets another
        // image afterwards, so later cycles keep sp5.
        logoImage.setImageResource(R.drawable.sp5);

        logoImage.startAnimation(fadeInAnimation);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Take any action after completing the animation
                playZoomOutAnimation();
            }
        });

    }

    /**
     * Follows the zoom-in. When it ends, playFadeInAnimation swaps the image and fades it back.
     */
    public void playFadeOutAnimation() {


        logoImage.startAnimation(fadeOutAnimation);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Take any action after completing the animation
                playFadeInAnimation();
            }
        });

    }

    /**
     * Follows the fade-in and closes the cycle by starting the zoom-in again.
     */
    public void playZoomOutAnimation() {

        logoImage.startAnimation(zoomOutAnimation);
        zoomOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Take any action after completing the animation

                playZoomInAnimation();
            }
        });


    }

    /**
     * The order of steps matters. The fullscreen flag is set before setContentView, the animations
     * are loaded before the code that starts them, and appPrefs exists before fetchAppConfig's
     * callbacks use it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);
        // Computes signing-certificate hashes; see checkSignature.
        checkSignature();

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Clears the notifications this app has posted, so none are left once it opens.
        notificationManager.cancelAll();

        sharedPrefs = getSharedPreferences(getString(R.string.KEY_PREF_NAME), Context.MODE_PRIVATE);

        logoImage = findViewById(R.id.imageView);
        zoomInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        zoomOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out);
        fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);

        // onCreate runs on the UI thread, so runOnUiThread starts the zoom-in at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playZoomInAnimation();
            }
        });



        appPrefs = new AppPreferences(this);


        // Initializes the Audience Network SDK before the config request starts.
        AudienceNetworkAds.initialize(this);

        // The second call runs after the first, so callback mode is the one set last.
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE);
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);
        // Registers a fixed device id as an Audience Network test device.
        AdSettings.addTestDevice("4eab78c3-5032-424f-a5af-75a497580490");




        // Starts the network chain, which ends in continueAfterConsent or in the no-internet
        // dialog.
        fetchAppConfig();

    }

    /**
     * Requests the JSON config with Volley and stores the ad settings it returns. The response
     * needs "status" and "message" strings. When status is "1", it also needs a "data" array whose
     * first object holds every field read below. A missing field, an empty array or bad JSON
     * raises JSONException, which shows the no-internet dialog.
     */
    public void fetchAppConfig() {

        String configUrl = stringFromJNI();


        Request<String> stringRequest = new StringRequest(configUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);


                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");


                            if (status.equals("1")) {
                                JSONArray array = jsonObject.getJSONArray("data");

                                JSONObject object = array.getJSONObject(0);

                                String id = object.getString("id");
                                String admob_publisher = object.getString("Admob_Publisher_Id");
                                String admob_app_id = object.getString("Admob_App_Id");
                                String admob_banner= object.getString("Admob_Banner_Id");
                                String admob_inter = object.getString("Admob_Inter_Id");
                                String admob_native = object.getString("Admob_Native_Id");
                                String admob_video = object.getString("Admob_Video_Id");
                                String fb_banner = object.getString("Fb_Banner_Id");
                                String fb_inter = object.getString("Fb_Inter_Id");
                                String fb_native_banner = object.getString("Fb_NativeBanner_ID");
                                String fb_native = object.getString("Fb_Native_Id");
                                privacyUrl = object.getString("Privacy_Url");
                                String inter_ad_click = object.getString("Inter_Ad_Click");
                                String ad_type = object.getString("Ad_Type");
                                String ad_status = object.getString("Ad_Status");

                                moreAppUrl = object.getString("More_App");





                                // Ad_Status "1" stores the received unit ids and Inter_Ad_Click
                                // parsed as an int, and marks ads active. Any other value stores
                                // "123" in most id slots, 123 as the click count and "0" as the ad
                                // type. It keeps the video id, the native-banner id and both URLs,
                                // and marks ads inactive.
                                if (ad_status.equals("1")) {

                                    appPrefs.saveAdSettings(admob_publisher, admob_app_id, admob_banner, admob_inter, admob_native, admob_video, fb_banner, fb_inter, fb_native_banner, fb_native, privacyUrl, Integer.parseInt(inter_ad_click), ad_type, moreAppUrl);
                                    appPrefs.setAdsActive(true);

                                } else {

                                    appPrefs.saveAdSettings("123", "123", "123", "123", "123", admob_video, "123", "123", fb_native_banner, "123", privacyUrl, 123, "0", moreAppUrl);
                                    appPrefs.setAdsActive(false);
                                }



                                // Consent is requested only when the stored ads-enabled value is
                                // "0", with n.a called on this activity first. Any other value
                                // skips consent and proceeds directly.
                                if (appPrefs.getString(AppPreferences.KEY_ADS_ENABLED).equals("0")){

                                    n.a(SplashScreen.this);

                                    requestConsentInfo();
                                }else {
                                    continueAfterConsent();
                                }


                            } else {
                                // A status other than "1" proceeds without consent and leaves the
                                // stored ad settings unchanged. setAdsActive(false) runs only
                                // after navigation has been started.
                                continueAfterConsent();
                                Toast.makeText(SplashScreen.this, "Welcome dear", Toast.LENGTH_SHORT).show();
                                appPrefs.setAdsActive(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showNoInternetDialog();
                        }
                    }


                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Timeout and no-connection errors offer a retry through the dialog, skipped if
                // the activity is already finishing. Any other Volley error proceeds as if there
                // were no config.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()){
                                showNoInternetDialog();
                            }
                        }
                    });


                } else {
                    continueAfterConsent();
                    Toast.makeText(SplashScreen.this, "Welcome dear", Toast.LENGTH_SHORT).show();

                }
                VolleyLog.d("InitActivity", "Error: " + error.getMessage());
            }
        });

        // The first attempt times out after 5000 ms. With Volley's default of one retry and a
        // backoff multiplier of 1, the retry gets 5000 + 5000 × 1 = 10000 ms, so a dead connection
        // reaches the error listener after about 15 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // A new request queue is created on each call, including each retry from the dialog.
        Volley.newRequestQueue(this).add(stringRequest);

    }

    /**
     * Computes a Base64-encoded SHA digest of each signing certificate of this package into the
     * local keyHash. A missing digest algorithm is printed and the loop moves to the next
     * signature. A missing package is printed and ends the method.
     */
    public void checkSignature(){
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES
            );
            for (Signature signature : packageInfo.signatures) {
                try {
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());

                    String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);

                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * Shared exit of the config and consent callbacks; it only forwards to navigateToNextScreen.
     */
    public void continueAfterConsent(){

        navigateToNextScreen();
    }

    /**
     * Shows a cancelable retry dialog sized to 90% of the visible window width, with its height
     * wrapping the content. For example, a 1080 px wide frame gives (int)(1080 × 0.9) = 972 px.
     */
    public void showNoInternetDialog(){
        final Dialog dialog = new Dialog(this, R.style.ThemeWithCorners );
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.no_internet2);

        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        dialog.getWindow().setLayout((int) (displayRectangle.width() * 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT);


        Button btn_yes = dialog.findViewById(R.id.btn_yes);
        Button btn_no = dialog.findViewById(R.id.btn_no);

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry starts a fresh config request and closes this dialog. A later failure
                // opens a new one.
                fetchAppConfig();
                dialog.dismiss();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes the dialog and finishes the splash without navigating anywhere.
                dialog.dismiss();
                finish();
            }
        });


        dialog.show();
    }

}
