/*
 * Builds one record for each other app that has a running process, and ends the background
 * processes of the records marked for cleaning. loadAppInfos merges the processes of a package
 * into one record, holding the label, system flag, PNG icon bytes and summed memory. The caller
 * marks records and passes the same list to processAppInfos, then recycle empties it. The activity
 * manager is fetched once in the constructor and shared by all calls.
 */
package org.zennora.booster.wifi.extender.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Debug;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.zennora.booster.wifi.extender.mvp.model.pojo.AppInfo;

/**
 * Reads the other apps' running processes and ends the background processes of those marked.
 */
public final class AppInfoLoader {

    private final Context context;

    private final ActivityManager activityManager;

    public AppInfoLoader(Context context) {
        // Keeps the application context rather than the one passed in, so the loader never holds
        // on to an activity.
        this.context = context.getApplicationContext();
        this.activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /** One entry per other app with a running process: name, icon bytes and memory in kB. */
    public ArrayList<AppInfo> loadAppInfos() {
        PackageManager packageManager = context.getPackageManager();
        // Keyed by package so that the processes of one app add up in a single record; insertion
        // order keeps the order in which packages were first seen.
        Map<String, AppInfo> apps = new LinkedHashMap<>();
        // The manager may return null, in which case the result is an empty list.
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Without a package list, the process name is taken as the package name.
                String[] packages = process.pkgList != null ? process.pkgList : new String[]{process.processName};
                for (String packageName : packages) {
                    // Skips this app's own package, so it is never listed and never killed.
                    if (packageName == null || packageName.equals(context.getPackageName())) {
                        continue;
                    }
                    AppInfo info = apps.get(packageName);
                    if (info == null) {
                        try {
                            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                            info = new AppInfo();
                            info.PackageName = packageName;
                            // Id is the pid of the first process seen for the package; later
                            // processes only add memory.
                            info.Id = process.pid;
                            info.Name = String.valueOf(packageManager.getApplicationLabel(applicationInfo));
                            info.isSystemProcess = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                            info.byteDraw = toBytes(packageManager.getApplicationIcon(applicationInfo));
                            apps.put(packageName, info);
                        } catch (PackageManager.NameNotFoundException e) {
                            continue;
                        }
                    }
                    // Memory sums across processes: two processes of one package at 12000 and 3000
                    // kB give 15000.
                    info.MemorySize += memoryOf(process.pid);
                }
            }
        }
        return new ArrayList<>(apps.values());
    }

    /** Ends the background processes of the apps marked to clean. */
    public void processAppInfos(ArrayList<AppInfo> appInfos) {
        for (AppInfo info : appInfos) {
            if (info.mClean) {
                // Only entries with mClean set are ended, by package name, which covers every
                // background process of that app.
                activityManager.killBackgroundProcesses(info.PackageName);
            }
        }
    }

    public void recycle(ArrayList<AppInfo> appInfos) {
        if (appInfos != null) {
            for (AppInfo info : appInfos) {
                info.byteDraw = null;
            }
            appInfos.clear();
        }
    }

    /**
     * Total PSS of one process in kB, or 0 when the manager returns no usable entry.
     */
    private int memoryOf(int pid) {
        Debug.MemoryInfo[] memoryInfos = activityManager.getProcessMemoryInfo(new int[]{pid});
        return memoryInfos == null || memoryInfos.length == 0 || memoryInfos[0] == null ? 0 : memoryInfos[0].getTotalPss();
    }

    private static byte[] toBytes(Drawable drawable) {
        // Drawables without an intrinsic size report -1; clamping to 1 keeps createBitmap from
        // getting a zero or negative size.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // The pixels are freed once the PNG is in the stream; only the byte array is kept.
        bitmap.recycle();
        return out.toByteArray();
    }
}
