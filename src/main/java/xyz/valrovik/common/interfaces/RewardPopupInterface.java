/*
 * Callback pair that reports when a reward point model is sent and when one is received.
 */
package xyz.valrovik.common.interfaces;

import xyz.valrovik.common.models.rewardpoint.RewardPointModel;

public interface RewardPopupInterface {
    void onSendReward(RewardPointModel rewardPointModel);
    void onReceiveReward(RewardPointModel rewardPointModel);
}
