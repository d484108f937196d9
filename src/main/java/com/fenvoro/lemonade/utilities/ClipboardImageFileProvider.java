/*
 * Holds an application reference and an image file as two public, mutable fields, with no behavior
 * of its own.
 */
package com.fenvoro.lemonade.utilities;

import com.fenvoro.app.LemonApplication;

import java.io.File;

public final class ClipboardImageFileProvider {
    public LemonApplication application;
    public File imageFile;
}
