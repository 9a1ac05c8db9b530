package com.callalin.standin;

import static com.android.vending.billing.InAppBillingService.json;

import com.android.vending.billing.InAppBillingService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the store's stamp server (form-urlencoded requests, flat JSON answers; errors as 400 with
 * {@code error_code}, {@code error}, {@code error_description}). A stamp is issued for an order, the store's
 * purchase is bound to it (its receipt must name the stamp's product and, for a normal order, carry the stamp in
 * its developer payload), and the stamp token then delivers it until the game finishes it. An unpaid receipt
 * cancels the stamp; a receipt that the store stand-in did not sign is refused. State lives in memory.
 */
public class NXPStampStandIn implements HttpHandler {
  static final int ALREADY_CONSUMED_RECEIPT = 24702;
  static final int PURCHASE_CANCELED = 24703;
  static final int NOT_FOUND_STAMP_ID = 24706;
  static final int INVALID_TRANSACTION_FLOW = 29013;

  private static final String ISSUED = "issued";
  private static final String PURCHASED = "purchased";
  private static final String CANCELED = "canceled";
  private static final String FINISHED = "finished";

  private final Map<String, Map<String, String>> stamps = new LinkedHashMap<>();
  private final Set<String> boundReceipts = new HashSet<>();

  /** An answer the stamp server (and the push server) refuses a request with: its code and text. */
  static class Refusal extends Exception {
    final int code;

    Refusal(int code, String description) {
      super(description);
      this.code = code;
    }
  }

  @Override
  public synchronized void handle(HttpExchange exchange) throws IOException {
    int status = 200;
    JSONObject answer;
    try {
      Map<String, String> form = NXPPageStandIn.params(exchange);
      switch (exchange.getRequestURI().getPath()) {
        case "/sdk/v1/issue":
          answer = issue(form);
          break;
        case "/sdk/v1/purchase":
          answer = purchase(form);
          break;
        case "/sdk/v1/cancel":
          answer = cancel(form);
          break;
        case "/sdk/v1/restore":
          answer = restore(form);
          break;
        case "/api/v1/finish":
          answer = finish(form);
          break;
        default:
          throw new Refusal(INVALID_TRANSACTION_FLOW, "no such path " + exchange.getRequestURI().getPath());
      }
    } catch (Refusal refusal) {
      status = 400;
      answer = json("error_code", refusal.code, "error", "refused", "error_description", refusal.getMessage());
    } catch (JSONException | RuntimeException e) {
      status = 400;
      answer = json("error_code", INVALID_TRANSACTION_FLOW, "error", "bad request", "error_description", String.valueOf(e.getMessage()));
    }
    byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  /** The state of a stamp ("issued", "purchased", "canceled", "finished"), or null for an unknown stamp. */
  public synchronized String getStampState(String stampId) {
    Map<String, String> stamp = stamps.get(stampId);
    return stamp == null ? null : stamp.get("state");
  }

  private JSONObject issue(Map<String, String> form) {
    String stampId = UUID.randomUUID().toString();
    String encUserId = sha256Hex(form.get("user_id"));
    Map<String, String> stamp = new LinkedHashMap<>(form);
    stamp.put("stamp_id", stampId);
    stamp.put("state", ISSUED);
    stamps.put(stampId, stamp);
    String payload = json("stamp_id", stampId, "user_id", encUserId).toString();
    return json("stamp_id", stampId, "enc_user_id", encUserId,
        "payload", Base64.getEncoder().encodeToString(payload.getBytes(StandardCharsets.UTF_8)));
  }

  private JSONObject purchase(Map<String, String> form) throws Refusal, JSONException {
    Map<String, String> stamp = stamp(form.get("stamp_id"), ISSUED);
    JSONObject purchaseData = decode(form.get("purchase_data"));
    if (!InAppBillingService.verify(purchaseData.getString("receipt"), purchaseData.optString("signature"))) {
      throw new Refusal(INVALID_TRANSACTION_FLOW, "the store did not sign this receipt");
    }
    JSONObject receipt = new JSONObject(purchaseData.getString("receipt"));
    String developerPayload = receipt.optString("developerPayload");
    boolean bound = "promotion".equals(stamp.get("issue_type"))
        ? developerPayload.isEmpty()
        : !developerPayload.isEmpty() && stamp.get("stamp_id").equals(decode(developerPayload).optString("stamp_id"));
    if (!bound || !stamp.get("product_id").equals(receipt.optString("productId"))) {
      throw new Refusal(INVALID_TRANSACTION_FLOW, "the receipt is not for this stamp");
    }
    if (!boundReceipts.add(receipt.optString("purchaseToken"))) {
      throw new Refusal(ALREADY_CONSUMED_RECEIPT, "the receipt was already used");
    }
    if (receipt.optInt("purchaseState", -1) != 0) {
      stamp.put("state", CANCELED);
      throw new Refusal(PURCHASE_CANCELED, "the purchase is not paid");
    }
    stamp.put("state", PURCHASED);
    stamp.put("stamp_token", UUID.randomUUID().toString());
    return json("stamp_id", stamp.get("stamp_id"), "stamp_token", stamp.get("stamp_token"));
  }

  private JSONObject cancel(Map<String, String> form) throws Refusal {
    Map<String, String> stamp = stamp(form.get("stamp_id"), ISSUED);
    stamp.put("state", CANCELED);
    return json("stamp_id", stamp.get("stamp_id"));
  }

  private JSONObject restore(Map<String, String> form) {
    JSONArray restoreStamps = new JSONArray();
    for (Map<String, String> stamp : stamps.values()) {
      if (PURCHASED.equals(stamp.get("state")) && stamp.get("user_id").equals(form.get("user_id"))) {
        restoreStamps.put(json("product_ids", new JSONArray().put(stamp.get("product_id")), "stamp_id", stamp.get("stamp_id"),
            "stamp_token", stamp.get("stamp_token"), "service_payload", stamp.get("service_payload"),
            "stamp_payload", stamp.get("stamp_payload")));
      }
    }
    return json("restore_stamps", restoreStamps);
  }

  private JSONObject finish(Map<String, String> form) throws Refusal {
    for (Map<String, String> stamp : stamps.values()) {
      if (PURCHASED.equals(stamp.get("state")) && stamp.get("stamp_token").equals(form.get("stamp_token"))) {
        stamp.put("state", FINISHED);
        return json("stamp_token", stamp.get("stamp_token"));
      }
    }
    throw new Refusal(NOT_FOUND_STAMP_ID, "no delivered stamp has this token");
  }

  /** The stamp with this id, which must be in the given state. */
  private Map<String, String> stamp(String stampId, String state) throws Refusal {
    Map<String, String> stamp = stamps.get(stampId);
    if (stamp == null) {
      throw new Refusal(NOT_FOUND_STAMP_ID, "unknown stamp " + stampId);
    }
    if (!state.equals(stamp.get("state"))) {
      throw new Refusal(INVALID_TRANSACTION_FLOW, "the stamp is " + stamp.get("state"));
    }
    return stamp;
  }

  private static JSONObject decode(String base64Json) throws JSONException {
    return new JSONObject(new String(Base64.getMimeDecoder().decode(base64Json), StandardCharsets.UTF_8));
  }

  private static String sha256Hex(String text) {
    try {
      byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
      return String.format("%064x", new BigInteger(1, digest));
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
