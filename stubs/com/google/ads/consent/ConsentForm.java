// Stand-in for the ad-consent SDK's consent form: a plain dialog with a button for each option
// that the builder offered; the choice is stored on the device.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.net.URL;

public class ConsentForm {

    private final Builder builder;

    private ConsentForm(Builder builder) {
        this.builder = builder;
    }

    /** Loads the form. */
    public void m() {
        if (builder.privacyUrl == null) {
            builder.listener.b("No privacy policy URL");
        } else {
            builder.listener.c();
        }
    }

    /** Shows the form. */
    public void n() {
        builder.listener.d();
        AlertDialog.Builder dialog = new AlertDialog.Builder(builder.context)
                .setMessage("May we use your data to show you ads that suit you? Privacy policy: "
                        + builder.privacyUrl);
        if (builder.personalized) {
            dialog.setPositiveButton("Personalized ads", choice(ConsentStatus.PERSONALIZED));
        }
        if (builder.nonPersonalized) {
            dialog.setNegativeButton("Non-personalized ads", choice(ConsentStatus.NON_PERSONALIZED));
        }
        dialog.show();
    }

    private DialogInterface.OnClickListener choice(final ConsentStatus status) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ConsentInformation.e(builder.context).store(status);
                // Always reports false for the ad-free preference and offers no ad-free button,
                // unlike the SDK form, whose builder can add an ad-free option.
                builder.listener.a(status, false);
            }
        };
    }

    public static class Builder {

        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalized;
        private boolean nonPersonalized;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder h(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder j() {
            personalized = true;
            return this;
        }

        public Builder i() {
            nonPersonalized = true;
            return this;
        }

        public ConsentForm g() {
            return new ConsentForm(this);
        }
    }
}
