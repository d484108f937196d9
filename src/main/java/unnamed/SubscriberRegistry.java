/*
 * Per-context gateway to a shared event bus. forSubscriber gives one registry per unwrapped
 * context, and each registry keeps its own list of registered objects. register scans a subscriber
 * class and its non-platform superclasses for public one-argument @Subscribe methods, caches the
 * result per class, and subscribes each method under the registry lock; unregister removes the
 * subscriber's entries per event type. post delivers directly on the main thread and through a
 * Handler elsewhere.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.android.AndroidDependenciesDetector;
import org.greenrobot.eventbus.android.AndroidComponentsImpl;

public final class SubscriberRegistry {
    /**
     * Static map from unwrapped context to its registry; it is read and written only inside the
     * synchronized forSubscriber.
     */
    public static final ArrayMap instances = new ArrayMap(0);
    public ActionHolder bus;
    public ArrayList subscribers;

    /**
     * Creates a registry lazily on first use of a key; later calls with the same context, or any
     * wrapper that unwraps to it, get the same instance.
     */
    public static synchronized SubscriberRegistry forSubscriber(Object subscriber) {
        Object key = unwrapContext(subscriber);
        SimpleArrayMap instances = SubscriberRegistry.instances;
        SubscriberRegistry registry = (SubscriberRegistry) instances.get(key);
        if (registry == null) {
            registry = new SubscriberRegistry();
            registry.bus = new ActionHolder(4);
            registry.subscribers = new ArrayList<>();
            instances.put(key, registry);
        }
        return registry;
    }

    /**
     * An Activity or Application is returned as is; this check must come first because an Activity
     * is itself a ContextWrapper. Other wrappers are unwrapped recursively, so a wrapper around an
     * Activity yields that Activity, and a non-wrapper value comes back unchanged.
     */
    public static Object unwrapContext(Object context) {
        if (!(context instanceof Activity)) {
            if (context instanceof Application) {
                return context;
            }
            if (context instanceof ContextWrapper) {
                context = unwrapContext(((ContextWrapper) context).getBaseContext());
            }
        }
        return context;
    }

    public final void post(Object event) {
        ActionHolder holder = this.bus;
        // On the main thread the event is delivered synchronously. Other threads queue it on the
        // Handler in holder.context, so their delivery happens later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ((EventRegistry) holder.target).post(event);
            return;
        }
        ((Handler) holder.context).post(() -> ((EventRegistry) holder.target).post(event));
    }

    public final void register(Object subscriber) {
        // The subscriber list makes a second register of an equal object a no-op.
        if (this.subscribers.contains(subscriber)) {
            return;
        }
        this.subscribers.add(subscriber);
        EventRegistry registry = (EventRegistry) this.bus.target;
        if (AndroidDependenciesDetector.isAndroidSDKAvailable()) {
            try {
                // Lets the checked exception be caught below.
                if (false) {
                    throw (ClassNotFoundException) null;
                }
                // Only referencing the class here is enough to trigger the catch when the Android
                // library is missing.
                Class components = AndroidComponentsImpl.class;
            } catch (ClassNotFoundException e) {
                throw new RuntimeException("It looks like you are using EventBus on Android, make sure to add the \"eventbus\" Android library to your dependencies.");
            }
        }
        Class subscriberClass = subscriber.getClass();
        ConcurrentHashMap cache = MethodCache.METHOD_CACHE;
        // Methods are scanned once per subscriber class and then read from METHOD_CACHE.
        List methods = (List) cache.get(subscriberClass);
        if (methods == null) {
            // Take a pooled find state if one is free.
            FindState state = null;
            synchronized (MethodCache.POOL) {
                // The pool has four slots; the first non-null entry is taken and its slot cleared
                // so no other caller gets it.
                for (int i = 0; i < 4; i++) {
                    FindState pooled = MethodCache.POOL[i];
                    if (pooled != null) {
                        MethodCache.POOL[i] = null;
                        state = pooled;
                        break;
                    }
                }
            }
            if (state == null) {
                // If all four slots are empty, a new state is made.
                state = new FindState();
            }
            state.subscriberClass = subscriberClass;
            state.skipSuperclass = false;
            // Walks from the subscriber class up through its superclasses until a stop condition
            // clears subscriberClass.
            while (state.subscriberClass != null) {
                Method[] declaredMethods;
                try {
                    declaredMethods = state.subscriberClass.getDeclaredMethods();
                } catch (Throwable e) {
                    try {
                        // getMethods already includes inherited public methods, so the superclass
                        // walk is stopped after this class.
                        declaredMethods = state.subscriberClass.getMethods();
                    } catch (LinkageError error) {
                        String message = StringUtils.join("Could not inspect methods of ".concat(state.subscriberClass.getName()),
                                ". Please make this class visible to EventBus annotation processor to avoid reflection.");
                        throw new EventBusException(message, error);
                    }
                    state.skipSuperclass = true;
                }
                for (Method method : declaredMethods) {
                    int modifiers = method.getModifiers();
                    // Public, and neither static, bridge, abstract nor synthetic.
                    if ((modifiers & 1) != 0 && (modifiers & 0x1448) == 0) {
                        Class[] parameterTypes = method.getParameterTypes();
                        // Only methods with exactly one parameter are considered, and that
                        // parameter's type is the event type.
                        if (parameterTypes.length == 1) {
                            Subscribe annotation = method.getAnnotation(Subscribe.class);
                            if (annotation != null) {
                                Class eventType = parameterTypes[0];
                                HashMap anyMethodByType = state.anyMethodByType;
                                // The first method for an event type is stored directly. On the
                                // second, the stored Method must pass checkAdd, and the slot is
                                // then replaced with the state itself as a marker, so any later
                                // method for that type goes straight to checkAdd.
                                Object existing = anyMethodByType.put(eventType, method);
                                boolean added;
                                if (existing == null) {
                                    added = true;
                                } else {
                                    if (existing instanceof Method) {
                                        if (!state.checkAdd(eventType, (Method) existing)) {
                                            throw new IllegalStateException();
                                        }
                                        anyMethodByType.put(eventType, state);
                                    }
                                    added = state.checkAdd(eventType, method);
                                }
                                if (added) {
                                    ThreadMode mode = annotation.threadMode();
                                    state.subscriberMethods.add(new SubscriberMethod(method, eventType, mode, annotation.priority(), annotation.sticky()));
                                }
                            }
                        }
                    }
                }
                if (state.skipSuperclass) {
                    state.subscriberClass = null;
                    continue;
                }
                state.subscriberClass = state.subscriberClass.getSuperclass();
                // The walk stops at the first superclass in a java, javax, android or androidx
                // package; since Object is in java.lang, getSuperclass is never reached with
                // Object here.
                String name = state.subscriberClass.getName();
                // Platform classes are not scanned.
                if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                        || name.startsWith("androidx.")) {
                    state.subscriberClass = null;
                }
            }
            // The result is copied before the state is cleared and pooled, so reusing the state
            // cannot change the returned list.
            ArrayList found = new ArrayList<>(state.subscriberMethods);
            methods = found;
            state.subscriberMethods.clear();
            state.anyMethodByType.clear();
            state.subscriberClassByMethodKey.clear();
            state.methodKeyBuilder.setLength(0);
            state.subscriberClass = null;
            state.skipSuperclass = false;
            // Return the find state to the pool.
            synchronized (MethodCache.POOL) {
                for (int i = 0; i < 4; i++) {
                    if (MethodCache.POOL[i] == null) {
                        MethodCache.POOL[i] = state;
                        break;
                    }
                }
            }
            // A class with no subscriber methods is not cached, so every later register of it
            // scans and throws again.
            if (found.isEmpty()) {
                throw new EventBusException("Subscriber " + subscriberClass
                        + " and its super classes have no public methods with the @Subscribe annotation");
            }
            cache.put(subscriberClass, methods);
        }
        // All methods of one subscriber are added while the bus registry is locked, so unregister
        // cannot interleave with a half-finished registration.
        synchronized (registry) {
            for (SubscriberMethod method : (List<SubscriberMethod>) methods) {
                registry.subscribe(subscriber, method);
            }
        }
    }

    public final void unregister(Object subscriber) {
        // Only objects in this registry's own list are unregistered; anything else returns
        // quietly.
        if (!this.subscribers.remove(subscriber)) {
            return;
        }
        EventRegistry registry = (EventRegistry) this.bus.target;
        synchronized (registry) {
            List eventTypes = (List) registry.typesBySubscriber.get(subscriber);
            if (eventTypes != null) {
                for (Class eventType : (List<Class>) eventTypes) {
                    List entries = (List) registry.subscriptionsByEventType.get(eventType);
                    if (entries != null) {
                        int size = entries.size();
                        // Matching entries are removed in place; i and size are stepped back so
                        // the element that shifts into slot i is not skipped. With [x, s, y],
                        // removing s at 1 makes the next check look at y in slot 1.
                        for (int i = 0; i < size; i++) {
                            SubscriberEntry entry = (SubscriberEntry) entries.get(i);
                            if (entry.subscriber == subscriber) {
                                // Marked inactive before removal, separately from its removal from
                                // the list.
                                entry.active = false;
                                entries.remove(i);
                                i--;
                                size--;
                            }
                        }
                    }
                }
                // The per-subscriber type list is dropped only after every event type has been
                // cleaned.
                registry.typesBySubscriber.remove(subscriber);
            } else {
                // Reached when this registry listed the object but the bus had no event types
                // recorded for it.
                registry.logger.log(Level.WARNING,
                        "Subscriber to unregister was not registered before: " + String.valueOf(subscriber.getClass()));
            }
        }
    }
}
