package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;

import com.fenvoro.lemonade.BrowserClient;

import java.io.IOException;
import java.net.Socket;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.chromium.base.MemoryPressureListener;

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
                Iterator it = ((BrowserClient) target).j.iterator();
                if (!it.hasNext())
                    break;
                throw DownloadStateMapper.f(it);
            case 1:
                MemoryPressureListener.addCallback((V7) target);
                break;
            case 2:
                vt server = (vt) target;
                server.getClass();
                try {
                    // Accepts connections until accept throws, for example when the socket is
                    // closed. Each client runs on its own thread, recorded in server.e.
                    while (true) {
                        Socket socket = server.a.accept();
                        Thread thread = new Thread(new LogSaver(server, socket, 5));
                        server.e.add(thread);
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
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new e6((Context) target, 4));
                break;
            case 4:
                ((ScreenOverlay) target).g.setVisibility(8);
                ((ScreenOverlay) target).i.setVisibility(8);
                break;
            case 5:
                // target must be a KeyEvent; it is delivered through a new input connection on the
                // content view.
                new BaseInputConnection(AppController.z.k.findViewById(android.R.id.content), true).sendKeyEvent((KeyEvent) target);
                break;
            case 6:
                ((CallbackProvider) target).h(2);
                break;
            default:
                LJ worker = (LJ) target;
                worker.getClass();
                wd workerListener = new wd(worker);
                ((kz) worker.d)
                        .F(workerListener);
                break;
        }
    }
    
    public MultiTaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
