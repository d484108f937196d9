package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;

import com.fenvoro.lemonade.BrowserClient;

import java.io.IOException;
import java.net.Socket;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.chromium.base.MemoryPressureListener;
import org.chromium.base.memory.MemoryPressureCallback;

import androidx.profileinstaller.ProfileInstaller;

/**
 * Runs one action chosen by kind against target; target must match the type that kind casts to.
 */
public final class MultiTaskRunnable implements Runnable {
    public final Object target;
    public final int kind;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Iterator it = ((BrowserClient) target).pageListeners.iterator();
                if (!it.hasNext())
                    break;
                throw CommonUtils.unexpectedElement(it);
            case 1:
                MemoryPressureListener.addCallback((MemoryPressureCallback) target);
                break;
            case 2:
                SocketServer server = (SocketServer) target;
                server.getClass();
                try {
                    // Accepts connections until accept throws, for example when the socket is
                    // closed. Each client runs on its own thread, recorded in server.connections.
                    while (true) {
                        Socket socket = server.serverSocket.accept();
                        Thread thread = new Thread(new LogSaver(server, socket, 5));
                        server.connections.add(thread);
                        thread.start();
                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
            case 3:
                // Each run creates a fresh executor with at most one thread. Core size 0 and
                // keep-alive 0 let that thread end once the queue is empty.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(() -> ProfileInstaller.writeProfile((Context) target));
                break;
            case 4:
                ((ScreenOverlay) target).loadingView.setVisibility(View.GONE);
                ((ScreenOverlay) target).loadingLabel.setVisibility(View.GONE);
                break;
            case 5:
                // target must be a KeyEvent; it is delivered through a new input connection on the
                // content view.
                new BaseInputConnection(AppController.instance.currentActivity.findViewById(android.R.id.content), true).sendKeyEvent((KeyEvent) target);
                break;
            case 6:
                /* Left out of the build (README): library code whose member h(int) has no
                 * counterpart on CallbackProvider; nothing creates this kind.
                ((CallbackProvider) target).h(2);
                 */
                break;
            default:
                /* Left out of the build (README): library worker code (obfuscated LJ/wd/kz, not in
                 * the tree); nothing creates this kind.
                LJ worker = (LJ) target;
                worker.getClass();
                wd workerListener = new wd(worker);
                ((kz) worker.d)
                        .F(workerListener);
                 */
                break;
        }
    }
    
    public MultiTaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
