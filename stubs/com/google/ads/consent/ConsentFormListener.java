// Stand-in for the ad-consent SDK's form listener: a when the form closes, b on an error,
// c when loaded, d when opened.
package com.google.ads.consent;

/**
 * The SDK gives these methods empty bodies; here every subclass must implement all four.
 */
public abstract class ConsentFormListener {

    public abstract void a(ConsentStatus consentStatus, Boolean userPrefersAdFree);

    public abstract void b(String errorDescription);

    public abstract void c();

    public abstract void d();
}
