package gamehelper.text;

public final class LogBuilder {
    /**
     * Returns a builder already holding s. A null s appends the text "null".
     */
    public static StringBuilder create(String s) {
        return new StringBuilder().append(s);
    }
}
