/*
 * Holds a single package-private json string.
 */
package com.dalraria.gamelibrary.common;

public class CustomRewardData {

    String json;
}
