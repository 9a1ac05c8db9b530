package com.callalin.standin;

import static com.callalin.core.requestpostman.constants.NXToyCryptoType.COMMON;
import static com.callalin.core.requestpostman.constants.NXToyCryptoType.NONE;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the platform's Page server: the web boards that the SDK opens (notice, FAQ, forum, item probability,
 * help centre, today popup, offerwall and its help, event pages) as plain HTML made from the path, the parameters and,
 * for an event page, the player's {@code x-toy-*} headers. A board page but the offerwall help needs the service ({@code svcID}); an offerwall
 * page, the id of the service's offerwall. It also serves the Bolt {@code /sdk/getGameInfo.nx} and adds
 * the service's offerwall (none until {@link #setOfferwall}) to the enterToy answer.
 */
public class NXPPageStandIn implements HttpHandler {
  private static final String[] PREFIXES = {"/notice", "/faq", "/forum/", "/probability", "/cs", "/today/", "/offerwall/", "/event/"};
  private static final Map<String, String> TITLES = new LinkedHashMap<>();
  /** The game information of each service: company, company number, phone, rating and rated content. */
  private static final Map<String, Object[]> GAME_INFO = new LinkedHashMap<>();

  static {
    String[] titles = {"notice", "Notice", "faq", "FAQ", "forum", "Forum", "probability", "Item probability", "cs", "Help center",
        "today", "Today", "offerwall", "Offerwall", "event", "Event"};
    for (int i = 0; i < titles.length; i += 2) {
      TITLES.put(titles[i], titles[i + 1]);
    }
    GAME_INFO.put("1001", new Object[] {"Callalin Example", "123-45-67890", "+82-2-0000-0000", "12", new String[] {"폭력성"}});
  }

  private final NXPBoltStandIn bolt;
  private JSONObject offerwall;

  private NXPPageStandIn(NXPBoltStandIn bolt) {
    this.bolt = bolt;
    NXPBoltStandIn.Path enterToy = bolt.path("/sdk/enterToy.nx");
    bolt.on("/sdk/enterToy.nx", COMMON, NONE, call -> enterToy.answer(call).put("offerwall", offerwall()));
    bolt.on("/sdk/getGameInfo.nx", COMMON, COMMON, call -> {
      Object[] info = GAME_INFO.get(call.params.optString("svcID"));
      if (info == null) {
        throw new NXPBoltStandIn.Answer(200, NXToyErrorCode.INVALID_ARGS, "unknown service");
      }
      return new JSONObject().put("title", "Security Example").put("company", info[0]).put("companyNo", info[1]).put("tel", info[2])
          .put("grbRating", info[3]).put("grbField", new JSONArray(info[4]));
    });
  }

  /** Makes the area and registers it under each of its path prefixes with {@code area}. */
  static NXPPageStandIn under(BiConsumer<String, HttpHandler> area, NXPBoltStandIn bolt) {
    NXPPageStandIn page = new NXPPageStandIn(bolt);
    for (String prefix : PREFIXES) {
      area.accept(prefix, page);
    }
    return page;
  }

  /** The service offers an offerwall with this id and title from now on (enterToy tells the SDK). */
  public synchronized void setOfferwall(int id, String title) throws Exception {
    offerwall = new JSONObject().put("id", id).put("title", title);
  }

  private synchronized JSONObject offerwall() {
    return offerwall;
  }

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    Map<String, String> params = params(exchange);
    String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
    String title = TITLES.get(path[0]);
    if (path.length > 1) {
      title += " " + path[1];
    }
    boolean help = path[0].equals("offerwall") && path.length > 1 && path[1].equals("help");
    boolean offerwallPage = path[0].equals("offerwall") && path.length > 1 && !help;
    if (!path[0].equals("event") && !help && params.get("svcID") == null
        || offerwallPage && (offerwall() == null || !path[1].equals(offerwall().optString("id")))) {
      send(exchange, 404, "text/html", html("Not found", params));
      return;
    }
    if (path[0].equals("event")) {
      String npsn = exchange.getRequestHeaders().getFirst("x-toy-npsn");
      long player = npsn == null ? 0 : bolt.npsnOf(exchange.getRequestHeaders().getFirst("x-toy-nptoken"));
      params.put("player", player != 0 && String.valueOf(player).equals(npsn) ? npsn : "not signed in");
    }
    send(exchange, 200, "text/html", html(title, params));
  }

  /** A page with {@code title} and one line for each parameter. */
  static String html(String title, Map<String, String> lines) {
    StringBuilder html = new StringBuilder("<html><head><title>").append(escape(title)).append("</title></head><body><h1>")
        .append(escape(title)).append("</h1>");
    for (Map.Entry<String, String> line : lines.entrySet()) {
      html.append("<p>").append(escape(line.getKey())).append(": ").append(escape(line.getValue())).append("</p>");
    }
    return html.append("</body></html>").toString();
  }

  static String escape(String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  /** The query's parameters, then a form body's. */
  static Map<String, String> params(HttpExchange exchange) throws IOException {
    Map<String, String> params = new LinkedHashMap<>();
    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    for (String query : new String[] {exchange.getRequestURI().getRawQuery(), body}) {
      for (String pair : query == null || query.isEmpty() ? new String[0] : query.split("&")) {
        int eq = pair.indexOf('=');
        params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
      }
    }
    return params;
  }

  static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
    byte[] out = text.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
    exchange.sendResponseHeaders(status, out.length);
    try (OutputStream body = exchange.getResponseBody()) {
      body.write(out);
    }
  }
}
