package com.fenvoro.lemonade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.host.Host;

/**
 * For the media tests: a web server on this machine that serves sound files (WAV, silence of a
 * given length) and answers 404 for anything else, and the device's parts of playing them:
 * Android's MediaPlayer runs under Robolectric's shadow, which is told what a URL holds by
 * reading it from the server (the length of a served file, or the failure to open a URL the
 * server refuses); a mouse click goes to the window of the activity in front, a tap to the window
 * of a view; a SurfaceView is given its surface; the notifications shown are read.
 */
public final class MediaServer extends ExternalResource {
  private static final int RATE = 8000; // 8 kHz, 8-bit mono: 8 bytes a millisecond
  private final HttpServer server;
  private final Map<String, byte[]> files = new HashMap<>();

  /** Started here; a test holds it as a @Rule, which stops it after the test. */
  public MediaServer() {
    try {
      server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    server.createContext("/", exchange -> {
      byte[] body = files.get(exchange.getRequestURI().getPath());
      if (body == null) {
        exchange.sendResponseHeaders(404, -1);
      } else {
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
      }
      exchange.close();
    });
    server.start();
  }

  /** Serves `path` as a WAV file of `millis` of silence; returns its URL. */
  public String serveWav(String path, int millis) {
    int size = millis * RATE / 1000;
    ByteBuffer wav = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
    wav.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16)
        .putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE).putShort((short) 1)
        .putShort((short) 8).put("data".getBytes()).putInt(size);
    for (int i = 0; i < size; i++) {
      wav.put((byte) 0x80);
    }
    files.put(path, wav.array());
    return url(path);
  }

  /** Serves `path` as an HLS playlist (video on demand) of segments of these seconds; returns its URL. */
  public String servePlaylist(String path, double... segments) {
    StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n");
    for (int i = 0; i < segments.length; i++) {
      playlist.append("#EXTINF:").append(segments[i]).append(",\nsegment").append(i).append(".ts\n");
    }
    files.put(path, playlist.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8));
    return url(path);
  }

  public String url(String path) {
    return "http://127.0.0.1:" + server.getAddress().getPort() + path;
  }

  /**
   * Tells the media player shadow what `url` holds, as the device's player finds it: a WAV file
   * the server sends plays for the length its header gives, a playlist for the sum of its
   * segments (prepared after 100 ms); a URL the server refuses can't be opened.
   */
  public static void register(String url) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    int status = connection.getResponseCode();
    DataSource source = DataSource.toDataSource(url);
    if (status != 200) {
      ShadowMediaPlayer.addException(source, new IOException("HTTP " + status + " for " + url));
      return;
    }
    byte[] body;
    try (InputStream in = connection.getInputStream()) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      in.transferTo(out);
      body = out.toByteArray();
    }
    int millis = 0;
    String text = new String(body, StandardCharsets.UTF_8);
    if (text.startsWith("#EXTM3U")) {
      for (String line : text.split("\n")) {
        if (line.startsWith("#EXTINF:")) {
          millis += (int) Math.round(Double.parseDouble(line.substring(8, line.indexOf(','))) * 1000);
        }
      }
    } else {
      ByteBuffer wav = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
      millis = (int) (wav.getInt(40) * 1000L / wav.getInt(28)); // data size / bytes a second
    }
    ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(millis, 100));
  }

  /** The control view's bar (play, time, duration, mute, fullscreen, seek bar). */
  public static ViewGroup controlBar() {
    ViewGroup container = PuffinContentView.getContainerView();
    for (int i = 0; i < container.getChildCount(); i++) {
      View child = container.getChildAt(i);
      if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0
          && ((ViewGroup) child).getChildAt(0) instanceof ViewGroup
          && ((ViewGroup) ((ViewGroup) child).getChildAt(0)).getChildAt(5) instanceof SeekBar) {
        return (ViewGroup) ((ViewGroup) child).getChildAt(0);
      }
    }
    throw new AssertionError("no media controls in the page container");
  }

  /** A mouse click (press and release) at the middle height of `target`, at `across` of its width. */
  public static void click(Host host, View target, float across) {
    touch(target, across, InputDevice.SOURCE_MOUSE, event -> host.top().dispatchTouchEvent(event));
    host.settle();
  }

  /** A tap (touch down and up) on `target` at `across` of its width, through its window. */
  public static void tap(View target, float across) {
    touch(target, across, InputDevice.SOURCE_TOUCHSCREEN, event -> target.getRootView().dispatchTouchEvent(event));
  }

  private static void touch(View target, float across, int source, Consumer<MotionEvent> window) {
    int[] at = new int[2];
    target.getLocationInWindow(at);
    float x = at[0] + target.getWidth() * across;
    float y = at[1] + target.getHeight() / 2f;
    long now = SystemClock.uptimeMillis();
    for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
      MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
      event.setSource(source);
      window.accept(event);
    }
  }

  /** The notifications shown. */
  public static List<Notification> notifications() {
    NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    return shadowOf(manager).getAllNotifications();
  }

  /** The one notification shown: it has this title and, when given, these buttons in order. */
  public static Notification notification(String title, String... buttons) {
    List<Notification> all = notifications();
    assertEquals(1, all.size());
    Notification n = all.get(0);
    assertEquals(title, n.extras.getString(Notification.EXTRA_TITLE));
    if (buttons.length > 0) {
      List<String> titles = new ArrayList<>();
      for (Notification.Action action : n.actions) {
        titles.add(action.title.toString());
      }
      assertEquals(Arrays.asList(buttons), titles);
    }
    return n;
  }

  /** The window system gives a SurfaceView its surface: the view's holder callbacks hear of it. */
  public static void createSurface(SurfaceView view) {
    SurfaceHolder holder = view.getHolder();
    for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
      callback.surfaceCreated(holder);
    }
  }

  @Override
  protected void after() {
    server.stop(0);
  }
}
