// Stand-in for the Google Mobile Ads SDK, which no registry here serves and whose ad network does
// not run here: it shows no ad. Only the members the app calls, under the names it uses.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    /** The adaptive banner size for a width in dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Ignores the context and width, unlike the SDK, which sizes the banner from them.
        return new AdSize();
    }
}
