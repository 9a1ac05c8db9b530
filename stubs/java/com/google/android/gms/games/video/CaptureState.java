package com.google.android.gms.games.video;

/**
 * Stand-in for Play Games' {@code CaptureState}: whether the capture overlay is showing.
 */
public class CaptureState {
  private final boolean overlayVisible;

  CaptureState(boolean overlayVisible) {
    this.overlayVisible = overlayVisible;
  }

  public boolean isOverlayVisible() {
    return overlayVisible;
  }
}
