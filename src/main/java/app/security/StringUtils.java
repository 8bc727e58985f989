/*
 * Null-tolerant emptiness checks: null and "" count as empty, but whitespace does not.
 */
package app.security;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }
    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
