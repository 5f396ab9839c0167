package com.dalraria.gamelibrary.common;

/**
 * Handed in by the host app with GameBoxImpl.setGameCallback: the events of the games it opens.
 */
public interface GameCallback {
    /**
     * Game events carry a GameData, while the score and reward events carry their own types.
     */
    void onGameStart(GameData gameData);

    void onGameOver(GameData gameData);

    void onGameScore(ScoreData scoreData);

    void onGameFinish(GameData gameData);

    void onVideoPlay(GameData gameData);

    void onVideoReward(RewardData rewardData);
}
