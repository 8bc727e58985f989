/*
 * Helpers that pass a file result to an IconLoader callback and compute MD5 hex digests of
 * strings.
 */
package app.security;

import app.icon.IconLoader;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

public class HashUtil {

    public static void notifyCallback(IconLoader.Callback callback, File file, boolean result) {
        Objects.toString(callback);
        Objects.toString(file);
        // A null callback is skipped, and any exception the callback throws is swallowed, so the
        // caller always continues.
        if (callback != null) {
            try {
                callback.onResult(result, file);
            } catch (Exception e) {
                // 忽略回调中的异常
            }
        }

    }

    /**
     * 生成 MD5 哈希值
     *
     * @param input 要哈希的字符串
     * @return MD5 哈希值的十六进制表示
     */
    public static String md5Hex(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            md.update(input.getBytes());
            byte[] digest = md.digest();
            StringBuilder hexString = new StringBuilder();

            for (byte b : digest) {
                StringBuilder hex = new StringBuilder(Integer.toHexString(0xff & b));
                // Pads each byte to two digits, e.g. 0x05 gives "05", so the result is always 32
                // characters.
                while (hex.length() < 2) {
                    hex.insert(0, "0");
                }
                hexString.append(hex);
            }

            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            // Only a missing MD5 algorithm yields the empty string.
            return "";
        }
    }
}
