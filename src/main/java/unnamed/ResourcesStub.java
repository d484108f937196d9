/*
 * Abstract Resources subclass whose constructor passes null to the Resources superclass
 * constructor.
 */
package unnamed;

import android.content.res.Resources;

public abstract class ResourcesStub extends Resources {
    public static final int DEFAULT_ID = 0;

    protected ResourcesStub() {
        super(null);
    }
}
