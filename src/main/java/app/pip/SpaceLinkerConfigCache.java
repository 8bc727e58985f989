package app.pip;

import android.app.Activity;

import com.cydator.sdk.feature.model.GmSpaceLinkerConfig;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Caches one config per package name and activity class name, so all instances of one activity
 * class share a config.
 */
public final class SpaceLinkerConfigCache {

    public static final SpaceLinkerConfigCache instance = new SpaceLinkerConfigCache();
    public static ConcurrentHashMap<String, ConcurrentHashMap<String, GmSpaceLinkerConfig>> configsByPackage = new ConcurrentHashMap<>();

    private SpaceLinkerConfigCache() {
    }

    public static final GmSpaceLinkerConfig getOrCreateConfig(Activity activity) {
        ConcurrentHashMap<String, GmSpaceLinkerConfig> activityConfigs;
        SpaceLinkerConfigCache cache = instance;
        Objects.requireNonNull(cache);
        //1.缓存获取
        GmSpaceLinkerConfig config = null;
        activityConfigs = configsByPackage.get(activity.getPackageName());
        // An empty map for the package counts as a miss; the new config is then put into that
        // existing map.
        if (activityConfigs != null && !activityConfigs.isEmpty()) {
            config = activityConfigs.get(activity.getClass().getName());
            if (config != null) {
                // A cached config comes back with play status reset to false on every lookup.
                config.setPlayStatus(false);
            }
        }
        //2.新增缓存
        if (config == null) {
            // Stored before returning, so the next lookup for this activity class finds it.
            config = new GmSpaceLinkerConfig();
            if (configsByPackage.containsKey(activity.getPackageName())) {
                ConcurrentHashMap<String, GmSpaceLinkerConfig> activityPlayConfig = configsByPackage.get(activity.getPackageName());
                if (activityPlayConfig != null) {
                    activityPlayConfig.put(activity.getClass().getName(), config);
                }
            } else {
                ConcurrentHashMap<String, ConcurrentHashMap<String, GmSpaceLinkerConfig>> concurrentHashMap = configsByPackage;
                String packageName = activity.getPackageName();
                Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
                ConcurrentHashMap<String, GmSpaceLinkerConfig> activityPlayConfig2 = new ConcurrentHashMap<>();
                activityPlayConfig2.put(activity.getClass().getName(), config);
                concurrentHashMap.put(packageName, activityPlayConfig2);
            }
        }
        return config;
    }
}
