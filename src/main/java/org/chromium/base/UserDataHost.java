package org.chromium.base;

import java.util.HashMap;

/**
 * Holds one {@link UserData} object per class, for as long as the host lives.
 */
public final class UserDataHost {
    private HashMap<Class<? extends UserData>, UserData> mUserDataMap = new HashMap<>();

    /** Stores object under key, replacing an earlier one. Returns object. */
    public <T extends UserData> T setUserData(Class<T> key, T object) {
        checkAlive();
        if (key == null || object == null) {
            throw new IllegalArgumentException("Neither key nor object of UserDataHost can be null.");
        }
        mUserDataMap.put(key, object);
        return object;
    }

    /** Returns the object stored under key, or null. */
    public <T extends UserData> T getUserData(Class<T> key) {
        checkAlive();
        if (key == null) {
            throw new IllegalArgumentException("UserDataHost key cannot be null.");
        }
        return key.cast(mUserDataMap.get(key));
    }

    /** Destroys every stored object; the host cannot be used afterwards. */
    public void destroy() {
        checkAlive();
        HashMap<Class<? extends UserData>, UserData> map = mUserDataMap;
        mUserDataMap = null;
        for (UserData userData : map.values()) {
            userData.destroy();
        }
    }

    private void checkAlive() {
        if (mUserDataMap == null) {
            throw new IllegalStateException("Operation is not allowed after destroy().");
        }
    }
}
