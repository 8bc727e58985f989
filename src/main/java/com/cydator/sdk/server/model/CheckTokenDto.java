package com.cydator.sdk.server.model;

import android.content.Context;

import app.appinfo.AppInfo;
import app.security.StringUtils;
import app.security.UidManager;

/**
 * Request body of the backend's token calls: the device uid, the host app's package and label,
 * and (for the check) the token. HttpClient.postJson turns it into JSON and encrypts it.
 */
public class CheckTokenDto {

    private String uid;
    private String packageName;
    private String appName;
    private String token;

    public static CheckTokenDto create(Context context) {
        CheckTokenDto dto = new CheckTokenDto();
        // The app's own uid comes first, then the one shared on external storage; a new app uid
        // is made only when neither exists.
        String uid = UidManager.getUid(context, false);
        if (StringUtils.isEmpty(uid)) {
            uid = UidManager.readUidFromFile(context);
        }
        if (StringUtils.isEmpty(uid)) {
            uid = UidManager.getUid(context, true);
        }
        dto.uid = uid;
        dto.packageName = AppInfo.getPackageName(context);
        dto.appName = AppInfo.getAppLabel(context);
        return dto;
    }

    /** Returns this request, so the call can end a builder chain. */
    public CheckTokenDto setToken(String token) {
        this.token = token;
        return this;
    }
}
