// Stand-in for the Google Mobile Ads SDK, which no registry here serves and whose ad network does
// not run here: it shows no ad. Only the members the app calls, under the names it uses.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }

    /**
     * The listener is never called here, unlike the SDK.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
