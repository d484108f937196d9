/*
 * Extends the LemonApplication startup by registering one ActivityLifecycleHandler that receives
 * lifecycle events of every activity.
 */
package com.fenvoro.app;

import unnamed.ActivityLifecycleHandler;

public class PuffinApplication extends LemonApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleHandler(this));
    }
}
