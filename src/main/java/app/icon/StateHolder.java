package app.icon;

import android.text.TextUtils;

public class StateHolder {

    /** The backend's token for this device, from the get-token reply. */
    public static String token = "";

    /**
     * TextUtils.isEmpty treats null as empty, so null token also gives false.
     */
    public static boolean hasValue() {

        return !TextUtils.isEmpty(token);
    }
}
