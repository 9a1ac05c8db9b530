package com.callalin.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in for the platform's Sign in with Apple page ({@code /page/appleid/login/<clientId>.nx}) and Apple's
 * sign-in behind it (a sign-in service): GET shows the sign-in form; POST with an Apple ID and password added
 * with {@link #addUser} sends the browser to {@code nexon://apple-sign-in/complete?token={"id_token":...}}, an id
 * token whose payload's {@code sub} is the user's; a wrong password sends it to {@code nexon://apple-sign-in/fail}.
 */
public class NXPAppleStandIn implements HttpHandler {
  private final Map<String, String[]> users = new HashMap<>();

  /** An Apple user: {@code sub} is the user id that Apple gives the app. */
  public synchronized void addUser(String sub, String appleId, String password) {
    users.put(appleId, new String[] {sub, password});
  }

  @Override
  public synchronized void handle(HttpExchange exchange) throws IOException {
    String location = null;
    String page = "<html><body><form method=\"post\"><input name=\"appleId\"><input name=\"password\" type=\"password\">"
        + "<input type=\"submit\" value=\"Sign in\"></form></body></html>";
    if ("POST".equals(exchange.getRequestMethod())) {
      Map<String, String> form = NXPPageStandIn.params(exchange);
      String[] user = users.get(form.get("appleId"));
      if (user == null || !user[1].equals(form.get("password"))) {
        location = "nexon://apple-sign-in/fail?error=invalid_grant";
      } else {
        try {
          Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
          String payload = new JSONObject().put("sub", user[0]).put("email", form.get("appleId")).toString();
          String idToken = base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
              + base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + "." + UUID.randomUUID();
          location = "nexon://apple-sign-in/complete?token="
              + URLEncoder.encode(new JSONObject().put("id_token", idToken).toString(), StandardCharsets.UTF_8);
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    }
    byte[] out = location == null ? page.getBytes(StandardCharsets.UTF_8) : new byte[0];
    if (location != null) {
      exchange.getResponseHeaders().add("Location", location);
    }
    exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
    exchange.sendResponseHeaders(location == null ? 200 : 302, out.length == 0 ? -1 : out.length);
    try (OutputStream body = exchange.getResponseBody()) {
      body.write(out);
    }
  }
}
