/*
 * Stand-in for the two outside services of the region gate that AIS builds ask before they show
 * the main screen (unnamed.IpBlacklistChecker): the blacklist, a comma list of IPv4 ranges in CIDR
 * notation, and the service that tells a device its public IP. The real ones can't be had; this
 * serves both on this machine, at the URLs the program's resources name (R.string.ip_blacklist_url
 * and R.string.get_public_id_url, see README), over HTTPS with the certificate the build makes
 * (target/service/keystore.p12, as ServiceStandIn). The list is the setting `region.blacklist`
 * (Java system property, else the environment variable REGION_BLACKLIST, else empty), read at each
 * request; the IP answer is the address the request came from.
 */
package stubs.service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class RegionGateStandIn {
  /** Setting with the listed ranges, e.g. "10.0.0.0/8,192.168.1.0/24". */
  public static final String BLACKLIST_SETTING = "region.blacklist";

  private static RegionGateStandIn running;

  private final HttpsServer server;

  /** Starts the two services once per JVM where the two URLs point (one host and port, on this machine). */
  public static synchronized RegionGateStandIn start(String blacklistUrl, String publicIpUrl) throws Exception {
    if (running == null) {
      running = new RegionGateStandIn(new URL(blacklistUrl), new URL(publicIpUrl));
    }
    return running;
  }

  private RegionGateStandIn(URL blacklist, URL publicIp) throws Exception {
    InetAddress address = InetAddress.getByName(blacklist.getHost());
    if (!address.isLoopbackAddress() || !blacklist.getAuthority().equals(publicIp.getAuthority())) {
      throw new IllegalArgumentException("the region gate URLs must name one host of this machine: "
          + blacklist + ", " + publicIp);
    }
    server = HttpsServer.create(new InetSocketAddress(address, blacklist.getPort()), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(ServiceStandIn.tls()));
    server.createContext(blacklist.getPath(), exchange -> answer(exchange, blacklist()));
    server.createContext(publicIp.getPath(),
        exchange -> answer(exchange, exchange.getRemoteAddress().getAddress().getHostAddress()));
    server.start();
  }

  private static String blacklist() {
    String list = System.getProperty(BLACKLIST_SETTING, System.getenv("REGION_BLACKLIST"));
    return list == null ? "" : list;
  }

  private static void answer(HttpExchange exchange, String text) throws IOException {
    byte[] body = text.getBytes(StandardCharsets.US_ASCII);
    exchange.getResponseHeaders().set("Content-Type", "text/plain");
    exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }
}
