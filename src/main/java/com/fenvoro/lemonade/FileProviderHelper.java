package com.fenvoro.lemonade;

import com.fenvoro.appTV.core.PuffinTVApplication;

/**
 * Only carries the application reference and has no behaviour of its own.
 */
public final class FileProviderHelper {
  public PuffinTVApplication application;
}
