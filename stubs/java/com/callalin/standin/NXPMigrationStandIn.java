package com.callalin.standin;

import static com.callalin.core.requestpostman.constants.NXToyCryptoType.COMMON;
import static com.callalin.core.requestpostman.constants.NXToyCryptoType.NPSN;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.standin.NXPBoltStandIn.Answer;
import com.callalin.standin.NXPBoltStandIn.Call;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Stand-in for the Bolt migration paths that back up and restore a game's data by code:
 * {@code /sdk/createMGToken.nx} makes a 16-character code for the signed-in user's npsn,
 * {@code /sdk/validateMGToken.nx} checks a code, and {@code /sdk/migration.nx} moves that npsn to the device
 * that restores it and signs it in there. The account menu's Play Games forms ({@code createMGTokenForGcid.nx},
 * {@code migrationForGcid.nx}) do the same; the Play Games id that the latter sends is not linked. A code serves once; an unknown one answers 90103, a used one 8002.
 */
public class NXPMigrationStandIn {
  private static final String CODE_CHARACTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
  private static final int CODE_LENGTH = 16;

  private final NXPBoltStandIn bolt;
  private final SecureRandom random = new SecureRandom();
  private final Map<String, Long> codes = new HashMap<>();
  private final Set<String> used = new HashSet<>();

  public NXPMigrationStandIn(NXPBoltStandIn bolt) {
    this.bolt = bolt;
    bolt.on("/sdk/createMGToken.nx", NPSN, NPSN, this::create);
    bolt.on("/sdk/createMGTokenForGcid.nx", NPSN, NPSN, this::create);
    bolt.on("/sdk/validateMGToken.nx", COMMON, COMMON, call -> {
      npsnOf(call);
      return new JSONObject();
    });
    bolt.on("/sdk/migration.nx", COMMON, COMMON, this::migrate);
    bolt.on("/sdk/migrationForGcid.nx", COMMON, COMMON, this::migrate);
  }

  private JSONObject create(Call call) throws Exception {
    long npsn = bolt.signedIn(call);
    StringBuilder code = new StringBuilder();
    while (code.length() < CODE_LENGTH || codes.containsKey(code.toString())) {
      code.setLength(code.length() % CODE_LENGTH);
      code.append(CODE_CHARACTERS.charAt(random.nextInt(CODE_CHARACTERS.length())));
    }
    codes.put(code.toString(), npsn);
    return new JSONObject().put("mgToken", code.toString());
  }

  /** The npsn that a code backed up; an unknown or used code is refused. */
  private long npsnOf(Call call) throws Answer {
    String code = call.body.optString("mgToken");
    if (used.contains(code)) {
      throw new Answer(200, NXToyErrorCode.ERROR_CODE_ALRADY_MIGRATION_NPSN, "This code has already been used.");
    }
    Long npsn = codes.get(code);
    if (npsn == null) {
      throw new Answer(200, NXToyErrorCode.RESTORE_CODE_INVALID, "The code is not valid.");
    }
    return npsn;
  }

  private JSONObject migrate(Call call) throws Exception {
    long npsn = npsnOf(call);
    used.add(call.body.optString("mgToken"));
    return new JSONObject().put("npsn", npsn).put("npToken", bolt.moveToDevice(npsn, call.uuid));
  }
}
