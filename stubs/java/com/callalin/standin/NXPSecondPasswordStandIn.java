package com.callalin.standin;

import static com.callalin.core.requestpostman.constants.NXToyCryptoType.NPSN;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.standin.NXPBoltStandIn.Answer;
import com.callalin.standin.NXPBoltStandIn.Call;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the Bolt second-password paths ({@code /sdk/get2ndPasswordInfo.nx}, {@code register}, {@code set},
 * {@code reset}, {@code verify}, {@code unregister2ndPassword.nx} and {@code send2ndPasswordRegisteredEmail.nx}), one
 * second password per user in memory. A registration waits for the player to confirm it from the mail it sends
 * ({@link #confirmEmail}, as the player's click on the mail's link); wrong passwords are counted and lock it.
 */
public class NXPSecondPasswordStandIn {
  /** Authentication states, as the SDK's NXPSecondPasswordState numbers them. */
  static final int UNREGISTERED = 0;
  static final int RESET = 1;
  static final int PROCESSING = 2;
  static final int REGISTERED = 3;
  static final int LOCKED = 4;
  /** Wrong passwords in a row that lock the second password. */
  static final int MAX_FAILURES = 5;

  private static final class SecondPassword {
    int status = UNREGISTERED;
    String email = "";
    String password;
    int failures;
  }

  private final NXPBoltStandIn bolt;
  private final Map<Long, SecondPassword> passwords = new HashMap<>();

  public NXPSecondPasswordStandIn(NXPBoltStandIn bolt) {
    this.bolt = bolt;
    bolt.on("/sdk/get2ndPasswordInfo.nx", NPSN, NPSN, call -> {
      SecondPassword secondPassword = of(call);
      return state(secondPassword).put("email", secondPassword.email).put("isRequired", 0).put("isReleased", 1);
    });
    bolt.on("/sdk/register2ndPassword.nx", NPSN, NPSN, this::register);
    bolt.on("/sdk/send2ndPasswordRegisteredEmail.nx", NPSN, NPSN, call -> state(in(of(call), PROCESSING)));
    bolt.on("/sdk/reset2ndPassword.nx", NPSN, NPSN, call -> {
      SecondPassword secondPassword = of(call);
      in(secondPassword, REGISTERED).status = RESET;
      return state(secondPassword);
    });
    bolt.on("/sdk/set2ndPassword.nx", NPSN, NPSN, call -> {
      SecondPassword secondPassword = in(of(call), RESET);
      secondPassword.password = validPassword(call);
      secondPassword.status = REGISTERED;
      return state(secondPassword);
    });
    bolt.on("/sdk/verify2ndPassword.nx", NPSN, NPSN, this::verify);
    bolt.on("/sdk/unregister2ndPassword.nx", NPSN, NPSN, call -> {
      passwords.remove(bolt.signedIn(call));
      return state(of(call));
    });
  }

  /** The player confirms the registration from the mail sent to {@code email}: that second password is registered. */
  public void confirmEmail(String email) {
    synchronized (bolt) {
      for (SecondPassword secondPassword : passwords.values()) {
        if (secondPassword.status == PROCESSING && secondPassword.email.equals(email)) {
          secondPassword.status = REGISTERED;
        }
      }
    }
  }

  private SecondPassword of(Call call) throws Answer {
    return passwords.computeIfAbsent(bolt.signedIn(call), npsn -> new SecondPassword());
  }

  private static JSONObject state(SecondPassword secondPassword) throws Exception {
    return new JSONObject().put("authStatus", secondPassword.status);
  }

  private static SecondPassword in(SecondPassword secondPassword, int status) throws Exception {
    if (secondPassword.status != status) {
      throw new Answer(200, secondPassword.status == LOCKED ? NXToyErrorCode.SECOND_PASSWORD_SERVER_ERROR_LOCKED
          : NXToyErrorCode.SECOND_PASSWORD_SERVER_ERROR_PASSWORD_NOT_FOUDN, "second password is not in that state", state(secondPassword));
    }
    return secondPassword;
  }

  private static String validPassword(Call call) throws Answer {
    String password = call.body.optString("password");
    if (!password.matches("[0-9]{6}")) {
      throw new Answer(200, NXToyErrorCode.SECOND_PASSWORD_SERVER_ERROR_INVALID_PASSWORD, "the password is six digits");
    }
    return password;
  }

  private JSONObject register(Call call) throws Exception {
    SecondPassword secondPassword = of(call);
    if (secondPassword.status != UNREGISTERED && secondPassword.status != PROCESSING) {
      throw new Answer(200, NXToyErrorCode.SECOND_PASSWORD_SERVER_ERROR_CAN_NOT_REGISTER, "a second password is registered", state(secondPassword));
    }
    String email = call.body.optString("email");
    if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
      throw new Answer(200, NXToyErrorCode.SECOND_PASSWORD_SERVER_ERROR_INVLIAD_EMAIL, "invalid email");
    }
    secondPassword.password = validPassword(call);
    secondPassword.email = email;
    secondPassword.status = PROCESSING;
    secondPassword.failures = 0;
    return state(secondPassword);
  }

  /** The right password clears the count of wrong ones; a wrong one is refused with the count left, the last locks. */
  private JSONObject verify(Call call) throws Exception {
    SecondPassword secondPassword = in(of(call), REGISTERED);
    if (secondPassword.password.equals(call.body.optString("password"))) {
      secondPassword.failures = 0;
      return state(secondPassword).put("remainedCount", MAX_FAILURES);
    }
    if (++secondPassword.failures >= MAX_FAILURES) {
      secondPassword.status = LOCKED;
    }
    throw new Answer(200, NXToyErrorCode.SECOND_PASSWORD_SERVER_ERROR_INVALID_PASSWORD, "wrong password",
        state(secondPassword).put("remainedCount", MAX_FAILURES - secondPassword.failures));
  }
}
