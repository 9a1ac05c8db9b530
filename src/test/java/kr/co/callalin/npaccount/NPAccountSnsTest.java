package kr.co.callalin.npaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.example.ExampleSocialAccounts;
import com.facebook.AccessToken;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;

import kr.co.callalin.npaccount.auth.result.NXAuthConnectionStatusListResult;
import kr.co.callalin.npaccount.auth.result.NXAuthTokenResult;
import kr.co.callalin.npaccount.auth.result.NXToyAppLinkDataResult;
import kr.co.callalin.npaccount.auth.result.NXToyFriendsResult;
import kr.co.callalin.npaccount.auth.result.NXToyLoginResult;
import kr.co.callalin.npaccount.auth.result.NXToyUserInfoResult;
import kr.co.callalin.npaccount.auth.result.model.NXAuthConnectionStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SNS accounts of a signed-in player: an account of another npsn, links, friends, Facebook's jobs. */
@RunWith(RobolectricTestRunner.class)
public class NPAccountSnsTest extends NPAccountSocialTestBase {
  private static final int FACEBOOK = NXToyLoginType.LoginTypeFaceBook.getValue();
  private static final int TWITTER = NXToyLoginType.LoginTypeTwitter.getValue();

  @Test
  public void aFacebookAccountOfAnotherNpsnAnswers1202AndResolvingSignsInAsThatNpsn() {
    ExampleSocialAccounts.add(activity, ExampleSocialAccounts.FACEBOOK, "player@fb.example", "id", "fb-5001", "name", "Player");
    long linked = ((NXToyLoginResult) login(FACEBOOK)).result.npSN;
    answer(l -> account.logout(l));
    long guest = ((NXToyLoginResult) loginGuest()).result.npSN;
    assertNotEquals(linked, guest);

    NXToyResult other = login(FACEBOOK);
    assertEquals(NXToyErrorCode.USING_NPSN_USER_NEED_RESOLVE.getCode(), other.errorCode);
    assertEquals(NPAccount.LoginTypeGuest, account.getLoginType());

    NXToyLoginResult resolved = (NXToyLoginResult) answer(l -> account.resolveAlreadyLoginedUser(activity, l));
    assertEquals(0, resolved.errorCode);
    assertEquals(linked, resolved.result.npSN);
    assertEquals(FACEBOOK, account.getLoginType());
  }

  @Test
  public void aGuestLinksFacebookSeesItsStatusTokenAndProfileAndUnlinksIt() {
    ExampleSocialAccounts.add(activity, ExampleSocialAccounts.FACEBOOK, "player@fb.example", "id", "fb-6001", "name", "Player Six");
    long guest = ((NXToyLoginResult) loginGuest()).result.npSN;

    assertEquals(0, answer(l -> account.snsConnect(activity, FACEBOOK, l)).errorCode);
    assertEquals(guest, server.getSocial().ownerOf(FACEBOOK, "fb-6001"));
    assertEquals(1, facebookStatus().isConnect);
    NXAuthTokenResult tokens = (NXAuthTokenResult) answer(l -> account.getSnsTokenList(activity, l));
    assertEquals(1, tokens.result.list.size());
    assertEquals("facebook", tokens.result.list.get(0).sns);
    assertEquals(AccessToken.getCurrentAccessToken().getToken(), tokens.result.list.get(0).accessToken);
    NXToyUserInfoResult profile = (NXToyUserInfoResult) answer(l -> account.getSnsUserInfo(FACEBOOK, activity, l));
    assertEquals("fb-6001", profile.result.npsnUserInfo.subID);
    assertEquals("Player Six", profile.result.npsnUserInfo.name);
    assertEquals(guest, profile.result.npsnUserInfo.npsn);

    assertEquals(0, answer(l -> account.snsDisconnect(activity, FACEBOOK, l)).errorCode);
    assertEquals(0, server.getSocial().ownerOf(FACEBOOK, "fb-6001"));
    assertEquals(0, facebookStatus().isConnect);
  }

  @Test
  public void friendsAreTheTwitterFriendsWhoPlayWithTheirNpsnsAndInvitesThoseWhoDoNot() throws Exception {
    server.getTwitter().addApp(ExampleSocialAccounts.TWITTER_CONSUMER_KEY, ExampleSocialAccounts.TWITTER_CONSUMER_SECRET);
    server.getTwitter().addUser(8001, "player", "Player", "pw-1", 8002, 8003);
    server.getTwitter().addUser(8002, "friend", "Friend Who Plays", "pw-2");
    server.getTwitter().addUser(8003, "other", "Friend To Invite", "pw-3");
    long friendNpsn = ((NXToyLoginResult) loginTwitter("friend", "pw-2")).result.npSN;
    answer(l -> account.logout(l));
    loginTwitter("player", "pw-1");

    NXToyFriendsResult friends = (NXToyFriendsResult) answer(l -> account.getFriends(TWITTER, 0, "friends", l));
    assertEquals(0, friends.errorCode);
    assertEquals(1, friends.result.friends.size());
    assertEquals("8002", friends.result.friends.get(0).memID);
    assertEquals(friendNpsn, friends.result.friends.get(0).npsn);
    NXToyFriendsResult invites = (NXToyFriendsResult) answer(l -> account.getFriends(TWITTER, 0, "invites", l));
    assertEquals(1, invites.result.invites.size());
    assertEquals("8003", invites.result.invites.get(0).memID);
    assertEquals(0, invites.result.invites.get(0).npsn);
  }

  @Test
  public void facebookGetsTheGamesEventsPurchaseAndShareAndAnswersTheDeviceDeferredLink() {
    ExampleSocialAccounts.add(activity, ExampleSocialAccounts.FACEBOOK, "player@fb.example", "id", "fb-9001", "name", "Player",
        "deferred_app_link", "examplegame://invite?from=fb-42");
    AppEventsLogger.clear();
    ShareDialog.clear();
    account.fbActivateApp(activity.getApplication());
    account.fbLogEvent("level_up");
    account.fbLogEvent("spent", 12.5);
    account.fbLogEvent("tutorial", "{\"step\":\"3\"}");
    account.fbLogEvent("bonus", 2.0, "{\"kind\":\"gem\"}");
    account.fbLogPurchase(1.99, "USD", "{\"item\":\"gems_100\"}");
    assertEquals(Arrays.asList("fb_mobile_activate_app " + activity.getPackageName(), "level_up", "spent 12.5", "tutorial {step=3}",
        "bonus 2.0 {kind=gem}", "fb_mobile_purchase 1.99 USD {item=gems_100}"), AppEventsLogger.getLoggedEvents());

    NXToyAppLinkDataResult link = (NXToyAppLinkDataResult) answer(l -> account.fbFetchDeferredAppLink(activity, l));
    assertEquals("examplegame://invite?from=fb-42", link.result.url);

    login(FACEBOOK);
    NXToyResult shared = answer(l -> account.fbShare(activity, "https://game.example/play", "Play with me", "A great game", "https://game.example/icon.png", l));
    assertEquals(0, shared.errorCode);
    assertEquals("https://game.example/play", ShareDialog.getShared().get(0).getContentUrl().toString());
    assertEquals("A great game", ShareDialog.getShared().get(0).getQuote());
  }

  private NXAuthConnectionStatus facebookStatus() {
    NXAuthConnectionStatusListResult status = (NXAuthConnectionStatusListResult) answer(l -> account.getSnsConnectionStatus(activity, l));
    for (NXAuthConnectionStatus sns : status.result.list) {
      if (sns.type == FACEBOOK) {
        return sns;
      }
    }
    throw new AssertionError("no facebook in " + status);
  }
}
