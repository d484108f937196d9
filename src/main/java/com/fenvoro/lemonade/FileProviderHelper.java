/*
 * Implements Chromium's file-provider hook and holds only the application object.
 */
package com.fenvoro.lemonade;

import com.fenvoro.appTV.core.PuffinTVApplication;

import org.chromium.base.ContentUriUtils;

public final class FileProviderHelper implements ContentUriUtils.FileProviderUtil {
  public PuffinTVApplication application;
}
