/*
 * Stand-in for the mobile ads SDK's reward item, what a watched rewarded video grants. The
 * stand-in ad grants none; a test may make one to call the listener itself.
 */
package com.pelverio.android.gms.ads.reward;

/**
 * Unlike the SDK's RewardItem, this stub declares neither getType nor getAmount.
 */
public interface RewardItem {
}
