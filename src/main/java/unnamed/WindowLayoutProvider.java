/*
 * Supplies the platform window layout extension component, or null when it cannot be obtained.
 * Four class-presence checks on the loader must all pass before the extensions API is called. An
 * unsupported-operation failure from that call also gives null.
 */
package unnamed;

import androidx.window.extensions.WindowExtensionsProvider;
import androidx.window.extensions.layout.WindowLayoutComponent;

public final class WindowLayoutProvider extends AbstractHolder implements ComponentSupplier {
    @Override
    public final Object getComponent() {
        return getWindowLayoutComponent();
    }

    public static final WindowLayoutProvider DEFAULT = new WindowLayoutProvider(0);

    public WindowLayoutProvider(int i) {
        super(i);
    }

    public static WindowLayoutComponent getWindowLayoutComponent() {
        ClassLoader loader = FeatureChecker.class.getClassLoader();
        // Without a class loader, the class checks cannot run, so no component is returned.
        if (loader == null) {
            return null;
        }

        // All required extension classes must be present before the extensions are queried
        if (!FeatureChecker.isSatisfied(new SidecarClassCheck(loader, 1)) 
            || !FeatureChecker.isSatisfied(new ExtensionsClassCheck(loader)) 
            || !FeatureChecker.isSatisfied(new LayoutClassCheck(loader, 1)) 
            || !FeatureChecker.isSatisfied(new ProviderClassCheck(loader, 0)))
         {
            return null;
        }

        // The extensions may still refuse the component at runtime even after every class check
        // has passed.
        try {
            return WindowExtensionsProvider.getWindowExtensions().getWindowLayoutComponent();
        } catch (UnsupportedOperationException unused) {
            return null;
        }
    }
}
