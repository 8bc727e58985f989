package app.text;

/** The speed-up factor; the backend's configuration sets it. */
public class ConfigHolder {
    private static final ConfigHolder INSTANCE = new ConfigHolder();

    public SpeedConfig speedConfig = new SpeedConfig();

    public static ConfigHolder getInstance() {
        return INSTANCE;
    }

    public static class SpeedConfig {
        public float speed = 1.0f;

        public float getSpeed() {
            return speed;
        }
    }
}
