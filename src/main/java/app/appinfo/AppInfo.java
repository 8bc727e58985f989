/*
 * Looks up the app's own display label and package name through PackageManager and caches each in
 * a public static field, so later calls skip the lookup. An empty string in a field means the
 * value has not been found yet.
 */
package app.appinfo;

import app.security.StringUtils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppInfo {

	public static String packageName = "";
	public static String appLabel = "";

	public static String getAppLabel(Context ctx) {
		if (StringUtils.isEmpty(appLabel)) {

			PackageManager pm = ctx.getPackageManager();

			try {
				// A failed lookup leaves the cache empty, so the method returns "" and tries the
				// lookup again on the next call.
				ApplicationInfo appInfo = pm.getApplicationInfo(ctx.getPackageName(), 0);
				appLabel = String.valueOf(pm.getApplicationLabel(appInfo));
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return appLabel;
	}

	public static String getPackageName(Context ctx) {
		if (StringUtils.isEmpty(packageName)) {
			PackageManager pm = ctx.getPackageManager();
			try {
				PackageInfo packageInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
				packageName = packageInfo.packageName;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return packageName;
	}
}
