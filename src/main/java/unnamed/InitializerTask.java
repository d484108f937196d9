package unnamed;

import android.content.Context;

import androidx.profileinstaller.ProfileInstallerInitializer;

/**
 * Runs one startup initializer with the application context.
 */
public final class InitializerTask implements Runnable {
    public final ProfileInstallerInitializer initializer;
    public final Context context;

    public InitializerTask(ProfileInstallerInitializer initializer, Context context) {
        this.initializer = initializer;
        this.context = context;
    }

    @Override
    public void run() {
        initializer.create(context);
    }
}
