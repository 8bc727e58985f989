package app.text;

/** Settings the speed-up reads while the game runs; the backend's configuration fills them. */
public class ConfigHolder {

    private static final ConfigHolder INSTANCE = new ConfigHolder();

    public final SpeedConfig speedConfig = new SpeedConfig();

    public static ConfigHolder getInstance() {
        return INSTANCE;
    }

    public static class SpeedConfig {

        /** Factor applied to the game's frame time; 1 is the normal speed. */
        private volatile float speed = 1.0f;

        public float getSpeed() {
            return speed;
        }

        /**
         * The field is volatile, so the game's thread sees a value set on another thread without
         * locking.
         */
        public void setSpeed(float speed) {
            this.speed = speed;
        }
    }
}
