/*
 * A single callback that gets only a success flag, with no reward details and no failure text.
 */
package com.gd.sdk.listener;

/**
 * Result of GDSDK.gamedreamerInvitationRewards.
 */
public interface GamedreamerInvitationRewardsListener {
    void onRewardResult(boolean success);
}
