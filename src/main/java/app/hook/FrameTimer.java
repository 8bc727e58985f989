package app.hook;

public class FrameTimer {
    // ==================== 状态 ====================

    public static class TimerState {
        public long totalTime = 0;
        public long lastTime = 0;
    }
    public static final TimerState state = new TimerState();
    public static boolean enabled = false;

}
