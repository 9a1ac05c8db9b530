package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google Sign-In's {@code GoogleSignInOptions} ({@code play-services-auth}, a sign-in service not
 * to be had here): what the game asks of the sign-in. The stand-in always answers the id, the e-mail and the name.
 */
public class GoogleSignInOptions {
  public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

  public static final class Builder {
    public Builder(GoogleSignInOptions options) {
    }

    public Builder requestEmail() {
      return this;
    }

    public GoogleSignInOptions build() {
      return new GoogleSignInOptions();
    }
  }
}
