/*
 * Checks for crash files written since the previous check, raises a stored crash counter when any
 * exist, and then deletes every crash file. The last inspection time is kept in default shared
 * preferences under "native_crash_file_time". It is overwritten with the current time before
 * scanning, so each call compares only against the previous call. Files are found and deleted
 * through CranberryCrashHandler, so the handler field must hold that type or the cast fails.
 */
package com.fenvoro.crashReport;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.Arrays;

import unnamed.ActivityLauncherBase;
import unnamed.FileComparator;

public final class NativeCrashManager {
    public ActivityLauncherBase handler;

    public final void handleNativeCrashes(Context context) {
        ActivityLauncherBase handlerBase;
        boolean lastCrashExistsAfterLastCheck = false;
        NativeCrashManager nativeCrashManager = this;
        ActivityLauncherBase handlerBase2 = handlerBase = nativeCrashManager.handler;
        CranberryCrashHandler cranberryCrashHandler = (CranberryCrashHandler) handlerBase2;
        cranberryCrashHandler.getClass();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Zero on the first run, so every file then counts as new.
        long lastInspectionTime = prefs.getLong("native_crash_file_time", 0);
        prefs.edit().putLong("native_crash_file_time", System.currentTimeMillis()).apply();
        File[] crashFiles = CranberryCrashHandler.getCrashFiles(context);
        Arrays.sort(crashFiles, 0, crashFiles.length, new FileComparator(1));
        for (int crashCount = 0; crashCount < crashFiles.length; crashCount += 1) {
            // A file counts as new only if it was modified at or after the previous check and sits
            // among the first 100 after sorting. With 150 new files, indices 100 to 149 are
            // deleted here.
            if (crashFiles[crashCount].lastModified() >= lastInspectionTime && crashCount < 100) {
                lastCrashExistsAfterLastCheck = true;
            } else {
                CranberryCrashHandler.deleteCrashFiles(context, crashFiles[crashCount]);
            }
        }
        if (lastCrashExistsAfterLastCheck) {
            handlerBase2.getClass();
            // -1 means the counter was never set, so it is left alone. Otherwise it goes up by one.
            int crashCount2 = PreferenceManager.getDefaultSharedPreferences(context).getInt("native_crash_count", -1);
            if (crashCount2 != -1) {
                if (crashCount2 > 0) {
                    SharedPreferences.Editor prefs2 = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    prefs2.putInt("native_crash_count", crashCount2 + 1);
                    prefs2.apply();
                } else {
                    SharedPreferences.Editor prefs3 = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    prefs3.putInt("native_crash_count", crashCount2 + 1);
                    prefs3.apply();
                }
            }
        }
        cranberryCrashHandler.getClass();
        // Runs whether or not a crash was counted, so no crash file outlives the call.
        for (File crashFile : CranberryCrashHandler.getCrashFiles(context)) {
            CranberryCrashHandler.deleteCrashFiles(context, crashFile);
        }
    }
}
