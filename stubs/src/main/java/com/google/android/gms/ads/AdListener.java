// Stand-in for the Google Mobile Ads SDK, which no registry here serves and whose ad network does
// not run here: it shows no ad. Only the members the app calls, under the names it uses.
package com.google.android.gms.ads;

/** The interstitial's events; the stand-in reports none of them. */
public abstract class AdListener {

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
