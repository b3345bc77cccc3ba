/*
 * Stand-in for the game's HTTPS JSON server, used by the tests and by the start command.
 *
 * It answers the app's account and purchase requests (POST /api/...) from what it is sent and
 * from its in-memory state; it serves no web pages. Accounts and countries come from
 * stubs/server/gameserver/data.json (relative to the working directory, the project root under
 * Maven) and are loaded fresh on each start().
 *
 * glogreg gives a known account to the device that asks, unless another device holds it: then it
 * answers OTHERDEVICE and the account stays where it is, so the app opens its takeover page.
 * takeover moves a known account (mail and password) to the device that asks.
 *
 * HTTPS on localhost:8443 (loopback only). The PKCS12 key store is read from the system property
 * tls.store (default target/localhost.p12) with password tls.pass (default changeit).
 *
 * Run alone:  mvn -q test-compile exec:java -Dexec.mainClass=gameserver.GameServer
 *                 -Dexec.classpathScope=test
 * In-process: GameServer.start() (once per class loader; returns the running instance).
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameServer {

  public static final int PORT = 8443;
  static final String DATA_FILE = "stubs/server/gameserver/data.json";
  /** Languages this site serves; any other one is sent to another site (ALTERSITE). */
  static final Set<String> LANGUAGES = Set.of("ja", "en");

  /** How the server misbehaves, set by tests. */
  public enum Outage {
    /** Normal answers. */
    NONE,
    /** Every endpoint answers its usual JSON shape with status MAINTENANCE and empty fields. */
    MAINTENANCE,
    /** Every request gets HTTP 503 with an HTML error page. */
    HTML,
    /** Every request is closed without any response. */
    DROP
  }

  /** A device, known by the app's uuid, from its first check-in on. */
  private static final class Device {
    final String userid;
    String nickname; // set by regist; null until then
    boolean unsubscribed;

    Device(String userid) {
      this.userid = userid;
    }
  }

  /** An account from the data file; owner is the uuid of the device holding it, or null. */
  private static final class Account {
    final String mail;
    final String pass;
    final String nickname;
    String owner;

    Account(String mail, String pass, String nickname) {
      this.mail = mail;
      this.pass = pass;
      this.nickname = nickname;
    }
  }

  private static GameServer running;

  private final List<Account> accounts = new ArrayList<>();
  private final JSONArray countries;
  private final Map<String, Device> devices = new HashMap<>();
  private final Map<String, String> orders = new HashMap<>(); // orderId -> credited serial
  private final Map<String, String> lastRequests = new HashMap<>(); // path -> body text
  private int nextUserId = 1;
  private String message = "";
  private Outage outage = Outage.NONE;

  /** Starts the server unless this class loader already runs one; returns the running one. */
  public static synchronized GameServer start() {
    if (running == null) {
      try {
        running = new GameServer();
      } catch (IOException | GeneralSecurityException | JSONException e) {
        throw new IllegalStateException("game server could not start: " + e, e);
      }
    }
    return running;
  }

  public static void main(String[] args) throws InterruptedException {
    start();
    System.out.println("Game server on https://localhost:" + PORT + "/api/ (Ctrl-C stops it)");
    Thread.currentThread().join(); // keep running
  }

  private GameServer() throws IOException, GeneralSecurityException, JSONException {
    JSONObject data = new JSONObject(Files.readString(Path.of(DATA_FILE)));
    JSONArray list = data.getJSONArray("accounts");
    for (int i = 0; i < list.length(); i++) {
      JSONObject a = list.getJSONObject(i);
      accounts.add(new Account(a.getString("mail"), a.getString("pass"), a.getString("nickname")));
    }
    countries = data.getJSONArray("countries");

    SSLContext ssl = sslContext(); // before binding, so a bad key store leaves the port free
    HttpsServer http = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
    http.setHttpsConfigurator(new HttpsConfigurator(ssl));
    http.createContext("/", this::handle);
    ExecutorService pool = Executors.newCachedThreadPool(r -> {
      Thread t = new Thread(r, "game-server");
      t.setDaemon(true);
      return t;
    });
    http.setExecutor(pool);
    // The JDK's dispatcher thread takes its daemon flag from the thread that starts it: start it
    // from a daemon thread so an in-process server never keeps the JVM alive (main() waits itself).
    Thread starter = new Thread(http::start, "game-server-start");
    starter.setDaemon(true);
    starter.start();
    try {
      starter.join();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  /**
   * TLS from the PKCS12 store, on the JDK's own providers (the tests run Robolectric with
   * Conscrypt off, as the JDK's TLS fails with Conscrypt as the first provider).
   */
  private static SSLContext sslContext() throws IOException, GeneralSecurityException {
    String store = System.getProperty("tls.store", "target/localhost.p12");
    char[] pass = System.getProperty("tls.pass", "changeit").toCharArray();
    KeyStore keys = KeyStore.getInstance("PKCS12", "SUN");
    try (InputStream in = Files.newInputStream(Path.of(store))) {
      keys.load(in, pass);
    }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
    kmf.init(keys, pass);
    SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
    ssl.init(kmf.getKeyManagers(), null, null);
    return ssl;
  }

  // ---- set-up and checks for tests ----

  /** Marks a device unsubscribed (its check-ins answer DISAPPROVAL); creates it if unknown. */
  public synchronized void unsubscribe(String uuid) {
    device(uuid).unsubscribed = true;
  }

  /** The notice sent as svrmsg on successful check-ins ("" for none; null leaves svrmsg out). */
  public synchronized void setMessage(String svrmsg) {
    message = svrmsg;
  }

  public synchronized void setOutage(Outage outage) {
    this.outage = outage == null ? Outage.NONE : outage;
  }

  /** The last JSON body received on a path such as "/api/regist" (a copy), or null. */
  public synchronized JSONObject lastRequest(String path) {
    String body = lastRequests.get(path);
    try {
      return body == null ? null : new JSONObject(body);
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Registers a device under a nickname, as regist does; creates it if unknown. */
  public synchronized void register(String uuid, String nickname) {
    device(uuid).nickname = nickname;
  }

  /** Whether the device registered a nickname or holds an account (glogreg, takeover). */
  public synchronized boolean isRegistered(String uuid) {
    Device d = devices.get(uuid);
    if (d != null && d.nickname != null) {
      return true;
    }
    return accounts.stream().anyMatch(a -> uuid.equals(a.owner));
  }

  /** The number of distinct purchases (orderIds) credited to this device by googlepurchase. */
  public synchronized int credits(String uuid) {
    return (int) orders.values().stream().filter(uuid::equals).count();
  }

  // ---- HTTP ----

  private void handle(HttpExchange ex) throws IOException {
    try (ex) {
      String path = ex.getRequestURI().getPath();
      String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      JSONObject req = parse(body);
      Outage now;
      synchronized (this) {
        if (req != null && isEndpoint(path)) {
          lastRequests.put(path, body);
        }
        now = outage;
      }
      if (now == Outage.DROP) {
        return; // closing without sending headers drops the connection: no reply at all
      }
      if (now == Outage.HTML) {
        String page = "<html><head><title>503 Service Unavailable</title></head>"
            + "<body><h1>Service Unavailable</h1><p>The server is busy.</p></body></html>";
        send(ex, 503, "text/html; charset=utf-8", page);
        return;
      }
      if (!"POST".equals(ex.getRequestMethod()) || !isEndpoint(path)) {
        send(ex, 404, "text/plain; charset=utf-8", "Not Found\n");
        return;
      }
      if (req == null) {
        send(ex, 400, "text/plain; charset=utf-8", "Bad Request: body must be a JSON object\n");
        return;
      }
      JSONObject answer = now == Outage.MAINTENANCE ? maintenance(path, req) : answer(path, req);
      send(ex, 200, "application/json; charset=utf-8", answer.toString());
    } catch (JSONException e) {
      throw new IllegalStateException(e); // only from put() with a null key; cannot happen
    }
  }

  private static JSONObject parse(String body) {
    try {
      Object value = new org.json.JSONTokener(body).nextValue();
      return value instanceof JSONObject ? (JSONObject) value : null;
    } catch (JSONException e) {
      return null;
    }
  }

  private static boolean isEndpoint(String path) {
    switch (path) {
      case "/api/countries": case "/api/checklogin": case "/api/regist": case "/api/passauth":
      case "/api/glogreg": case "/api/takeover": case "/api/return": case "/api/googlepurchase":
        return true;
      default:
        return false;
    }
  }

  private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
    byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(code, bytes.length);
    ex.getResponseBody().write(bytes);
  }

  private JSONObject maintenance(String path, JSONObject req) throws JSONException {
    JSONObject out = status("MAINTENANCE");
    if (path.equals("/api/countries")) {
      out.put("country", new JSONArray());
    } else if (path.equals("/api/checklogin")) {
      for (String key : new String[] {"ssid", "userid", "usertype", "svrmsg", "altmsg", "alturl"}) {
        out.put(key, "");
      }
    } else if (path.equals("/api/googlepurchase")) {
      out.put("payload", req.opt("payload") == null ? "" : req.opt("payload"));
    }
    return out;
  }

  private synchronized JSONObject answer(String path, JSONObject req) throws JSONException {
    String uuid = req.optString("uuid");
    switch (path) {
      case "/api/countries":
        return status("SUCCESS").put("country", new JSONArray(countries.toString()));
      case "/api/checklogin":
        return checkLogin(req);
      case "/api/regist":
        return status(regist(uuid, req.optString("nickname").trim()));
      case "/api/passauth": {
        Account a = account(req.optString("mailadd"));
        boolean ok = a != null && a.pass.equals(req.optString("pass"));
        return status(ok ? "SUCCESS" : "NOMATCH");
      }
      case "/api/glogreg": {
        Account a = account(req.optString("mailadd"));
        boolean heldElsewhere = a != null && a.owner != null && !a.owner.equals(uuid);
        return status(heldElsewhere ? "OTHERDEVICE" : bind(uuid, a));
      }
      case "/api/takeover": {
        Account a = account(req.optString("mailtext"));
        return status(bind(uuid, a != null && a.pass.equals(req.optString("passtext")) ? a : null));
      }
      case "/api/return": {
        Device d = devices.get(uuid);
        if (d == null || !d.unsubscribed) {
          return status("NG");
        }
        d.unsubscribed = false;
        return status("SUCCESS");
      }
      default: // "/api/googlepurchase"
        Object payload = req.opt("payload") == null ? "" : req.opt("payload");
        return status(purchase(req)).put("payload", payload);
    }
  }

  private JSONObject checkLogin(JSONObject req) throws JSONException {
    String uuid = req.optString("uuid");
    String language = req.optString("language");
    if (uuid.isEmpty()) {
      return loginAnswer("NG", "", "", "", "", "", "");
    }
    Device d = device(uuid);
    String usertype = isRegistered(uuid) ? "1" : "0";
    if (req.optString("devid").equals("0000")) {
      return loginAnswer("NOGCMORSIMSERIAL", "", d.userid, usertype, "", "", "");
    }
    if (!LANGUAGES.contains(language)) {
      return loginAnswer("ALTERSITE", "", d.userid, usertype, "",
          "This game is served on another site for your language.",
          "https://global.localhost/?l=" + URLEncoder.encode(language, StandardCharsets.UTF_8));
    }
    if (d.unsubscribed) {
      return loginAnswer("DISAPPROVAL", "", d.userid, usertype, "", "", "");
    }
    String ssid = UUID.randomUUID().toString();
    return loginAnswer("SUCCESS", ssid, d.userid, usertype, message, "", "");
  }

  private static JSONObject loginAnswer(String status, String ssid, String userid, String usertype,
      String svrmsg, String altmsg, String alturl) throws JSONException {
    return status(status).put("ssid", ssid).put("userid", userid).put("usertype", usertype)
        .put("svrmsg", svrmsg).put("altmsg", altmsg).put("alturl", alturl);
  }

  private String regist(String uuid, String nickname) {
    Device d = devices.get(uuid);
    if (d == null || nickname.isEmpty()) {
      return "NG";
    }
    boolean taken = accounts.stream()
        .anyMatch(a -> a.nickname.equals(nickname) && !uuid.equals(a.owner))
        || devices.entrySet().stream()
        .anyMatch(e -> !e.getKey().equals(uuid) && nickname.equals(e.getValue().nickname));
    if (taken) {
      return "DUPLICATEUSER";
    }
    d.nickname = nickname;
    return "SUCCESS";
  }

  /** Gives the account to the device (glogreg, takeover); NOMATCH without both. */
  private String bind(String uuid, Account account) {
    if (account == null || !devices.containsKey(uuid)) {
      return "NOMATCH";
    }
    account.owner = uuid;
    return "SUCCESS";
  }

  /** Credits an approved purchase once per orderId; a repeated order is answered SUCCESS again. */
  private String purchase(JSONObject req) {
    String serial = req.optString("serial");
    if (serial.isEmpty() || !req.optString("googleappstatus").equals("0")) {
      return "NG";
    }
    Object item = req.opt("itempurchase");
    JSONObject purchase = item instanceof JSONObject ? (JSONObject) item : parse(String.valueOf(item));
    if (purchase == null) {
      return "NG";
    }
    String orderId = purchase.optString("orderId");
    if (orderId.isEmpty() || purchase.optString("productId").isEmpty()) {
      return "NG";
    }
    orders.putIfAbsent(orderId, serial);
    return "SUCCESS";
  }

  private Device device(String uuid) {
    return devices.computeIfAbsent(uuid, u -> new Device("U" + nextUserId++));
  }

  private Account account(String mail) {
    return accounts.stream().filter(a -> a.mail.equalsIgnoreCase(mail)).findFirst().orElse(null);
  }

  private static JSONObject status(String status) throws JSONException {
    return new JSONObject().put("status", status);
  }
}
