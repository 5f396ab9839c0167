/*
 * Global mutable paths, all empty until assigned; download unpacking reads GAME_ASSETS.
 */
package com.dalraria.gamelibrary.common;

public class Setting {
    public static String GAME_ASSETS = "";
    public static String ADV_PICTURE_SAVE = "";
    public static String VOICE_SAVE = "";
}
