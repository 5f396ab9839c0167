/*
 * Static string constants holding the app IDs, token and key used to set up the app's ad and
 * analytics SDKs.
 */
package com.dalraria.myapplication;

public class AdConstants {

    public static final String TOPON_APP_ID = "YOUR_TOPON_APP_ID";          // TopOn 分配的应用ID
    public static final String TOPON_APP_TOKEN = "YOUR_TOPON_APP_TOKEN";   // TopOn 分配的密钥



    //热云key
    public static final String REYUN_KEY = "YOUR_REYUN_KEY";
}
