package unnamed;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Working state of one scan for @Subscribe methods, walking from a subscriber class up its
 * superclasses. Pooled in MethodCache.POOL between scans.
 */
public final class FindState {
    public final ArrayList subscriberMethods = new ArrayList();
    public final HashMap anyMethodByType = new HashMap();
    public final HashMap subscriberClassByMethodKey = new HashMap();
    public final StringBuilder methodKeyBuilder = new StringBuilder(128);
    public Class subscriberClass;
    public boolean skipSuperclass;

    /**
     * Whether method may be added for eventType: false when a subclass already declared a method
     * of the same name for that event type, which overrides it.
     */
    public boolean checkAdd(Class eventType, Method method) {
        this.methodKeyBuilder.setLength(0);
        this.methodKeyBuilder.append(method.getName());
        this.methodKeyBuilder.append('>').append(eventType.getName());
        String methodKey = this.methodKeyBuilder.toString();
        Class methodClass = method.getDeclaringClass();
        Class methodClassOld = (Class) this.subscriberClassByMethodKey.put(methodKey, methodClass);
        if (methodClassOld == null || methodClassOld.isAssignableFrom(methodClass)) {
            return true;
        }
        // The subclass's method stays registered under the key.
        this.subscriberClassByMethodKey.put(methodKey, methodClassOld);
        return false;
    }
}
