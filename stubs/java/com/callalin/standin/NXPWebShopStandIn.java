package com.callalin.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Stand-in for the platform's WebShop server ({@code /webshop}): the shop page that the SDK posts the signed-in player
 * ({@code npsn}, {@code npToken}) and the game's {@code advanceParam} to. For a valid player it lists the shop's items,
 * each a {@code webshop://} META link whose meta names the item, the player and the parameter; else it asks to sign in.
 */
public class NXPWebShopStandIn implements HttpHandler {
  private static final String[] ITEMS = {"gem_100", "gem_500"};

  private final NXPBoltStandIn bolt;

  NXPWebShopStandIn(NXPBoltStandIn bolt) {
    this.bolt = bolt;
  }

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    Map<String, String> params = NXPPageStandIn.params(exchange);
    String npsn = params.getOrDefault("npsn", "");
    long player = bolt.npsnOf(params.get("npToken"));
    if (player == 0 || !npsn.equals(String.valueOf(player))) {
      NXPPageStandIn.send(exchange, 401, "text/html", NXPPageStandIn.html("Please sign in", params));
      return;
    }
    StringBuilder html = new StringBuilder("<html><body><h1>Shop</h1>");
    for (String item : ITEMS) {
      String meta = item + ":" + npsn + ":" + params.get("advanceParam");
      html.append("<a href=\"webshop://shop.webstore.example?linktype=META&amp;link=").append(URLEncoder.encode(meta, "UTF-8"))
          .append("\">").append(item).append("</a>");
    }
    NXPPageStandIn.send(exchange, 200, "text/html", html.append("</body></html>").toString());
  }
}
