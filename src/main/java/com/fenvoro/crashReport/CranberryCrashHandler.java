/*
 * Finds and deletes crash files in the app files directory along with their companion files, and
 * passes log text to a native method through the base class hook.
 */
package com.fenvoro.crashReport;

import android.content.Context;

import java.io.File;

import unnamed.ActivityLauncherBase;
import unnamed.CrashFileFilter;

class CranberryCrashHandler extends ActivityLauncherBase {
  /**
   * Besides the file itself, deletes its name plus ".gz" and the matching ".crashkey" name from
   * the app files directory, so "a.dmp" also removes "a.dmp.gz" and "a.crashkey".
   */
  public static void deleteCrashFiles(Context context, File file) {
    file.delete();
    String name = file.getName();
    context.deleteFile(name + ".gz");
    if (name.endsWith(".dmp")) {
      context.deleteFile(name.replace(".dmp", ".crashkey"));
    } else if (name.endsWith(".stacktrace")) {
      context.deleteFile(name.replace(".stacktrace", ".crashkey"));
    }
  }

  public static File[] getCrashFiles(Context context) {
    if (context.getFilesDir() == null) {
      return new File[0];
    }
    File file = new File(context.getFilesDir() + "/");
    // An empty array comes back when the directory can neither be created nor found.
    if (!file.mkdir() && !file.exists()) {
      return new File[0];
    }
    return file.listFiles(new CrashFileFilter());
  }

  @Override
  public final void writeNativeLog(String message) {
    ich(message);
  }

  private native void ich(String message);

  public CranberryCrashHandler() {}
}
