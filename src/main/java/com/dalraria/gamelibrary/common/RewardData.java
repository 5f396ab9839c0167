/*
 * Game event data with a reward code, which stays -1 until setRewardCode is called.
 */
package com.dalraria.gamelibrary.common;

public class RewardData extends GameData {
    private int rewardCode = -1;

    public int getRewardCode() {
        return rewardCode;
    }

    public void setRewardCode(int rewardCode) {
        this.rewardCode = rewardCode;
    }
}
