/*
 * Declares an empty final class implementing LibraryLoader.Natives, adding no members.
 */
package org.chromium.base.library_loader;

public final class LibraryLoaderJni implements LibraryLoader.Natives {}
