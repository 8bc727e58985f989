/*
 * Appends a value, a separator character and the following text to a StringBuilder, in that order;
 * a null string appears as "null". Used by ViewConfig.toString.
 */
package app.view;

public final class BuilderUtils {

    /**
     * 辅助方法：向 StringBuilder 依次追加值、分隔符和后续文本
     */
    public static void appendPair(StringBuilder sb, String value1, char sep, String value2) {
        sb.append(value1);
        sb.append(sep);
        sb.append(value2);

    }

}
