/*
 * Static helpers that read assets and package data through the Context that
 * BasePlatform.setActivity stores, so that call must come first. getTxt and copyAssets share the
 * copy loop. Failures are logged under one tag and swallowed, leaving an empty string, an empty
 * JSON object, or a partly copied folder.
 */
package com.fenrelia;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Helpers of the platform layer over the game's Context, which BasePlatform sets. */
public final class Utils {
    private static final String TAG = "fenrelia";
    static Context context;

    private Utils() {
    }

    /** The text of an assets file, trimmed; "" when it can't be read. */
    public static String getTxt(String assetFile) {
        // try-with-resources closes the asset stream even when the read fails.
        try (InputStream in = context.getAssets().open(assetFile)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            // The bytes are decoded as UTF-8, and surrounding whitespace, including a trailing
            // newline, is removed.
            return out.toString("UTF-8").trim();
        } catch (IOException e) {
            Log.e(TAG, "getTxt " + assetFile, e);
            return "";
        }
    }

    /** The app's version name as JSON text {"value": ..}. */
    public static String getVersionName() {
        JSONObject result = new JSONObject();
        try {
            result.put("value", context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException | JSONException e) {
            // A missing package leaves the object empty, and so does a null versionName, because
            // JSONObject.put with null removes the key. Either way the result is "{}".
            Log.e(TAG, "getVersionName", e);
        }
        return result.toString();
    }

    /** Runs the callback's handleMessage on the main thread. */
    public static void runOnMain(Handler.Callback callback) {
        // Each call creates a new Handler and sends message 0. handleMessage runs on a later turn
        // of the main looper, even when this is called from the main thread.
        new Handler(Looper.getMainLooper(), callback).sendEmptyMessage(0);
    }

    /** Copies an assets folder, with its subfolders, into destPath. */
    public static void copyAssets(String assetDir, String destPath) {
        try {
            String[] names = context.getAssets().list(assetDir);
            new File(destPath).mkdirs();
            for (String name : names) {
                String asset = assetDir + "/" + name;
                String dest = destPath + File.separator + name;
                // An asset path that lists children is treated as a folder and copied recursively
                // into a subfolder of the same name.
                if (context.getAssets().list(asset).length > 0) {
                    copyAssets(asset, dest);
                    continue;
                }
                try (InputStream in = context.getAssets().open(asset);
                     OutputStream out = new FileOutputStream(dest)) {
                    copy(in, out);
                }
            }
        } catch (IOException e) {
            // An error stops the rest of this folder, and files already written stay in place.
            Log.e(TAG, "copyAssets " + assetDir, e);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Reads in 4 KB chunks until end of stream. Neither stream is closed here; the callers'
        // try blocks close them.
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
