package com.facebook;

import android.accounts.Account;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's Graph API requests (see {@link FacebookSdk}): {@code /me} and
 * {@code /me/friends}, answered from the profile of the device's account that the token belongs to.
 * A token that is not the current one answers null. The token for business is derived from the user id.
 */
public class GraphRequest {
  public interface GraphJSONObjectCallback {
    void onCompleted(JSONObject object);
  }

  public interface GraphJSONArrayCallback {
    void onCompleted(JSONArray objects);
  }

  private final Runnable run;

  private GraphRequest(Runnable run) {
    this.run = run;
  }

  public static GraphRequest newMeRequest(final AccessToken token, final GraphJSONObjectCallback callback) {
    return new GraphRequest(new Runnable() {
      @Override
      public void run() {
        JSONObject me = null;
        String id = valid(token);
        if (id != null) {
          try {
            me = new JSONObject().put("id", id).put("name", FacebookSdk.profile(id, "name"))
                .put("email", FacebookSdk.profile(id, "email")).put("picture", FacebookSdk.profile(id, "picture"))
                .put("token_for_business", UUID.nameUUIDFromBytes(("business:" + id).getBytes()).toString());
          } catch (Exception e) {
            throw new FacebookException(e.toString());
          }
        }
        callback.onCompleted(me);
      }
    });
  }

  public static GraphRequest newMyFriendsRequest(final AccessToken token, final GraphJSONArrayCallback callback) {
    return new GraphRequest(new Runnable() {
      @Override
      public void run() {
        JSONArray friends = null;
        String id = valid(token);
        if (id != null) {
          friends = new JSONArray();
          String list = FacebookSdk.profile(id, "friends");
          for (String friend : list == null || list.isEmpty() ? new String[0] : list.split(";")) {
            String[] idName = friend.split(":", 2);
            try {
              friends.put(new JSONObject().put("id", idName[0]).put("name", idName.length > 1 ? idName[1] : ""));
            } catch (Exception e) {
              throw new FacebookException(e.toString());
            }
          }
        }
        callback.onCompleted(friends);
      }
    });
  }

  private static String valid(AccessToken token) {
    AccessToken current = AccessToken.getCurrentAccessToken();
    Account account = FacebookSdk.deviceAccount();
    return token == null || current == null || account == null || !current.getToken().equals(token.getToken()) ? null : token.getUserId();
  }

  public void executeAsync() {
    new Handler(Looper.getMainLooper()).post(run);
  }
}
