/*
 * Routes Handler messages to the owner. Code 1 goes to onFirstMessage and is reported as handled.
 * Code 2 goes to the owner's dispatcher and, like any other code, returns false.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class MessageCallback implements Handler.Callback {

    public final MessageOwner owner;

    public MessageCallback(MessageOwner owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            owner.onFirstMessage((MessagePayload) msg.obj);
            return true;
        }

        if (msg.what == 2) {
            MessagePayload payload = (MessagePayload) msg.obj;
            owner.dispatcher.dispatch(payload);
        }

        return false;
    }
}
