package com.callalin.standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the analytics servers of the Nexon Analytics SDK ({@code com.callalin.nexonanalyticssdk}): the region
 * host's time sync ({@code GET /nxlog/timesync}) and configuration ({@code GET /nxlog/config}), both asked with the
 * {@code serviceid} header, and the log collector ({@code POST /nxlog/client.all}, a JSON array of logs). Time sync
 * and the configuration name {@code <this host>/nxlog} as the log server; the configuration sets a send period of
 * 1 s. The collector keeps every log it accepts; it answers 200, or the error status that a test sets.
 */
public class NXPAnalyticsStandIn implements HttpHandler {
  private final List<String> requests = new CopyOnWriteArrayList<>();
  private final List<Map<String, Object>> logs = new CopyOnWriteArrayList<>();
  private final List<Map<String, Object>> refusedLogs = new CopyOnWriteArrayList<>();
  private volatile int collectorStatus = 200;

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    String serviceId = exchange.getRequestHeaders().getFirst("serviceid");
    String logServer = exchange.getRequestHeaders().getFirst("Host") + "/nxlog";
    requests.add(exchange.getRequestMethod() + " " + path + (serviceId == null ? "" : " " + serviceId));
    if (path.equals("/nxlog/client.all")) {
      List<Map<String, Object>> posted = new Gson().fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), List.class);
      (collectorStatus == 200 ? logs : refusedLogs).addAll(posted);
      answer(exchange, collectorStatus, collectorStatus == 200 ? "" : "{\"error\":\"collector answered " + collectorStatus + "\"}");
    } else if (serviceId == null) {
      answer(exchange, 401, "{\"error\":\"no serviceid\"}");
    } else if (path.equals("/nxlog/timesync")) {
      answer(exchange, 200, "{\"nxlog-flag\":true,\"log-server\":\"http://" + logServer + "\",\"time\":\"" + System.currentTimeMillis()
          + "\",\"ip-address\":\"" + exchange.getRemoteAddress().getAddress().getHostAddress() + "\"}");
    } else if (path.equals("/nxlog/config")) {
      answer(exchange, 200, "{\"log-server\":{\"default-protocol\":\"http\",\"address-list\":[\"" + logServer + "\"]},"
          + "\"environment\":{\"m-log-period\":\"1s\"}}");
    } else {
      answer(exchange, 404, "{\"error\":\"unknown path\"}");
    }
  }

  private static void answer(HttpExchange exchange, int status, String body) throws IOException {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  /** Each request as "METHOD path [serviceid]", in arrival order. */
  public List<String> getRequests() {
    return requests;
  }

  /** The logs the collector accepted, in arrival order. */
  public List<Map<String, Object>> getLogs() {
    return logs;
  }

  /** The logs the collector answered with an error. */
  public List<Map<String, Object>> getRefusedLogs() {
    return refusedLogs;
  }

  /** The status the collector answers with (200 keeps the logs). */
  public void setCollectorStatus(int status) {
    collectorStatus = status;
  }
}
