/*
 * Collects an executor, features, an auto-check flag and a minimum version. build() turns them
 * into an ApiTaskCall that keeps a reference to this builder.
 */
package unnamed;

import com.google.android.gms.common.Feature;

public final class MethodRequestBuilder {
    public ServiceCall executor;
    public Feature[] features;
    public boolean autoCheck = false;
    public int minVersion = 0;

    public final ApiTaskCall build() {
        // z is false only when executor is null, and it is passed to Analytics.checkArgument with
        // the message.
        boolean z = true;
        if (this.executor == null) {
            z = false;
        }
        Analytics.checkArgument("execute parameter required", z);
        return new ApiTaskCall(this, this.features, this.autoCheck, this.minVersion);
    }
}
