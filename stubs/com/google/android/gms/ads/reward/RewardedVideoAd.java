// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.reward.RewardedVideoAd). No ad
// network is asked: there is never an ad to show, and a load fails with "no fill", unless a test's
// own call to setTestReward(true) grants one; showing that ad rewards and then closes it.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private static final int ERROR_CODE_NO_FILL = 3;
    private static boolean testReward;

    private RewardedVideoAdListener listener;
    private boolean loaded;

    /** For tests only: true lets the next loads fill with an ad whose showing grants a reward. */
    public static void setTestReward(boolean grant) {
        testReward = grant;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = testReward;
                if (listener == null)
                    return;
                if (loaded)
                    listener.onRewardedVideoAdLoaded();
                else
                    listener.onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded)
            return;
        loaded = false;
        if (listener != null) {
            listener.onRewarded(new RewardItem());
            listener.onRewardedVideoAdClosed();
        }
    }
}
