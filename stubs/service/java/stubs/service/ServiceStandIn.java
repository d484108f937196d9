/*
 * Stand-in for the program's web service (the endpoints that JicamaManager calls through
 * JicamaClient.JicamaService under https://<host>/jicama). The real service can't be had; this is
 * a small working replacement for runs and tests on this machine: HTTPS with the certificate that
 * the build makes (target/service/keystore.p12), state kept in memory (tokens, pushed links,
 * verify codes, bound accounts), site categories from stubs/service/sites.json, Open Graph data
 * read from the page that is asked for. The phone side (pushing a link, binding an account id and
 * name with a verify code) is served too, for the tests and the start command.
 */
package stubs.service;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ServiceStandIn {
  /** Setting that the engine stand-in reads for the service host (see README). */
  public static final String HOST_SETTING = "service.host";

  private static ServiceStandIn running;

  private final HttpsServer server;
  private final Gson gson = new Gson();
  private final SecureRandom random = new SecureRandom();
  private final Map<String, List<String>> pushed = new HashMap<>();
  private final Map<String, String> codes = new HashMap<>();
  /** Bound accounts per device id: account id -> account name. */
  private final Map<String, Map<String, String>> accounts = new HashMap<>();

  /** Starts the service once per JVM and points the host setting at it. */
  public static synchronized ServiceStandIn start() throws Exception {
    if (running == null) {
      running = new ServiceStandIn();
      System.setProperty(HOST_SETTING, running.host());
    }
    return running;
  }

  private ServiceStandIn() throws Exception {
    server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(tls()));
    server.createContext("/jicama/", this::handle);
    server.start();
  }

  /** TLS with the certificate that the build makes (trusted by the test runs). */
  static SSLContext tls() throws Exception {
    String keystore = System.getProperty("service.keystore", "target/service/keystore.p12");
    char[] password = System.getProperty("service.keystore.password", "changeit").toCharArray();
    KeyStore store = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(keystore)) {
      store.load(in, password);
    }
    KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keys.init(store, password);
    SSLContext ssl = SSLContext.getInstance("TLS");
    ssl.init(keys.getKeyManagers(), null, null);
    return ssl;
  }

  public String host() {
    return "localhost:" + server.getAddress().getPort();
  }

  private void handle(HttpExchange exchange) throws IOException {
    Map<String, String> q = query(exchange.getRequestURI());
    String path = exchange.getRequestURI().getPath().substring("/jicama".length());
    Object answer;
    try {
      answer = answer(path, q);
    } catch (Exception e) {
      answer = null;
    }
    byte[] body = (answer == null ? "" : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  private synchronized Object answer(String path, Map<String, String> q) throws Exception {
    switch (path) {
      case "/depot/api/get.php":
        return siteList(q.get("override"));
      case "/og/api/fetch.php":
        return openGraph(q.get("url"));
      case "/promote/api/getPromoteInfo.php":
        return data().get("promote");
      case "/push/api/getToken.php": {
        String token = new BigInteger(64, random).toString(36);
        pushed.put(token, new ArrayList<>());
        return token;
      }
      case "/push/api/pushURL.php":
        return links(q.get("token")).add(q.get("url"));
      case "/push/api/getCount.php":
        return links(q.get("token")).size();
      case "/push/api/getURLs.php": {
        List<String> list = new ArrayList<>(links(q.get("token")));
        if ("1".equals(q.get("delete"))) {
          links(q.get("token")).clear();
        }
        return list;
      }
      case "/push/api/deleteURL.php":
        return links(q.get("token")).remove(q.get("url"));
      case "/remote/api/getPushedURL.php":
        return new ArrayList<>(links(q.get("token")));
      case "/remote/api/clearPushedURL.php": {
        List<String> list = links(q.get("token"));
        int count = list.size();
        list.clear();
        return count;
      }
      case "/remote/api/getVerifyCode.php": {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(code, q.get("deviceId"));
        return code;
      }
      case "/remote/api/bind.php": {
        String device = codes.remove(q.get("code"));
        if (device == null) {
          return false;
        }
        String name = q.get("name");
        accounts.computeIfAbsent(device, d -> new LinkedHashMap<>())
            .put(q.get("account"), name != null ? name : q.get("account"));
        return true;
      }
      case "/remote/api/getBindedAccounts.php": {
        // a flat list: account id, account name, account id, account name...
        List<String> list = new ArrayList<>();
        accounts.getOrDefault(q.get("deviceId"), new LinkedHashMap<>())
            .forEach((id, name) -> { list.add(id); list.add(name); });
        return list;
      }
      case "/remote/api/unbindDevice.php": {
        String account = q.get("account");
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update((account + "SALT_PLACEHOLDER").getBytes());
        boolean valid = new BigInteger(1, md5.digest()).toString(16).equals(q.get("authToken"));
        Map<String, String> bound = accounts.get(q.get("deviceId"));
        return valid && bound != null && bound.remove(account) != null ? "success" : "fail";
      }
      case "/remote/api/getChatbotURL.php":
        return "https://" + host() + "/jicama/chatbot/";
      case "/remote/api/getRemoteControllerURL.php":
        return "https://" + host() + "/jicama/remote/";
      default:
        return null;
    }
  }

  private List<String> links(String token) {
    return pushed.computeIfAbsent(token == null ? "" : token, t -> new ArrayList<>());
  }

  private JsonObject data() throws IOException {
    String file = System.getProperty("service.data", "stubs/service/sites.json");
    try (InputStreamReader in = new InputStreamReader(Files.newInputStream(Paths.get(file)),
        StandardCharsets.UTF_8)) {
      return gson.fromJson(in, JsonObject.class);
    }
  }

  /** The site list: the data file's categories, or those of the named override list. */
  private JsonObject siteList(String override) throws IOException {
    JsonObject data = data();
    JsonObject list = new JsonObject();
    String key = override != null && data.has("override_" + override)
        ? "override_" + override : "recommendedsites";
    list.add("recommendedsites", data.get(key));
    return list;
  }

  private static final Pattern META = Pattern.compile(
      "<meta\\s+[^>]*?(?:property|name)\\s*=\\s*[\"']og:(\\w+)[\"'][^>]*?content\\s*=\\s*[\"']([^\"']*)[\"']",
      Pattern.CASE_INSENSITIVE);
  private static final Pattern TITLE = Pattern.compile("<title>([^<]*)</title>",
      Pattern.CASE_INSENSITIVE);

  /** Reads the page and answers with its Open Graph fields (title falls back to <title>). */
  private Map<String, String> openGraph(String url) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    connection.setInstanceFollowRedirects(true);
    String page;
    try (InputStream in = connection.getInputStream()) {
      page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
    Map<String, String> og = new LinkedHashMap<>();
    Matcher m = META.matcher(page);
    while (m.find()) {
      og.putIfAbsent(m.group(1).toLowerCase(), m.group(2));
    }
    Matcher title = TITLE.matcher(page);
    if (!og.containsKey("title") && title.find()) {
      og.put("title", title.group(1).trim());
    }
    og.putIfAbsent("url", url);
    return og;
  }

  private static Map<String, String> query(URI uri) {
    Map<String, String> q = new HashMap<>();
    String raw = uri.getRawQuery();
    if (raw != null) {
      for (String pair : raw.split("&")) {
        int eq = pair.indexOf('=');
        if (eq > 0) {
          q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
              URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
      }
    }
    return q;
  }
}
