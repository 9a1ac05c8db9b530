package com.callalin.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for Twitter (a sign-in service), the area under {@code /twitter/} that twitter4j is pointed at by its
 * own configuration: OAuth 1.0a ({@code oauth/request_token}, the sign-in page {@code oauth/authorize} and
 * {@code oauth/access_token}) and the REST calls {@code 1.1/account/verify_credentials.json} and
 * {@code 1.1/friends/list.json}. The apps (consumer keys) and users are those added with {@link #addApp} and
 * {@link #addUser}; tokens are issued per request and kept in memory. Request signatures are not checked.
 */
public class NXPTwitterStandIn implements HttpHandler {
  private static final class TwitterUser {
    final long id;
    final String screenName;
    final String name;
    final String password;
    final List<Long> friends = new ArrayList<>();

    TwitterUser(long id, String screenName, String name, String password) {
      this.id = id;
      this.screenName = screenName;
      this.name = name;
      this.password = password;
    }
  }

  private static final class Token {
    final String secret;
    final String callback;
    long userId;
    String verifier;

    Token(String secret, String callback) {
      this.secret = secret;
      this.callback = callback;
    }
  }

  private final Map<String, String> apps = new HashMap<>();
  private final Map<Long, TwitterUser> users = new LinkedHashMap<>();
  private final Map<String, Token> requestTokens = new HashMap<>();
  private final Map<String, Token> accessTokens = new HashMap<>();

  public synchronized void addApp(String consumerKey, String consumerSecret) {
    apps.put(consumerKey, consumerSecret);
  }

  /** A Twitter user who signs in with {@code screenName} and {@code password} and follows {@code friends}. */
  public synchronized void addUser(long id, String screenName, String name, String password, long... friends) {
    TwitterUser user = new TwitterUser(id, screenName, name, password);
    for (long friend : friends) {
      user.friends.add(friend);
    }
    users.put(id, user);
  }

  @Override
  public synchronized void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath().substring("/twitter/".length());
    Map<String, String> oauth = oauthParams(exchange.getRequestHeaders().getFirst("Authorization"));
    Map<String, String> params = NXPPageStandIn.params(exchange);
    for (Map.Entry<String, String> param : params.entrySet()) {
      if (param.getKey().startsWith("oauth_")) {
        oauth.putIfAbsent(param.getKey(), param.getValue());
      }
    }
    try {
      switch (path) {
        case "oauth/request_token": {
          if (!apps.containsKey(oauth.get("oauth_consumer_key"))) {
            answer(exchange, 401, "text/plain", "unknown consumer key");
            return;
          }
          String token = UUID.randomUUID().toString();
          Token request = new Token(UUID.randomUUID().toString(), oauth.get("oauth_callback"));
          requestTokens.put(token, request);
          answer(exchange, 200, "text/plain", "oauth_token=" + token + "&oauth_token_secret=" + request.secret + "&oauth_callback_confirmed=true");
          return;
        }
        case "oauth/authorize":
          authorize(exchange, params);
          return;
        case "oauth/access_token": {
          Token request = requestTokens.remove(oauth.get("oauth_token"));
          if (request == null || request.verifier == null || !request.verifier.equals(oauth.get("oauth_verifier"))) {
            answer(exchange, 401, "text/plain", "invalid request token or verifier");
            return;
          }
          String token = request.userId + "-" + UUID.randomUUID();
          Token access = new Token(UUID.randomUUID().toString(), null);
          access.userId = request.userId;
          accessTokens.put(token, access);
          answer(exchange, 200, "text/plain", "oauth_token=" + token + "&oauth_token_secret=" + access.secret
              + "&user_id=" + access.userId + "&screen_name=" + users.get(access.userId).screenName);
          return;
        }
        default:
          rest(exchange, path, oauth, params);
      }
    } catch (Exception e) {
      answer(exchange, 500, "text/plain", e.toString());
    }
  }

  /** The sign-in page: GET shows the form; POST with the user's name and password sends the browser to the callback. */
  private void authorize(HttpExchange exchange, Map<String, String> params) throws IOException {
    Token request = requestTokens.get(params.get("oauth_token"));
    if (request == null) {
      answer(exchange, 401, "text/html", "<html><body>This page is no longer valid.</body></html>");
      return;
    }
    if ("GET".equals(exchange.getRequestMethod())) {
      answer(exchange, 200, "text/html", "<html><body><form method=\"post\" action=\"authorize\">"
          + "<input type=\"hidden\" name=\"oauth_token\" value=\"" + params.get("oauth_token") + "\">"
          + "<input name=\"username\"><input name=\"password\" type=\"password\"><input type=\"submit\" value=\"Authorize app\">"
          + "</form></body></html>");
      return;
    }
    for (TwitterUser user : users.values()) {
      if (user.screenName.equals(params.get("username")) && user.password.equals(params.get("password"))) {
        request.userId = user.id;
        request.verifier = UUID.randomUUID().toString();
        exchange.getResponseHeaders().add("Location", request.callback + "?oauth_token=" + params.get("oauth_token") + "&oauth_verifier=" + request.verifier);
        answer(exchange, 302, "text/html", "");
        return;
      }
    }
    answer(exchange, 401, "text/html", "<html><body>Wrong user name or password.</body></html>");
  }

  private void rest(HttpExchange exchange, String path, Map<String, String> oauth, Map<String, String> query) throws Exception {
    Token access = accessTokens.get(oauth.get("oauth_token"));
    if (access == null) {
      answer(exchange, 401, "application/json", "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
      return;
    }
    TwitterUser me = users.get(access.userId);
    if (path.equals("1.1/account/verify_credentials.json")) {
      answer(exchange, 200, "application/json", json(me).toString());
    } else if (path.equals("1.1/friends/list.json")) {
      TwitterUser of = users.get(Long.parseLong(query.getOrDefault("user_id", String.valueOf(me.id))));
      int count = Integer.parseInt(query.getOrDefault("count", "20"));
      int from = Math.max(0, Integer.parseInt(query.getOrDefault("cursor", "-1")));
      JSONArray page = new JSONArray();
      for (int i = from; i < of.friends.size() && i < from + count; i++) {
        page.put(json(users.get(of.friends.get(i))));
      }
      long next = from + count < of.friends.size() ? from + count : 0;
      answer(exchange, 200, "application/json", new JSONObject().put("users", page).put("next_cursor", next).put("next_cursor_str", String.valueOf(next))
          .put("previous_cursor", 0).put("previous_cursor_str", "0").toString());
    } else {
      answer(exchange, 404, "application/json", "{\"errors\":[{\"code\":34,\"message\":\"Sorry, that page does not exist.\"}]}");
    }
  }

  private static JSONObject json(TwitterUser user) throws Exception {
    return new JSONObject().put("id", user.id).put("id_str", String.valueOf(user.id)).put("screen_name", user.screenName).put("name", user.name)
        .put("profile_image_url_https", "https://pbs.twimg.example/profile/" + user.id + ".png");
  }

  private static Map<String, String> oauthParams(String header) {
    Map<String, String> params = new HashMap<>();
    if (header != null && header.startsWith("OAuth ")) {
      for (String pair : header.substring(6).split(",")) {
        String[] kv = pair.trim().split("=", 2);
        if (kv.length == 2) {
          params.put(kv[0], decode(kv[1].replace("\"", "")));
        }
      }
    }
    return params;
  }

  private static String decode(String text) {
    return URLDecoder.decode(text, StandardCharsets.UTF_8);
  }

  private static void answer(HttpExchange exchange, int status, String type, String body) throws IOException {
    byte[] out = body.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().add("Content-Type", type + "; charset=utf-8");
    exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
    try (OutputStream stream = exchange.getResponseBody()) {
      stream.write(out);
    }
  }
}
