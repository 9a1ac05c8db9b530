package com.callalin.standin;

import static com.callalin.core.requestpostman.constants.NXToyCryptoType.COMMON;
import static com.callalin.core.requestpostman.constants.NXToyCryptoType.NPSN;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.util.NXByteUtil;
import com.callalin.core.util.NXCrypto.NXCrypto;
import com.callalin.standin.NXPBoltStandIn.Answer;
import com.callalin.standin.NXPBoltStandIn.Call;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in for the Nexon membership's Bolt paths: the Nexon SN of a membership ({@code /sdk/getNexonSNByMembershipId.nx}),
 * and the signed-in user's Nexon SN encrypted for the Nexon.com secede page ({@code /sdk/getEncryptTokenByNexonSN.nx}).
 * Each membership (member type and id) gets its Nexon SN the first time it is asked for, and keeps it.
 */
public class NXPNexonSNStandIn {
  private final NXPBoltStandIn bolt;
  private final Map<String, Long> nexonSNs = new HashMap<>();
  private final Map<Long, String> memSNUuids = new HashMap<>();
  private long lastNexonSN = 3000000000L;

  public NXPNexonSNStandIn(NXPBoltStandIn bolt) {
    this.bolt = bolt;
    bolt.on("/sdk/getNexonSNByMembershipId.nx", COMMON, COMMON, call -> {
      long nexonSN = nexonSN(call.body.optInt("memType"), call.body.optString("memID"));
      return new JSONObject().put("nexonSN", String.valueOf(nexonSN)).put("memSNUuid", memSNUuids.get(nexonSN));
    });
    bolt.on("/sdk/getEncryptTokenByNexonSN.nx", NPSN, NPSN, call -> {
      String nexonSN = String.valueOf(nexonSN(bolt.memTypeOf(call), bolt.memIdOf(call)));
      byte[] encrypted = new NXCrypto().encrypt(nexonSN.getBytes(StandardCharsets.UTF_8), COMMON, 0);
      return new JSONObject().put("encrypt", NXByteUtil.bytesToHexString(encrypted));
    });
  }

  /** The membership's Nexon SN; a membership without an id is refused. */
  public synchronized long nexonSN(int memType, String memId) throws Answer {
    if (memId == null || memId.isEmpty()) {
      throw new Answer(200, NXToyErrorCode.INVALID_ARGS, "no membership id");
    }
    Long nexonSN = nexonSNs.get(memType + ":" + memId);
    if (nexonSN == null) {
      nexonSN = ++lastNexonSN;
      nexonSNs.put(memType + ":" + memId, nexonSN);
      memSNUuids.put(nexonSN, UUID.randomUUID().toString());
    }
    return nexonSN;
  }
}
