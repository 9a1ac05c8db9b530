package com.google.android.gms.games.video;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;

import java.util.HashSet;

/**
 * Stand-in for Play Games' {@code Videos} API (screen capture). The capture overlay is an intent for the Play Games
 * app; once the game has asked for it, the overlay shows over the game until the player's connection ends.
 */
public class Videos {
  public static final String ACTION_CAPTURE_OVERLAY = "com.google.android.gms.games.SHOW_CAPTURE_OVERLAY";

  /** The players whose capture overlay shows on the device. */
  private static final class Overlays extends HashSet<String> {
  }

  public interface CaptureStateResult extends Result {
    CaptureState getCaptureState();
  }

  public PendingResult<CaptureStateResult> getCaptureState(GoogleApiClient client) {
    final CaptureState state = new CaptureState(overlays(client).contains(Games.Players.getCurrentPlayerId(client)));
    return new PendingResult<CaptureStateResult>(new CaptureStateResult() {
      @Override
      public Status getStatus() {
        return Status.RESULT_SUCCESS;
      }

      @Override
      public CaptureState getCaptureState() {
        return state;
      }
    });
  }

  public Intent getCaptureOverlayIntent(GoogleApiClient client) {
    overlays(client).add(Games.Players.getCurrentPlayerId(client));
    return new Intent(ACTION_CAPTURE_OVERLAY).setPackage(Games.SCREEN_PACKAGE);
  }

  public static void closeOverlay(GoogleApiClient client) {
    overlays(client).remove(Games.Players.getCurrentPlayerId(client));
  }

  private static Overlays overlays(GoogleApiClient client) {
    return Games.onDevice(client, Overlays.class, Overlays::new);
  }
}
