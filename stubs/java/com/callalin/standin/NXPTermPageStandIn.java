package com.callalin.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Page server's term pages, {@code /term/{termID}} and {@code /term/text/{termID}} as
 * NXPTermsManager.showTermsDetail builds them: an HTML page with the title of the service's term asked for,
 * 404 for a term the service does not have.
 */
public class NXPTermPageStandIn implements HttpHandler {

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    String title = null;
    try {
      title = NXPBoltStandIn.termTitle(Integer.parseInt(path.substring(path.lastIndexOf('/') + 1)));
    } catch (NumberFormatException e) {
      // no term id: not found
    }
    byte[] out = (title == null ? "no such term" : "<html><head><title>" + title + "</title></head><body><h1>" + title
        + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
    exchange.sendResponseHeaders(title == null ? 404 : 200, out.length);
    try (OutputStream body = exchange.getResponseBody()) {
      body.write(out);
    }
  }
}
