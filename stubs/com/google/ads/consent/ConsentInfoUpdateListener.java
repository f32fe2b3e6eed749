// Stand-in for the ad-consent SDK's listener: a(status) on an answer, b(error) on an error.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {

    void a(ConsentStatus consentStatus);

    void b(String errorDescription);
}
