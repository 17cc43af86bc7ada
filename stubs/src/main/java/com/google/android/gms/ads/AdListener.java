// Stand-in for the Google Mobile Ads SDK, which no registry here serves and whose ad network does
// not run here: it shows no ad. Only the members the app calls, under the names it uses.
package com.google.android.gms.ads;

/** The interstitial's events; the stand-in reports none of them. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
