// Stand-in for Google Mobile Ads' RewardItem (not available here): the reward a watched video would grant.
package com.google.android.gms.ads.reward;

public interface RewardItem {

    int getAmount();
}
