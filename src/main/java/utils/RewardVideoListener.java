package utils;

/**
 * What a RewardVideoAds reports back to its screen.
 */
public interface RewardVideoListener {

    void onRewarded();

    void onAdLoaded();

    void onAdFailed();

    void close();
}
