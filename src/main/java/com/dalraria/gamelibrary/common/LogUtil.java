/*
 * Logs at error level, under a given tag or the fixed XWZ_GAME tag, only while
 * GameBoxImpl.SHOW_LOG is true.
 */
package com.dalraria.gamelibrary.common;

import android.util.Log;

import com.dalraria.gamelibrary.GameBoxImpl;

public class LogUtil {

    private static final String TAG="XWZ_GAME";

    public static void log(String tag,String msg){
        if(GameBoxImpl.SHOW_LOG)
            Log.e(tag, msg);
    }

    public static void log(String msg){
        if(GameBoxImpl.SHOW_LOG)
            Log.e(TAG, msg);
    }

}
