package kr.co.callalin.npaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.ListView;

import com.callalin.core.android.NXPApplicationConfigInterface.ServerType;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.example.ExampleGameActivity;
import com.callalin.example.NXPExampleApplicationConfig;
import com.callalin.npaccount.R;
import com.callalin.test.Await;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kr.co.callalin.mdev.android.push.local.NPNotification;
import kr.co.callalin.npaccount.auth.result.NXToyGetPushPolicyResult;
import kr.co.callalin.npaccount.gcm.NPFcmUtil;
import kr.co.callalin.npaccount.push.NXPPushErrorCode;
import kr.co.callalin.npaccount.push.NXPPushPolicies;
import kr.co.callalin.npaccount.push.service.ToyLocalPushService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPackageManager;

/** Push: registration, policies, settings screens, receiving and clicks, local notifications. */
@RunWith(RobolectricTestRunner.class)
public class NPAccountPushTest extends NPAccountTestBase {

  /** The game's manifest: its activity is the launcher; the device has Google Play services. */
  @Before
  public void installTheGame() {
    ShadowPackageManager packages = shadowOf(activity.getPackageManager());
    ComponentName game = new ComponentName(activity, ExampleGameActivity.class);
    packages.addActivityIfNotPresent(game);
    IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
    launcher.addCategory(Intent.CATEGORY_LAUNCHER);
    packages.addIntentFilterForActivity(game, launcher);
    PackageInfo playServices = new PackageInfo();
    playServices.packageName = "com.google.android.gms";
    packages.installPackage(playServices);
  }

  @Test
  public void gcmInitAfterALoginRegistersTheTokenWithThePushServer() {
    long npsn = registeredUser(2);
    assertEquals(new NPFcmUtil().getRegistrationToken(activity), server.getPush().getToken(npsn));
  }

  @Test
  public void gcmInitWithPushVersion1RegistersTheTokenWithBolt() {
    long npsn = registeredUser(1);
    assertEquals(new NPFcmUtil().getRegistrationToken(activity), server.getPush().getToken(npsn));
  }

  @Test
  public void aLoginAnswersWhenTheGameNamesNoPushVersion() {
    usePushVersion(0);
    assertEquals(0, loginGuest().errorCode);
  }

  @Test
  public void aNewUserGetsAdAndNightPushAndAPolicySetIsWhatALaterGetAnswers() {
    loginGuest();
    NXToyGetPushPolicyResult defaults = (NXToyGetPushPolicyResult) answer(l -> account.getPushPolicy(l));
    assertEquals(0, defaults.errorCode);
    assertTrue(defaults.result.policies.getAdPolicy().isEnabled() && defaults.result.policies.getNightPolicy().isEnabled());

    NXPPushPolicies policies = pushOff();
    policies.setGamePolicyEnable("101", true);
    NXToyResult set = answer(l -> account.setPushPolicy(policies, l));
    assertEquals(0, set.errorCode);
    assertEquals(NXToyRequestTag.SetPushPolicy.getValue(), set.requestTag);

    NXToyGetPushPolicyResult got = (NXToyGetPushPolicyResult) answer(l -> account.getPushPolicy(l));
    assertEquals(NXToyRequestTag.GetPushPolicy.getValue(), got.requestTag);
    assertFalse(got.result.policies.getAdPolicy().isEnabled());
    assertFalse(got.result.policies.getNightPolicy().isEnabled());
    assertTrue(got.result.policies.getGamePolicy("101").isEnabled());
    assertFalse(got.result.policies.getGamePolicy("102").isEnabled());
  }

  @Test
  public void nightPushWithAdPushOffIsRefusedAndChangesNothing() {
    usePushVersion(2);
    loginGuest();
    answer(l -> account.setPushPolicy(pushOff(), l));
    NXPPushPolicies policies = pushOff();
    policies.setEnableNightPolicy(true);
    assertEquals(NXPPushErrorCode.PushSettingNightPushViolation.getValue(), answer(l -> account.setPushPolicy(policies, l)).errorCode);
    assertFalse(server.getPush().getPolicy(npsn(), "2"));
  }

  @Test
  public void pushAgreementTurnsVersion1PushOnAndOff() {
    usePushVersion(1);
    loginGuest();
    NXToyResult on = answer(l -> account.setPushAgreement(1, l));
    assertEquals(0, on.errorCode);
    assertEquals(NXToyRequestTag.OnPush.getValue(), on.requestTag);
    assertTrue(server.getPush().isPushOn(npsn()));

    NXToyResult off = answer(l -> account.setPushAgreement(0, l));
    assertEquals(NXToyRequestTag.OffPush.getValue(), off.requestTag);
    assertFalse(server.getPush().isPushOn(npsn()));
  }

  @Test
  public void theAgreementIsVersion1Only() {
    usePushVersion(2);
    loginGuest();
    assertEquals(NXPPushErrorCode.UnSupportedVersionError.getValue(), answer(l -> account.setPushAgreement(1, l)).errorCode);
  }

  @Test
  public void theAdPushSwitchOfThePushMenuTurnsANewUsersAdPushOff() {
    usePushVersion(2);
    enterToyAgreeingToTheTerms();
    loginGuest();
    account.showPushMenu(activity, null);
    flipFirstSwitchOf("NXPPushSettingDialog");
    assertTrue(Await.until(() -> Boolean.FALSE.equals(server.getPush().getPolicy(npsn(), "1")) ? true : null));
    assertFalse(server.getPush().getPolicy(npsn(), "2"));
  }

  @Test
  public void thePushSwitchOfThePushAndSmsSettingReachesBolt() {
    usePushVersion(1);
    enterToyAgreeingToTheTerms();
    loginGuest();
    account.showPushNSmsSetting(activity, null);
    flipFirstSwitchOf("NPPushSettingDialog");
    assertTrue(Await.until(() -> server.getPush().isPushOn(npsn()) ? true : null));
  }

  @Test
  public void aPushReceivedInTheBackgroundIsAcknowledgedAndShown() throws Exception {
    long npsn = registeredUser(2);
    shadowOf(activity.getSystemService(PowerManager.class)).setIsInteractive(false);
    RemoteMessage message = server.getPush().send(npsn, "Raid", "The raid starts now");
    fcmService().onMessageReceived(message);

    awaitPushState(message, "acked");
    Notification shown = Await.until(() -> lastNotification());
    assertEquals("Raid", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    assertEquals("The raid starts now", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
  }

  @Test
  public void aPushReceivedWhileTheGameIsInFrontIsAcknowledgedWithoutANotification() throws Exception {
    long npsn = registeredUser(2);
    ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo(activity.getPackageName(), 1, new String[] {activity.getPackageName()});
    game.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    shadowOf(activity.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(game));
    RemoteMessage message = server.getPush().send(npsn, "Raid", "The raid starts now");
    fcmService().onMessageReceived(message);

    awaitPushState(message, "acked");
    assertNull(lastNotification());
  }

  @Test
  public void theClickedNotificationReachesThePushServerThroughOnNewIntent() throws Exception {
    long npsn = registeredUser(2);
    shadowOf(activity.getSystemService(PowerManager.class)).setIsInteractive(false);
    RemoteMessage message = server.getPush().send(npsn, "Raid", "The raid starts now");
    fcmService().onMessageReceived(message);
    Intent click = shadowOf(Await.until(() -> lastNotification()).contentIntent).getSavedIntent();

    account.onNewIntent(click);
    awaitPushState(message, "clicked");
  }

  @Test
  public void localNotificationsPostWhenTheirAlarmsFireAndCancelledOnesDoNot() {
    // 1 is "5 s from now" (pushType 2), which has no time
    ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
    NPNotification.dispatch(activity, "{\"notificationID\":1,\"pushType\":2,\"title\":\"Stamina\",\"message\":\"Your stamina is full\"}");
    runStartedServices();
    assertEquals(1, alarms.getScheduledAlarms().size());
    NPNotification.dispatchList(activity, "[" + localPush(2, "Raid", "The raid starts") + "," + localPush(3, "Gift", "A gift arrived") + "]");
    runStartedServices();
    assertEquals(3, alarms.getScheduledAlarms().size());

    account.cancelLocalPush(activity, 2);
    runStartedServices();
    for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
      alarms.fireAlarm(alarm);
    }
    shadowOf(Looper.getMainLooper()).idle();
    List<String> titles = new ArrayList<>();
    for (Notification notification : shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications()) {
      titles.add(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
    }
    assertTrue(titles.toString(), titles.contains("Stamina") && titles.contains("Gift") && !titles.contains("Raid"));
  }

  @Test
  public void cancelAllLocalPushCancelsEveryScheduledNotification() {
    ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
    NPNotification.dispatchList(activity, "[" + localPush(4, "Raid", "The raid starts") + "," + localPush(5, "Gift", "A gift arrived") + "]");
    runStartedServices();
    assertEquals(2, alarms.getScheduledAlarms().size());

    account.cancelAllLocalPush(activity);
    runStartedServices();
    assertTrue(alarms.getScheduledAlarms().isEmpty());
  }

  /** The game's config, with the push server version it uses. */
  private void usePushVersion(final int version) {
    String url = NXPApplicationConfigManager.getInstance().getServerURL(ServerType.Push).getUrl();
    NXPApplicationConfigManager.getInstance().setApplicationConfig(new NXPExampleApplicationConfig(url) {
      @Override
      public int getPushVersion() {
        return version;
      }
    });
  }

  /** Ad and night push off. */
  private static NXPPushPolicies pushOff() {
    NXPPushPolicies policies = new NXPPushPolicies();
    policies.setEnableAdPolicy(false);
    policies.setEnableNightPolicy(false);
    return policies;
  }

  /** A guest signs in and the game calls gcmInit; returns the npsn once the stand-in holds its token. */
  private long registeredUser(int pushVersion) {
    usePushVersion(pushVersion);
    loginGuest();
    account.gcmInit(activity, "sender-example");
    long npsn = npsn();
    Await.until(() -> server.getPush().getToken(npsn));
    return npsn;
  }

  private static long npsn() {
    return NXToySessionManager.getInstance().getSession().getNpsn();
  }

  /** The app's FCM service, as the manifest declares it for FCM's messages. */
  private FirebaseMessagingService fcmService() throws Exception {
    Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(activity.getPackageName());
    String name = activity.getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name;
    return Robolectric.buildService(Class.forName(name).asSubclass(FirebaseMessagingService.class)).create().get();
  }

  private void awaitPushState(RemoteMessage message, String state) {
    Await.until(() -> state.equals(server.getPush().getPushState(message.getData().get("pushId"))) ? true : null);
  }

  private Notification lastNotification() {
    List<Notification> shown = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
    return shown.isEmpty() ? null : shown.get(shown.size() - 1);
  }

  /** Flips the first switch of the settings screen with this tag once it shows its items. */
  private void flipFirstSwitchOf(String tag) {
    ListView items = Await.until(() -> {
      DialogFragment screen = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
      ListView list = screen == null || screen.getDialog() == null ? null : screen.getDialog().findViewById(R.id.simple_list);
      return list != null && list.getChildCount() > 0 ? list : null;
    });
    items.getChildAt(0).performClick();
  }

  /** A local notification one minute from now. */
  private static String localPush(int id, String title, String message) {
    return "{\"notificationID\":" + id + ",\"pushType\":1,\"title\":\"" + title + "\",\"message\":\"" + message + "\",\"time\":{\"minute\":1}}";
  }

  /** Runs the services the SDK started, as the system does. */
  private void runStartedServices() {
    Intent started;
    while ((started = shadowOf(activity.getApplication()).getNextStartedService()) != null) {
      Robolectric.buildIntentService(ToyLocalPushService.class, started).create().handleIntent();
    }
  }
}
