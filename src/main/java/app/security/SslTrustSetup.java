/*
 * Replaces the process-wide HTTPS defaults once. It installs a socket factory whose trust managers
 * use the platform's default CA store, and a hostname verifier that delegates to the verifier that
 * was the default before.
 */
package app.security;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * @desc SSL 初始化：安装基于系统默认证书的 TrustManager 与 Hostname 校验。
 */
public class SslTrustSetup {
    public static boolean installed;

    /**
     * 安装证书与域名校验（全局只安装一次）
     */
    public static void install() {
        if (installed) {
            return;
        }

        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system default trust store.
            factory.init((KeyStore) null);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, factory.getTrustManagers(), new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(SystemHostnameVerifier.TRUE_INSTANCE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set even when setup threw, so later calls never retry.
        installed = true;
    }
}
