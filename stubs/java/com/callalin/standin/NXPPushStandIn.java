package com.callalin.standin;

import static com.callalin.core.requestpostman.constants.NXToyCryptoType.COMMON;
import static com.callalin.core.requestpostman.constants.NXToyCryptoType.NPSN;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.standin.NXPStampStandIn.Refusal;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import kr.co.callalin.npaccount.push.NXPPushErrorCode;

import org.json.JSONObject;

/**
 * Stand-in for the platform's push server ({@code /sdk/push/*}, plain JSON; every answer is HTTP 200 with
 * {@code errorCode}) and the V1 push paths of Bolt ({@code /sdk/registerPush.nx}, {@code onPush.nx}, {@code offPush.nx}).
 * Per user (the npsn of the caller's Bolt token) it keeps the device's push token, the V1 on/off state and the
 * V2 policies: ad push ("1"), night push ("2") and the service's game kinds. A user whose policies were never set
 * answers 30000; a request that turns night push on while ad push is off is refused with 120005, and ad push going off
 * takes night push off with it. {@link #send} is the service sending a
 * push to a user's device: it records the push and returns the message that FCM would deliver; the device's ack
 * and click are recorded against it.
 */
public class NXPPushStandIn implements HttpHandler {
  static final String AD_PUSH = "1";
  static final String NIGHT_PUSH = "2";
  /** The service's game push kinds: key and name. */
  private static final String[][] KINDS = {{"101", "Raid alarm"}, {"102", "Stamina full"}};

  private static final class PushUser {
    String token;
    boolean pushOn;
    Map<String, Boolean> policies;
  }

  private final NXPBoltStandIn bolt;
  private final Map<Long, PushUser> users = new ConcurrentHashMap<>();
  /** Each push sent: its message id and state. */
  private final Map<String, String[]> pushes = new HashMap<>();

  public NXPPushStandIn(NXPBoltStandIn bolt) {
    this.bolt = bolt;
    bolt.on("/sdk/registerPush.nx", COMMON, COMMON, call -> {
      user(call.params.optString("npToken")).token = call.body.getString("pushKey");
      return new JSONObject();
    });
    bolt.on("/sdk/onPush.nx", NPSN, NPSN, call -> onOff(call, true));
    bolt.on("/sdk/offPush.nx", NPSN, NPSN, call -> onOff(call, false));
  }

  @Override
  public synchronized void handle(HttpExchange exchange) throws IOException {
    JSONObject answer;
    try {
      String path = exchange.getRequestURI().getPath();
      boolean get = "GET".equals(exchange.getRequestMethod());
      JSONObject body = get ? new JSONObject(NXPPageStandIn.params(exchange))
          : new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      if (path.equals("/sdk/push/token")) {
        user(body.optString("npToken")).token = body.getString("pushToken");
        answer = new JSONObject();
      } else if (path.equals("/sdk/push/policy")) {
        answer = get ? policies(body.optString("npToken")) : setPolicies(body);
      } else if (path.equals("/sdk/push/ack") || path.equals("/sdk/push/click")) {
        boolean ack = path.endsWith("ack");
        String[] push = pushes.get(body.optString(ack ? "pushId" : "pushID"));
        if (push == null || !push[0].equals(body.optString("messageId"))) {
          throw new Refusal(NXPPushErrorCode.ParameterInvalid.getValue(), "unknown push");
        }
        if (!(ack && push[1].equals("clicked"))) {
          push[1] = ack ? "acked" : "clicked";
        }
        answer = new JSONObject();
      } else {
        throw new Refusal(NXToyErrorCode.INVALID_ARGS.getCode(), "unknown path " + path);
      }
      answer.put("errorCode", 0).put("errorText", "").put("errorDetail", "");
    } catch (NXPBoltStandIn.Answer refusal) {
      answer = refusal.json;
    } catch (Refusal refusal) {
      answer = new JSONObject(Map.of("errorCode", refusal.code, "errorText", refusal.getMessage(), "errorDetail", refusal.getMessage()));
    } catch (Exception e) {
      answer = new JSONObject(Map.of("errorCode", NXToyErrorCode.INVALID_ARGS.getCode(), "errorText", String.valueOf(e), "errorDetail", ""));
    }
    byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(200, out.length);
    try (OutputStream stream = exchange.getResponseBody()) {
      stream.write(out);
    }
  }

  /** The service sends a push to the user's registered device: returns the message that its FCM service receives. */
  public synchronized RemoteMessage send(long npsn, String title, String text) {
    PushUser user = users.get(npsn);
    if (user == null || user.token == null) {
      throw new IllegalStateException("no device registered for " + npsn);
    }
    String pushId = String.valueOf(pushes.size() + 1);
    String messageId = "0:" + UUID.randomUUID();
    pushes.put(pushId, new String[] {messageId, "sent"});
    Map<String, String> data = new HashMap<>();
    data.put("senderNPSN", "0");
    data.put("pushId", pushId);
    data.put("title", title);
    data.put("body", text);
    return new RemoteMessage(messageId, data);
  }

  /** The state of a push ("sent", "acked", "clicked"; an ack that comes after the click keeps "clicked"), or null for an unknown one. */
  public synchronized String getPushState(String pushId) {
    String[] push = pushes.get(pushId);
    return push == null ? null : push[1];
  }

  /** The push token registered for the user, or null. */
  public synchronized String getToken(long npsn) {
    PushUser user = users.get(npsn);
    return user == null ? null : user.token;
  }

  /** The user's V1 push agreement. */
  public synchronized boolean isPushOn(long npsn) {
    PushUser user = users.get(npsn);
    return user != null && user.pushOn;
  }

  /** The user's V2 policy with this key, or null while not set. */
  public synchronized Boolean getPolicy(long npsn, String key) {
    PushUser user = users.get(npsn);
    return user == null || user.policies == null ? null : user.policies.get(key);
  }

  private JSONObject onOff(NXPBoltStandIn.Call call, boolean on) throws Exception {
    user(call.params.optString("npToken")).pushOn = on;
    return new JSONObject().put("status", on ? "on" : "off").put("createdAt", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
  }

  /** The push state of the user of a Bolt token; an unknown token is refused as Bolt refuses it. */
  private PushUser user(String npToken) throws NXPBoltStandIn.Answer {
    long npsn = bolt.npsnOf(npToken);
    if (npsn == 0) {
      throw new NXPBoltStandIn.Answer(400, NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID, "unknown token");
    }
    return users.computeIfAbsent(npsn, key -> new PushUser());
  }

  private JSONObject policies(String npToken) throws Exception {
    PushUser user = user(npToken);
    if (user.policies == null) {
      throw new Refusal(NXPPushErrorCode.NotRegisteredNpsn.getValue(), "Not registered Npsn");
    }
    JSONObject push = new JSONObject()
        .put(AD_PUSH, policy(user.policies.get(AD_PUSH), "Ad push"))
        .put(NIGHT_PUSH, policy(user.policies.get(NIGHT_PUSH), "Night push"));
    JSONObject kind = new JSONObject();
    for (String[] gameKind : KINDS) {
      kind.put(gameKind[0], policy(user.policies.get(gameKind[0]), gameKind[1]));
    }
    return new JSONObject().put("npToken", npToken).put("push", new JSONObject().put("name", "push").put("policies", push))
        .put("kind", new JSONObject().put("name", "kind").put("policies", kind));
  }

  private static JSONObject policy(Boolean enabled, String name) throws Exception {
    return new JSONObject().put("enable", Boolean.TRUE.equals(enabled)).put("name", name);
  }

  /** Sets the posted policies over the user's current ones; night push needs ad push (ad off takes it off), a kind must be the service's. */
  private JSONObject setPolicies(JSONObject body) throws Exception {
    PushUser user = user(body.optString("npToken"));
    Map<String, Boolean> policies = new LinkedHashMap<>();
    policies.put(AD_PUSH, false);
    policies.put(NIGHT_PUSH, false);
    for (String[] gameKind : KINDS) {
      policies.put(gameKind[0], false);
    }
    if (user.policies != null) {
      policies.putAll(user.policies);
    }
    boolean nightWasOn = policies.get(NIGHT_PUSH);
    for (String group : new String[] {"push", "kind"}) {
      JSONObject posted = body.optJSONObject(group);
      for (Iterator<String> keys = posted == null ? new JSONObject().keys() : posted.keys(); keys.hasNext(); ) {
        String key = keys.next();
        if (!policies.containsKey(key)) {
          throw new Refusal(NXPPushErrorCode.ParameterInvalid.getValue(), "unknown policy " + key);
        }
        policies.put(key, posted.getBoolean(key));
      }
    }
    if (policies.get(NIGHT_PUSH) && !nightWasOn && !policies.get(AD_PUSH)) {
      throw new Refusal(NXPPushErrorCode.PushSettingNightPushViolation.getValue(), NXPPushErrorCode.PushSettingNightPushViolation.getMessage());
    }
    policies.put(NIGHT_PUSH, policies.get(NIGHT_PUSH) && policies.get(AD_PUSH));
    user.policies = policies;
    return new JSONObject();
  }
}
