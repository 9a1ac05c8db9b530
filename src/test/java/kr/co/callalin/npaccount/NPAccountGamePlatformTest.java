package kr.co.callalin.npaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.example.ExamplePlayGames;
import com.callalin.test.Await;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.video.Videos;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import kr.co.callalin.android.sns.google.NPGoogleGame;
import kr.co.callalin.npaccount.auth.result.NXToyAchievementsResult;
import kr.co.callalin.npaccount.auth.result.NXToyGooglePlayerStatsResult;
import kr.co.callalin.npaccount.auth.result.NXToyLeaderboardScoreResult;
import kr.co.callalin.npaccount.auth.result.NXToyLoginResult;
import kr.co.callalin.npaccount.auth.result.model.NXToyAchievment;
import kr.co.callalin.npaccount.auth.result.model.NXToyGooglePlayerStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Google Play Games through NPAccount: connection, achievements, leaderboards, stats, capture and the GameCenter login. */
@RunWith(RobolectricTestRunner.class)
public class NPAccountGamePlatformTest extends NPAccountSocialTestBase {

  private NXToyResult connect() {
    return answer(l -> account.connectGamePlatform(activity, l));
  }

  /** The Play Games screen that the game opened last; the player closes it and its result reaches NPAccount. */
  private Intent closeScreen(int requestCode) {
    ShadowActivity.IntentForResult screen = Await.until(() -> shadowOf(activity).getNextStartedActivityForResult());
    assertEquals(requestCode, screen.requestCode);
    shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, null);
    return screen.intent;
  }

  @Test
  public void connectDisconnectAndLogOutAndWithoutAnAccountTheConnectionFails() {
    NXToyResult refused = connect();
    assertEquals(ConnectionResult.SIGN_IN_REQUIRED, refused.errorCode);
    assertEquals(NXToyRequestTag.ConnectGamePlatform.getValue(), refused.requestTag);
    assertFalse(account.isEnableGamePlatform());

    ExamplePlayGames.install(RuntimeEnvironment.getApplication());
    assertEquals(0, connect().errorCode);
    assertTrue(account.isEnableGamePlatform());
    assertEquals(0, answer(l -> account.disconnectGamePlatform(activity, l)).errorCode);
    assertFalse(account.isEnableGamePlatform());
    assertEquals(NPGoogleGame.CODE_GOOGLEGAME_NOT_CONNECTED, answer(l -> account.loadAchievementData(activity, false, l)).errorCode);

    assertEquals(0, connect().errorCode);
    NXToyResult logout = answer(l -> account.logoutGamePlatform(l));
    assertEquals(0, logout.errorCode);
    assertEquals(NXToyRequestTag.LogoutGamePlatform.getValue(), logout.requestTag);
    assertFalse(account.isEnableGamePlatform());
  }

  @Test
  public void achievementsChangedByTheGameAreWhatTheLoadAnswersAndTheScreenAnswersWhenClosed() {
    ExamplePlayGames.install(RuntimeEnvironment.getApplication());
    connect();
    account.unlockAchievement(activity, ExamplePlayGames.FIRST_WIN);
    account.incrementAchievement(activity, ExamplePlayGames.COLLECTOR, 2);
    assertEquals(0, answer(l -> account.incrementAchievementImmediate(activity, ExamplePlayGames.COLLECTOR, 3, l)).errorCode);
    assertEquals(0, answer(l -> account.setStepsAchievementImmediate(activity, ExamplePlayGames.EXPLORER, 5, l)).errorCode);

    NXToyAchievementsResult loaded = (NXToyAchievementsResult) answer(l -> account.loadAchievementData(activity, true, l));
    assertEquals(NXToyRequestTag.LoadAchievementData.getValue(), loaded.requestTag);
    Map<String, NXToyAchievment> byId = new HashMap<>();
    for (NXToyAchievment achievement : loaded.result.achievements) {
      byId.put(achievement.achievementID, achievement);
    }
    assertEquals(Achievement.STATE_UNLOCKED, byId.get(ExamplePlayGames.FIRST_WIN).state);
    assertEquals(Achievement.STATE_REVEALED, byId.get(ExamplePlayGames.COLLECTOR).state);
    assertEquals(5, byId.get(ExamplePlayGames.COLLECTOR).currentSteps);
    assertEquals(10, byId.get(ExamplePlayGames.COLLECTOR).totalSteps);
    assertEquals(Achievement.STATE_UNLOCKED, byId.get(ExamplePlayGames.EXPLORER).state);

    AtomicReference<NXToyResult> closed = new AtomicReference<>();
    account.showAchievement(activity, closed::set);
    assertEquals(Achievements.ACTION_VIEW_ACHIEVEMENTS, closeScreen(NPGoogleGame.REQUEST_ACHIEVEMENTS).getAction());
    assertEquals(0, Await.value(closed).errorCode);
    assertEquals(NXToyRequestTag.GameServiceScreen.getValue(), closed.get().requestTag);
  }

  @Test
  public void thePlayersScoreIsTheBetterOneSubmittedAndTheLeaderboardScreensOpen() {
    ExamplePlayGames.install(RuntimeEnvironment.getApplication());
    connect();
    account.submitScore(activity, ExamplePlayGames.HIGH_SCORES, 1200);
    assertEquals(0, answer(l -> account.submitScoreImmediate(activity, ExamplePlayGames.HIGH_SCORES, 900, l)).errorCode);

    NXToyLeaderboardScoreResult score = (NXToyLeaderboardScoreResult) answer(
        l -> account.loadCurrentPlayerLeaderboardScore(activity, ExamplePlayGames.HIGH_SCORES, 2, 0, l));
    assertEquals(0, score.errorCode);
    assertEquals(1200, score.result.score.rawScore);
    assertEquals(1, score.result.score.rank);
    assertEquals("player", score.result.score.scoreHolderDisplayName);

    AtomicReference<NXToyResult> one = new AtomicReference<>();
    account.showLeaderBoard(activity, ExamplePlayGames.HIGH_SCORES, one::set);
    Intent board = closeScreen(NPGoogleGame.REQUEST_LEADERBOARD);
    assertEquals(Leaderboards.ACTION_VIEW_LEADERBOARD_SCORES, board.getAction());
    assertEquals(ExamplePlayGames.HIGH_SCORES, board.getStringExtra(Leaderboards.EXTRA_LEADERBOARD_ID));
    assertEquals(0, Await.value(one).errorCode);

    AtomicReference<NXToyResult> all = new AtomicReference<>();
    account.showAllLeaderBoard(activity, all::set);
    assertEquals(Leaderboards.ACTION_VIEW_LEADERBOARDS, closeScreen(NPGoogleGame.REQUEST_LEADERBOARD).getAction());
    assertEquals(0, Await.value(all).errorCode);
  }

  @Test
  public void playerStatsCountTheSessionsAndASecondCaptureWhileTheOverlayShowsIsRefused() {
    ExamplePlayGames.install(RuntimeEnvironment.getApplication());
    connect();
    answer(l -> account.disconnectGamePlatform(activity, l));
    connect();

    NXToyGooglePlayerStatsResult stats = (NXToyGooglePlayerStatsResult) answer(l -> account.getPlayerStats(true, l));
    assertEquals(NXToyRequestTag.GetPlayerStats.getValue(), stats.requestTag);
    NXToyGooglePlayerStats playerStats = stats.result.googlePlayerStats;
    assertEquals(2, playerStats.numberOfSessions);
    assertEquals(0, playerStats.daysSinceLastPlayed);
    assertEquals(-1, playerStats.numberOfPurchases);

    account.screenCapture(activity, result -> {
      throw new AssertionError("the capture answers only an error: " + result);
    });
    ShadowActivity.IntentForResult overlay = Await.until(() -> shadowOf(activity).getNextStartedActivityForResult());
    assertEquals(Videos.ACTION_CAPTURE_OVERLAY, overlay.intent.getAction());
    NXToyResult again = answer(l -> account.screenCapture(activity, l));
    assertEquals(NPGoogleGame.CODE_GOOGLEGAME_CAPTURE_STATE_ALREADY_START, again.errorCode);
    assertEquals(NXToyRequestTag.ScreenCapture.getValue(), again.requestTag);
  }

  @Test
  public void gameCenterLoginGivesANewGcidAnNpsnTheSameOneAgainAndAGuestKeepsItsNpsnWhenLinking() {
    ExamplePlayGames.install(RuntimeEnvironment.getApplication());
    NXToyLoginResult first = (NXToyLoginResult) answer(l -> account.login(activity, NPAccount.LoginTypeGameCenter, l));
    assertEquals(0, first.errorCode);
    assertEquals(NXToyRequestTag.Login.getValue(), first.requestTag);
    assertEquals(NPAccount.LoginTypeGameCenter, account.getLoginType());
    answer(l -> account.logout(l));
    NXToyLoginResult again = (NXToyLoginResult) answer(l -> account.login(activity, NPAccount.LoginTypeGameCenter, l));
    assertEquals(first.result.npSN, again.result.npSN);
    answer(l -> account.logout(l));

    answer(l -> account.disconnectGamePlatform(activity, l));
    ExamplePlayGames.signIn(RuntimeEnvironment.getApplication(), "friend@example.com");
    long guest = ((NXToyLoginResult) loginGuest()).result.npSN;
    assertNotEquals(first.result.npSN, guest);
    NXToyLoginResult linked = (NXToyLoginResult) answer(l -> account.login(activity, NPAccount.LoginTypeGameCenter, l));
    assertEquals(0, linked.errorCode);
    assertEquals(guest, linked.result.npSN);
    assertEquals(NXToyLoginResult.LOGIN_RESULT_TYPE_LINK, linked.result.loginResultType);
    assertEquals(0, answer(l -> account.getUserInfo(l)).errorCode);
  }

  @Test
  public void aGuestOnAGcidThatAnotherAccountHoldsIsRefusedAndResolvingSignsInToThatAccount() {
    ExamplePlayGames.install(RuntimeEnvironment.getApplication());
    long holder = ((NXToyLoginResult) answer(l -> account.login(activity, NPAccount.LoginTypeGameCenter, l))).result.npSN;
    answer(l -> account.logout(l));
    loginGuest();
    NXToyLoginResult refused = (NXToyLoginResult) answer(l -> account.login(activity, NPAccount.LoginTypeGameCenter, l));
    assertEquals(NXToyErrorCode.USING_NPSN_USER_NEED_RESOLVE.getCode(), refused.errorCode);
    assertEquals(NXToyLoginResult.LOGIN_RESULT_TYPE_LOGIN, refused.result.loginResultType);
    assertNull(NXToySessionManager.getInstance().getSession().getGcId());

    NXToyLoginResult resolved = (NXToyLoginResult) answer(l -> account.resolveAlreadyLoginedUser(activity, l));
    assertEquals(0, resolved.errorCode);
    assertEquals(holder, resolved.result.npSN);
    assertEquals(NPAccount.LoginTypeGameCenter, account.getLoginType());
  }

  @Test
  public void aWithdrawnGameCenterAccountIsRecoveredByItsGcid() {
    ExamplePlayGames.install(RuntimeEnvironment.getApplication());
    long npsn = ((NXToyLoginResult) answer(l -> account.login(activity, NPAccount.LoginTypeGameCenter, l))).result.npSN;
    assertEquals(0, answer(l -> account.unregisterService(l)).errorCode);

    NXToyResult withdrawn = answer(l -> account.login(activity, NPAccount.LoginTypeGameCenter, l));
    assertEquals(NXToyErrorCode.WITHDRAWAL_PROCESSING_BY_THE_USER.getCode(), withdrawn.errorCode);
    NXToyLoginResult recovered = (NXToyLoginResult) answer(l -> account.recoverUser(activity, l));
    assertEquals(0, recovered.errorCode);
    assertEquals(npsn, recovered.result.npSN);
    assertEquals(NPAccount.LoginTypeGameCenter, account.getLoginType());
  }
}
