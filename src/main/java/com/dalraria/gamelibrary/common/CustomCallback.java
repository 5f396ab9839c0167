/*
 * Interface reporting a reward outcome as one integer code.
 */
package com.dalraria.gamelibrary.common;

public interface CustomCallback {

    void onReward(int code);

}
