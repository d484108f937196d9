package com.fenvoro.crashReport;

import com.fenvoro.lemonade.LemonUtilities;

import java.util.ArrayList;

/**
 * Holds the single shared crash manager. It is wired to a CranberryCrashHandler when this class is
 * first loaded.
 */
public abstract class CrashHandlerHolder {
  public static final NativeCrashManager crashManager;

  static {
    NativeCrashManager manager = new NativeCrashManager();
    // Touches LemonUtilities so its static state is initialized first.
    ArrayList proxySettings = LemonUtilities.proxySettingsCache;
    manager.handler = new CranberryCrashHandler();
    crashManager = manager;
  }
}
