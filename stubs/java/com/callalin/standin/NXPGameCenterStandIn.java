package com.callalin.standin;

import static com.callalin.core.requestpostman.constants.NXToyCryptoType.COMMON;
import static com.callalin.core.requestpostman.constants.NXToyCryptoType.NPSN;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.standin.NXPBoltStandIn.Answer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the Bolt server's Google Play Games (GCID) paths. A GCID is linked to one account: a new GCID signs in
 * to a new account of its own, a signed-in user links a GCID to its account, and a GCID linked to another account is
 * refused with 1202. Sign-in and recovery go through the Bolt stand-in's accounts. State lives in memory.
 */
public class NXPGameCenterStandIn {
  private static final int GAME_CENTER = NXToyLoginType.LoginTypeGameCenter.getValue();

  private final Map<String, Long> npsnByGcid = new HashMap<>();

  NXPGameCenterStandIn(final NXPBoltStandIn bolt) {
    bolt.on("/sdk/isNewGCID.nx", COMMON, COMMON, call -> new JSONObject().put("npSN", npsnByGcid.getOrDefault(call.body.getString("gcId"), 0L)));
    bolt.on("/sdk/signInWithGCID.nx", COMMON, COMMON, call -> {
      String gcid = call.body.getString("gcId");
      if (call.npsn == 0 && !npsnByGcid.containsKey(gcid)) {
        npsnByGcid.put(gcid, bolt.newUser(GAME_CENTER, gcid));
      }
      Long npsn = npsnByGcid.get(gcid);
      if (npsn == null || (call.npsn != 0 && npsn != call.npsn)) {
        throw new Answer(200, NXToyErrorCode.NPSN_NOT_FOUND, "the GCID is not linked to this account");
      }
      return bolt.signInAs(npsn, false, call).put("memType", GAME_CENTER);
    });
    bolt.on("/sdk/linkGCID2NPSN.nx", NPSN, NPSN, call -> {
      long npsn = bolt.npsnOf(call);
      String gcid = call.body.getString("gcId");
      Long linked = npsnByGcid.putIfAbsent(gcid, npsn);
      if (linked != null && linked != npsn) {
        throw new Answer(200, NXToyErrorCode.USING_NPSN_USER_NEED_RESOLVE, "the GCID is linked to another account");
      }
      return bolt.signInAs(npsn, false, call).put("gcid", gcid);
    });
    bolt.on("/sdk/recoverUserWithGcid.nx", COMMON, COMMON, call -> {
      Long npsn = npsnByGcid.get(call.body.getString("gcId"));
      if (npsn == null) {
        throw new Answer(200, NXToyErrorCode.NPSN_NOT_FOUND, "no such account");
      }
      return bolt.signInAs(npsn, true, call);
    });
  }
}
