package unnamed;

import com.google.android.gms.common.api.Api;

/**
 * Shared base for Api.ApiOptions implementations. It declares nothing of its own.
 */
public abstract class AbstractTransform implements Api.ApiOptions {}
