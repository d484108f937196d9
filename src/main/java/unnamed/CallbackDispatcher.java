package unnamed;

import android.os.Handler;
import android.os.Message;

public final class CallbackDispatcher implements Handler.Callback {
    public final int kind;

    public CallbackDispatcher(int i) {
        this.kind = i;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        switch (this.kind) {
            case 0:
                message.obj.getClass();
                throw new ClassCastException();
            default:
                // Only what == 1 is handled: its task is released and the message counts as
                // consumed. Other messages return false for the handler.
                if (message.what != 1) {
                    return false;
                }
                ((Task) message.obj).release();
                return true;
        }
    }
}
