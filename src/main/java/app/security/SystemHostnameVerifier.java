/*
 * Hostname verifier that defers every check to the verifier captured at class initialization.
 * SslTrustSetup first touches TRUE_INSTANCE while evaluating the setter's argument, so the capture
 * holds the earlier default.
 */
package app.security;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class SystemHostnameVerifier implements HostnameVerifier {
    // 安装前的系统默认域名校验
    private static final HostnameVerifier SYSTEM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * The argument is not stored, so both instances behave the same.
     */
    public SystemHostnameVerifier(int variant) {}

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return SYSTEM_VERIFIER.verify(hostname, session);
    }

    public static final SystemHostnameVerifier TRUE_INSTANCE = new SystemHostnameVerifier(0);
    public static final SystemHostnameVerifier FALSE_INSTANCE = new SystemHostnameVerifier(1);
}
