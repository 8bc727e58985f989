/*
 * Finds, creates and stores a 36-character uid, kept AES-encrypted through CryptoUtil in the
 * private "sg_config" preferences and in a hidden file under the public Documents directory. start
 * begins a wait whose state (timer, started, pendingCallback) is shared through static fields with
 * TimeoutTask. TimeoutTask calls checkUid each second until a uid is found, storage cannot be
 * used, or time runs out. cancelPending then posts the callback and stops the timer. An
 * undecryptable or wrong-length stored value becomes emptyUid rather than a fresh token.
 */
package app.security;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import gamehelper.text.LogBuilder;

import app.icon.RecordTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Objects;
import java.util.Timer;

/**
 * @desc uid 管理类：用于生成、读取、校验 UID，并在需要时持久化。
 * 包含基于外部存储的读取与写入，以及默认空 UID 生成等能力。
 */
public class UidManager {

    public interface Callback {
        /** The wait is over: a uid can be read now (or never will be). Runs on the main thread. */
        void onUidReady();
    }

    public static Timer timer;
    public static boolean started = false;
    public static Callback pendingCallback = null;

    /**
     * Waits (up to 30 s, checking each second on the timer's thread, the first time at once)
     * until a uid can be read, then posts the callback. Without a stored uid, a host that asks for
     * storage access may still get it from the user.
     */
    public static void start(Context context, Callback callback) {
        // started is never reset, so only the first call in a process schedules the wait, and
        // callbacks passed later are dropped.
        if (started) {
            return;
        }
        started = true;
        pendingCallback = callback;
        timer = new Timer();
        timer.schedule(new TimeoutTask(System.currentTimeMillis(), context), 0, 1000);
    }

    /**
     * Appends 35 random characters from a 36-character alphabet to the builder that
     * LogBuilder.create returns. If that builder holds just the one-character argument, the token
     * has 36 characters, the length the readers accept.
     */
    public static String createToken(String uid) {
        StringBuilder sb = LogBuilder.create(uid);
        SecureRandom random = new SecureRandom();
        StringBuilder token = new StringBuilder();
        String characters = "0123456789abcdefghijklmnopqrstuvwxyz";
        for (int i = 0; i < 35; i++) {
            int randomIndex = random.nextInt(characters.length());
            char randomChar = characters.charAt(randomIndex);
            token.append(randomChar);
        }

        sb.append(token.toString());
        return sb.toString();
    }

    public static void cancelPending() {
        // Clearing pendingCallback means a second call posts nothing. Calling Timer.cancel from
        // inside a running task, as TimeoutTask does, lets that run finish and stops any later
        // runs.
        if (pendingCallback != null) {
            RecordTask task = new RecordTask(pendingCallback);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(task);
        }

        pendingCallback = null;
        if (timer != null) {
            timer.cancel();
        }

        timer = null;
    }

    public static String readUidFromFile(Context context) {
        String uid = "";
        boolean canRead = context.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean canWrite = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        // canRead is true if read or write access is granted. canWrite is true if write access is
        // granted, or on API 30+ all-files access. For example, with only MANAGE granted on API
        // 30, both are true.
        canRead = canRead || canWrite;
        canWrite = canWrite || Build.VERSION.SDK_INT >= 30 && context.checkCallingOrSelfPermission(Manifest.permission.MANAGE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        canRead = canRead || canWrite;
        if (!canRead) {
            return "";
        } else {
            try {
                String dir = Environment.DIRECTORY_DOCUMENTS;
                File file = new File(Environment.getExternalStoragePublicDirectory(dir), ".config/.sg/.uid");
                // An empty file holds no uid: it is written anew below, as a missing one is.
                if (file.exists() && file.canRead() && file.length() > 0) {
                    byte[] buffer = new byte[1024];
                    FileInputStream inputStream = new FileInputStream(file);
                    // A single read of at most 1024 bytes is taken as the whole Base64 text.
                    int offset = inputStream.read(buffer, 0, 1024);
                    uid = new String(buffer, 0, offset, StandardCharsets.UTF_8);
                    uid = CryptoUtil.decrypt(uid);
                    boolean invalid = uid == null || uid.length() != 36;
                    // emptyUid is non-empty, so a bad file is returned as zeros and is not
                    // rewritten below.
                    if (invalid) {
                        uid = emptyUid();
                    }

                    inputStream.close();
                } else {
                    uid = "";
                }

                if (uid.isEmpty() && canWrite) {
                    File parent = file.getParentFile();
                    if (parent == null) {
                        return "";
                    }

                    if (!parent.exists() && !parent.mkdirs()) {
                        file.getAbsolutePath();
                        parent.getAbsolutePath();
                        return "";
                    }

                    FileOutputStream output = new FileOutputStream(file);
                    // uid is set before the write, so if writing throws, the catch still returns
                    // this new, unsaved token.
                    uid = createToken("1");
                    file.getAbsolutePath();
                    String encrypted = CryptoUtil.encrypt(uid);
                    output.write(Objects.requireNonNull(encrypted).getBytes(StandardCharsets.UTF_8));
                    output.flush();
                    output.close();
                }
                return uid;
            } catch (Exception e) {
                return uid;
            }
        }
    }

    public static String getUid(Context context, boolean autoCreate) {
        SharedPreferences prefs = context.getSharedPreferences("sg_config", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", "");
        if (StringUtils.isNotEmpty(uid)) {
            uid = CryptoUtil.decrypt(uid);
            // An unreadable stored value returns emptyUid and creates no new token, even when
            // autoCreate is set.
            if (uid == null || uid.length() != 36) {
                return emptyUid();
            }
        }

        if (autoCreate && StringUtils.isEmpty(uid)) {
            uid = createToken("0");
            prefs.edit().putString("uid", CryptoUtil.encrypt(uid)).apply();
        }

        return uid;
    }

    public static boolean checkUid(Context context) {
        // Any non-empty uid, emptyUid included, ends the wait at once.
        if (StringUtils.isNotEmpty(getUid(context, false))) {
            cancelPending();
            return true;
        }

        // hasPermission only checks whether the manifest requests a permission, not whether it was
        // granted. If neither write nor all-files access is requested, the wait ends. Otherwise
        // false keeps TimeoutTask polling until the user grants access or the time is up.
        boolean canRead = hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (Build.VERSION.SDK_INT >= 30) {
            boolean canManage = hasPermission(context, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            canRead = canRead || canManage;
        }

        if (!canRead) {
            cancelPending();
            return true;
        } else if (StringUtils.isNotEmpty(readUidFromFile(context))) {
            cancelPending();
            return true;
        }

        return false;
    }

    public static String emptyUid() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 36; i++) {
            sb.append("0");
        }
        return sb.toString();
    }

    public static boolean hasPermission(Context context, String permission) {
        try {
            // Returns true only if permission appears in the app's requested-permission list. An
            // unknown package gives false.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = info.requestedPermissions;
            for (String perm : permissions) {
                if (permission.equals(perm)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        return false;
    }
}
