package com.callalin.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the platform's Community server: {@code GET /api/v1/community?clientId=&countryCode=} answers the
 * community of the game's client (plain JSON, {@code errorCode} 0) when it is open in that country, its home made of
 * the community's banners (place 1) and latest threads (place 2); an unknown client answers the community code 4,
 * a country it is not open in 8. The community's web pages ({@code /community/{alias}/...}) are plain HTML.
 */
public class NXPCommunityStandIn implements HttpHandler {
  private static final String CLIENT_ID = "client-example";
  private static final String ALIAS = "example";
  private static final long COMMUNITY_ID = 1;
  private static final String[] COUNTRIES = {"KR", "US", "JP"};
  /** Board id, board title, thread id, thread title. */
  private static final Object[][] THREADS = {{10, "Notices", 101, "Season 2 begins"}, {11, "Guides", 102, "How to clear level 7"}};
  /** Banner id, title, link type, link value. */
  private static final Object[][] BANNERS = {{1, "Summer event", "META", "event:summer"}, {2, "Guides", "BOARD", "11"}};

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    Map<String, String> params = NXPPageStandIn.params(exchange);
    String path = exchange.getRequestURI().getPath();
    if (path.startsWith("/community/")) {
      NXPPageStandIn.send(exchange, 200, "text/html", NXPPageStandIn.html("Community " + path.substring(11), params));
      return;
    }
    try {
      NXPPageStandIn.send(exchange, 200, "application/json", community(params).toString());
    } catch (Exception e) {
      NXPPageStandIn.send(exchange, 500, "text/plain", e.toString());
    }
  }

  private static JSONObject community(Map<String, String> params) throws Exception {
    if (!CLIENT_ID.equals(params.get("clientId"))) {
      return new JSONObject().put("errorCode", 4).put("errorText", "no community for this client").put("errorDetail", "");
    }
    if (!Arrays.asList(COUNTRIES).contains(params.get("countryCode"))) {
      return new JSONObject().put("errorCode", 8).put("errorText", "the community is not open in this country").put("errorDetail", "");
    }
    JSONArray banners = new JSONArray();
    for (Object[] banner : BANNERS) {
      banners.put(new JSONObject().put("bannerId", banner[0]).put("title", banner[1]).put("linkType", banner[2]).put("linkValue", banner[3])
          .put("horizontalImageUrl", "").put("verticalImageUrl", ""));
    }
    JSONArray threads = new JSONArray();
    for (Object[] thread : THREADS) {
      threads.put(new JSONObject().put("boardId", thread[0]).put("boardTitle", thread[1]).put("threadId", thread[2]).put("title", thread[3])
          .put("threadType", "NORMAL"));
    }
    JSONObject home = new JSONObject().put("communityId", COMMUNITY_ID).put("communityHomeType", "TYPE1")
        .put("place1", new JSONObject().put("banners", banners)).put("place2", new JSONObject().put("threads", threads));
    return new JSONObject().put("errorCode", 0).put("errorText", "").put("errorDetail", "").put("communityId", COMMUNITY_ID)
        .put("alias", ALIAS).put("userTitle", "Security Example Community").put("countryCodes", new JSONArray(COUNTRIES))
        .put("communityHome", home);
  }
}
