/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding and passes the ciphertext around as
 * Base64. Both directions rebuild the same 16-byte key through buildKey and the same IV, taken
 * from the first 16 hex characters of sha1Hex("timestamp"), so only the ciphertext needs storing.
 * Failures are printed and reported as null.
 */
package app.security;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * @desc 加解密工具类
 */
public class CryptoUtil {

    /** 密钥密码 */
    private static final String KEY = "PLACEHOLDER_SECRET_KEY";

    /**
     * 加密
     */
    public static String encrypt(String input) {
        String s = null;
        try {
            // The key is always built from KEY, so only decrypt, or decryptWithKey given KEY, can
            // reverse this output.
            byte[] key = buildKey(KEY);
            IvParameterSpec iv = new IvParameterSpec(sha1Hex("timestamp").substring(0, 16).getBytes());
            SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = null;
            try {
                cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            } catch (Exception e) {
                System.out.println(e);
            }
            // Mode 1 is Cipher.ENCRYPT_MODE. If getInstance failed, cipher is null here, and the
            // outer catch then returns null.
            cipher.init(1, skeySpec, iv);
            byte[] encrypted = cipher.doFinal(input.getBytes("utf-8"));
            // NO_WRAP yields a single line with no trailing newline.
            s = Base64.encodeToString(encrypted, Base64.NO_WRAP);

        } catch (Exception e) {
            System.out.println(e);
        }
        return s;
    }

    /**
     * 解密
     */
    public static String decrypt(String input) {
        return decryptWithKey(input, KEY);
    }

    /**
     * 解密
     */
    public static String decryptWithKey(String input, String password) {
        String output = null;
        try {

            byte[] key = buildKey(password);
            IvParameterSpec iv = new IvParameterSpec(sha1Hex("timestamp").substring(0, 16).getBytes());
            SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = null;
            try {
                cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            } catch (Exception e) {
                System.out.println(e);
            }
            // Mode 2 is Cipher.DECRYPT_MODE. Input that is not Base64 throws at the decode below
            // and also yields null.
            cipher.init(2, skeySpec, iv);
            byte[] decode = Base64.decode(input, Base64.DEFAULT);
            byte[] decrypted = null;
            try {
                // A wrong key or damaged data normally fails the padding check here and returns
                // null at once.
                decrypted = cipher.doFinal(decode);
            } catch (Exception e) {
                System.out.println(e);
                return null;
            }
            output = new String(decrypted, "utf-8");
        } catch (Exception e) {
            System.out.println(e);
        }
        return output;
    }

    /**
     * 创建key
     */
    public static byte[] buildKey(String keys) {
        try {
            // The digest of KEY + "_" + keys gives 40 hex characters, cut here to 16 ASCII
            // characters. Those make 16 bytes, an AES-128 key.
            return sha1Hex(String.format("%s_%s", KEY, keys)).substring(0, 16).getBytes();
        } catch (Exception e) {
            System.out.println(e);
        }
        return null;
    }

    /**
     * 生成sha1
     */
    public static String sha1Hex(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] messageDigest = digest.digest(input.getBytes("UTF-8"));

            StringBuilder hexString = new StringBuilder();
            for (byte b : messageDigest) {
                // Each byte is masked to 0–255 and padded to two digits, e.g. 0x0a gives "0a", so
                // the 20 digest bytes always give 40 characters.
                String hex = Integer.toHexString(0xff & b);
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
