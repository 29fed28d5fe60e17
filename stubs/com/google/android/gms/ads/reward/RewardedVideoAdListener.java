// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.reward.RewardedVideoAdListener).
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewarded(RewardItem reward);

    void onRewardedVideoAdClosed();
}
