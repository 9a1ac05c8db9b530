package com.callalin.standin;

import static com.callalin.core.requestpostman.constants.NXToyCryptoType.NPSN;

import com.callalin.standin.NXPBoltStandIn.Call;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Bolt policy paths of the policy API version 1 ({@code /sdk/getPolicy.nx},
 * {@code /sdk/validatePolicy.nx}): Japan's funds-settlement policy (the birth month that a user gives, by which a
 * minor is told apart) and Korea's phone-number collection policy (the phone that a user has given), kept per user.
 */
public class NXPPolicyStandIn {
  static final int NONE = 2500;
  static final int NONE_TARGET_USER = 2501;
  static final int JAPAN_FUNDS_SETTLEMENT_YEARS = 2502;
  static final int JAPAN_FUNDS_SETTLEMENT_UNDER_AGE = 2503;
  static final int JAPAN_FUNDS_SETTLEMENT_OVER_AGE = 2504;
  static final int KOREA_COLLECTION_PHONE_NUMBER = 2505;
  /** The age from which a player in Japan is no longer a minor for payments. */
  private static final int ADULT_AGE = 20;
  /** The term whose agreement covers the collection of the phone number (the privacy policy). */
  private static final int PRIVACY_TERM = 2;

  private final NXPBoltStandIn bolt;
  private final Map<Long, String> birthMonths = new HashMap<>();
  private final Map<Long, String> phones = new HashMap<>();

  public NXPPolicyStandIn(NXPBoltStandIn bolt) {
    this.bolt = bolt;
    bolt.on("/sdk/getPolicy.nx", NPSN, NPSN, this::getPolicy);
    bolt.on("/sdk/validatePolicy.nx", NPSN, NPSN, this::validatePolicy);
  }

  /** The policies of the type that apply in the caller's country. */
  private JSONObject getPolicy(Call call) throws Exception {
    long npsn = bolt.signedIn(call);
    String country = bolt.countryOf(call);
    String type = call.body.optString("type");
    JSONArray policies = new JSONArray();
    if ("purchase".equals(type) && "JP".equals(country)) {
      String birth = birthMonths.get(npsn);
      policies.put(policy(birth == null ? JAPAN_FUNDS_SETTLEMENT_YEARS : fundsSettlementCode(birth), birth != null));
    } else if ("terms".equals(type) && "KR".equals(country)) {
      policies.put(policy(KOREA_COLLECTION_PHONE_NUMBER, bolt.hasAgreed(call, PRIVACY_TERM)));
    }
    return new JSONObject().put("policy", policies);
  }

  private static JSONObject policy(int code, boolean termsAgreed) throws Exception {
    return new JSONObject().put("code", code).put("terms", new JSONArray()).put("isTermsAgree", termsAgreed ? 1 : 0);
  }

  /** Checks the user's data against a policy and keeps it: the birth month, or the phone put, got or deleted. */
  private JSONObject validatePolicy(Call call) throws Exception {
    long npsn = bolt.signedIn(call);
    JSONObject data = call.body.optJSONObject("data");
    data = data == null ? new JSONObject() : data;
    int code = NONE;
    switch (call.body.optInt("policy")) {
      case JAPAN_FUNDS_SETTLEMENT_YEARS:
        String birth = data.optString("yyyyMM");
        birthMonths.put(npsn, birth);
        code = fundsSettlementCode(birth);
        break;
      case KOREA_COLLECTION_PHONE_NUMBER:
        String phone = data.optString("phone");
        String method = data.optString("method");
        if ("put".equals(method)) {
          phones.put(npsn, phone);
        } else if ("delete".equals(method)) {
          phones.remove(npsn);
        }
        code = phone.equals(phones.get(npsn)) ? NONE_TARGET_USER : KOREA_COLLECTION_PHONE_NUMBER;
        break;
      default:
        break;
    }
    return new JSONObject().put("code", code);
  }

  /** Over or under age for a birth month sent as {@code yyyyMM}, e.g. {@code 200105}. */
  private static int fundsSettlementCode(String birth) {
    Calendar now = Calendar.getInstance();
    int months = (now.get(Calendar.YEAR) - Integer.parseInt(birth.substring(0, 4))) * 12
        + now.get(Calendar.MONTH) + 1 - Integer.parseInt(birth.substring(4));
    return months >= ADULT_AGE * 12 ? JAPAN_FUNDS_SETTLEMENT_OVER_AGE : JAPAN_FUNDS_SETTLEMENT_UNDER_AGE;
  }
}
