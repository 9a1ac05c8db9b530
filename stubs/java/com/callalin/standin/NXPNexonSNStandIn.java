package com.callalin.standin;

import static com.callalin.core.requestpostman.constants.NXToyCryptoType.COMMON;
import static com.callalin.core.requestpostman.constants.NXToyCryptoType.NPSN;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.util.NXByteUtil;
import com.callalin.core.util.NXCrypto.NXCrypto;
import com.callalin.standin.NXPBoltStandIn.Answer;
import com.nhn.android.naverlogin.OAuthLogin;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in for the Nexon membership's Bolt paths. Each account (npsn) gets its Nexon SN the first time it is asked
 * for, and keeps it. The Nexon SN of a membership is its account's: by member type and id
 * ({@code /sdk/getNexonSNByMembershipId.nx}), by Nexon.com id ({@code /sdk/getNexonSNByNXKLogin.nx}), by the
 * access token of a Naver sign-in, whose member Naver's profile API gives ({@code /sdk/getNexonSNByNaverCh.nx}); a membership that no
 * account has is refused with 1203, a Nexon.com password that is not the member's with 1405. {@code /sdk/getEncryptTokenByNexonSN.nx} answers the signed-in account's
 * Nexon SN encrypted (NXCrypto, common key, hex) for the Nexon.com secede page.
 */
public class NXPNexonSNStandIn {
  private static final int GUEST = NXToyLoginType.LoginTypeGuest.getValue();
  private static final int NXCOM = NXToyLoginType.LoginTypeNXCom.getValue();
  private static final int NAVER = NXToyLoginType.LoginTypeNaver.getValue();
  private static final int NAVER_CHANNEL = NXToyLoginType.LoginTypeNaverChannel.getValue();

  private final NXPBoltStandIn bolt;
  private final NXPSocialStandIn social;
  private final Map<Long, Long> nexonSNs = new HashMap<>();
  private final Map<Long, String> memSNUuids = new HashMap<>();
  private long lastNexonSN = 3000000000L;

  public NXPNexonSNStandIn(NXPBoltStandIn bolt, NXPSocialStandIn social) {
    this.bolt = bolt;
    this.social = social;
    bolt.on("/sdk/getNexonSNByMembershipId.nx", COMMON, COMMON, call -> {
      long nexonSN = nexonSNOf(owner(call.body.optInt("memType"), call.body.optString("memID")));
      return new JSONObject().put("nexonSN", String.valueOf(nexonSN)).put("memSNUuid", memSNUuids.get(nexonSN));
    });
    bolt.on("/sdk/getNexonSNByNXKLogin.nx", COMMON, COMMON, call -> {
      long npsn = owner(NXCOM, call.body.optString("userID"));
      if (!social.passwordMatches(NXCOM, call.body.optString("userID"), call.body.optString("passwd"))) {
        throw new Answer(200, NXToyErrorCode.EMAIL_LOGIN_PASSWORD_INVALID, "wrong password");
      }
      return nexonSN(npsn);
    });
    bolt.on("/sdk/getNexonSNByNaverCh.nx", COMMON, COMMON,
        call -> {
          String member = OAuthLogin.getInstance().memberOf(call.body.optString("passwd"));
          return nexonSN(social.ownerOf(NAVER_CHANNEL, member) != 0 ? owner(NAVER_CHANNEL, member) : owner(NAVER, member));
        });
    bolt.on("/sdk/getEncryptTokenByNexonSN.nx", NPSN, NPSN, call -> {
      String nexonSN = String.valueOf(nexonSNOf(bolt.signedIn(call)));
      byte[] encrypted = new NXCrypto().encrypt(nexonSN.getBytes(StandardCharsets.UTF_8), COMMON, 0);
      return new JSONObject().put("encrypt", NXByteUtil.bytesToHexString(encrypted));
    });
  }

  /** The account that a membership belongs to: a guest's by its device, others' by their link. */
  private long owner(int memType, String memId) throws Answer {
    long npsn = memId == null ? 0 : memType == GUEST ? bolt.guestOf(memId) : social.ownerOf(memType, memId);
    if (npsn == 0) {
      throw new Answer(200, NXToyErrorCode.NPSN_NOT_FOUND, "no account has this membership");
    }
    return npsn;
  }

  private JSONObject nexonSN(long npsn) throws Exception {
    long nexonSN = nexonSNOf(npsn);
    return new JSONObject().put("nexonSN", nexonSN).put("nexonSNString", String.valueOf(nexonSN)).put("memSNUuid", memSNUuids.get(nexonSN));
  }

  /** The account's Nexon SN. */
  public long nexonSNOf(long npsn) {
    synchronized (bolt) {
      Long nexonSN = nexonSNs.get(npsn);
      if (nexonSN == null) {
        nexonSN = ++lastNexonSN;
        nexonSNs.put(npsn, nexonSN);
        memSNUuids.put(nexonSN, UUID.randomUUID().toString());
      }
      return nexonSN;
    }
  }
}
