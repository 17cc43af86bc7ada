// Stand-in for the Google Mobile Ads SDK, which no registry here serves and whose ad network does
// not run here: it shows no ad. Only the members the app calls, under the names it uses.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
    }

    /**
     * Marks the ad loaded at once and never calls the callback, unlike the SDK, which loads
     * asynchronously and then reports loaded or failed.
     */
    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Plays the ad: no ad shows, the reward is earned and the ad closes. */
    public void show(Activity activity, RewardedAdCallback callback) {
        // Never calls onRewardedAdOpened, which the SDK calls when the ad opens.
        loaded = false;
        callback.onUserEarnedReward(new RewardItem() {
        });
        callback.onRewardedAdClosed();
    }
}
