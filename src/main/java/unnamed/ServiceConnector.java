package unnamed;

import android.content.Context;

/**
 * Finds the event transport backends declared for the application and creates them with the
 * clocks of the service bundle.
 */
public final class ServiceConnector {
    public final Context context;
    public final ServiceBundle bundle;

    public ServiceConnector(Context context, ServiceBundle bundle) {
        this.context = context;
        this.bundle = bundle;
    }
}
