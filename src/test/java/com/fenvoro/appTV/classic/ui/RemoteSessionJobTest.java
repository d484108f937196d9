package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.assertEquals;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import androidx.leanback.widget.ListRow;

import com.fenvoro.lemonade.BrowserClient;

import java.io.DataInputStream;
import java.lang.reflect.Method;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNsdManager;

import stubs.engine.NativeCalls;
import stubs.host.Host;
import stubs.service.ServiceStandIn;
import unnamed.RemoteSession;
import unnamed.TabManager;
import unnamed.TransportHolder;

/**
 * The browser starts the local remote session (socket server on a free port, announced by NSD);
 * the page bridge answers `PuffinTV,GetRemoteControlURL,` with that port, and a phone connected
 * to it is sent the URL (type 4) and title (type 3) of a page opened afterwards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class RemoteSessionJobTest {
  @Test
  public void bridgeGivesThePortAndTheConnectedPhoneGetsTheNextPage() throws Exception {
    ServiceStandIn.start();
    Host host = Host.launch(null);
    RemoteSession session = TransportHolder.instance.transport;
    int port = session.port;
    ShadowNsdManager nsd = Shadow.extract(session.nsd.nsdManager);
    NsdServiceInfo announced = nsd.getRegisteredServiceInfo((NsdManager.RegistrationListener) session.nsd.registration);
    assertEquals(RemoteSession.SERVICE_TYPE, announced.getServiceType());
    assertEquals(port, announced.getPort());

    // the engine hands a page's bridge message to BrowserClient, and the answer back to the page
    Method fromPage = BrowserClient.class.getDeclaredMethod("onReceiveAsyncWebMessageNativeCallback",
        String.class, long.class);
    fromPage.setAccessible(true);
    fromPage.invoke(BrowserClient.sInstance, "PuffinTV,GetRemoteControlURL,", 7L);
    host.settle();
    assertEquals("BrowserClient.nrawm(7, \"PuffinTVRemote:0.0.0.0:" + port + "\", \"\")",
        NativeCalls.last("BrowserClient.nrawm"));

    try (Socket phone = new Socket("localhost", port)) {
      MainScreen.waitFor(host, () -> TransportHolder.instance.transport.getConnection() != null
          && MainScreen.row(host, "News") != null);
      ListRow news = MainScreen.row(host, "News");
      MainScreen.click(host, news, news.getAdapter().get(0));
      MainScreen.waitFor(host, () -> TabManager.instance.getCurrentPage() != null);

      phone.setSoTimeout(5000);
      DataInputStream in = new DataInputStream(phone.getInputStream());
      Map<Integer, String> sent = new HashMap<>();
      for (int i = 0; i < 2; i++) {
        int type = in.readByte();
        byte[] payload = new byte[in.readInt()];
        in.readFully(payload);
        sent.put(type, new String(payload, StandardCharsets.UTF_8));
      }
      assertEquals("http://news.example.com/", sent.get(4));
      assertEquals("news.example.com", sent.get(3));
    }
  }
}
