/*
 * Runs one of two input jobs on a queue, selected by action. 0 syncs the queue and then applies
 * each pending text input state in order. Any other value sends a key action through the IME
 * adapter.
 */
package unnamed;

import org.chromium.content.browser.input.TextInputState;

public final class QueueFlushTask implements Runnable {

    public final int action;

    public final InputStateQueue queue;

    public QueueFlushTask(InputStateQueue queue, int action) {
        this.action = action;
        this.queue = queue;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        switch (action) {
            case 0: {
                InputStateQueue queue = this.queue;
                queue.syncState();
                while (true) {
                    TextInputState textInputState = (TextInputState) queue.pendingStates.poll();
                    if (textInputState == null) {
                        return;
                    }
                    // Flush markers are taken off the queue but not applied; the loop ends once
                    // the queue is empty.
                    if (!(textInputState instanceof FlushMarkerState)) {
                        queue.applyState(textInputState);
                    }
                }
            }
            default:
                this.queue.imeAdapter.sendKeyAction(66, 6);
                return;
        }
    }
}
