/*
 * Game event data with a score and a new-record flag, which OpenJsInterface sets to 1 only when
 * the score beats the stored best.
 */
package com.dalraria.gamelibrary.common;

public class ScoreData extends GameData {
    private int isNewRecord;
    private int score;

    public int getIsNewRecord() {
        return isNewRecord;
    }

    public void setIsNewRecord(int isNewRecord) {
        this.isNewRecord = isNewRecord;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
