/*
 * Launches a contract only after finding this launcher's key in the registry. launch reads an
 * Integer for the key from c. When c has none, launch throws IllegalStateException without
 * touching e.
 */
package unnamed;

import java.util.HashMap;

public final class RegisteredLauncher extends ActivityLauncherBase {

    public final androidx.activity.result.a registry;

    public final String key;

    public final ActivityContract contract;

    public RegisteredLauncher(androidx.activity.result.a registry, String key, ActivityContract contract) {
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }

    public final void launch(Object obj) {
        androidx.activity.result.a registry = this.registry;
        HashMap hashMap = registry.c;
        String str = this.key;
        Integer num = (Integer) hashMap.get(str);
        ActivityContract activityContract = this.contract;
        if (num != null) {
            // The key is added to e before b runs and removed again if b throws, so a failed
            // launch leaves e as it was. The exception is then rethrown.
            registry.e.add(str);
            try {
                registry.b(num.intValue(), activityContract, obj);
                return;
            } catch (Exception e) {
                registry.e.remove(str);
                throw e;
            }
        }
        throw new IllegalStateException("Attempting to launch an unregistered ActivityResultLauncher with contract " + activityContract + " and input " + obj + ". You must ensure the ActivityResultLauncher is registered before calling launch().");
    }
}
