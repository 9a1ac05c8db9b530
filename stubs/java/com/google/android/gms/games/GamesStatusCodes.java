package com.google.android.gms.games;

/**
 * Stand-in for Play Games' {@code GamesStatusCodes}: the codes the stand-in answers and their names.
 */
public final class GamesStatusCodes {
  public static final int STATUS_OK = 0;
  public static final int STATUS_ACHIEVEMENT_UNKNOWN = 3001;
  public static final int STATUS_ACHIEVEMENT_NOT_INCREMENTAL = 3002;

  private GamesStatusCodes() {
  }

  public static String getStatusString(int statusCode) {
    switch (statusCode) {
      case STATUS_OK:
        return "STATUS_OK";
      case STATUS_ACHIEVEMENT_UNKNOWN:
        return "STATUS_ACHIEVEMENT_UNKNOWN";
      case STATUS_ACHIEVEMENT_NOT_INCREMENTAL:
        return "STATUS_ACHIEVEMENT_NOT_INCREMENTAL";
      default:
        return "unknown status code " + statusCode;
    }
  }
}
