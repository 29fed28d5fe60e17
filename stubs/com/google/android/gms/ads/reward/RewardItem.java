// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.reward.RewardItem).
package com.google.android.gms.ads.reward;

public class RewardItem {
}
