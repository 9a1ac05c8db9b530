package com.callalin.core.requestpostman;

import static org.junit.Assert.assertEquals;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.util.NXByteUtil;
import com.callalin.core.util.NXCrypto.NXCrypto;
import com.callalin.example.NXPExampleApplicationConfig;
import com.callalin.test.Await;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import kr.co.callalin.npaccount.auth.request.NXToyGetCountryRequest;
import kr.co.callalin.npaccount.auth.result.NXToyCountryResult;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A Bolt request goes out encrypted and its result (or its error) comes back to the listener. */
@RunWith(RobolectricTestRunner.class)
public class NXToyRequestPostmanTest {
  private HttpServer server;
  private String errorAnswer = "{\"errorCode\":5001,\"errorText\":\"not valid\",\"errorDetail\":\"unknown token\"}";
  private String timeZone;

  /** A loopback Bolt server for /sdk/getCountry.nx that answers with the given status. */
  private String startServer(final int status) throws Exception {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/sdk/getCountry.nx", exchange -> {
      InputStream in = exchange.getRequestBody();
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      in.transferTo(body);
      byte[] answer;
      try {
        JSONObject request = new JSONObject(new String(new NXCrypto().decrypt(body.toByteArray(), NXToyCryptoType.COMMON, 0), StandardCharsets.UTF_8));
        byte[] npparams = NXByteUtil.HexStringToBytes(exchange.getRequestHeaders().getFirst("npparams"));
        timeZone = new JSONObject(new String(new NXCrypto().decrypt(npparams, NXToyCryptoType.COMMON, 0), StandardCharsets.UTF_8)).getString("timeZone");
        if (status == 200) {
          String country = request.getInt("mcc") == 450 ? "KR" : "US";
          String json = "{\"errorCode\":0,\"errorText\":\"\",\"errorDetail\":\"\",\"result\":{\"country\":\"" + country + "\",\"countryCode\":" + request.getInt("mcc") + "}}";
          answer = new NXCrypto().encrypt(json.getBytes(StandardCharsets.UTF_8), NXToyCryptoType.COMMON, 0);
        } else {
          answer = errorAnswer.getBytes(StandardCharsets.UTF_8);
        }
      } catch (Exception e) {
        answer = new byte[0];
      }
      exchange.sendResponseHeaders(status, answer.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(answer);
      }
    });
    server.start();
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  @After
  public void stopServer() {
    if (server != null) {
      server.stop(0);
    }
    NXPApplicationConfigManager.getInstance().setApplicationConfig(null);
  }

  private NXToyResult post(String serverUrl) {
    NXPApplicationConfigManager.getInstance().setApplicationConfig(new NXPExampleApplicationConfig(serverUrl));
    final AtomicReference<NXToyResult> answer = new AtomicReference<>();
    NXToyRequestPostman.getInstance().postRequest(new NXToyGetCountryRequest(450, 5), answer::set);
    return Await.value(answer);
  }

  @Test
  public void encryptedRequestCarriesTheOffsetInForceAndComesBackParsedWithItsTag() throws Exception {
    TimeZone zone = TimeZone.getDefault();
    TimeZone summer = TimeZone.getTimeZone("America/New_York");
    if (!summer.inDaylightTime(new Date())) {
      summer = TimeZone.getTimeZone("Australia/Sydney");
    }
    TimeZone.setDefault(summer);
    NXToyResult result;
    try {
      result = post(startServer(200));
    } finally {
      TimeZone.setDefault(zone);
    }

    assertEquals(NXToyErrorCode.SUCCESS.getCode(), result.errorCode);
    assertEquals(NXToyRequestTag.GetCountry.getValue(), result.requestTag);
    assertEquals("KR", ((NXToyCountryResult) result).result.country);
    assertEquals("the offset in force: summer time in New York or in Sydney", summer.getID().startsWith("America") ? "-4" : "11", timeZone);
  }

  @Test
  public void httpErrorsAndUnreachableServerComeBackAsErrorCodes() throws Exception {
    NXToyResult refused = post(startServer(400));
    assertEquals(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(), refused.errorCode);
    assertEquals("unknown token", refused.errorDetail);
    assertEquals(NXToyRequestTag.GetCountry.getValue(), refused.requestTag);
    server.stop(0);

    errorAnswer = "{\"errorCode\":5001,\"errorText\":\"not valid\"}";
    assertEquals(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(), post(startServer(400)).errorCode);
    server.stop(0);

    NXToyResult internal = post(startServer(500));
    assertEquals(NXToyErrorCode.TOYSERVER_INTERNAL_SERVER_ERROR.getCode(), internal.errorCode);
    int port = server.getAddress().getPort();
    server.stop(0);
    server = null;

    NXToyResult unreachable = post("http://127.0.0.1:" + port);
    assertEquals(NXToyErrorCode.NETWORK_CONNECTION_LOST.getCode(), unreachable.errorCode);
  }
}
