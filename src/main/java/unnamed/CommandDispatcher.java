package unnamed;

import org.chromium.base.Promise;

/**
 * Answers messages a page sends to the app. handleQuery answers at once; handleCommand answers
 * through a Promise. Both return null for a message they do not handle.
 */
public interface CommandDispatcher {
    String handleQuery(String message);

    Promise handleCommand(String message);
}
