package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/**
 * Stand-in for Google Sign-In's {@code GoogleSignInAccount}: the Google account of the device that signed in,
 * with the id token issued at that sign-in.
 */
public class GoogleSignInAccount {
  private final String id;
  private final String idToken;
  private final String email;
  private final String displayName;
  private final String photoUrl;

  GoogleSignInAccount(String id, String idToken, String email, String displayName, String photoUrl) {
    this.id = id;
    this.idToken = idToken;
    this.email = email;
    this.displayName = displayName;
    this.photoUrl = photoUrl;
  }

  public String getId() {
    return id;
  }

  public String getIdToken() {
    return idToken;
  }

  public String getEmail() {
    return email;
  }

  public String getDisplayName() {
    return displayName;
  }

  public Uri getPhotoUrl() {
    return photoUrl == null ? null : Uri.parse(photoUrl);
  }
}
