package com.callalin.standin;

import static com.callalin.core.requestpostman.constants.NXToyCryptoType.COMMON;
import static com.callalin.core.requestpostman.constants.NXToyCryptoType.NONE;
import static com.callalin.core.requestpostman.constants.NXToyCryptoType.NPSN;

import com.callalin.core.locale.NXLocale;
import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.util.NXByteUtil;
import com.callalin.core.util.NXCrypto.NXCrypto;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the platform's Bolt server, the {@code /sdk/*.nx} paths. A request body is the JSON ciphertext
 * (the SDK's NXCrypto) of the path's request crypto type, keyed by the {@code npsn} header; the {@code npparams}
 * header is the hex of the same cipher over the client's parameters ({@code svcID}, {@code npToken}, ...).
 * An answer is {@code {"errorCode","errorText","errorDetail","result"}} as ciphertext of the path's answer crypto
 * type; a request it cannot authenticate gets HTTP 400 with plain JSON. Devices' guest accounts, users, tokens and
 * terms agreements are kept in memory. Other areas add their Bolt paths with {@link #on}.
 */
public class NXPBoltStandIn implements HttpHandler {
  private static final int GUEST = NXToyLoginType.LoginTypeGuest.getValue();
  /** Seconds a withdrawn account can still be recovered. */
  private static final int WITHDRAW_GRACE_SECONDS = 7 * 24 * 3600;
  /** The service's terms: id and title. */
  private static final Object[][] TERMS = {{1, "Terms of Service"}, {2, "Privacy Policy"}};
  private static final String SERVICE_TITLE = "Security Example";
  /** The client of the service (the second part of the example's service key). */
  private static final String SERVICE_CLIENT_ID = "client-example";
  /** The login types that the service offers on its login screen. */
  private static final int[] MEMBERSHIPS = {GUEST};
  private static final Map<Integer, String> COUNTRY_BY_MCC = new HashMap<>();

  static {
    String[] table = {"450", "KR", "440", "JP", "460", "CN", "466", "TW", "310", "US", "234", "GB", "262", "DE", "208", "FR", "250", "RU"};
    for (int i = 0; i < table.length; i += 2) {
      COUNTRY_BY_MCC.put(Integer.parseInt(table[i]), table[i + 1]);
    }
  }

  /** One Bolt path: computes the {@code result} of a call, or throws an {@link Answer} for an error. */
  public interface Path {
    JSONObject answer(Call call) throws Exception;
  }

  /** A request as the path sees it: decrypted body and npparams, and the headers it needs. */
  public static class Call {
    public final JSONObject body;
    public final JSONObject params;
    public final long npsn;
    public final String uuid;
    public final String country;
    public final String address;

    Call(HttpExchange exchange, NXToyCryptoType cryptoType, long npsn) throws Exception {
      NXCrypto crypto = new NXCrypto();
      byte[] bytes = exchange.getRequestBody().readAllBytes();
      String npparams = exchange.getRequestHeaders().getFirst("npparams");
      try {
        body = new JSONObject(bytes.length == 0 ? "{}" : new String(crypto.decrypt(bytes, cryptoType, npsn), StandardCharsets.UTF_8));
        params = new JSONObject(npparams == null ? "{}" : new String(crypto.decrypt(NXByteUtil.HexStringToBytes(npparams), cryptoType, npsn), StandardCharsets.UTF_8));
      } catch (Exception e) {
        throw new Answer(400, NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID, "cannot decrypt the request");
      }
      this.npsn = npsn;
      uuid = exchange.getRequestHeaders().getFirst("uuid");
      country = exchange.getRequestHeaders().getFirst("acceptCountry");
      address = exchange.getRemoteAddress().getAddress().getHostAddress();
    }
  }

  /** A non-success answer: HTTP 200 carries it encrypted (with an optional result), HTTP 4xx as plain JSON. */
  public static class Answer extends Exception {
    final int status;
    final JSONObject json;

    public Answer(int status, NXToyErrorCode code, String text) {
      this(status, code, text, null);
    }

    public Answer(int status, NXToyErrorCode code, String text, JSONObject result) {
      super(text);
      this.status = status;
      try {
        json = new JSONObject().put("errorCode", code.getCode()).put("errorText", text).put("errorDetail", text).put("result", result);
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    }
  }

  private static final class Route {
    final NXToyCryptoType request;
    final NXToyCryptoType answer;
    final Path path;

    Route(NXToyCryptoType request, NXToyCryptoType answer, Path path) {
      this.request = request;
      this.answer = answer;
      this.path = path;
    }
  }

  private static final class User {
    final long npsn;
    final int memType;
    final String uuid;
    final Set<Integer> agreed = new HashSet<>();
    long withdrawnAt;

    User(long npsn, int memType, String uuid) {
      this.npsn = npsn;
      this.memType = memType;
      this.uuid = uuid;
    }
  }

  private static final class Token {
    final long npsn;
    final long expiresAt;

    Token(long npsn, long expiresAt) {
      this.npsn = npsn;
      this.expiresAt = expiresAt;
    }
  }

  private final Map<String, Route> routes = new HashMap<>();
  private final Map<Long, User> users = new HashMap<>();
  private final Map<String, Long> guestByDevice = new HashMap<>();
  private final Map<String, Set<Integer>> deviceAgreements = new HashMap<>();
  private final Map<String, Token> tokens = new HashMap<>();
  private long lastNpsn = 100000000L;
  private long tokenLifetimeMillis = 3600 * 1000L;
  private String lastServiceId;

  public NXPBoltStandIn() {
    on("/sdk/enterToy.nx", COMMON, NONE, this::enterToy);
    on("/sdk/getSvcInfo.nx", COMMON, COMMON, call -> service());
    on("/sdk/getTermsList.nx", COMMON, COMMON, call -> new JSONObject().put("terms", terms(agreed(call))));
    on("/sdk/agreeTerms.nx", NPSN, NPSN, this::agreeTerms);
    on("/sdk/getCountry.nx", COMMON, COMMON, this::country);
    on("/sdk/ip.nx", COMMON, NONE, call -> new JSONObject().put("ip", call.address));
    on("/sdk/getNPSN.nx", COMMON, COMMON, this::getNpsn);
    on("/sdk/signIn.nx", COMMON, COMMON, this::signIn);
    on("/sdk/recoverUser.nx", COMMON, COMMON, this::recoverUser);
    on("/sdk/createNPToken.nx", NPSN, NPSN, call -> {
      User user = user(call, true);
      tokens.remove(call.params.optString("npToken"));
      return new JSONObject().put("npToken", issueToken(user));
    });
    on("/sdk/getUserInfo.nx", NPSN, NPSN, this::getUserInfo);
    on("/sdk/logoutSVC.nx", NPSN, NPSN, call -> {
      user(call, false);
      tokens.remove(call.params.optString("npToken"));
      return new JSONObject();
    });
    on("/sdk/unregisterSVC.nx", NPSN, NPSN, call -> {
      User user = user(call, false);
      user.withdrawnAt = System.currentTimeMillis();
      tokens.values().removeIf(token -> token.npsn == user.npsn);
      return new JSONObject();
    });
  }

  /** Serves {@code path}: the request is encrypted with {@code request}, the answer with {@code answer}. */
  public void on(String path, NXToyCryptoType request, NXToyCryptoType answer, Path handler) {
    routes.put(path, new Route(request, answer, handler));
  }

  /** Tokens issued from now on expire after this many milliseconds. */
  public synchronized void setTokenLifetime(long millis) {
    tokenLifetimeMillis = millis;
  }

  /** The service id ({@code svcID}) that the last request named. */
  public synchronized String getLastServiceId() {
    return lastServiceId;
  }

  @Override
  public synchronized void handle(HttpExchange exchange) throws IOException {
    String npsnHeader = exchange.getRequestHeaders().getFirst("npsn");
    long npsn = npsnHeader == null ? 0 : Long.parseLong(npsnHeader);
    Route route = routes.get(exchange.getRequestURI().getPath());
    int status = 200;
    byte[] out;
    try {
      if (route == null) {
        throw new Answer(404, NXToyErrorCode.INVALID_ARGS, "unknown path " + exchange.getRequestURI().getPath());
      }
      Call call = new Call(exchange, route.request, npsn);
      lastServiceId = call.params.optString("svcID");
      JSONObject result = route.path.answer(call);
      JSONObject answer = new JSONObject().put("errorCode", 0).put("errorText", "").put("errorDetail", "").put("result", result);
      out = new NXCrypto().encrypt(answer.toString().getBytes(StandardCharsets.UTF_8), route.answer, npsn);
    } catch (Answer answer) {
      status = answer.status;
      out = answer.json.toString().getBytes(StandardCharsets.UTF_8);
      if (status == 200) {
        out = new NXCrypto().encrypt(out, route.answer, npsn);
      }
    } catch (Exception e) {
      status = 500;
      out = e.toString().getBytes(StandardCharsets.UTF_8);
    }
    exchange.sendResponseHeaders(status, out.length);
    try (OutputStream body = exchange.getResponseBody()) {
      body.write(out);
    }
  }

  /** The user of the call's token. A token it never issued for that npsn is refused; an expired one answers 5002. */
  private User user(Call call, boolean expiredAllowed) throws Answer {
    Token token = tokens.get(call.params.optString("npToken"));
    if (token == null || token.npsn != call.npsn) {
      throw new Answer(400, NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID, "unknown token");
    }
    if (!expiredAllowed && token.expiresAt < System.currentTimeMillis()) {
      throw new Answer(200, NXToyErrorCode.TOYSERVER_TOKEN_EXPIRED, "token expired");
    }
    return users.get(token.npsn);
  }

  /** The user of a valid token in the call, or null when the call has none. */
  private User userOrNull(Call call) {
    try {
      return user(call, false);
    } catch (Answer answer) {
      return null;
    }
  }

  /** The terms agreed by the caller: its user's when it is signed in, else its device's. */
  private Set<Integer> agreed(Call call) {
    User user = userOrNull(call);
    return user != null ? user.agreed : deviceAgreements.computeIfAbsent(call.uuid, uuid -> new HashSet<>());
  }

  private String issueToken(User user) {
    String token = UUID.randomUUID().toString();
    tokens.put(token, new Token(user.npsn, System.currentTimeMillis() + tokenLifetimeMillis));
    return token;
  }

  private JSONObject service() throws Exception {
    JSONArray memberships = new JSONArray();
    for (int type : MEMBERSHIPS) {
      memberships.put(type);
    }
    return new JSONObject().put("title", SERVICE_TITLE).put("clientId", SERVICE_CLIENT_ID).put("nxkATL", 0).put("useMemberships", memberships);
  }

  private static JSONArray terms(Set<Integer> agreed) throws Exception {
    JSONArray terms = new JSONArray();
    for (Object[] term : TERMS) {
      terms.put(new JSONObject().put("termID", term[0]).put("title", term[1]).put("contents", "").put("optional", 0)
          .put("isAgree", agreed.contains(term[0]) ? 1 : 0).put("type", new JSONArray()));
    }
    return terms;
  }

  /** The caller's country: from its network's mcc, else the country its device reports. */
  private JSONObject country(Call call) throws Exception {
    String country = COUNTRY_BY_MCC.get(call.body.optInt("mcc"));
    if (country == null) {
      country = call.country;
    }
    return new JSONObject().put("country", country).put("countryCode", NXLocale.getCountryCode(country).getCountryCodeNumber());
  }

  private JSONObject enterToy(Call call) throws Exception {
    boolean signedIn = userOrNull(call) != null;
    return new JSONObject()
        .put("validateToken", new JSONObject().put("code", signedIn ? 1 : 0).put("message", signedIn ? "valid token" : "no valid token"))
        .put("service", service().put("termsApiVer", 1).put("policyApiVer", 1).put("useGbNpsn", 0).put("useTPA", 0))
        .put("termsAgree", terms(agreed(call)))
        .put("country", country(call).getString("country"));
  }

  private JSONObject agreeTerms(Call call) throws Exception {
    User user = userOrNull(call);
    JSONArray terms = call.body.getJSONArray("terms");
    for (int i = 0; i < terms.length(); i++) {
      JSONObject term = terms.getJSONObject(i);
      if (term.optInt("isAgree") == 1) {
        deviceAgreements.computeIfAbsent(call.uuid, uuid -> new HashSet<>()).add(term.getInt("termID"));
        if (user != null) {
          user.agreed.add(term.getInt("termID"));
        }
      }
    }
    return new JSONObject().put("agreeAt", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()))
        .put("npToken", user == null ? null : call.params.optString("npToken"));
  }

  /** A guest account is the device's: the first call for a device makes it, later calls find it. */
  private JSONObject getNpsn(Call call) throws Exception {
    if (call.body.optInt("memType") != GUEST) {
      throw new Answer(200, NXToyErrorCode.NPSN_NOT_FOUND, "no such account");
    }
    String uuid = call.body.getString("uuid");
    Long npsn = guestByDevice.get(uuid);
    if (npsn == null) {
      npsn = ++lastNpsn;
      users.put(npsn, new User(npsn, GUEST, uuid));
      guestByDevice.put(uuid, npsn);
    }
    return new JSONObject().put("npsn", npsn);
  }

  private JSONObject signIn(Call call) throws Exception {
    User user = users.get(call.npsn);
    if (user == null || user.memType != call.body.optInt("memType") || !user.uuid.equals(call.body.optString("uuid"))) {
      throw new Answer(200, NXToyErrorCode.NPSN_NOT_FOUND, "no such account");
    }
    if (user.withdrawnAt > 0) {
      int left = WITHDRAW_GRACE_SECONDS - (int) ((System.currentTimeMillis() - user.withdrawnAt) / 1000);
      throw new Answer(200, NXToyErrorCode.WITHDRAWAL_PROCESSING_BY_THE_USER, "withdrawal in progress", new JSONObject().put("withdrawExpiresIn", left));
    }
    return login(user, call);
  }

  private JSONObject recoverUser(Call call) throws Exception {
    Long npsn = call.body.optInt("memType") == GUEST ? guestByDevice.get(call.body.optString("uuid")) : null;
    if (npsn == null) {
      throw new Answer(200, NXToyErrorCode.NPSN_NOT_FOUND, "no such account");
    }
    User user = users.get(npsn);
    user.withdrawnAt = 0;
    return login(user, call);
  }

  /** Signs the user in: the device's agreements become the user's, a new token is issued. */
  private JSONObject login(User user, Call call) throws Exception {
    user.agreed.addAll(deviceAgreements.getOrDefault(call.body.optString("uuid"), new HashSet<>()));
    return new JSONObject().put("npSN", user.npsn).put("npToken", issueToken(user)).put("loginResultType", 0)
        .put("withdrawExpiresIn", 0).put("termsAgree", terms(user.agreed));
  }

  private JSONObject getUserInfo(Call call) throws Exception {
    User user = user(call, false);
    return new JSONObject().put("npsn", user.npsn).put("npsnString", String.valueOf(user.npsn)).put("npToken", call.params.optString("npToken"))
        .put("npsnUserInfo", new JSONObject().put("memType", user.memType).put("npsn", user.npsn).put("memID", user.uuid));
  }

  /** The npsn of the call's signed-in user; a call without a valid token is refused as {@link #user} refuses it. */
  public long signedIn(Call call) throws Answer {
    return user(call, false).npsn;
  }

  /** Whether the call's signed-in user agreed to the term. */
  public boolean hasAgreed(Call call, int termId) throws Answer {
    return user(call, false).agreed.contains(termId);
  }

  /** The country letter code of the caller, as getCountry answers it. */
  public String countryOf(Call call) throws Exception {
    return country(call).getString("country");
  }

  /** The title of the service's term, or null when it has no such term. */
  public static String termTitle(int termId) {
    for (Object[] term : TERMS) {
      if ((int) term[0] == termId) {
        return (String) term[1];
      }
    }
    return null;
  }

  /** The handler that serves {@code path} now, for an area that adds to its answer or hands some callers on. */
  public Path path(String path) {
    return routes.get(path).path;
  }

  /** The npsn of a token it issued and that has not expired, else 0. */
  public synchronized long npsnOf(String npToken) {
    Token token = tokens.get(npToken);
    return token == null || token.expiresAt < System.currentTimeMillis() ? 0 : token.npsn;
  }

  /**
   * Moves the user's account to the device: a guest's sign-in is now that device's, the tokens of the device it left
   * end. Returns a token for the device.
   */
  public String moveToDevice(long npsn, String uuid) {
    User old = users.get(npsn);
    User moved = new User(npsn, old.memType, uuid);
    moved.agreed.addAll(old.agreed);
    users.put(npsn, moved);
    guestByDevice.values().remove(npsn);
    if (old.memType == GUEST) {
      guestByDevice.put(uuid, npsn);
    }
    tokens.values().removeIf(token -> token.npsn == npsn);
    return issueToken(moved);
  }

  /** A new account of {@code memType} for the member id {@code memId}; answers its npsn. */
  public long newUser(int memType, String memId) {
    long npsn = ++lastNpsn;
    users.put(npsn, new User(npsn, memType, memId));
    return npsn;
  }

  /** The device's guest npsn, or 0. */
  public long guestOf(String uuid) {
    return guestByDevice.getOrDefault(uuid, 0L);
  }

  /** Signs the call in as the account {@code npsn}: the login answer with a new token. */
  public JSONObject signInAs(long npsn, Call call) throws Exception {
    return login(users.get(npsn), call);
  }

  /** The npsn of the call's valid token; an unknown or expired one is refused. */
  public long npsnOf(Call call) throws Answer {
    return user(call, false).npsn;
  }

  /** As {@link #signInAs(long, Call)}, but 1301 while the account's withdrawal is pending, unless {@code recover} ends it. */
  public JSONObject signInAs(long npsn, boolean recover, Call call) throws Exception {
    User user = users.get(npsn);
    if (recover) {
      user.withdrawnAt = 0;
    }
    if (user.withdrawnAt > 0) {
      int left = WITHDRAW_GRACE_SECONDS - (int) ((System.currentTimeMillis() - user.withdrawnAt) / 1000);
      throw new Answer(200, NXToyErrorCode.WITHDRAWAL_PROCESSING_BY_THE_USER, "withdrawal in progress", new JSONObject().put("withdrawExpiresIn", left));
    }
    return signInAs(npsn, call);
  }
}
