/*
 * A stand-in for the app's backend, for local runs and tests: an HTTPS server on 127.0.0.1, state
 * in memory (accounts, sessions, profiles, photos, likes, chats, events, balances, tracker records).
 * Every host the app composes (apiHost, serverHost, webHost, sBackendDomain, sLandDomain,
 * trk.<domain>, alive.<domain>) points here: domain() is "localhost:PORT". The certificate is made
 * at start with keytool; this JVM trusts it through its own settings (javax.net.ssl.trustStore*,
 * jdk.net.hosts.file), not app code. JDK only. Endpoints: Backend.java; JSON: Json.java.
 */
package stubserver;

import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import javax.net.ssl.*;

public final class StubServer {
  static final String PASS = "changeit";
  /**
   * Names this JVM resolves to loopback: the tracker subdomains the app puts before the domain
   * (app/tracker2/TrackerApiProvider "trk.", alive/AliveSender "alive.") and the fixed host of
   * com/pelretec/apdmetrica/DeviceState (port 443, so that one only fails fast).
   */
  static final String HOSTS = "127.0.0.1 localhost trk.localhost alive.localhost metrics.example\n";

  private static Path tlsDir;
  private static SSLContext tls;

  private final ServerSocket socket;
  private final ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
    Thread t = new Thread(r, "stub-server");
    t.setDaemon(true);
    return t;
  });
  final Backend backend = new Backend();

  static {
    // Set as early as possible: the JDK reads it once, when InetAddress is first used.
    hostsFile();
  }

  private StubServer(ServerSocket socket) { this.socket = socket; }

  /** Binds HTTPS on 127.0.0.1 at a free port, trusts its certificate in this JVM, and serves. */
  public static synchronized StubServer start() {
    try {
      System.setProperty("java.awt.headless", "true");
      trustInThisJvm();
      StubServer s = new StubServer(tls.getServerSocketFactory().createServerSocket(0, 64, InetAddress.getByName("127.0.0.1")));
      Thread t = new Thread(s::accept, "stub-server-accept");
      t.setDaemon(true);
      t.start();
      return s;
    } catch (IOException e) {
      throw new IllegalStateException("stub server did not start: " + e, e);
    }
  }

  public int port() { return socket.getLocalPort(); }

  public String domain() { return "localhost:" + port(); }

  public void stop() {
    try { socket.close(); } catch (IOException ignored) { }
    pool.shutdownNow();
  }

  /**
   * Makes the certificate (once per JVM) and points this JVM's trust settings at a trust store
   * holding it; also writes the hosts file for the tracker subdomains.
   */
  public static synchronized void trustInThisJvm() {
    try {
      hostsFile();
      if (tls == null) {
        tlsDir = Files.createTempDirectory("stubserver-tls");
        tlsDir.toFile().deleteOnExit();
        File ks = tlsDir.resolve("server.p12").toFile();
        String home = System.getProperty("java.home");
        String keytool = new File(home, "bin/keytool").canExecute() ? new File(home, "bin/keytool").getPath() : "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048",
            "-validity", "3650", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,dns:*.localhost,dns:trk.localhost,dns:alive.localhost,ip:127.0.0.1",
            "-keystore", ks.getPath(), "-storetype", "PKCS12", "-storepass", PASS, "-keypass", PASS)
            .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) { keys.load(in, PASS.toCharArray()); }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("stubserver", keys.getCertificate("stub"));
        File ts = tlsDir.resolve("trust.p12").toFile();
        try (OutputStream o = new FileOutputStream(ts)) { trust.store(o, PASS.toCharArray()); }
        ks.deleteOnExit();
        ts.deleteOnExit();

        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASS.toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
      }
      System.setProperty("javax.net.ssl.trustStore", tlsDir.resolve("trust.p12").toString());
      System.setProperty("javax.net.ssl.trustStorePassword", PASS);
      System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
      // The default context may already be built from the old settings; replace it too.
      SSLContext.setDefault(tls);
      HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    } catch (Exception e) {
      throw new IllegalStateException("cannot set up TLS for the stub server: " + e, e);
    }
  }

  /** Points jdk.net.hosts.file (read by the JDK when InetAddress is first used) at a file of HOSTS, unless it is set. */
  private static void hostsFile() {
    if (System.getProperty("jdk.net.hosts.file") != null) return;
    try {
      Path f = Files.createTempFile("stubserver-hosts", ".txt");
      Files.writeString(f, HOSTS);
      f.toFile().deleteOnExit();
      System.setProperty("jdk.net.hosts.file", f.toString());
    } catch (IOException e) {
      System.err.println("stubserver: no hosts file: " + e);
    }
  }

  // ---- test hooks (called by tests only) ----

  /** Password of the seeded users anna, maria, olga, kate, ivan and peter "@seed.localhost". */
  public static final String SEED_PASSWORD = Backend.SEED_PASSWORD;

  /** A CheckAppPurchase succeeds only for a product id or purchase token recorded here. */
  public void recordPurchase(String... productIdOrToken) {
    synchronized (backend) { backend.recordedPurchases.addAll(List.of(productIdOrToken)); }
  }

  /** Follows the confirmation link that verifyEmail mailed (to the account's or its new address): see Backend.confirmEmail. */
  public void confirmEmail(String email) {
    synchronized (backend) {
      Backend.User u = backend.find(email);
      if (u == null) u = backend.users.values().stream().filter(x -> email.equalsIgnoreCase(x.pendingEmail)).findFirst().orElseThrow();
      backend.confirmEmail(u);
    }
  }

  /** Replaces the frontend params that getfrontendparams serves (a JSON object); null restores the defaults. */
  @SuppressWarnings("unchecked")
  public void frontParams(String json) {
    synchronized (backend) { backend.frontParams = json == null ? Backend.defaultFrontParams() : (Map<String, Object>) Json.parse(json); }
  }

  /** Public id of the live account with this email or login, or null. */
  public String publicId(String emailOrLogin) {
    synchronized (backend) { Backend.User u = backend.find(emailOrLogin); return u == null ? null : u.publicId; }
  }

  /** Messages between two accounts, oldest first, as "senderEmail: text". */
  public List<String> messages(String emailA, String emailB) {
    synchronized (backend) {
      Backend.User a = backend.find(emailA), b = backend.find(emailB);
      List<String> l = new ArrayList<>();
      for (Backend.Msg m : backend.msgs)
        if (a != null && b != null && (m.from == a.id && m.to == b.id || m.from == b.id && m.to == a.id)) l.add(backend.users.get(m.from).email + ": " + m.text);
      return l;
    }
  }

  /** Public ids the account likes. */
  public Set<String> likes(String email) {
    synchronized (backend) {
      Set<String> l = new LinkedHashSet<>();
      Backend.User u = backend.find(email);
      if (u != null) for (long id : u.likes) l.add(backend.users.get(id).publicId);
      return l;
    }
  }

  /** The FCM token the account last saved, or null. */
  public String fcmToken(String email) {
    synchronized (backend) { Backend.User u = backend.find(email); return u == null ? null : u.fcmToken; }
  }

  /** The install referrer the account was registered with, or null. */
  public String referrer(String email) {
    synchronized (backend) { Backend.User u = backend.find(email); return u == null ? null : u.referrer; }
  }

  /** The log texts shared for the account, oldest first. */
  public List<String> pushedLogs(String email) {
    synchronized (backend) { Backend.User u = backend.find(email); return u == null ? List.of() : new ArrayList<>(u.pushedLogs); }
  }

  /** Coins ("balance") or bonuses ("dBalance") of an account. */
  public double balance(String email, boolean bonuses) {
    synchronized (backend) { Backend.User u = backend.find(email); return u == null ? 0 : bonuses ? u.bonus : u.balance; }
  }

  /** What was recorded, one line each: "register <email>", "install <guid> ...", "alive <guid>", "report <from> <to> <type> <text>"... */
  public List<String> log() {
    synchronized (backend) { return new ArrayList<>(backend.log); }
  }

  public static void main(String[] a) throws InterruptedException {
    StubServer s = start();
    System.out.println(s.domain());
    System.out.flush();
    Thread.currentThread().join();
  }

  // ---- HTTP plumbing ----
  // A plain HTTP/1.1 loop on an SSLServerSocket, one request per connection. (The JDK's HttpsServer
  // would send "Set-cookie", and the JDK client's header map, which the app reads for
  // "Set-Cookie", is case-sensitive.)

  private void accept() {
    while (!socket.isClosed()) {
      try {
        Socket c = socket.accept();
        pool.execute(() -> serve(c));
      } catch (IOException | RejectedExecutionException e) {
        if (!socket.isClosed()) System.err.println("stubserver: accept: " + e);
      }
    }
  }

  private void serve(Socket c) {
    try (c; InputStream in = new BufferedInputStream(c.getInputStream()); OutputStream out = c.getOutputStream()) {
      c.setSoTimeout(30_000);
      String line = readLine(in);
      if (line == null || line.isEmpty()) return;
      String[] rq = line.split(" ");
      Map<String, String> h = new HashMap<>();
      for (String l; (l = readLine(in)) != null && !l.isEmpty(); ) {
        int i = l.indexOf(':');
        // Repeated headers are joined with "; ", which matches how Cookie lines combine, while
        // HTTP joins repeats of other fields with a comma.
        if (i > 0) h.merge(l.substring(0, i).trim().toLowerCase(), l.substring(i + 1).trim(), (a, b) -> a + "; " + b);
      }
      // Only a Content-Length body is read: a chunked request body, which HTTP/1.1 servers accept,
      // is not read here, and route receives an empty body.
      byte[] body = in.readNBytes(Integer.parseInt(h.getOrDefault("content-length", "0")));
      Res res;
      try {
        res = backend.route(new Req(rq[1], h, new String(body, StandardCharsets.UTF_8)));
        if (res == null) {
          System.err.println("stubserver: 404 " + line);
          res = Res.json(404, Json.obj("success", false, "errorText", "Not found"));
        }
      } catch (RuntimeException e) {
        System.err.println("stubserver: 500 " + line + ": " + e);
        e.printStackTrace();
        res = Res.json(500, Json.obj("success", false, "errorText", String.valueOf(e.getMessage())));
      }
      StringBuilder head = new StringBuilder("HTTP/1.1 " + res.status + " " + (res.status < 300 ? "OK" : "Error") + "\r\n");
      head.append("Content-Type: ").append(res.type).append("\r\nContent-Length: ").append(res.body.length).append("\r\nConnection: close\r\n");
      for (String k : res.cookies) head.append("Set-Cookie: ").append(k).append("\r\n");
      out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
      if (!"HEAD".equals(rq[0])) out.write(res.body);
      out.flush();
    } catch (Exception e) {
      if (!(e instanceof javax.net.ssl.SSLException) && !(e instanceof java.net.SocketException)) System.err.println("stubserver: " + e);
    }
  }

  private static String readLine(InputStream in) throws IOException {
    StringBuilder b = new StringBuilder();
    for (int ch; (ch = in.read()) != '\n'; ) {
      if (ch < 0) return b.length() == 0 ? null : b.toString();
      if (ch != '\r') b.append((char) ch);
    }
    return b.toString();
  }

  /** One request: path, parameters from query, form body and JSON body, cookies and host. */
  static final class Req {
    final String path, lpath, host;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, String> cookies = new LinkedHashMap<>();
    Object json;
    final String body;

    @SuppressWarnings("unchecked")
    Req(String target, Map<String, String> headers, String body) {
      this.body = body;
      int q = target.indexOf('?');
      path = q < 0 ? target : target.substring(0, q);
      lpath = path.toLowerCase();
      host = headers.getOrDefault("host", "localhost");
      if (q >= 0) form(target.substring(q + 1));
      String c = headers.get("cookie");
      if (c != null) for (String part : c.split(";")) {
        int eq = part.indexOf('=');
        if (eq > 0) cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
      }
      String t = body.trim();
      if (t.startsWith("{") || t.startsWith("[")) {
        try { json = Json.parse(t); } catch (RuntimeException bad) { json = null; }
        if (json instanceof Map) for (Map.Entry<String, Object> e : ((Map<String, Object>) json).entrySet()) {
          Object v = e.getValue();
          if (v == null || v instanceof Map || v instanceof List) continue;
          params.put(e.getKey(), v instanceof Double ? Json.write(v) : v.toString());
        }
      } else if (t.contains("=")) form(t);
    }

    private void form(String q) {
      if (q == null || q.isEmpty()) return;
      for (String kv : q.split("&")) {
        int eq = kv.indexOf('=');
        String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
        params.putIfAbsent(dec(k), dec(v));
      }
    }

    private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    String str(String k) { String v = params.get(k); return v == null || v.isEmpty() ? null : v; }

    long num(String k, long def) {
      try { return str(k) == null ? def : (long) Double.parseDouble(str(k)); } catch (NumberFormatException e) { return def; }
    }

    Boolean bool(String k) { return str(k) == null ? null : Boolean.valueOf("true".equalsIgnoreCase(str(k)) || "1".equals(str(k))); }

    @SuppressWarnings("unchecked")
    Map<String, Object> jsonObj(String k) {
      Object v = json instanceof Map ? ((Map<String, Object>) json).get(k) : null;
      return v instanceof Map ? (Map<String, Object>) v : null;
    }
  }

  /** One response. */
  static final class Res {
    final int status;
    final String type;
    final byte[] body;
    final List<String> cookies = new ArrayList<>();

    Res(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }

    static Res json(int status, Object v) { return new Res(status, "application/json; charset=utf-8", Json.write(v).getBytes(StandardCharsets.UTF_8)); }

    static Res ok(Object v) { return json(200, v); }

    static Res text(int status, String s) { return new Res(status, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8)); }

    Res cookie(String c) { cookies.add(c); return this; }
  }
}
