package com.fenvoro.app;

import com.fenvoro.appTV.core.PuffinTVApplication;

/**
 * The application under its older name. It is the same application as PuffinTVApplication (which
 * does the start-up work); PuffinApplication, the class the manifest names, extends it.
 */
public class LemonApplication extends PuffinTVApplication {
}
