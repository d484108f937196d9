package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.fail;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubs.host.Host;
import stubs.service.ServiceStandIn;

/**
 * What the phone-link tests (issue 9) need besides the main screen's helper: the phone's side of
 * the web service stand-in, the push token the TV shows on its Send Link screen, and waiting on
 * the program's timers that run on real time (java.util.Timer).
 */
public final class Phone {
  private Phone() {
  }

  /** The phone calls the service: `path` under /jicama with name/value pairs; answers the body. */
  public static String call(String path, String... params) throws Exception {
    StringBuilder url = new StringBuilder("https://").append(ServiceStandIn.start().host())
        .append("/jicama").append(path);
    for (int i = 0; i < params.length; i += 2) {
      url.append(i == 0 ? '?' : '&').append(params[i]).append('=')
          .append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
    }
    try (InputStream in = new URL(url.toString()).openStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  /** Opens Send Link from the main screen, reads the token from the address shown, goes back. */
  static String tokenFromSendLink(Host host) throws Exception {
    MainScreen.click(host, MainScreen.row(host, "Start Page"), "Send Link");
    TVPushURLPageActivity page = host.top(TVPushURLPageActivity.class);
    MainScreen.waitFor(host, () -> page.pushUrl != null);
    String address = page.urlView.getText().toString();
    host.back();
    return address.substring(address.indexOf("?token=") + 7);
  }

  /** Like MainScreen.waitFor, for up to `seconds` of real time. */
  public static void await(Host host, int seconds, BooleanSupplier done) throws InterruptedException {
    for (long end = System.currentTimeMillis() + seconds * 1000L; !done.getAsBoolean(); Thread.sleep(25)) {
      if (System.currentTimeMillis() > end) {
        fail("the program did not get there in time");
      }
      host.settle();
    }
  }
}
