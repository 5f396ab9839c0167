package com.anythink.core.api;

/**
 * Stand-in for the TopOn ad SDK: the ad that an event is about.
 */
public class ATAdInfo {
}
