package app.icon;

import android.content.Context;

import app.network.BackgroundTask;

import app.security.HashUtil;

import java.io.File;

/**
 * Caches each icon under the cache dir, named by the URL's hash, and reuses a non-empty cached
 * file.
 */
public class IconLoader {

    public interface Callback {

        void onResult(boolean success, File icon);
    }

    public static void load(final Context context,
                            final String url,
                            final Callback delegate) {

        // Reports failure directly, without the TokenCheckCallback wrapper, so callers chaining
        // loads still move on.
        if (url == null || url.isEmpty()) {
            delegate.onResult(false, null);
            return;
        }

        final Callback callback = new TokenCheckCallback(delegate);

        // 缓存目录
        final File base = new File(context.getCacheDir() + "/speeder_cache_folder/");
        // mkdir creates only the last path level.
        if (!base.exists() && !base.mkdir()) {
            // 无法创建缓存目录，直接结束
            HashUtil.notifyCallback(callback, null, false);
            return;
        }

        final String filename = HashUtil.md5Hex(url) + ".png";

        final File target = new File(base, filename);
        // A zero-length file counts as a broken download and is replaced.
        if (target.exists() && target.length() > 0) {

            // 直接使用已经存在的缓存文件
            HashUtil.notifyCallback(callback, target, true);
            return;
        }

        // 缓存文件为空，删除原缓存文件
        if (target.exists()) {
            //noinspection ResultOfMethodCallIgnored
            target.delete();
        }

        // 设置临时下载文件路径
        final File download = new File(base, HashUtil.md5Hex(url) + "_download");
        // Removes leftovers from an earlier download so this one starts from an empty file.
        if (download.exists()) {
            //noinspection ResultOfMethodCallIgnored
            download.delete();
        }

        // 启动后台线程，下载并加载到缓存
        new Thread(new BackgroundTask(url, callback, download, target)).start();
    }
}
