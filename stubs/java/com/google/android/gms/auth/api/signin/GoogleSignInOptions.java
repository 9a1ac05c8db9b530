package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google Sign-In's {@code GoogleSignInOptions} ({@code play-services-auth}, a sign-in service not
 * to be had here): what the game asks of the sign-in. The stand-in always answers the id, the e-mail and the name;
 * an id token only when the game asked for one, for its server's web client id.
 */
public class GoogleSignInOptions {
  public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null);

  final String serverClientId;

  private GoogleSignInOptions(String serverClientId) {
    this.serverClientId = serverClientId;
  }

  public static final class Builder {
    private String serverClientId;

    public Builder(GoogleSignInOptions options) {
      serverClientId = options.serverClientId;
    }

    public Builder requestIdToken(String serverClientId) {
      this.serverClientId = serverClientId;
      return this;
    }

    public Builder requestEmail() {
      return this;
    }

    public GoogleSignInOptions build() {
      return new GoogleSignInOptions(serverClientId);
    }
  }
}
