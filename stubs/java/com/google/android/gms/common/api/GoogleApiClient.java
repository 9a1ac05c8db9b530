package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for {@code GoogleApiClient} of Google Play services ({@code play-services-base}), which no registry
 * reachable here serves. Only the members the SDK calls. It connects where the device has a Google account
 * (account type {@code com.google}) signed in; without one the connection fails with {@code SIGN_IN_REQUIRED},
 * which has no resolution here. Callbacks come on the main looper, as Play services deliver them.
 */
public class GoogleApiClient {
  public static final String ACCOUNT_TYPE = "com.google";

  public interface ConnectionCallbacks {
    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);
  }

  public interface OnConnectionFailedListener {
    void onConnectionFailed(ConnectionResult result);
  }

  private final Context context;
  private final List<ConnectionCallbacks> callbacks;
  private final List<OnConnectionFailedListener> failedListeners;
  private final List<Api> apis;
  private boolean connected;

  private GoogleApiClient(Builder builder) {
    context = builder.context;
    callbacks = builder.callbacks;
    failedListeners = builder.failedListeners;
    apis = builder.apis;
  }

  public Context getContext() {
    return context;
  }

  /** The device's signed-in Google account, or null. */
  public Account getSignedInAccount() {
    Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
    return accounts.length == 0 ? null : accounts[0];
  }

  public void connect() {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (connected) {
          return;
        }
        if (getSignedInAccount() == null) {
          for (OnConnectionFailedListener listener : failedListeners) {
            listener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, null, "No Google account is signed in on this device."));
          }
          return;
        }
        connected = true;
        for (Api api : apis) {
          api.onConnected(GoogleApiClient.this);
        }
        for (ConnectionCallbacks callback : callbacks) {
          callback.onConnected(null);
        }
      }
    });
  }

  public void disconnect() {
    if (connected) {
      for (Api api : apis) {
        api.onDisconnected(this);
      }
    }
    connected = false;
  }

  public boolean isConnected() {
    return connected;
  }

  public boolean hasConnectedApi(Api api) {
    return connected && apis.contains(api);
  }

  public static final class Builder {
    private final Context context;
    private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
    private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();
    private final List<Api> apis = new ArrayList<>();

    public Builder(Context context) {
      this.context = context.getApplicationContext();
    }

    public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
      callbacks.add(callback);
      return this;
    }

    public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
      failedListeners.add(listener);
      return this;
    }

    public Builder addApi(Api api) {
      apis.add(api);
      return this;
    }

    public Builder addScope(Scope scope) {
      return this;
    }

    public Builder setViewForPopups(View view) {
      return this;
    }

    public GoogleApiClient build() {
      return new GoogleApiClient(this);
    }
  }
}
