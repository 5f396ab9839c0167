package com.smarx.notchlib;

/**
 * Replacement for the notch library (not served here): what a notch check reports.
 */
public interface INotchScreen {

    interface NotchScreenCallback {
        void onResult(NotchScreenInfo info);
    }

    class NotchScreenInfo {
        public boolean hasNotch;
    }
}
