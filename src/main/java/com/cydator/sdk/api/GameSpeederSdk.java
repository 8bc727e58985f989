package com.cydator.sdk.api;

import app.text.ConfigHolder;

/** State of the speed-up as the backend's token decides it. */
public class GameSpeederSdk {

    /** -1 before any check, 0 once the backend confirmed the token, 1 after the speed-up was turned off. */
    public static int tokenState = -1;

    /** Turns the speed-up off: the game runs at its normal speed. */
    public static void disableSpeed() {
        tokenState = 1;
        ConfigHolder.getInstance().speedConfig.setSpeed(1.0f);
    }
}
