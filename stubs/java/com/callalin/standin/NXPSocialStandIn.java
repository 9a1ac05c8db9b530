package com.callalin.standin;

import static com.callalin.core.requestpostman.constants.NXToyCryptoType.COMMON;
import static com.callalin.core.requestpostman.constants.NXToyCryptoType.NPSN;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;

import com.callalin.core.util.NXCrypto.NXCrypto;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the platform's member links (Bolt paths): a member id of a provider (Facebook, Twitter, Google,
 * Naver, NX Net, Apple, ...) or an e-mail account belongs to one npsn. Sign-in with a member id signs in its npsn;
 * a new one gets a new npsn, or the device's guest npsn when the guest signs in; one that belongs to another npsn
 * than the signed-in guest's answers 1202 until it is resolved. Also link and unlink of a member id to the
 * signed-in npsn, the npsns of a list of member ids (friends), the Facebook business token, and e-mail sign-up
 * with its password; e-mail, Nexon.com and Arena members sign in with their password only. Guest sign-in is handed on to {@link NXPBoltStandIn}.
 */
public class NXPSocialStandIn {
  private static final int GUEST = NXToyLoginType.LoginTypeGuest.getValue();
  private static final int EMAIL = NXToyLoginType.LoginTypeEmail.getValue();
  private static final int NXCOM = NXToyLoginType.LoginTypeNXCom.getValue();
  private static final int ARENA = NXToyLoginType.LoginTypeNXArena.getValue();

  private final NXPBoltStandIn bolt;
  /** "memType:memID" to npsn. */
  private final Map<String, Long> owners = new HashMap<>();
  /** "memType:memID" to the password as the client sends it, for the types that sign in with a password. */
  private final Map<String, String> passwords = new HashMap<>();
  private final Map<Long, String> fbBizTokens = new HashMap<>();

  public NXPSocialStandIn(NXPBoltStandIn bolt) {
    this.bolt = bolt;
    final NXPBoltStandIn.Path guestSignIn = bolt.path("/sdk/signIn.nx");
    bolt.on("/sdk/signIn.nx", COMMON, COMMON, call -> call.body.optInt("memType") == GUEST ? guestSignIn.answer(call) : signIn(call));
    bolt.on("/sdk/isRegisteredNPAA.nx", COMMON, COMMON,
        call -> new JSONObject().put("isRegistered", passwords.containsKey(EMAIL + ":" + call.body.getString("userID")) ? 1 : 0));
    bolt.on("/sdk/signUpNPAA.nx", COMMON, COMMON, this::signUpEmail);
    bolt.on("/sdk/linkMemIDtoNPSN.nx", NPSN, NPSN, this::link);
    bolt.on("/sdk/unlinkMemIDtoNPSN.nx", NPSN, NPSN, call -> {
      long npsn = bolt.npsnOf(call);
      String prefix = call.body.getInt("memType") + ":";
      owners.entrySet().removeIf(e -> e.getValue() == npsn && e.getKey().startsWith(prefix));
      return new JSONObject();
    });
    bolt.on("/sdk/getNPSNs.nx", NPSN, NPSN, this::npsns);
    bolt.on("/sdk/registerFbBizToken.nx", NPSN, NPSN, call -> {
      fbBizTokens.put(bolt.npsnOf(call), call.body.getString("fbBizToken"));
      return new JSONObject();
    });
  }

  /** A Nexon.com or Arena member who signs in with {@code password} (Arena receives its SHA-512, as its client sends it). */
  public void addMember(int memType, String memId, String password) {
    synchronized (bolt) {
      owners.put(memType + ":" + memId, bolt.newUser(memType, memId));
      passwords.put(memType + ":" + memId, memType == ARENA ? NXCrypto.sha512(password.getBytes(StandardCharsets.UTF_8)) : password);
    }
  }

  /** The Facebook business token registered for the npsn, or null. */
  public String fbBizToken(long npsn) {
    synchronized (bolt) {
      return fbBizTokens.get(npsn);
    }
  }

  /** The npsn that a member id belongs to, or 0. */
  public long ownerOf(int memType, String memId) {
    synchronized (bolt) {
      return owners.getOrDefault(memType + ":" + memId, 0L);
    }
  }

  private JSONObject signIn(NXPBoltStandIn.Call call) throws Exception {
    int memType = call.body.getInt("memType");
    String memId = call.body.getString("userID");
    Long owner = owners.get(memType + ":" + memId);
    if ((memType == EMAIL || memType == NXCOM || memType == ARENA) && (owner == null || !passwords.get(memType + ":" + memId).equals(call.body.optString("passwd")))) {
      throw new NXPBoltStandIn.Answer(200, owner == null ? NXToyErrorCode.NPSN_NOT_FOUND : NXToyErrorCode.EMAIL_LOGIN_PASSWORD_INVALID,
          owner == null ? "no such account" : "wrong password");
    }
    long guest = call.npsn != 0 && call.npsn == bolt.guestOf(call.body.optString("uuid")) ? call.npsn : 0;
    if (owner == null) {
      owner = guest != 0 ? guest : bolt.newUser(memType, memId);
      owners.put(memType + ":" + memId, owner);
    } else if (guest != 0 && guest != owner) {
      throw new NXPBoltStandIn.Answer(200, NXToyErrorCode.USING_NPSN_USER_NEED_RESOLVE, "the account belongs to another npsn",
          new JSONObject().put("npSN", owner).put("withdrawExpiresIn", 0));
    }
    return bolt.signInAs(owner, call);
  }

  private JSONObject signUpEmail(NXPBoltStandIn.Call call) throws Exception {
    String email = call.body.getString("userID");
    if (passwords.containsKey(EMAIL + ":" + email)) {
      throw new NXPBoltStandIn.Answer(200, NXToyErrorCode.ALREADY_USING_EMAIL, "the e-mail is in use");
    }
    long npsn = bolt.newUser(EMAIL, email);
    owners.put(EMAIL + ":" + email, npsn);
    passwords.put(EMAIL + ":" + email, call.body.getString("passwd"));
    return bolt.signInAs(npsn, call);
  }

  private JSONObject link(NXPBoltStandIn.Call call) throws Exception {
    long npsn = bolt.npsnOf(call);
    String key = call.body.getInt("memType") + ":" + call.body.getString("memID");
    Long owner = owners.get(key);
    if (owner != null && owner != npsn) {
      throw new NXPBoltStandIn.Answer(200, NXToyErrorCode.USING_NPSN_USER, "the account belongs to another npsn");
    }
    owners.put(key, npsn);
    return new JSONObject();
  }

  /** For each member id, in order, the npsn it belongs to or 0. */
  private JSONObject npsns(NXPBoltStandIn.Call call) throws Exception {
    bolt.npsnOf(call);
    JSONArray ids = call.body.getJSONArray("memIDs");
    JSONArray npsns = new JSONArray();
    for (int i = 0; i < ids.length(); i++) {
      npsns.put(owners.getOrDefault(call.body.getInt("memType") + ":" + ids.getString(i), 0L));
    }
    return new JSONObject().put("npSNs", npsns);
  }

  /** Whether {@code password}, as the client sends it, is the member's. */
  public boolean passwordMatches(int memType, String memId, String password) {
    synchronized (bolt) {
      return password != null && password.equals(passwords.get(memType + ":" + memId));
    }
  }
}
