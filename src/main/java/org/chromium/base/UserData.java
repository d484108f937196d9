package org.chromium.base;

/**
 * An object stored in a {@link UserDataHost} under its class. destroy() runs when the host is
 * destroyed.
 */
public interface UserData {
    default void destroy() {}
}
