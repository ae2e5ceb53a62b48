package stubserver;

import static stubserver.Json.obj;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;
import stubserver.StubServer.Req;
import stubserver.StubServer.Res;

/** The backend's state and endpoints. Every request runs under this object's lock. */
final class Backend {
  static final String SEED_PASSWORD = "seed1234";
  static final int MALE = 1, FEMALE = 2;
  /** Event types as the app's listeners take them (app.di.ListenerRegistry: 1 a visit, 2 a like, mutual or not, 3 a message). */
  static final int EV_VISIT = 1, EV_LIKED = 2, EV_MATCHED = 2, EV_MESSAGE = 3;
  /** Reference lists for refdata/<a_b_c>: each an array of {id, name}, ids from 1. */
  static final Map<String, String[]> REF = new LinkedHashMap<>();
  static {
    for (String l : ("relstat:Single,In a relationship,Married,Divorced,Widowed;body:Slim,Athletic,Average,Curvy,Large;"
        + "race:Asian,Black,Hispanic,White,Mixed,Other;sexuality:Straight,Gay,Bisexual;attr:Eyes,Smile,Hair,Voice,Humour;"
        + "gender:Male,Female;inter:Music,Sport,Travel,Films,Books,Cooking,Games,Art;look:Friendship,Chat,Dating,Relationship,Marriage").split(";"))
      REF.put(l.substring(0, l.indexOf(':')), l.substring(l.indexOf(':') + 1).split(","));
  }

  static final class User {
    long id, lastSeen;
    String publicId, email, password, login, birthDate, location = "", aboutMe = "", language = "en";
    String firebase, fcmToken, installGuid, pendingEmail, avatar, referrer;
    int gender, age, body = -1, relstat = -1, sexuality = -1, minAge = 18, maxAge = 99, sourceId;
    int newLiked, newMatched, newVisitors, newMsg;
    double lat = 52.52, lon = 13.40, balance, bonus;
    boolean seedOnline, deleted, emailConfirmed;
    final List<String> photos = new ArrayList<>();
    final Set<Integer> lookingFor = new TreeSet<>(), interests = new TreeSet<>();
    final Set<Long> likes = new LinkedHashSet<>(), favorites = new HashSet<>(), hot = new HashSet<>(), not = new HashSet<>(), blocked = new HashSet<>();
    final LinkedHashMap<Long, Long> visitors = new LinkedHashMap<>();
    final Map<Long, Long> likedAt = new HashMap<>();
    final List<Map<String, Object>> events = new ArrayList<>();
    final Map<String, Object> extra = new LinkedHashMap<>();
    /** Log texts the app's debug log screen shared for this account. */
    final List<String> pushedLogs = new ArrayList<>();
  }

  static final class Photo { String id; long owner; byte[] jpeg, thumb; }

  static final class Msg { long id, from, to, date; String text, path; int type; boolean read; final Set<Long> hiddenFor = new HashSet<>(); }

  private final SecureRandom rnd = new SecureRandom();
  final Map<Long, User> users = new LinkedHashMap<>();
  private final Map<String, Long> sessions = new HashMap<>(), loginTokens = new HashMap<>();
  /** The users that matchOrNot gave each session (by its SID). */
  private final Map<String, Set<Long>> served = new HashMap<>();
  private final Map<String, Photo> photos = new HashMap<>();
  final List<Msg> msgs = new ArrayList<>();
  final Set<String> recordedPurchases = new HashSet<>(), creditedTokens = new HashSet<>();
  /** The frontend params that getfrontendparams serves: the monetization flow, the shop's packages, the e-mail reward. */
  Map<String, Object> frontParams = defaultFrontParams();
  private final Map<String, Map<String, Object>> installs = new LinkedHashMap<>();
  final List<String> log = new ArrayList<>();
  private long nextUser = 1001, nextMsg = 1, nextEvent = 1, nextInstall = 1;

  Backend() {
    seed("Anna", FEMALE, 24, true, 0.02, 0xE57373, 0xF8BBD0);
    seed("Maria", FEMALE, 31, false, 0.10, 0xBA68C8, 0xD1C4E9);
    seed("Olga", FEMALE, 45, true, 0.25, 0x4DB6AC, 0xB2DFDB);
    seed("Kate", FEMALE, 22, true, 0.05, 0xFFB74D, 0xFFE0B2);
    seed("Ivan", MALE, 28, true, 0.04, 0x64B5F6, 0xBBDEFB);
    seed("Peter", MALE, 36, false, 0.15, 0x81C784, 0xC8E6C9);
  }

  private void seed(String name, int gender, int age, boolean online, double north, int... colours) {
    User u = newUser(name.toLowerCase() + "@seed.localhost", SEED_PASSWORD, gender, age);
    u.emailConfirmed = true;
    u.login = name;
    u.seedOnline = online;
    u.lat += north;
    u.aboutMe = "Hi, I am " + name + ".";
    u.location = "Berlin";
    u.relstat = 1;
    u.lookingFor.add(3);
    u.interests.add(1 + (int) (u.id % 8));
    for (int c : colours) {
      byte[] b = jpeg(null, new Color(c), 480, 600);
      addPhoto(u, b, read(b));
    }
  }

  private User newUser(String email, String password, int gender, int age) {
    User u = new User();
    u.id = nextUser++;
    u.publicId = UUID.nameUUIDFromBytes(("user" + u.id).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    u.email = email;
    u.password = password;
    u.login = email.substring(0, Math.max(0, email.indexOf('@')));
    u.gender = gender;
    u.age = age;
    u.birthDate = LocalDate.now().minusYears(age).toString();
    u.lastSeen = System.currentTimeMillis();
    users.put(u.id, u);
    return u;
  }

  // ---- routing ----

  synchronized Res route(Req r) {
    String p = r.lpath;
    if (p.startsWith("/photo/")) return photo(r);
    switch (p) {
      case "/reg.aspx": return register(r);
      case "/login.aspx": return loginByUrl(r);
      case "/api.svc/getlogintoken": return loginToken(r);
      case "/api.svc/passwordrecovery": return passwordRecovery(r);
      case "/api.svc/loginbytoken": return firebaseLogin(r);
      case "/api.svc/registerbytoken": return firebaseRegister(r);
      case "/api.svc/freefirebaseaccount": return firebaseFree(r);
      case "/api.svc/pushlogs": return pushLogs(r);
      case "/whoami": case "/install": case "/purchase": case "/alive": return tracker(r, p.substring(1));
      case "/track.aspx": return track(r);
      default: if (!p.startsWith("/data.svc/")) return null;
    }
    User me = sessionUser(r);
    if (me == null) return Res.json(401, obj("success", false, "errorText", "Not authorized"));
    me.lastSeen = System.currentTimeMillis();
    String name = p.substring("/data.svc/".length());
    if (name.startsWith("refdata")) return refdata(name.substring(7));
    switch (name) {
      case "getmyprofile": return myProfile(r, me);
      case "deleteaccount": return deleteAccount(me);
      case "savefirebasetoken": return saveFcmToken(r, me);
      case "verifyemail": return verifyEmail(r, me);
      case "getfrontendparams": return Res.ok(obj("frontParams", frontParams));
      case "getusereditdata": return Res.ok(editData(me));
      case "getusersettingseditdata":
        return Res.ok(obj("lookingFor", me.lookingFor, "interests", me.interests, "lookingForMinAge", me.minAge, "lookingForMaxAge", me.maxAge));
      case "getphotos": return Res.ok(photoIds(me).stream().map(id -> obj("file", id, "isAvatar", id.equals(me.avatar))).collect(Collectors.toList()));
      case "uploadphoto": return uploadPhoto(r, me);
      case "deletephoto": return deletePhoto(r, me);
      case "setavatar": return setAvatar(r, me);
      case "saveprofile": return saveProfile(r, me);
      case "getusers": return search(r, me, false);
      case "matchornot": return search(r, me, true);
      case "getprofile": return profile(r, me);
      case "like": return likeEndpoint(r, me);
      case "favorite": return favorite(r, me);
      case "brivofen": return hotOrNot(r, me);
      case "getvisitors": return list(me, reversed(me.visitors.keySet()), me.visitors::get);
      case "getilike": return list(me, reversed(me.likes), me.likedAt::get);
      case "getliked": return list(me, likers(me, false), id -> users.get(id).likedAt.get(me.id));
      case "getlikedmatched": return list(me, likers(me, true), id -> Math.max(me.likedAt.get(id), users.get(id).likedAt.get(me.id)));
      case "resetcounters": return resetCounters(r, me);
      case "getevents": return events(r, me);
      case "messages/get": return messagesGet(r, me);
      case "messages/new": return messagesNew(r, me);
      case "messages/action": return messagesAction(r, me);
      case "messages/deleteall": return deleteAll(r, me, false);
      case "messages/deleteallforsender": return deleteAll(r, me, true);
      case "userfeedbackreport": return report(r, me);
      case "consumebonuses": return consumeBonuses(r, me);
      case "savebonuses": return saveBonuses(r, me);
      case "checkapppurchase": return checkPurchase(r, me);
      default: return null;
    }
  }

  /** The answer of a successful log-in or registration by token: a one-time login URL. */
  private Res withUrl(Req r, User u) { return Res.ok(obj("success", true, "url", loginUrl(r, u))); }

  private static Res ok() { return Res.ok(obj("success", true)); }

  private static Res fail(String field, String text) { return Res.ok(obj("success", false, field, text)); }

  private static Res failCode(String code, String text) { return Res.ok(obj("success", false, "errorCode", code, "error", text)); }

  // ---- accounts ----

  private Res register(Req r) {
    String email = r.str("e"), pass = r.str("p"), g = r.str("g");
    long age = r.num("a", -1);
    String err = email == null || !email.matches("[^@\\s]+@[^@\\s]+") ? "invalid email"
        : pass == null || pass.length() < 4 ? "password must have at least 4 characters"
        : !"male".equals(g) && !"female".equals(g) ? "invalid gender" : age < 18 || age > 99 ? "age must be 18..99" : null;
    if (err != null) return Res.text(200, "error: " + err);
    if (find(email) != null) return Res.text(200, "exist");
    User u = newUser(email, pass, "male".equals(g) ? MALE : FEMALE, (int) age);
    u.language = lang(r.str("browser_language"));
    u.referrer = r.str("referrer");
    log.add("register " + email);
    return Res.text(200, loginUrl(r, u));
  }

  /** A one-time login URL; GET on it (the app adds &remember=on) sets the session cookies. */
  private String loginUrl(Req r, User u) {
    String t = token();
    loginTokens.put(t, u.id);
    return "https://" + r.host + "/login.aspx?t=" + t;
  }

  private Res loginByUrl(Req r) {
    Long id = r.str("t") == null ? null : loginTokens.remove(r.str("t"));
    User u = id == null ? null : live(users.get(id));
    if (u == null) return Res.text(403, "invalid or used login token");
    String sid = token();
    sessions.put(sid, u.id);
    String keep = "on".equals(r.str("remember")) ? "; Max-Age=2592000" : "";
    return Res.text(200, "OK").cookie("SID=" + sid + "; Path=/; HttpOnly" + keep).cookie("lang=" + u.language + "; Path=/");
  }

  private Res loginToken(Req r) {
    User u = find(r.str("login"));
    if (u == null || u.password == null || !u.password.equals(r.str("pass"))) return fail("error", "Incorrect login or password");
    return withUrl(r, u);
  }

  private Res passwordRecovery(Req r) {
    User u = find(r.str("email"));
    if (u == null || !u.email.equalsIgnoreCase(r.str("email"))) return fail("errorText", "Email not found");
    log.add("recovery " + u.email);
    return ok();
  }

  /** Keeps a shared log text with the account of the email it names. */
  private Res pushLogs(Req r) {
    User u = find(r.str("email"));
    if (u == null) return fail("errorText", "Email not found");
    u.pushedLogs.add(r.params.getOrDefault("log", ""));
    return ok();
  }

  /** {uid, email} of a Firebase id token: claims user_id/sub/email of a JWT, else the whole token is the uid. */
  private static String[] firebaseId(String idToken) {
    String[] parts = idToken.split("\\.");
    try {
      @SuppressWarnings("unchecked") Map<String, Object> c = (Map<String, Object>) Json.parse(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
      Object uid = c.get("user_id") != null ? c.get("user_id") : c.get("sub") != null ? c.get("sub") : c.get("email");
      if (parts.length == 3 && uid != null) return new String[]{uid.toString(), (String) c.get("email")};
    } catch (RuntimeException notJwt) { }
    return new String[]{idToken, null};
  }

  private User byFirebase(String idToken) {
    String uid = idToken == null ? null : firebaseId(idToken)[0];
    return users.values().stream().filter(u -> !u.deleted && uid != null && uid.equals(u.firebase)).findFirst().orElse(null);
  }

  private Res firebaseLogin(Req r) {
    User u = byFirebase(r.str("idtoken"));
    if (u == null) return failCode("FBU_001", "User not found");
    return withUrl(r, u);
  }

  private Res firebaseRegister(Req r) {
    String t = r.str("idtoken"), g = r.str("gender");
    int age;
    try { age = Period.between(LocalDate.parse(r.str("birthdate")), LocalDate.now()).getYears(); } catch (RuntimeException e) { age = -1; }
    if (t == null || age < 18 || age > 99 || !("male".equals(g) || "female".equals(g)))
      return failCode("BAD_REQUEST", "idtoken, gender and a birthdate (yyyy-MM-dd, age 18..99) are required");
    if (byFirebase(t) != null) return failCode("FBU_002", "User already exists");
    String[] id = firebaseId(t);
    String email = id[1] != null ? id[1] : id[0].replaceAll("[^A-Za-z0-9._-]", "") + "@firebase.localhost";
    if (find(email) != null) return failCode("FBU_003", "Email is already registered");
    User u = newUser(email, null, "male".equals(g) ? MALE : FEMALE, age);
    u.birthDate = r.str("birthdate");
    u.firebase = id[0];
    log.add("register-firebase " + email);
    return withUrl(r, u);
  }

  private Res firebaseFree(Req r) {
    User u = byFirebase(r.str("idtoken"));
    if (u == null) return Res.ok(obj("success", false, "errorCode", "FBU_001", "errorText", "User not found"));
    u.firebase = null;
    return ok();
  }

  private User sessionUser(Req r) {
    Long id = sessions.get(r.cookies.getOrDefault("SID", ""));
    return id == null ? null : live(users.get(id));
  }

  private Res myProfile(Req r, User u) {
    if (r.str("installGuid") != null) u.installGuid = r.str("installGuid");
    if (r.num("sourceId", 0) > 0) u.sourceId = (int) r.num("sourceId", 0);
    Map<String, Object> m = obj("userId", u.id, "publicId", u.publicId, "id", u.publicId, "email", u.email, "login", u.login,
        "userName", u.login, "age", u.age, "gender", u.gender, "isMale", u.gender == MALE,
        "language", u.language, "status", 1, "group", 0, "balance", u.balance, "dBalance", u.bonus,
        "photoId", u.avatar, "photos", photoIds(u), "birthDate", u.birthDate, "location", u.location, "aboutMe", u.aboutMe,
        "countryCode", "DE", "lookingForMinAge", u.minAge, "lookingForMaxAge", u.maxAge, "emailConfirmed", u.emailConfirmed && u.pendingEmail == null);
    // An address waiting for its link is the account's address until then (a resend goes to it).
    if (u.pendingEmail != null) m.put("email", u.pendingEmail);
    m.putAll(obj("installGuid", u.installGuid, "sourceId", u.sourceId, "frontendData", u.extra));
    return Res.ok(m);
  }

  private Res deleteAccount(User u) {
    u.deleted = true;
    u.firebase = null;
    sessions.values().removeIf(id -> id == u.id);
    loginTokens.values().removeIf(id -> id == u.id);
    log.add("delete " + u.email);
    return ok();
  }

  private Res saveFcmToken(Req r, User u) {
    if (r.str("token") == null || "null".equals(r.str("token"))) return fail("errorText", "token is required");
    u.fcmToken = r.str("token");
    return ok();
  }

  private Res verifyEmail(Req r, User u) {
    String e = r.str("email");
    if (e == null || !e.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("errorText", "Invalid email");
    if (find(e) != null && find(e) != u) return fail("errorText", "Email is already used");
    u.pendingEmail = e;
    log.add("verify-email " + u.email + " " + e);
    return Res.ok(obj("success", true, "errorText", null));
  }

  /** The mailed link was followed: the address is the account's and confirmed, and the e-mail reward of the front params is credited once. */
  void confirmEmail(User u) {
    if (u.pendingEmail != null) u.email = u.pendingEmail;
    u.pendingEmail = null;
    if (u.emailConfirmed) return;
    u.emailConfirmed = true;
    Object mv = frontParams.get("android_motivated_verification");
    Object reward = mv instanceof Map && Boolean.TRUE.equals(((Map<?, ?>) mv).get("is_enabled")) ? ((Map<?, ?>) mv).get("reward_amount") : null;
    if (reward instanceof Number) u.balance += ((Number) reward).doubleValue();
    log.add("confirm-email " + u.email + " +" + (reward instanceof Number ? reward : 0));
  }

  /** The e-mail reward on (50 coins, the banner hidden for a day when closed); no other flag. */
  @SuppressWarnings("unchecked")
  static Map<String, Object> defaultFrontParams() {
    return (Map<String, Object>) Json.parse("{\"android_motivated_verification\":{\"is_enabled\":true,\"reward_amount\":50,\"cooldown_hours\":24}}");
  }

  // ---- own profile ----

  private Map<String, Object> editData(User u) {
    return obj("login", u.login, "aboutMe", u.aboutMe, "birthDate", u.birthDate, "location", u.location, "age", u.age,
        "body", u.body, "gender", u.gender, "relstat", u.relstat, "sexuality", u.sexuality,
        "lookingForMinAge", u.minAge, "lookingForMaxAge", u.maxAge, "lookingFor", u.lookingFor, "interests", u.interests);
  }

  private Res refdata(String cats) {
    Map<String, Object> out = new LinkedHashMap<>();
    for (String c : cats.replace("/", "").split("_")) {
      if (!REF.containsKey(c)) continue;
      List<Object> l = new ArrayList<>();
      for (String n : REF.get(c)) l.add(obj("id", l.size() + 1, "name", n));
      out.put(c, l);
      if (c.equals("gender")) out.put("genders", l);
    }
    return Res.ok(out);
  }

  private Res uploadPhoto(Req r, User u) {
    try {
      String f = r.str("file");
      byte[] bytes = Base64.getMimeDecoder().decode(f.substring(f.indexOf(',') + 1));
      BufferedImage img = read(bytes);
      if (img == null) throw new IOException("not an image");
      return Res.ok(addPhoto(u, bytes, img).id);
    } catch (Exception e) {
      return Res.json(400, obj("success", false, "errorText", "file must be a base64 image data URI"));
    }
  }

  /** Stores a photo (img: the decoded jpeg) with a 160 px wide thumbnail among the user's photos. */
  private Photo addPhoto(User u, byte[] jpeg, BufferedImage img) {
    Photo p = storePhoto(u, jpeg, img);
    u.photos.add(p.id);
    if (u.avatar == null) u.avatar = p.id;
    return p;
  }

  /** Stores a photo of the user (a profile or chat photo) with a 160 px wide thumbnail. */
  private Photo storePhoto(User u, byte[] jpeg, BufferedImage img) {
    Photo p = new Photo();
    p.id = UUID.randomUUID().toString();
    p.owner = u.id;
    p.jpeg = jpeg;
    p.thumb = jpeg(img, null, 160, Math.max(1, img.getHeight() * 160 / img.getWidth()));
    photos.put(p.id, p);
    return p;
  }

  /** A photo sent in a chat as a base64 image data URI, stored (not among the profile's photos); null if it is no image. */
  private Photo chatPhoto(User u, String dataUri) {
    byte[] bytes;
    try {
      bytes = Base64.getMimeDecoder().decode(dataUri.substring(dataUri.indexOf(',') + 1));
    } catch (IllegalArgumentException e) {
      return null;
    }
    BufferedImage img = read(bytes);
    return img == null ? null : storePhoto(u, bytes, img);
  }

  private Res deletePhoto(Req r, User u) {
    String id = r.str("file");
    if (id == null || !u.photos.remove(id)) return Res.text(404, "false");
    photos.remove(id);
    if (id.equals(u.avatar)) u.avatar = u.photos.isEmpty() ? null : u.photos.get(0);
    return Res.text(200, "true");
  }

  private Res setAvatar(Req r, User u) {
    boolean mine = u.photos.contains(r.str("file"));
    if (mine) u.avatar = r.str("file");
    return Res.text(200, String.valueOf(mine));
  }

  /** Body {"data":{field:value...},"property":"Name"}: every field is checked first, then all are set. */
  private Res saveProfile(Req r, User u) {
    Map<String, Object> data = r.jsonObj("data");
    if (data == null || data.isEmpty()) return Res.ok(obj("success", false, "reload", false, "errorText", "data is required"));
    for (Map.Entry<String, Object> e : data.entrySet()) {
      String err = setField(u, e.getKey(), e.getValue(), false);
      if (err != null) return Res.ok(obj("success", false, "reload", false, "errorText", err));
    }
    String oldLang = u.language;
    for (Map.Entry<String, Object> e : data.entrySet()) setField(u, e.getKey(), e.getValue(), true);
    if (u.minAge > u.maxAge) { int t = u.minAge; u.minAge = u.maxAge; u.maxAge = t; }
    Res res = Res.ok(obj("success", true, "reload", false, "errorText", null));
    return oldLang.equals(u.language) ? res : res.cookie("lang=" + u.language + "; Path=/");
  }

  /** Checks (apply false) or sets (apply true) one profile field; returns an error text or null. */
  private String setField(User u, String key, Object v, boolean apply) {
    String s = v == null ? "" : v.toString().trim();
    Integer n = v instanceof Number ? (Integer) ((Number) v).intValue() : s.matches("-?\\d{1,9}") ? (Integer) Integer.parseInt(s) : null;
    boolean age = n != null && n >= 18 && n <= 99;
    switch (key) {
      case "aboutMe": if (s.length() > 2000) return "About me is too long"; if (apply) u.aboutMe = s; return null;
      case "location": if (s.length() > 200) return "Location is too long"; if (apply) u.location = s; return null;
      case "login":
        if (s.isEmpty() || s.length() > 30) return "Nickname must have 1..30 characters";
        if (find(s) != null && find(s) != u) return "Nickname already taken";
        if (apply) u.login = s;
        return null;
      case "age": if (!age) return "Age must be 18..99"; if (apply) u.age = n; return null;
      case "birthDate":
        int years;
        try { years = Period.between(LocalDate.parse(s.substring(0, Math.min(10, s.length()))), LocalDate.now()).getYears(); }
        catch (RuntimeException e) { return "Birth date must be yyyy-MM-dd"; }
        if (years < 18 || years > 99) return "Age must be 18..99";
        if (apply) { u.birthDate = s; u.age = years; }
        return null;
      case "gender": if (n == null || n != MALE && n != FEMALE) return "Unknown gender"; if (apply) u.gender = n; return null;
      case "body": case "relstat": case "sexuality":
        if (n == null || n != -1 && (n < 1 || n > REF.get(key).length)) return "Unknown " + key;
        if (apply && key.equals("body")) u.body = n; else if (apply && key.equals("relstat")) u.relstat = n; else if (apply) u.sexuality = n;
        return null;
      case "lookingForMinAge": if (!age) return "Age must be 18..99"; if (apply) u.minAge = n; return null;
      case "lookingForMaxAge": if (!age) return "Age must be 18..99"; if (apply) u.maxAge = n; return null;
      case "lookingFor": case "interests":
        if (!(v instanceof List) || !((List<?>) v).stream().allMatch(x -> x instanceof Number)) return key + " must be a list of numbers";
        Set<Integer> to = key.equals("lookingFor") ? u.lookingFor : u.interests;
        if (apply) { to.clear(); for (Object x : (List<?>) v) to.add(((Number) x).intValue()); }
        return null;
      case "language": if (!s.matches("[A-Za-z]{2,3}([-_]\\w+)?")) return "Unknown language"; if (apply) u.language = lang(s); return null;
      default: if (apply) u.extra.put(key, v); return null;
    }
  }

  // ---- other users ----

  private boolean visible(User u, User me) {
    return u != null && !u.deleted && u != me && !me.blocked.contains(u.id) && !u.blocked.contains(me.id);
  }

  /**
   * getusers (filters men, women, minAge, maxAge, distance, online; count, offset) and matchOrNot (not yet voted on).
   * matchOrNot is sent no offset: it pages by itself, each call giving users that the session was not given yet
   * (the app takes a batch of only users given before as "nobody left"), and starts over once it gave them all.
   */
  private Res search(Req r, User me, boolean hotOrNot) {
    boolean men = Boolean.TRUE.equals(r.bool("men")), women = Boolean.TRUE.equals(r.bool("women")), online = Boolean.TRUE.equals(r.bool("online"));
    long minAge = r.num("minAge", 18), maxAge = r.num("maxAge", 99), dist = r.num("distance", 0);
    List<User> found = users.values().stream()
        .filter(u -> visible(u, me) && u.age >= minAge && u.age <= maxAge && (dist <= 0 || km(me, u) <= dist))
        .filter(u -> !men && !women || (u.gender == MALE ? men : women))
        .filter(u -> hotOrNot ? !me.hot.contains(u.id) && !me.not.contains(u.id) : !online || online(u))
        .sorted(Comparator.comparing((User u) -> !online(u)).thenComparingDouble(u -> km(me, u)).thenComparingLong(u -> u.id))
        .collect(Collectors.toList());
    Set<Long> given = hotOrNot ? served.computeIfAbsent(r.cookies.getOrDefault("SID", ""), k -> new HashSet<>()) : new HashSet<>();
    if (found.stream().allMatch(u -> given.contains(u.id))) given.clear();
    found = found.stream().filter(u -> !given.contains(u.id))
        .skip(hotOrNot ? 0 : Math.max(0, r.num("offset", 0))).limit(Math.max(0, r.num("count", 20))).collect(Collectors.toList());
    if (hotOrNot) found.forEach(u -> given.add(u.id));
    return Res.ok(found.stream().map(u -> pub(u, me)).collect(Collectors.toList()));
  }

  /** getprofile?id=publicId; the view counts as a visit for the other user. */
  private Res profile(Req r, User me) {
    User u = byPublicId(r.str("id"));
    if (!visible(u, me)) return Res.json(404, obj("success", false, "errorText", "User not found"));
    u.visitors.remove(me.id);
    u.visitors.put(me.id, System.currentTimeMillis());
    u.newVisitors++;
    event(u, "visit", EV_VISIT, me, false, null);
    return Res.ok(pub(u, me));
  }

  private Res likeEndpoint(Req r, User me) {
    User u = byPublicId(r.str("id"));
    if (!visible(u, me)) return Res.ok(obj("success", false, "status", false, "errorText", "User not found"));
    // Toggles, as the app sends the same request for a second tap; status tells whether u is liked now.
    if (me.likes.remove(u.id)) return Res.ok(obj("success", true, "status", false, "mutual", false));
    return Res.ok(obj("success", true, "status", true, "mutual", like(me, u)));
  }

  /** Records me liking u: the first like notifies u; a mutual one is a match for both. Returns whether it is mutual. */
  private boolean like(User me, User u) {
    boolean mutual = u.likes.contains(me.id);
    if (me.likes.add(u.id)) {
      me.likedAt.put(u.id, System.currentTimeMillis());
      if (mutual) {
        u.newMatched++;
        me.newMatched++;
        event(u, "like", EV_MATCHED, me, true, null);
        event(me, "like", EV_MATCHED, u, true, null);
      } else {
        u.newLiked++;
        event(u, "like", EV_LIKED, me, false, null);
      }
    }
    return mutual;
  }

  /** Toggles; status tells whether u is a favourite now. */
  private Res favorite(Req r, User me) {
    User u = byPublicId(r.str("id"));
    if (!visible(u, me)) return Res.ok(obj("success", false, "status", false, "errorText", "User not found"));
    return Res.ok(obj("success", true, "status", !me.favorites.remove(u.id) && me.favorites.add(u.id)));
  }

  /** brivofen {id, isHot}: a hot vote is also a like. */
  private Res hotOrNot(Req r, User me) {
    User u = byPublicId(r.str("id"));
    Boolean hot = r.bool("isHot");
    if (!visible(u, me) || hot == null) return fail("errorText", "id and isHot are required");
    (hot ? me.hot : me.not).add(u.id);
    (hot ? me.not : me.hot).remove(u.id);
    return Res.ok(obj("success", true, "mutual", hot && like(me, u)));
  }

  private List<Long> likers(User me, boolean mutual) {
    return reversed(users.values().stream().filter(u -> u.likes.contains(me.id) && me.likes.contains(u.id) == mutual).map(u -> u.id).collect(Collectors.toList()));
  }

  /** A notice list: each user with the date of the visit or like (date). */
  private Res list(User me, List<Long> ids, java.util.function.Function<Long, Long> date) {
    return Res.ok(ids.stream().map(users::get).filter(u -> visible(u, me)).map(u -> {
      Map<String, Object> m = pub(u, me);
      m.put("date", date.apply(u.id));
      return m;
    }).collect(Collectors.toList()));
  }

  /** A user as others see them: one shape for search, hot-or-not, notices, profiles, chats and events. */
  private Map<String, Object> pub(User u, User me) {
    Map<String, Object> m = obj("id", u.publicId, "publicId", u.publicId, "userId", u.id, "userName", u.login,
        "age", u.age, "gender", u.gender, "isMale", u.gender == MALE, "online", online(u),
        "photoId", u.avatar, "photos", photoIds(u), "photoKey", u.avatar,
        "photoUrl", u.avatar == null ? null : "/photo/" + u.id + "/thumb/" + u.avatar + ".jpg",
        "distance", Math.round(km(me, u)), "countryName", "Germany", "location", u.location, "aboutMe", u.aboutMe,
        "body", u.body, "relstat", u.relstat, "sexuality", u.sexuality,
        "minAgeLooking", u.minAge, "maxAgeLooking", u.maxAge, "lookingForMale", u.gender != MALE, "lookingForFemale", u.gender == MALE);
    m.putAll(obj("mainLang", u.language, "liked", me.likes.contains(u.id), "likedMe", u.likes.contains(me.id),
        "mutual", me.likes.contains(u.id) && u.likes.contains(me.id), "favorite", me.favorites.contains(u.id)));
    return m;
  }

  // ---- events and counters ----

  private void event(User to, String tag, int type, User from, boolean mutual, String text) {
    event(to, tag, type, from, mutual, text, nextEvent++);
  }

  /** A message event's id is the message's own id (the app adds it as the chat row, checks popups for duplicates and reads/deletes by it). */
  private void event(User to, String tag, int type, User from, boolean mutual, String text, long id) {
    to.events.add(obj("id", id, "tag", tag, "type", type, "from", from.id, "isMutual", mutual, "text", text, "date", System.currentTimeMillis()));
  }

  /** getevents?MsgMaxLen=n: the events since the last call, and the counters. */
  private Res events(Req r, User me) {
    int max = (int) r.num("MsgMaxLen", 1000);
    List<Object> lst = new ArrayList<>();
    for (Map<String, Object> e : me.events) {
      User from = users.get((Long) e.get("from"));
      if (!visible(from, me)) continue;
      Map<String, Object> out = new LinkedHashMap<>(e);
      out.remove("from");
      String t = (String) e.get("text");
      out.put("text", t != null && t.length() > max ? t.substring(0, max) : t);
      out.put("user", pub(from, me));
      lst.add(out);
    }
    me.events.clear();
    return Res.ok(obj("lst", lst, "counters", counters(me)));
  }

  private Map<String, Object> counters(User me) {
    return obj("likedCount", me.newLiked, "likedYouMatchedCount", me.newMatched, "msgCount", me.newMsg,
        "visitorsCount", me.newVisitors, "balance", me.balance, "dBalance", me.bonus);
  }

  /** resetcounters?counters=a,b: names (liked, likedYouMatched, msg, visitors, all) or event type numbers. */
  private Res resetCounters(Req r, User me) {
    boolean any = false;
    for (String c : String.valueOf(r.str("counters")).toLowerCase().split("[,;_| ]+")) {
      boolean all = c.equals("all");
      if (all || c.equals("1") || c.startsWith("likedyoumatched") || c.startsWith("match")) { me.newMatched = 0; any = true; }
      if (all || c.equals("3") || c.equals("like") || c.startsWith("liked") && !c.startsWith("likedyou")) { me.newLiked = 0; any = true; }
      if (all || c.equals("4") || c.startsWith("visit")) { me.newVisitors = 0; any = true; }
      if (all || c.equals("2") || c.startsWith("msg") || c.startsWith("message")) { me.newMsg = 0; any = true; }
    }
    return any ? Res.ok(obj("success", true, "counters", counters(me))) : fail("errorText", "Unknown counter");
  }

  // ---- chat ----

  private List<Msg> conversation(User me, User o) {
    return msgs.stream().filter(m -> !m.hiddenFor.contains(me.id) && (m.from == me.id && m.to == o.id || m.from == o.id && m.to == me.id)).collect(Collectors.toList());
  }

  private Map<String, Object> msgJson(Msg m, User me) {
    String other = users.get(m.from == me.id ? m.to : m.from).publicId;
    return obj("id", m.id, "userId", other, "senderId", users.get(m.from).publicId, "isOut", m.from == me.id,
        "text", m.text, "type", m.type, "path", m.path, "date", m.date, "isRead", m.read, "isHidden", false);
  }

  private Map<String, Object> interlocutor(User o, User me) {
    List<Msg> conv = conversation(me, o);
    Msg last = conv.isEmpty() ? null : conv.get(conv.size() - 1);
    Map<String, Object> m = pub(o, me);
    m.putAll(obj("lastMessageId", last == null ? 0 : last.id, "lastMessage", last == null ? null : last.text,
        "lastMessageDate", last == null ? null : last.date, "unread", conv.stream().filter(x -> x.to == me.id && !x.read).count()));
    return m;
  }

  /** messages/get {interlocutorId?, lastId?, maxMessageCount, older?}: one conversation, or every conversation with its last messages (older: the last ones before lastId). */
  private Res messagesGet(Req r, User me) {
    long lastId = r.num("lastId", -1), max = r.num("maxMessageCount", 0);
    boolean older = Boolean.TRUE.equals(r.bool("older"));
    List<Object> inter = new ArrayList<>(), out = new ArrayList<>();
    Collection<Long> others = new LinkedHashSet<>();
    if (r.str("interlocutorId") != null) {
      User o = byPublicId(r.str("interlocutorId"));
      if (o != null) others.add(o.id);
    } else {
      for (Msg m : reversed(msgs)) if (!m.hiddenFor.contains(me.id) && (m.from == me.id || m.to == me.id)) others.add(m.from == me.id ? m.to : m.from);
    }
    for (Long id : others) {
      User o = users.get(id);
      if (!visible(o, me)) continue;
      inter.add(interlocutor(o, me));
      List<Msg> conv = conversation(me, o);
      if (older) conv = conv.stream().filter(m -> m.id < lastId).collect(java.util.stream.Collectors.toList());
      if (max > 0 && conv.size() > max) conv = conv.subList(conv.size() - (int) max, conv.size());
      for (Msg m : conv) if (older || m.id > lastId) out.add(msgJson(m, me));
    }
    return Res.ok(obj("success", true, "balance", me.balance, "interlocutors", inter, "messages", out));
  }

  /** messages/new {lastId, interlocutorId, text, type}: sends a non-empty text (type 2: a photo id, a path or an image data URI, kept as the photo's path), returns newer messages. */
  private Res messagesNew(Req r, User me) {
    User o = byPublicId(r.str("interlocutorId"));
    if (o == null || o.deleted || o == me) return fail("errorText", "User not found");
    if (o.blocked.contains(me.id)) return fail("errorText", "You cannot write to this user");
    String text = r.params.get("text");
    if (text != null && !text.trim().isEmpty()) {
      Msg m = new Msg();
      m.type = (int) r.num("type", 1);
      if (m.type == 2) {
        boolean data = text.startsWith("data:");
        Photo p = data ? chatPhoto(me, text) : photos.get(text.trim());
        m.path = text.startsWith("/") ? text : p != null ? "/photo/" + p.owner + "/original/" + p.id + ".jpg" : null;
        if (m.path == null) return fail("errorText", "Unknown image");
        if (data) text = m.path;
      }
      m.id = nextMsg++;
      m.from = me.id;
      m.to = o.id;
      m.text = text;
      m.date = System.currentTimeMillis();
      msgs.add(m);
      o.newMsg++;
      event(o, "message", EV_MESSAGE, me, false, text, m.id);
    }
    long lastId = r.num("lastId", 0);
    List<Object> out = conversation(me, o).stream().filter(m -> m.id > lastId).map(m -> msgJson(m, me)).collect(Collectors.toList());
    return Res.ok(obj("success", true, "balance", me.balance, "interlocutors", List.of(interlocutor(o, me)), "messages", out));
  }

  /** messages/action {interlocutorId, readId | deleteId | retryId: message id}. */
  private Res messagesAction(Req r, User me) {
    User o = byPublicId(r.str("interlocutorId"));
    if (o == null) return fail("errorText", "User not found");
    long read = r.num("readId", -1), del = r.num("deleteId", -1), retry = r.num("retryId", -1);
    boolean ok = read >= 0;
    for (Msg m : conversation(me, o)) {
      if (m.to == me.id && m.id <= read) m.read = true;
      if (m.id == del) {
        m.hiddenFor.add(me.id);
        if (m.from == me.id && !m.read) m.hiddenFor.add(o.id);
        ok = true;
      }
      if (m.id == retry && m.from == me.id && !o.blocked.contains(me.id)) {
        o.newMsg++;
        event(o, "message", EV_MESSAGE, me, false, m.text, m.id);
        ok = true;
      }
    }
    return ok ? ok() : fail("errorText", "Message not found");
  }

  /** messages/deleteAll hides the conversation for me; deleteAllForSender removes what I sent, for both. */
  private Res deleteAll(Req r, User me, boolean sentOnly) {
    User o = byPublicId(r.str("recipientId"));
    if (o == null) return fail("errorText", "User not found");
    for (Msg m : conversation(me, o)) {
      if (!sentOnly || m.from == me.id) m.hiddenFor.add(me.id);
      if (sentOnly && m.from == me.id) m.hiddenFor.add(o.id);
    }
    return ok();
  }

  /** userfeedbackreport {publicId, reportType, message}: recorded, and the reported user is hidden from the reporter. */
  private Res report(Req r, User me) {
    User u = byPublicId(r.str("publicId"));
    if (u == null || u == me) return fail("errorText", "User not found");
    me.blocked.add(u.id);
    log.add("report " + me.email + " " + u.email + " " + r.num("reportType", 0) + " " + r.str("message"));
    return ok();
  }

  // ---- balance, bonuses, purchases ----

  /** consumeBonuses?aid=action&bns=n: turns n bonuses into n coins. */
  private Res consumeBonuses(Req r, User me) {
    long n = r.num("bns", 0);
    boolean ok = n > 0 && me.bonus >= n;
    if (ok) {
      me.bonus -= n;
      me.balance += n;
      log.add("consume-bonuses " + me.email + " " + r.str("aid") + " " + n);
    }
    return Res.ok(obj("success", ok, "errorText", ok ? null : "Not enough bonuses", "balance", me.balance, "dBalance", me.bonus));
  }

  /** saveBonuses?aid=action&bns=n: adds n bonuses. */
  private Res saveBonuses(Req r, User me) {
    long n = r.num("bns", 0);
    if (n <= 0) return fail("message", "bns must be positive");
    me.bonus += n;
    log.add("save-bonuses " + me.email + " " + r.str("aid") + " " + n);
    return Res.ok(obj("success", true, "message", null, "dBalance", me.bonus));
  }

  /** CheckAppPurchase?ProdID&token&transactionId[&status]: valid only if recorded by a test; credits the product's number of coins once per token. */
  private Res checkPurchase(Req r, User me) {
    String prod = r.str("ProdID"), token = r.str("token");
    if (prod == null || token == null) return Res.ok(obj("success", false, "errorText", "ProdID and token are required", "errorCode", "BAD_REQUEST"));
    if ("PENDING".equalsIgnoreCase(r.str("status"))) return Res.ok(obj("success", false, "errorText", "Purchase is pending", "errorCode", "PENDING"));
    if (!recordedPurchases.contains(token) && !recordedPurchases.contains(prod))
      return Res.ok(obj("success", false, "errorText", "Purchase not verified", "errorCode", "NOT_VERIFIED"));
    if (creditedTokens.add(token)) {
      Matcher m = Pattern.compile("\\d+").matcher(prod);
      long coins = m.find() ? Long.parseLong(m.group()) : 0;
      me.balance += coins;
      log.add("purchase " + me.email + " " + prod + " " + r.str("transactionId") + " +" + coins);
    }
    return Res.ok(obj("success", true, "errorText", null, "errorCode", null, "balance", me.balance));
  }

  // ---- trackers (trk.<domain>/whoami, /install, /purchase; alive.<domain>/alive; /track.aspx) ----

  private Res tracker(Req r, String kind) {
    if (r.str("token") == null || r.str("app_guid") == null) return Res.json(400, obj("success", false));
    String guid = r.str("install_guid");
    Map<String, Object> in = guid == null ? null : installs.get(guid);
    if (kind.equals("install") && in == null) {
      Map<String, Object> gp = r.jsonObj("google_play");
      String ref = gp == null || gp.get("referrer") == null ? "" : gp.get("referrer").toString();
      boolean organic = ref.isEmpty() || ref.contains("organic");
      if (guid == null) guid = UUID.randomUUID().toString();
      in = obj("install_guid", guid, "install_int_id", nextInstall++, "source_id", organic ? 1 : 2, "campaign_id", organic ? 0 : Math.abs(ref.hashCode() % 1000),
          "audience", organic ? "organic" : "paid", "tenjin", false, "tenjin_duration_hours", 0, "amplitude", false, "amplitude_duration_hours", 0);
      installs.put(guid, in);
      log.add("install " + guid + " " + r.str("app_guid") + " " + r.str("device_id"));
    }
    if (in == null) return fail("errorText", "Unknown install");
    Map<String, Object> res = obj("success", true);
    if (kind.equals("purchase")) {
      Map<String, Object> p = r.jsonObj("purchase_info");
      if (p == null || p.get("order_id") == null || p.get("product_id") == null) return fail("errorText", "purchase_info is required");
      log.add("tracker-purchase " + guid + " " + p.get("product_id") + " " + p.get("order_id"));
    } else if (kind.equals("alive")) {
      in.put("last_alive", System.currentTimeMillis());
      log.add("alive " + guid);
    } else {
      if (kind.equals("whoami")) log.add("whoami " + guid);
      res.putAll(in);
    }
    return Res.ok(res);
  }

  private Res track(Req r) {
    if (!(r.json instanceof Map) && !(r.str("data") != null && r.str("data").startsWith("{"))) return Res.text(400, "ERROR: JSON object expected");
    log.add("track " + r.body.length());
    return Res.text(200, "OK");
  }

  // ---- photos: /photo/<ownerId>/{original|thumb}/<id>[.jpg], or /photo/<any>/<id>.jpg ----

  private Res photo(Req r) {
    String[] seg = r.path.split("/");
    Photo p = photos.get(seg[seg.length - 1].replaceAll("(?i)\\.jpe?g$", ""));
    if (p == null || users.get(p.owner).deleted || seg[2].matches("\\d+") && Long.parseLong(seg[2]) != p.owner) return Res.text(404, "no such photo");
    return new Res(200, "image/jpeg", "thumb".equalsIgnoreCase(seg[seg.length - 2]) ? p.thumb : p.jpeg);
  }

  private static BufferedImage read(byte[] b) {
    try { return ImageIO.read(new ByteArrayInputStream(b)); } catch (IOException e) { return null; }
  }

  /** A JPEG of src scaled to w x h, or of a solid colour with a lighter circle when src is null. */
  private static byte[] jpeg(BufferedImage src, Color c, int w, int h) {
    BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    if (src != null) g.drawImage(src, 0, 0, w, h, null);
    else {
      g.setColor(c);
      g.fillRect(0, 0, w, h);
      g.setColor(c.brighter());
      g.fillOval(w / 4, w / 4, w / 2, w / 2);
    }
    g.dispose();
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    try { ImageIO.write(img, "jpg", b); } catch (IOException e) { throw new UncheckedIOException(e); }
    return b.toByteArray();
  }

  // ---- helpers ----

  private static User live(User u) { return u == null || u.deleted ? null : u; }

  /** A live account by email or login, ignoring case. */
  User find(String emailOrLogin) {
    return users.values().stream().filter(u -> !u.deleted && (u.email.equalsIgnoreCase(emailOrLogin) || u.login.equalsIgnoreCase(emailOrLogin))).findFirst().orElse(null);
  }

  private User byPublicId(String id) {
    return users.values().stream().filter(u -> u.publicId.equalsIgnoreCase(id) || String.valueOf(u.id).equals(id)).findFirst().orElse(null);
  }

  /** The avatar first. */
  private static List<String> photoIds(User u) {
    List<String> l = new ArrayList<>(u.photos);
    if (l.remove(u.avatar)) l.add(0, u.avatar);
    return l;
  }

  /** Seeded users keep their flag; others are online for 5 minutes after a request. */
  private static boolean online(User u) { return u.seedOnline || System.currentTimeMillis() - u.lastSeen < 300_000; }

  private static double km(User a, User b) {
    return 111.2 * Math.hypot(b.lat - a.lat, (b.lon - a.lon) * Math.cos(Math.toRadians(a.lat)));
  }

  private static String lang(String tag) { return tag == null || tag.length() < 2 ? "en" : tag.substring(0, 2).toLowerCase(); }

  private String token() {
    return new java.math.BigInteger(128, rnd).toString(16);
  }

  private static <T> List<T> reversed(Collection<T> c) {
    List<T> l = new ArrayList<>(c);
    Collections.reverse(l);
    return l;
  }
}
