package com.cydator.sdk.api;

import app.box.BallController;
import app.hook.FrameTimer;

/** State of the speed-up as the backend's token decides it. */
public class GameSpeederSdk {

    /** -1 before any check, 0 once the backend confirmed the token, 1 after the speed-up was turned off. */
    public static int tokenState = -1;

    /**
     * Turns the speed-up off, and the ball shows it off: the game runs at its normal speed. The
     * backend's factor stays for when a later check allows the speed-up again.
     */
    public static void disableSpeed() {
        // Calling this again repeats the same steps. tokenState stays 1.
        tokenState = 1;
        FrameTimer.stop();
        BallController.getInstance().refresh();
    }
}
