package app.security;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class  TrustAllHostnameVerifier implements HostnameVerifier {
    // 安装前的系统默认域名校验
    private static final HostnameVerifier SYSTEM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    public TrustAllHostnameVerifier(int variant) {}

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return SYSTEM_VERIFIER.verify(hostname, session);
    }

    public static final TrustAllHostnameVerifier TRUE_INSTANCE = new TrustAllHostnameVerifier(0);
    public static final TrustAllHostnameVerifier FALSE_INSTANCE = new TrustAllHostnameVerifier(1);
}
