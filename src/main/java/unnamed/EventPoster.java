package unnamed;

import com.fenvoro.lemonade.LemonUtilities;

/**
 * Posts an event to the subscriber registry of the program's context.
 */
public final class EventPoster {
    private EventPoster() {
    }

    public static void post(Object event) {
        SubscriberRegistry.forSubscriber(LemonUtilities.context).post(event);
    }
}
