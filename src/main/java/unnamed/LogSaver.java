package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Background job. Built with an activity (the "connection_log" feature of the main screen and
 * puffin-feature://save_log), it writes this process's log to a file in the app's files folder
 * and then shows where it went ("Upload connection log" dialog, TaskRunnable kind 3). The other
 * constructor carries target/argument/kind for the callers that dispatch on a kind.
 */
public final class LogSaver implements Runnable {
    public final Activity activity;
    public final Object target;
    public final Object argument;
    public final int kind;

    public LogSaver(Activity activity) {
        this.activity = activity;
        this.target = activity;
        this.argument = null;
        this.kind = 0;
    }

    public LogSaver(Object target, Object argument, int kind) {
        this.activity = target instanceof Activity ? (Activity) target : null;
        this.target = target;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5:
                // A phone connected to the remote-control server; served until it disconnects.
                ((SocketServer) target).serveClient((java.net.Socket) argument);
                return;
            default:
                saveLog();
                return;
        }
    }

    private void saveLog() {
        String message;
        try {
            File dir = activity.getExternalFilesDir(null);
            if (dir == null) {
                dir = activity.getFilesDir();
            }
            String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
            File file = new File(dir, "connection_log_" + stamp + ".txt");
            int lines = 0;
            Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            try {
                out.write("pid " + android.os.Process.myPid() + " " + stamp + "\n");
                try {
                    Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-v", "time",
                            "--pid=" + android.os.Process.myPid()});
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        out.write(line);
                        out.write('\n');
                        lines++;
                    }
                    reader.close();
                } catch (Exception e) {
                    out.write("log not readable: " + e + "\n");
                }
            } finally {
                out.close();
            }
            message = "Saved " + lines + " log lines to " + file.getAbsolutePath();
        } catch (Exception e) {
            message = "Could not save the connection log: " + e.getMessage();
        }
        new Handler(Looper.getMainLooper()).post(new TaskRunnable(this, message, 3));
    }
}
