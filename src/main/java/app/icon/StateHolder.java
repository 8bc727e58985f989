package app.icon;

import android.text.TextUtils;

public class StateHolder {

    public static String MOBILE_DATA = "";

    /**
     * TextUtils.isEmpty treats null as empty, so null MOBILE_DATA also gives false.
     */
    public static boolean hasValue() {

        return !TextUtils.isEmpty(MOBILE_DATA);
    }
}
