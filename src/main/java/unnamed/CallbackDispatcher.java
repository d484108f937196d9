package unnamed;

import android.os.Handler;
import android.os.Message;

import com.fenvoro.lemonade.PepperObjectView;

public final class CallbackDispatcher implements Handler.Callback, PermissionHelper.Listener {
    public final int kind;
    public Object target;

    public CallbackDispatcher(int i) {
        this.kind = i;
    }

    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 15: the microphone permission asked for by a PepperObjectView. Granted starts the
     * plugin's audio input and tells the page's controller; denied clears audioMicPermissionAsked,
     * so the next enable call reports the mic as closed instead of asking again.
     */
    @Override
    public final void onPermissionResult(boolean granted) {
        PepperObjectView view = (PepperObjectView) this.target;
        if (!granted) {
            view.audioMicPermissionAsked = false;
            return;
        }
        view.invokeSais();
        if (view.listener != null) {
            view.listener.notifyPageOpened(view.page, "audioMic");
        }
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
                ((ServiceHandle) message.obj).release();
                return true;
        }
    }
}
