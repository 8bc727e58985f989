package app.pip;

import gamehelper.recorder.ScreenRecorder;

/**
 * State of the screen recording shared by the panel, the record bar and the recorder.
 */
public final class ScreenRecorderHolder {
    /**
     * All state is in the static fields; INSTANCE carries none. Defaults: the clarity tier (1) and
     * no recording running (state 1).
     */
    public static final ScreenRecorderHolder INSTANCE = new ScreenRecorderHolder();

    /**
     * The quality tier chosen in the panel: 0 normal, 1 clarity, 2 hd. RecordStartListener picks
     * bit rate, frame rate and size from it.
     */
    public static int selectedResolution = 1;

    /**
     * 0 while a recording runs, 1 when none does (also set when the bar closes).
     */
    public static int state = 1;

    /**
     * The running recorder, or null when none runs.
     */
    public static ScreenRecorder recorder;

    private ScreenRecorderHolder() {}
}
