/*
 * Wraps the Mobile Ads rewarded video object for one screen. The constructor makes this class the
 * ad's listener, and each ad callback is forwarded to the screen's RewardVideoListener; a failed
 * load is also logged with its error code.
 */
package utils;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * One rewarded video ad for a screen. The screen loads it, shows it once ready, and hears of the
 * reward and of the ad closing through its RewardVideoListener.
 */
public class RewardVideoAds implements RewardedVideoAdListener {

    /**
     * The ad unit is read from a JVM system property once, when the class loads.
     */
    private static final String AD_UNIT_ID = System.getProperty("game.ad.reward.unit", "");

    private final RewardedVideoAd rewardedVideoAd;
    private final RewardVideoListener listener;

    public RewardVideoAds(Activity activity, RewardVideoListener listener) {
        this.listener = listener;
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        rewardedVideoAd.setRewardedVideoAdListener(this);
    }

    public boolean isReady() {
        return rewardedVideoAd.isLoaded();
    }

    public void loadAd() {
        rewardedVideoAd.loadAd(AD_UNIT_ID, new AdRequest.Builder().build());
    }

    /**
     * The order is loadAd, then onAdLoaded or isReady, then showAd.
     */
    public void showAd() {
        rewardedVideoAd.show();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        listener.onAdLoaded();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Logger.logInfo("RewardVideoAds", "load failed, error " + errorCode);
        listener.onAdFailed();
    }

    @Override
    public void onRewarded(RewardItem reward) {
        // The reward and the closing arrive as separate calls, so the screen can tell an earned
        // reward from a plain close.
        listener.onRewarded();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Forwarded whether or not a reward came first.
        listener.close();
    }
}
