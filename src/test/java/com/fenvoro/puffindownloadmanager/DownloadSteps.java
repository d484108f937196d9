package com.fenvoro.puffindownloadmanager;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;

import androidx.leanback.widget.ListRow;

import com.fenvoro.appTV.classic.ui.MainScreen;
import com.fenvoro.appTV.classic.ui.TVMainActivity;
import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.lemonade.PuffinPage;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

import stubs.host.Host;
import stubs.host.StartedServices;
import unnamed.DownloadInfo;
import unnamed.DownloadRepositoryHolder;
import unnamed.TabManager;

/**
 * What the download tests do: serve files on this machine, have the page ask for a download the
 * way the engine does, choose "this device" in the page's download prompt, let Android run the
 * service, and read the main screen's downloads row.
 */
final class DownloadSteps {
  /**
   * Serves `body` at /files/NAME (from the Range start when asked, 206), 404 for missing.bin. With
   * holdAt set, a response stops after that many bytes until `release` is counted down.
   */
  static final class FileServer {
    final HttpServer server;
    final byte[] body;
    final List<String> ranges = Collections.synchronizedList(new ArrayList<>());
    final CountDownLatch release = new CountDownLatch(1);
    volatile int holdAt = -1;

    FileServer(int size) throws IOException {
      body = new byte[size];
      new Random(size).nextBytes(body);
      server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      server.createContext("/files/", this::serve);
      server.start();
    }

    String url(String name) {
      return "http://127.0.0.1:" + server.getAddress().getPort() + "/files/" + name;
    }

    private void serve(HttpExchange exchange) throws IOException {
      String range = exchange.getRequestHeaders().getFirst("Range");
      ranges.add(String.valueOf(range));
      if (exchange.getRequestURI().getPath().endsWith("/missing.bin")) {
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
        return;
      }
      if (exchange.getRequestURI().getPath().endsWith("/moved.bin")) {
        // moved to https, a redirect the connection does not follow
        exchange.getResponseHeaders().set("Location", "https://127.0.0.1/files/moved.bin");
        byte[] page = "<html>Moved</html>".getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(302, page.length);
        exchange.getResponseBody().write(page);
        exchange.close();
        return;
      }
      int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
      if (from > 0) {
        exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
      }
      exchange.sendResponseHeaders(from > 0 ? 206 : 200, body.length - from);
      try (OutputStream out = exchange.getResponseBody()) {
        if (holdAt > from) {
          out.write(body, from, holdAt - from);
          out.flush();
          release.await(20, TimeUnit.SECONDS);
          from = holdAt;
        }
        out.write(body, from, body.length - from);
      } catch (IOException | InterruptedException gone) {
        // the program stopped reading (paused)
      }
    }
  }

  private DownloadSteps() {
  }

  /** The browser's page asks for a download, as the engine does when a response is a file. */
  static void pageAsksForDownload(Host host, String url, String fileName, long length) throws Exception {
    PuffinPage page = TabManager.instance.getCurrentPage();
    Method callback = PuffinPage.class.getDeclaredMethod("onBrowserPageNeedShowDownloadPromptNativeCallback",
        String.class, String.class, String.class, String.class, String.class, String.class, long.class,
        String.class, int.class);
    callback.setAccessible(true);
    callback.invoke(page, url, "key-" + fileName, page.nativeGetUserAgent(), fileName, "", url, length, page.url, 0);
    host.settle();
  }

  /**
   * Plays a build whose package the download gate lets through (the code names
   * com.fenvoro.puffinTV.Xiaomi.RU) while the page asks for `url`, shows its prompt and "this
   * device" is chosen: the download starts. Intents then name this package's components again.
   */
  static void download(Host host, String url, String fileName, long length) throws Exception {
    Context context = LemonUtilities.context;
    LemonUtilities.context = new ContextWrapper(context) {
      @Override
      public String getPackageName() {
        return "com.fenvoro.puffinTV.Xiaomi.RU";
      }
    };
    pageAsksForDownload(host, url, fileName, length);
    shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
    host.settle();
    LemonUtilities.context = context;
  }

  /** Sends the download service its own action for request `id`, as a caller would. */
  static void send(String action, long id) {
    Context context = LemonUtilities.context;
    context.startService(new Intent(context, PuffinDownloadService.class).setAction(action).putExtra("id", id));
  }

  /** Pauses the service's first request and lets the server send on past `holdAt`; returns the service. */
  static PuffinDownloadService pauseFirst(FileServer server) {
    PuffinDownloadService service = StartedServices.get(PuffinDownloadService.class);
    send("pauseDownloadRequest", service.downloads.get(0).id);
    StartedServices.follow();
    server.release.countDown();
    return service;
  }

  /** Lets the program and Android's service host run until `done` holds (at most 20 s). */
  static void waitFor(Host host, String what, BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 400; i++) {
      StartedServices.follow();
      host.settle(20);
      if (done.getAsBoolean()) {
        return;
      }
      Thread.sleep(30);
    }
    throw new AssertionError("timed out waiting for " + what);
  }

  /** The download record with this file name, or null. */
  static DownloadInfo record(String fileName) {
    try (Cursor cursor = DownloadRepositoryHolder.instance.getReadableDatabase().query("downloads",
        new String[] {"_id"}, "filename = ?", new String[] {fileName}, null, null, null)) {
      return cursor.moveToFirst() ? DownloadRepositoryHolder.instance.getDownload(cursor.getLong(0)) : null;
    }
  }

  /** Opens the main screen from the browser (Back twice) and returns its downloads row. */
  static ListRow downloadsRow(Host host) {
    if (!(host.top() instanceof TVMainActivity)) {
      host.back();
      host.back();
    }
    ListRow row = MainScreen.rowOf(host, MainScreen.fragment(host).mDownloadsRow);
    assertNotNull("the main screen has no downloads row", row);
    return row;
  }

  /** Clicks a card of the downloads row, as the row's item click does. */
  static void click(Host host, Object card) {
    host.top(TVMainActivity.class).mainFragment.getOnItemViewClickedListener()
        .onItemClicked(null, card, null, downloadsRow(host));
  }
}
