package unnamed;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Delivers posted events to the @Subscribe methods registered for the event's class, its
 * superclasses and interfaces, in priority order, on the thread each method's ThreadMode names.
 */
public final class EventRegistry {
    public final HashMap subscriptionsByEventType = new HashMap();
    public final HashMap typesBySubscriber = new HashMap();
    public final Logger logger = Logger.getLogger("EventBus");
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /** Adds subscriber's method, after the entries of equal or higher priority. */
    public void subscribe(Object subscriber, SubscriberMethod subscriberMethod) {
        Class eventType = subscriberMethod.eventType;
        SubscriberEntry newEntry = new SubscriberEntry(subscriber, subscriberMethod);
        CopyOnWriteArrayList entries = (CopyOnWriteArrayList) this.subscriptionsByEventType.get(eventType);
        if (entries == null) {
            entries = new CopyOnWriteArrayList();
            this.subscriptionsByEventType.put(eventType, entries);
        } else {
            for (Object entry : entries) {
                SubscriberEntry existing = (SubscriberEntry) entry;
                if (existing.subscriber == subscriber && existing.subscriberMethod.method.equals(subscriberMethod.method)) {
                    throw new org.greenrobot.eventbus.EventBusException("Subscriber " + subscriber.getClass()
                            + " already registered to event " + eventType);
                }
            }
        }
        int size = entries.size();
        int index = size;
        for (int i = 0; i < size; i++) {
            if (subscriberMethod.priority > ((SubscriberEntry) entries.get(i)).subscriberMethod.priority) {
                index = i;
                break;
            }
        }
        entries.add(index, newEntry);
        List types = (List) this.typesBySubscriber.get(subscriber);
        if (types == null) {
            types = new ArrayList();
            this.typesBySubscriber.put(subscriber, types);
        }
        types.add(eventType);
    }

    /** Delivers event to every active subscriber of its class or of a supertype. */
    public void post(Object event) {
        boolean found = false;
        for (Class type : eventTypes(event.getClass())) {
            CopyOnWriteArrayList entries;
            synchronized (this) {
                entries = (CopyOnWriteArrayList) this.subscriptionsByEventType.get(type);
            }
            if (entries == null) {
                continue;
            }
            for (Object entry : entries) {
                found = true;
                deliver((SubscriberEntry) entry, event);
            }
        }
        if (!found) {
            this.logger.log(Level.FINE, "No subscribers registered for event " + event.getClass());
        }
    }

    private static List<Class> eventTypes(Class eventClass) {
        ArrayList<Class> types = new ArrayList<>();
        for (Class clazz = eventClass; clazz != null; clazz = clazz.getSuperclass()) {
            types.add(clazz);
            addInterfaces(types, clazz.getInterfaces());
        }
        return types;
    }

    private static void addInterfaces(List<Class> types, Class[] interfaces) {
        for (Class anInterface : interfaces) {
            if (!types.contains(anInterface)) {
                types.add(anInterface);
                addInterfaces(types, anInterface.getInterfaces());
            }
        }
    }

    private void deliver(final SubscriberEntry entry, final Object event) {
        boolean mainThread = Looper.myLooper() == Looper.getMainLooper();
        Runnable invocation = () -> invoke(entry, event);
        ThreadMode mode = entry.subscriberMethod.threadMode;
        switch (mode) {
            case POSTING:
                invoke(entry, event);
                break;
            case MAIN:
                if (mainThread) {
                    invoke(entry, event);
                } else {
                    this.mainHandler.post(invocation);
                }
                break;
            case MAIN_ORDERED:
                this.mainHandler.post(invocation);
                break;
            case BACKGROUND:
                if (mainThread) {
                    this.executor.execute(invocation);
                } else {
                    invoke(entry, event);
                }
                break;
            case ASYNC:
                this.executor.execute(invocation);
                break;
            default:
                throw new IllegalStateException("Unknown thread mode: " + mode);
        }
    }

    private void invoke(SubscriberEntry entry, Object event) {
        // An entry unregistered after the event was queued gets nothing.
        if (!entry.active) {
            return;
        }
        try {
            entry.subscriberMethod.method.invoke(entry.subscriber, event);
        } catch (InvocationTargetException e) {
            this.logger.log(Level.SEVERE, "Could not dispatch event: " + event.getClass() + " to subscribing class "
                    + entry.subscriber.getClass(), e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Unexpected exception", e);
        }
    }
}
