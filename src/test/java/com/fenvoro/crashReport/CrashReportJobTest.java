package com.fenvoro.crashReport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.Host;
import unnamed.CrashHandler;

/**
 * At start the browser installs the crash handler in front of the device's handler and goes
 * through the engine's crash files: the recent ones are counted in native_crash_count and every
 * crash file is removed with its companions. A crash on the main thread is printed and still
 * reaches the device's handler.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportJobTest {
  @Test
  public void crashesAreRecordedAndHandedOn() throws Exception {
    List<Throwable> deviceHandlerSaw = new ArrayList<>();
    Thread.setDefaultUncaughtExceptionHandler((thread, e) -> deviceHandlerSaw.add(e));
    Application app = RuntimeEnvironment.getApplication();
    File dir = app.getFilesDir();
    String[] crashFiles = {"1.dmp", "1.crashkey", "1.dmp.gz", "2.stacktrace", "2.crashkey"};
    for (String name : crashFiles) {
      assertTrue(new File(dir, name).createNewFile());
    }
    assertTrue(new File(dir, "notes.txt").createNewFile());
    PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("native_crash_count", 1).commit();

    Host.launch(null);
    assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
    assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("native_crash_count", -1));
    for (String name : crashFiles) {
      assertFalse(name, new File(dir, name).exists());
    }
    assertTrue(new File(dir, "notes.txt").exists());

    Thread main = Looper.getMainLooper().getThread();
    RuntimeException crash = new IllegalStateException("crash on the main thread");
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    PrintStream err = System.err;
    System.setErr(new PrintStream(printed, true));
    try {
      main.getUncaughtExceptionHandler().uncaughtException(main, crash); // what the VM does
    } finally {
      System.setErr(err);
    }
    assertTrue(printed.toString().contains("java.lang.IllegalStateException: crash on the main thread"));
    assertEquals(1, deviceHandlerSaw.size());
    assertSame(crash, deviceHandlerSaw.get(0));
  }
}
