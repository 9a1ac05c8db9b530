/*
 * Wraps the Google Play Games client for an auth-plugin layer. It signs the player in and out,
 * reads the player's identity, and forwards achievement, leaderboard, screen-capture and
 * player-stats requests, answering through NPAuthListener with a result code, a message and an
 * optional Bundle of JSON text. All calls share one GoogleApiClient field built by
 * createApiClient. login connects it, the connection callbacks report to the stored loginListener,
 * and an exception while starting a game call rebuilds the client and reports not-connected.
 * Screens launched with startActivityForResult return through NPActivityResultManager callbacks,
 * which are registered under this class's request codes just before each launch.
 */
package kr.co.callalin.android.sns.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.stats.PlayerStats;
import com.google.android.gms.games.stats.Stats;
import com.google.android.gms.games.video.Videos;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.toylog.constant.NXToyIntegrationTestCode;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.android.sns.NPAuthFriendsListener;
import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.NPAuthPlugin;
import kr.co.callalin.mdev.android.activity.NPActivityResultManager;

/**
 * Implements both connection callback interfaces on itself so createApiClient can register this
 * instance; onConnected and onConnectionFailed decide the outcome of a login.
 */
public class NPGoogleGame extends NPAuthPlugin implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{

	/**
	 * Loads all achievements asynchronously, passing forceReload to the Games API to choose fresh
	 * data over cached data. On success the listener gets SUCCESS with a Bundle whose KEY_ACH_LIST
	 * holds the JSON of NPGPlusAcheivementResult. On failure it gets 90605 with the status
	 * message. The activity argument is not used.
	 */
	public void loadAchievementData(Activity activity, boolean forceReload, final NPAuthListener listener) {
		try {
			PendingResult<Achievements.LoadAchievementsResult> start = Games.Achievements.load(mGoogleApiClient, forceReload);
			
			start.setResultCallback(new ResultCallback<Achievements.LoadAchievementsResult>() {

				@Override
				public void onResult(Achievements.LoadAchievementsResult loadResult) {
					Status status = loadResult.getStatus();
					if (status.isSuccess()) {
						AchievementBuffer buffer = loadResult.getAchievements();
						
						NPGPlusAcheivementResult result = new NPGPlusAcheivementResult();
						List<NPGoogleGameAchievement> list = new ArrayList<NPGoogleGameAchievement>();
						// Each achievement is copied into a plain object because buffer entries
						// are only valid until the buffer is closed.
						for(Achievement ach : buffer){
							NPGoogleGameAchievement item = new NPGoogleGameAchievement();
							item.achievementID = ach.getAchievementId();
							item.name = ach.getName();
							item.type = ach.getType();
							item.state = ach.getState();
							// Step counts are filled in only for incremental achievements;
							// standard ones keep the item's default step values.
							if(ach.getType() == Achievement.TYPE_INCREMENTAL){
								item.currentSteps = ach.getCurrentSteps();
								item.totalSteps = ach.getTotalSteps();
							}
							list.add(item);
						}
                        // Closing releases the buffer's data, so it must follow the loop; the
                        // copied items no longer depend on it.
                        buffer.close();
						result.achievements = list;
						String data = NXJsonUtil.toJsonString(result);
						ToyLog.d(data);
						Bundle bundle = new Bundle();
						bundle.putString("KEY_ACH_LIST", data);
						// The listener is called without a null check on both branches, so this
						// method needs a non-null listener.
						listener.onResult(SUCCESS, "", bundle);
					}else{
						ToyLog.d("loadAchievementData error message:" + status.getStatusMessage());
						listener.onResult(CODE_GOOGLEGAME_GAME_LOAD_ACHEIVE_FAIL,  status.getStatusMessage(), null);
					}
				}
			});
			
		} catch (Exception e) {
			// Exceptions raised while starting the request, for example when the client is not
			// connected, go to onExecutionError, which rebuilds the client and answers 90611.
			onExecutionError(e, listener);
		}
	}

	/**
	 * Unlocks without waiting for a result and has no listener, so the only feedback on failure is
	 * a log line. Popups are first anchored to the activity's content view so the unlock banner
	 * has a view to attach to.
	 */
	public void unlockAchievement(Activity activity, String achievementID){
		ToyLog.d("achievementID " + achievementID);

		try{
			Games.setViewForPopups(mGoogleApiClient, activity.getWindow().getDecorView().findViewById(android.R.id.content));
			Games.Achievements.unlock(mGoogleApiClient, achievementID);
		}catch(Exception e){
			onExecutionError(e, null);
		}
	}

    /**
     * Same as unlockAchievement but waits for the server. The listener receives the raw Games
     * status code (0 on success) with GamesStatusCodes' text for it, so callers compare against
     * Games codes, not this class's 90xxx codes.
     */
    public void unlockAchievementImmediate(Activity activity, String achievementID, final NPAuthListener listener) {
        ToyLog.d("achievementID " + achievementID);

        try{
            Games.setViewForPopups(mGoogleApiClient, activity.getWindow().getDecorView().findViewById(android.R.id.content));
            Games.Achievements.unlockImmediate(mGoogleApiClient, achievementID).setResultCallback(
                    new ResultCallback<Achievements.UpdateAchievementResult>() {

                        @Override public void onResult(Achievements.UpdateAchievementResult result) {
                            if( listener != null ){
                                listener.onResult(result.getStatus().getStatusCode(),
                                        GamesStatusCodes.getStatusString(result.getStatus().getStatusCode()), null );
                            }
                        }
                    } );
        }catch(Exception e){
            onExecutionError(e, listener);
        }
    }
	
	/**
	 * Adds step to an incremental achievement's progress without waiting for a result; unlike
	 * unlockAchievement it does not set the popup view first.
	 */
	public void incrementAchievement(Activity activity, String achievementID, int step){
		ToyLog.d("achievementID " + achievementID);

		try{
			Games.Achievements.increment(mGoogleApiClient, achievementID, step);
		}catch (Exception e) {
			onExecutionError(e, null);
		}
	}


    /**
     * Immediate increment that reports the Games status code and its text to the listener when one
     * is given; the listener is also told 90611 if starting the call throws.
     */
    public void incrementAchievementImmediate(Activity activity, String achievementID, int step, final NPAuthListener listener) {
        ToyLog.d("achieveMentID " + achievementID);

        try{
            Games.Achievements.incrementImmediate(mGoogleApiClient, achievementID, step).setResultCallback(
                    new ResultCallback<Achievements.UpdateAchievementResult>() {

                        @Override public void onResult(Achievements.UpdateAchievementResult result) {
                            if( listener != null ){
                                listener.onResult(result.getStatus().getStatusCode(),
                                        GamesStatusCodes.getStatusString(result.getStatus().getStatusCode()), null );
                            }
                        }
                    } );
        }catch (Exception e) {
            onExecutionError(e, listener);
        }
    }


    /**
     * Sets an incremental achievement's steps to step without waiting. Under the Games API the
     * count only moves upward, so a value below the current progress leaves it unchanged.
     */
    public void setStepsAchievement(Activity activity, String achievementID, int step){
		ToyLog.d("achievementID " + achievementID);

		try{
			Games.Achievements.setSteps(mGoogleApiClient, achievementID, step);
		}catch (Exception e) {
			onExecutionError(e, null);
		}
	}


    /**
     * Waits for the step update and forwards the Games status code and text, as the other
     * immediate calls do.
     */
    public void setStepsAchievementImmediate(Activity activity, String achievementID, int step, final NPAuthListener listener) {
        ToyLog.d("achievementID " + achievementID);

        try {
            Games.Achievements.setStepsImmediate(mGoogleApiClient, achievementID, step)
                    .setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {

                        @Override
                        public void onResult(Achievements.UpdateAchievementResult result) {
                            if (listener != null) {
                                listener.onResult(result.getStatus().getStatusCode(), GamesStatusCodes.getStatusString(result.getStatus().getStatusCode()), null);
                            }
                        }
                    });
        } catch (Exception e) {
            onExecutionError(e, listener);
        }
    }

	/**
	 * Opens the achievements screen and reports when it closes. Without an app ID it returns
	 * without calling the listener.
	 */
	public void showAchievement(final Activity activity, final NPAuthListener listener){
		if (!hasGplusAppID()) {
			return;
		}

		try{

			// The callback is registered before startActivityForResult so the result for
			// REQUEST_ACHIEVEMENTS (9013) has a handler when the screen returns.
			onActivityResultManager.registerActivityResultCallback(REQUEST_ACHIEVEMENTS, new NPActivityResultManager. ActivityResultCallback() {
				@Override
				public void onActivityResult(int requestCode, int responseCode, Intent data) {
					// Result codes from 10001 upward are Games errors. 10001 means the client must
					// reconnect, so the plugin logs out and reports 10001. A higher code such as
					// 10002 matches neither branch, and the listener is not called. Codes below
					// 10001, including a normal back press, count as SUCCESS.
					if (responseCode >= CODE_GOOGLEGAME_RECONNECT_REQUIRED) {
						if (responseCode == CODE_GOOGLEGAME_RECONNECT_REQUIRED) {
							logout(activity, null);
							if( listener != null ){
								listener.onResult(responseCode, "You have been logged out of Google.", null);
							}
						}
					}else {
						if( listener != null ){
							listener.onResult(SUCCESS, "", null);
						}
					}
				}
			});
			activity.startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), REQUEST_ACHIEVEMENTS);
			
		}catch (Exception e) {
			onExecutionError(e, listener);
		}
		
	}
	
	/**
	 * Submits a score without waiting; it returns silently when no app ID is configured.
	 */
	public void submitScore(Activity activity, String leaderBoardID, long score){
		ToyLog.d("leaderBoardID " + leaderBoardID + " " + score);
		if (!hasGplusAppID()) {
			return;
		}
		try{
			Games.Leaderboards.submitScore(mGoogleApiClient, leaderBoardID, score);
		}catch (Exception e) {
			onExecutionError(e, null);
		}
	}

    /**
     * Waits for the submission and passes the Games status code and text to the listener. With no
     * app ID it returns without calling the listener.
     */
    public void submitScoreImmediate(Activity activity, String leaderBoardID, long score, final NPAuthListener listener) {
        ToyLog.d("leaderBoardID " + leaderBoardID + " " + score);
        if (!hasGplusAppID()) {
            return;
        }
        try {
            Games.Leaderboards.submitScoreImmediate(mGoogleApiClient, leaderBoardID, score).setResultCallback(
                    new ResultCallback<Leaderboards.SubmitScoreResult>() {

                        @Override
                        public void onResult(Leaderboards.SubmitScoreResult result) {
                            if (listener != null) {
                                listener.onResult(result.getStatus().getStatusCode(), GamesStatusCodes.getStatusString(result.getStatus().getStatusCode()), null);
                            }
                        }
                    } );
        } catch (Exception e) {
            onExecutionError(e, listener);
        }
    }

	/**
	 * Shows one leaderboard, or every leaderboard when leaderBoardID is null or empty. It reports
	 * when the screen closes, using the same result rules as showAchievement.
	 */
	public void showLeaderBoard(final Activity activity, String leaderBoardID, final NPAuthListener listener){
		ToyLog.d("leaderBoardID " + leaderBoardID);
		if (!hasGplusAppID()) {
			return;
		}
		try{

			onActivityResultManager.registerActivityResultCallback(REQUEST_LEADERBOARD, new NPActivityResultManager. ActivityResultCallback() {
				@Override
				public void onActivityResult(int requestCode, int responseCode, Intent data) {
					if (responseCode >= CODE_GOOGLEGAME_RECONNECT_REQUIRED) {
						if (responseCode == CODE_GOOGLEGAME_RECONNECT_REQUIRED) {
							logout(activity, null);
							if( listener != null ){
								listener.onResult(responseCode, "You have been logged out of Google.", null);
							}
						}
					}else {
						if( listener != null ){
							listener.onResult(SUCCESS, "", null);
						}
					}
				}
			});
			
			// An empty ID selects the all-leaderboards screen; showAllLeaderBoard reaches that
			// screen by passing an empty string.
			if( NXStringUtil.isNotNull(leaderBoardID) ){
				activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, leaderBoardID), REQUEST_LEADERBOARD);
			}else{
				activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient), REQUEST_LEADERBOARD);
			}
			
		}catch (Exception e) {
			onExecutionError(e, listener);
		} 
		
	}
	
	public void showAllLeaderBoard(final Activity activity, final NPAuthListener listener){
		showLeaderBoard(activity, "", listener);
	}

	/**
	 * Loads the signed-in player's entry on one leaderboard. span and leaderboardCollection are
	 * passed unchanged to the Games API, which defines their values as a time span and a public or
	 * social collection. The listener must be non-null, since it is called without a check.
	 */
	public void loadCurrentPlayerLeaderboardScore(Activity activity, String leaderBoardID, int span, int leaderboardCollection,
			final NPAuthListener listener){
		if (!hasGplusAppID()) {
			return;
		}
		try{

			PendingResult<Leaderboards.LoadPlayerScoreResult> start = 
					Games.Leaderboards.loadCurrentPlayerLeaderboardScore(mGoogleApiClient, leaderBoardID, span, leaderboardCollection);
			
			start.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {

				@Override
				public void onResult(Leaderboards.LoadPlayerScoreResult scoreResult) {
					Status status = scoreResult.getStatus();
					if(status.isSuccess()){
						
						NPGPlusLeaderboardScoreResult result = new NPGPlusLeaderboardScoreResult();
						
						LeaderboardScore score = scoreResult.getScore();
						
						// A successful load may carry no score, for example when the player has
						// never posted one. That case still reports SUCCESS, but with empty
						// KEY_PLAYER_SCORE text, so callers must check for empty text before
						// parsing JSON.
						if( score != null ){
							ToyLog.d("current score:" + score.toString());
							NPGoogleGameLeaderboardScore item = new NPGoogleGameLeaderboardScore();
							item.displayRank = score.getDisplayRank();
							item.displayScore = score.getDisplayScore();
							item.rank = score.getRank();
							item.rawScore = score.getRawScore();
							item.scoreHolderDisplayName = score.getScoreHolderDisplayName();
							// Missing image URIs become empty strings so the JSON always carries
							// both image fields as text.
							item.scoreHolderHiResImageUrl = score.getScoreHolder().getHiResImageUri() == null ? "" : score.getScoreHolder().getHiResImageUri().toString();
							item.scoreHolderIconImageUrl = score.getScoreHolder().getIconImageUri() == null ? "" : score.getScoreHolder().getIconImageUri().toString();
							item.scoreTag = score.getScoreTag();
							item.timestampMillis = score.getTimestampMillis();
							result.score = item;

							String data = NXJsonUtil.toJsonString(result);
							ToyLog.d("" + data);
							Bundle bundle = new Bundle();
							bundle.putString("KEY_PLAYER_SCORE", data);
							listener.onResult(SUCCESS, "", bundle);
						}else{
							ToyLog.d("current score null");
							Bundle bundle = new Bundle();
							bundle.putString("KEY_PLAYER_SCORE", "");
							listener.onResult(SUCCESS, "", bundle);
						}
					}else{
						ToyLog.d("loadCurrentPlayerLeaderboardScore error message:" + status.getStatusMessage() );
						// Load failures map to 90614 with the Games status message.
						listener.onResult(CODE_GOOGLEGAME_LOAD_CURRENT_PLAYER_SCORE_FAIL,  status.getStatusMessage(), null);
					}
				}
			});
		} catch (Exception e) {
			onExecutionError(e, listener);
		} 
	}

	/**
	 * Opens the video-capture overlay only when capture state can be read and the overlay is not
	 * yet shown. A status other than STATUS_OK is forwarded as its own code and message. STATUS_OK
	 * with a hidden overlay launches it under REQUEST_SCREEN_CAPTURE (9015). STATUS_OK with the
	 * overlay already visible answers 90615.
	 */
	public void screenCapture(final Activity activity, final NPAuthListener listener){
		if (!hasGplusAppID()) {
			return;
		}
		try{
			PendingResult<Videos.CaptureStateResult> start = Games.Videos.getCaptureState(mGoogleApiClient);
			start.setResultCallback(new ResultCallback<Videos.CaptureStateResult>() {
				
				@Override
				public void onResult(Videos.CaptureStateResult stateResult) {
					if(stateResult.getStatus().getStatusCode() != GamesStatusCodes.STATUS_OK ){
						if( listener != null ){
							listener.onResult(stateResult.getStatus().getStatusCode(), ""+stateResult.getStatus().getStatusMessage(), null);
						}
					}else if( stateResult.getStatus().isSuccess() && !stateResult.getCaptureState().isOverlayVisible()){

						// The overlay intent is fetched only here, after the state check has
						// passed.
						Intent overlay = Games.Videos.getCaptureOverlayIntent(mGoogleApiClient);

						// Whatever the overlay activity returns, the listener gets SUCCESS; the
						// response code is not examined.
						onActivityResultManager.registerActivityResultCallback(REQUEST_SCREEN_CAPTURE, new NPActivityResultManager. ActivityResultCallback() {
							@Override
							public void onActivityResult(int requestCode, int responseCode, Intent data) {
								if( listener != null ){
									listener.onResult(SUCCESS, "", null);
								}
							}
						});
						activity.startActivityForResult(overlay, REQUEST_SCREEN_CAPTURE);
					}else{
						if( listener != null ){
							listener.onResult(CODE_GOOGLEGAME_CAPTURE_STATE_ALREADY_START, STR_GOOGLEGAME_ALREADY_SCREEN_CAPTURE, null);
						}
					}
				}
			});

		}catch(Exception e){
			onExecutionError(e, listener);
		}
		
	}

	/**
	 * Loads predicted player statistics, passing forceReload to the Games API. Results come back
	 * as JSON under KEY_PLAYER_STATS. A successful load with no stats answers 90617, and a failed
	 * load answers 90616 with the status message.
	 */
	public void getPlayerStats(final boolean forceReload , final NPAuthListener listener ){
		if (!hasGplusAppID()) {
			return;
		}
		try{
			
			PendingResult<Stats.LoadPlayerStatsResult> start = Games.Stats.loadPlayerStats(mGoogleApiClient, forceReload);
			
			start.setResultCallback(new ResultCallback<Stats.LoadPlayerStatsResult>() {

				@Override
				public void onResult(Stats.LoadPlayerStatsResult statsResult) {
					Status status = statsResult.getStatus();
					if( status.isSuccess() ){
						PlayerStats data = statsResult.getPlayerStats();
						if( data != null ){
							ToyLog.d("player stats is not null");
							// Each PlayerStats getter is copied into a plain object so the JSON
							// holds simple fields.
							NPGooglePlayerStats rtnData = new NPGooglePlayerStats();
							
							rtnData.averageSessionLength = data.getAverageSessionLength();
							rtnData.churnProbability = data.getChurnProbability();
							rtnData.daysSinceLastPlayed = data.getDaysSinceLastPlayed();
							rtnData.highSpenderProbability = data.getHighSpenderProbability();
							rtnData.numberOfPurchases = data.getNumberOfPurchases();
							rtnData.numberOfSessions = data.getNumberOfSessions();
							rtnData.sessionPercentile = data.getSessionPercentile();
							rtnData.spendPercentile = data.getSpendPercentile();
							rtnData.spendProbability = data.getSpendProbability();
							rtnData.totalSpendNext28Days = data.getTotalSpendNext28Days();
							
							String jsondata = NXJsonUtil.toJsonString(rtnData);
							
							ToyLog.d("" + jsondata);
							
							Bundle bundle = new Bundle();
							bundle.putString("KEY_PLAYER_STATS", jsondata);
							
							if( listener != null ){
								listener.onResult(SUCCESS, "", bundle);
							}
						} else {
							ToyLog.d("player stats is null");
							if (listener != null) {
								listener.onResult(CODE_GOOGLEGAME_PLAYER_STATS_NULL, STR_GOOGLEGAME_PLAYER_STATS_NULL, null);
							}
						}
					}else{
						ToyLog.d("get player stats error message:" + status.getStatusMessage() );
						
						if( listener != null ){
							listener.onResult(CODE_GOOGLEGAME_PLAYER_STATS_FAIL, status.getStatusMessage(), null);
						}
					}
				}
			});
		}catch(Exception e){
			onExecutionError(e, listener);
		}
		
	}

	/**
	 * Shared failure path for calls that throw while starting. It replaces mGoogleApiClient with a
	 * new client built against the stored activity field, not the caller's argument, and tells the
	 * listener 90611. The new client is not connected by this method.
	 */
	private void onExecutionError(Exception ex, NPAuthListener listener){
        ToyLog.d(ex.toString());
        createApiClient(activity);
        if (listener != null) {
            listener.onResult(CODE_GOOGLEGAME_NOT_CONNECTED, STR_GOOGLEGAME_NOT_CONNECTED, null);
        }

	}
	
	/**
	 * JSON wrapper so the achievement list is serialized under an achievements field.
	 */
	public class NPGPlusAcheivementResult {
		public List<NPGoogleGameAchievement> achievements;
	}
	
	/**
	 * JSON wrapper so the single score is serialized under a score field.
	 */
	public class NPGPlusLeaderboardScoreResult {
		public NPGoogleGameLeaderboardScore score;
	}
	
	/**
	 * Name returned by getServiceName and placed under KEY_SNS_NAME by getAccessToken.
	 */
	public static final String SERVICE_NAME = "googlegame";

    /**
     * Success code; it has the same value, 0, as the Games STATUS_OK that the immediate calls pass
     * through.
     */
    public static final int SUCCESS = 0;

	public static final int SERVICE_MISSING = 1;

	public static final String STR_GOOGLEGAME_NOT_CONNECTED = "Not connected to google play game service.";
	
	public static final String STR_GOOGLEGAME_NOT_SUPPORTED = "Google play game service is not supported.";

	public static final String STR_GOOGLEGAME_ALREADY_SCREEN_CAPTURE = "Google screen capture function is already running.";
	
	public static final String STR_GOOGLEGAME_PLAYER_STATS_NULL = "There is no google player stats data.";


    // Request code used to invoke sign in user interactions.
    public final static int RC_SIGN_IN = 9011;
	/**
	 * Request codes 9011 to 9015 key the NPActivityResultManager callbacks; each launched screen
	 * uses its own code so results reach the matching handler.
	 */
	public final static int REQUEST_PLAY_SERVICES_RESOLUTION = 9012;
	public final static int REQUEST_ACHIEVEMENTS = 9013;
	public final static int REQUEST_LEADERBOARD = 9014;
	public final static int REQUEST_SCREEN_CAPTURE = 9015;

	// Google api client.
	private GoogleApiClient mGoogleApiClient;

	/**
	 * Key name kept for a connection result in a Bundle.
	 */
	private static final String KEY_CONNECTION_RESULT = "connectionResult";
	
	/**
	 * Shared result router from NPActivityResultManager.getInstance(); callbacks registered on it
	 * receive results for the request codes above.
	 */
	private NPActivityResultManager onActivityResultManager;
	
	  /**
	   * True while a sign-in resolution screen is showing. onConnectionFailed ignores failures
	   * while it is set, and the RC_SIGN_IN callback or a failed resolution launch clears it.
	   */
	  private boolean mResolvingConnectionFailure = false;

	  // Has the user clicked the sign-in button?
	  private boolean mSignInClicked = false;
	  
	  // Automatically start the sign-in flow when the Activity starts
	  private boolean mAutoStartSignInflow = true;	

    /**
     * Bundle key under which getUserInfo stores the player's last-played-with timestamp as decimal
     * text.
     */
    private final static String LAST_PLAYED_WITH_TIMESTAMP = "lastPlayedWithTimeStamp`";
	
	/**
	 * Play Games app ID read from manifest meta-data; a null or empty value makes most public
	 * methods return early through hasGplusAppID.
	 */
	private String gplusAppID;

	/**
	 * Listener from the latest login that had to connect. onConnected and onConnectionFailed
	 * report to it, so a connect started elsewhere, such as by onConnectionSuspended, reports to
	 * it as well.
	 */
	private NPAuthListener loginListener;

	/**
	 * Keeps the activity for popups and resolutions, and reads the app ID from the manifest
	 * meta-data key com.google.android.gms.games.APP_ID. It then builds the client without
	 * connecting it; login performs the connect.
	 */
	public NPGoogleGame(Activity activity) {        
		super(activity.getApplicationContext());

		this.activity = activity;
		onActivityResultManager = NPActivityResultManager.getInstance();

		// gplusAppID is still null at this point in construction, so the manifest is always read;
		// a package lookup failure leaves the ID null.
		if( gplusAppID == null ) {
			try {
				ApplicationInfo app = applicationContext.getPackageManager()
						.getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
				Bundle bundle = app.metaData;
				gplusAppID = bundle.getString("com.google.android.gms.games.APP_ID");
				ToyLog.it(NXToyIntegrationTestCode.ActivateGoogleSignIn, "Save google game key.",
						"gplusAppID", gplusAppID);
			} catch ( PackageManager.NameNotFoundException e  ) {
				gplusAppID = null;
			}
		}
		
		createApiClient(activity);
	}
	

	/**
	 * Activity used for resolution screens and client rebuilds; each login that has to connect
	 * replaces it with the caller's activity.
	 */
	private Activity activity; 
	
	  /**
	   * Builds a fresh client for the Games API and games scope, with this instance as both
	   * connection listeners and popups attached to the activity's content view. It assigns the
	   * field but does not connect.
	   */
	  private void createApiClient(Activity activity) {
		    mGoogleApiClient =
		        new GoogleApiClient.Builder(activity.getApplicationContext())
		            .addConnectionCallbacks(this)
		            .addOnConnectionFailedListener(this)
		            .addApi(Games.API)
		            .addScope(Games.SCOPE_GAMES)
		            .setViewForPopups(activity.getWindow().getDecorView().findViewById(android.R.id.content))
		            .build();
		  }
	
	/**
	 * Treats a null or empty app ID as not configured.
	 */
	private boolean hasGplusAppID(){
		return gplusAppID != null && !"".equals(gplusAppID);
	}
	
	  /**
	   * Connects the client and reports the outcome. No app ID answers 90200, and an already
	   * connected client answers SUCCESS at once. Otherwise the listener is stored as
	   * loginListener for onConnected or onConnectionFailed. An RC_SIGN_IN callback is registered
	   * before connecting, because a failure may launch a sign-in screen.
	   */
	  @Override
	  public void login(final Activity activity, final NPAuthListener listener) {

		  if(!hasGplusAppID()){
				  if( listener != null ){
					  listener.onResult(90200, STR_GOOGLEGAME_NOT_SUPPORTED, null);
				  }
				  return;
		  }

		if(isConnected() ){
			if (listener != null) {
				ToyLog.d("googleGame isConnected :" + isConnected() );
				listener.onResult(SUCCESS, "success",null);
			}
			return;
		}else{
			this.activity = activity;
			loginListener = listener;
			
			// Marks the attempt as requested so onConnectionFailed starts a resolution even after
			// the automatic attempt has been used up.
			mSignInClicked = true;
			onActivityResultManager.registerActivityResultCallback(RC_SIGN_IN, new NPActivityResultManager. ActivityResultCallback() {
				@Override
				public void onActivityResult(int requestCode, int responseCode, Intent data) {
					if (requestCode == RC_SIGN_IN) {
						// Clearing both flags here lets the next connection failure start a new
						// resolution.
						mSignInClicked = false;
						mResolvingConnectionFailure = false;
						// Sign-in accepted: reconnect, and register this same callback again under
						// RC_SIGN_IN. That connect may fail again, and onConnectionFailed would
						// then open another RC_SIGN_IN screen whose result needs this handler.
						if (responseCode == Activity.RESULT_OK) {
							mGoogleApiClient.connect();
							onActivityResultManager.registerActivityResultCallback(RC_SIGN_IN, this);
							
						} else if(responseCode >= 10001){
							if( listener != null ){
								String errMsg = "unknown error. google error code:"+responseCode;
								int errCode = 90202;

								// Example: response 10002 maps to
								// NXToyErrorCode.GOOGLE_GAME_SIGN_IN_FAILED with its fixed
								// message. An unlisted code such as 10009 keeps 90202 and the
								// message "unknown error. google error code:10009".
								switch (responseCode) {
                                case CODE_GOOGLEGAME_RECONNECT_REQUIRED:
                                    errCode = NXToyErrorCode.GOOGLE_GAME_RECONNECT_REQUIRED.getCode();
                                    errMsg = "The GoogleApiClient is in an inconsistent state and must reconnect to the service to resolve the issue.";
                                    break;
                                case CODE_GOOGLEGAME_SIGN_IN_FAILED:
                                    errCode = NXToyErrorCode.GOOGLE_GAME_SIGN_IN_FAILED.getCode();
                                    errMsg = "The attempt to sign in to the Games service failed.";
                                    break;
                                case CODE_GOOGLEGAME_LICENSE_FAILED:
                                    errCode = NXToyErrorCode.GOOGLE_GAME_LICENSE_FAILED.getCode();
                                    errMsg = "the game is not licensed to the user.";
                                    break;
                                case CODE_GOOGLEGAME_APP_MISCONFIGURED:
                                    errCode = NXToyErrorCode.GOOGLE_GAME_APP_MISCONFIGURED.getCode();
                                    errMsg = "the game is not properly configured to access the Games service.";
                                    break;
                                case CODE_GOOGLEGAME_LEFT_ROOM:
                                    errCode = NXToyErrorCode.GOOGLE_GAME_LEFT_ROOM.getCode();
                                    errMsg = "the user explicitly chose to \"leave the room\" from the real-time multiplayer \"waiting room\" screen.";
                                    break;
                                case CODE_GOOGLEGAME_NETWORK_FAILURE:
                                    errCode = NXToyErrorCode.GOOGLE_GAME_NETWORK_FAILURE.getCode();
                                    errMsg = "the server request resulted in a network error.";
                                    break;
                                case CODE_GOOGLEGAME_SEND_REQUEST_FAILED:
                                    errCode = NXToyErrorCode.GOOGLE_GAME_SEND_REQUEST_FAILED.getCode();
                                    errMsg = "sending a request from the \"send request\" screen failed.";
                                    break;
                                case CODE_GOOGLEGAME_INVALID_ROOM:
                                    errCode = NXToyErrorCode.GOOGLE_GAME_INVALID_ROOM.getCode();
                                    errMsg = "a RealTimeWaitingRoom cannot be displayed because the room does not exist.";
                                    break;
                                default:
                                    break;
								}

								listener.onResult(errCode, errMsg, null);
							}
						} else {
							// Reached by every other code, which includes cancellation and all
							// values below 10001 except RESULT_OK; each answers 90201.
							if( listener != null ){
								listener.onResult(90201, "user cancel", null);
							}
						}
					}
				}
			});
			// The outcome arrives later through onConnected, or through onConnectionFailed and the
			// callback above.
			mGoogleApiClient.connect();
		}

	  }
	  
	  /**
	   * Signs out of Games when connected and disconnects once sign-out completes, then answers
	   * SUCCESS. If starting sign-out throws, it rebuilds the client and still answers SUCCESS.
	   * When not connected it answers 90611. Clearing mSignInClicked first keeps a later failure
	   * from opening sign-in for an old request.
	   */
	  @Override
	  public void logout(Context context, final NPAuthListener listener) {

		  mSignInClicked = false;
		  if (isConnected()) {
			  ToyLog.d("Logout Google Game. has Connectd Games.API :" + mGoogleApiClient.hasConnectedApi(Games.API) + ", getAppid :"+ Games.getAppId(mGoogleApiClient));
			  try {
				  PendingResult<Status> start = Games.signOut(mGoogleApiClient);
				  
				  // Disconnects from game services once sign-out completes.
				  start.setResultCallback(new ResultCallback<Status>() {
					@Override
					public void onResult(Status status) {
						mGoogleApiClient.disconnect();
						if (listener != null) {
							listener.onResult(SUCCESS, "", null);
						}
					}
				}); 

			  } catch (Exception e) {
				  ToyLog.d(e.toString());
				  createApiClient(activity);
				  if (listener != null) {
					  listener.onResult(SUCCESS, "",null);
				  }
			  }
		  } else {
			  ToyLog.d("not connected. listener:" +listener);
			  if (listener != null) {
				  listener.onResult(CODE_GOOGLEGAME_NOT_CONNECTED, STR_GOOGLEGAME_NOT_CONNECTED,null);
			  }
		  }
	  }
	  
	  /**
	   * Drops the connection without signing out. With no app ID it returns without calling the
	   * listener. A client that is null or not connected answers 90611.
	   */
	  public void disconnect(NPAuthListener listener){
		  if (!hasGplusAppID()) {
				  return;
		  }
		  if(mGoogleApiClient != null && mGoogleApiClient.isConnected()){
			  mGoogleApiClient.disconnect();
			  if(listener != null){
				  listener.onResult(SUCCESS, "", null);
			  }
		  }else{
			  ToyLog.d("mGoogleApiClient null");
			  if(listener != null){
				  listener.onResult(CODE_GOOGLEGAME_NOT_CONNECTED, STR_GOOGLEGAME_NOT_CONNECTED, null);
			  }
		  }
		  
	  }
	  
	  /**
	   * Returns the current player ID, or empty text when not connected.
	   */
	  public String getGcId() {

		  String gcid = "";
		  
		  if (isConnected()) {
			  gcid = Games.Players.getCurrentPlayerId(mGoogleApiClient);
		  }		  
		  return gcid;
	  }
	  
	  public String getName() {

		  String gcName = "";

		  if (isConnected()) {
			  gcName = Games.Players.getCurrentPlayer(mGoogleApiClient).getDisplayName();
			  // A null or empty display name is normalized to empty text.
			  if(NXStringUtil.isNull(gcName)) {
				  gcName = "";
			  }
		  }		  
		  return  gcName;
	  }

	  /**
	   * When connected, fills KEY_ID, KEY_PERSON_NAME, KEY_PICTURE_URL (empty when there is no
	   * icon) and the last-played timestamp as text; otherwise it answers 90611. The listener must
	   * be non-null.
	   */
	  @Override
		public void getUserInfo(Context context, NPAuthListener listener) {

			if( isConnected() ){
				Bundle bundle = new Bundle();
				Player player =Games.Players.getCurrentPlayer(mGoogleApiClient);
				bundle.putString("KEY_ID", Games.Players.getCurrentPlayerId(mGoogleApiClient));
				bundle.putString("KEY_PERSON_NAME", getName());
				bundle.putString("KEY_PICTURE_URL", player.getIconImageUri() == null ? "" : player.getIconImageUri().toString());
				bundle.putString(LAST_PLAYED_WITH_TIMESTAMP, "" + player.getLastPlayedWithTimestamp());
				listener.onResult(SUCCESS, "", bundle);
				ToyLog.d("getUserInfo " + Games.Players.getCurrentPlayerId(mGoogleApiClient));
			}else{
				listener.onResult(CODE_GOOGLEGAME_NOT_CONNECTED, "api client not connected", null);
			}
		}

	/**
	 * Friend lists are not offered; the listener always gets 90200 and false.
	 */
	@Override
	public void getFriends(Context context, boolean withAppInstalled, final NPAuthFriendsListener listener) {

		listener.onResult(90200, "not supported", false, null);
	}

		/**
		 * Does not contact the service: it always answers SUCCESS with the service name and the
		 * constant "GoogleGame_Token" text, whether or not the client is connected.
		 */
		@Override
		public void getAccessToken(Context context, NPAuthListener listener) {
			Bundle bundle = new Bundle();
			bundle.putString("KEY_SNS_NAME", NPGoogleGame.SERVICE_NAME);
			bundle.putString("KEY_ACCESSTOKEN", "GoogleGame_Token");
			listener.onResult(SUCCESS, "", bundle);
		}

		/**
		 * Listener form of isConnected: SUCCESS when connected, 90611 otherwise.
		 */
		@Override
		public void isConnect(Context context, NPAuthListener listener) {
			if( isConnected() ){
				listener.onResult(SUCCESS, "", null);
			}else{
				listener.onResult(CODE_GOOGLEGAME_NOT_CONNECTED, "not connected", null);
			}
		}

	  /**
	   * Reads the live client state; the constructor always assigns mGoogleApiClient, so the field
	   * is set by the time this runs.
	   */
	  @Override
	  public boolean isConnected() {
		  return mGoogleApiClient.isConnected();
	  }

	@Override
	public String getServiceName() {
		return SERVICE_NAME;
	}

	/**
	 * Completes a pending login. A later successful reconnect, such as after a suspension, calls
	 * loginListener with SUCCESS again.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {
		ToyLog.d("NPGoogleGame, onConnected");
		if( loginListener != null ){
			loginListener.onResult(SUCCESS, "" , null);
		}
	}

	/**
	 * Reconnects right away on suspension; the outcome reaches onConnected or onConnectionFailed.
	 */
	@Override
	public void onConnectionSuspended(int cause) {
		ToyLog.d("NPGoogleGame, onConnectionSuspended");
		mGoogleApiClient.connect();
	}

	/**
	 * Decides whether a failed connect should open a sign-in screen. On the first failure
	 * mAutoStartSignInflow is still true, so a resolution starts even without login. After that,
	 * only a failure following login, which sets mSignInClicked, does. Both flags are cleared and
	 * mResolvingConnectionFailure set before the screen opens, so failures while it shows are
	 * ignored.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		ToyLog.d("NPGoogleGame, onConnectionFailed, mResolvingConnetionFailure:" + mResolvingConnectionFailure);
		if (mResolvingConnectionFailure) {
			return;
		}

		// Only start resolving when sign-in was requested or auto sign-in is still pending.
		ToyLog.d("signinClicked :" + mSignInClicked + "  autoStartSigninFlow:" + mAutoStartSignInflow);
		if (mSignInClicked || mAutoStartSignInflow) {
			mAutoStartSignInflow = false;
			mSignInClicked = false;
			mResolvingConnectionFailure = true;

			// Attempt to resolve the connection failure using startResolutionForResult().
			if (result.hasResolution()) {
				try {
					ConnectionResult connectionResult = result;
					ToyLog.d("connectionResult.startResolutionForResult");
					// The screen's result uses request code RC_SIGN_IN, the code handled by the
					// callback registered in login.
					connectionResult.startResolutionForResult(activity,RC_SIGN_IN );
				} catch (IntentSender.SendIntentException e) {
					// The intent could not be sent; try connecting again.
					ToyLog.d("IntentSender.SendIntentException e:" + e.toString() );
					mGoogleApiClient.connect();
					mResolvingConnectionFailure = false;
				}
			} else {
				// Not resolvable... so show an error message.
				ToyLog.d("not resolvable... so show an error message loginListener:" + loginListener);
				// Unresolvable failures pass Google's own error code and message to loginListener
				// rather than a 90xxx code.
				if( loginListener != null ){
					loginListener.onResult(result.getErrorCode(), result.getErrorMessage(), null);
				}

				mResolvingConnectionFailure = false;
			}
		}
	}

	// Google game error codes
	public static final int CODE_GOOGLEGAME_RECONNECT_REQUIRED = 10001;
	/**
	 * Compared against result codes from Games screens: login turns each into an NXToyErrorCode
	 * value, and the show methods treat 10001 as a reason to log out.
	 */
	public static final int CODE_GOOGLEGAME_SIGN_IN_FAILED = 10002;
	public static final int CODE_GOOGLEGAME_LICENSE_FAILED = 10003;
	public static final int CODE_GOOGLEGAME_APP_MISCONFIGURED = 10004;
	public static final int CODE_GOOGLEGAME_LEFT_ROOM = 10005;
	public static final int CODE_GOOGLEGAME_NETWORK_FAILURE = 10006;
	public static final int CODE_GOOGLEGAME_SEND_REQUEST_FAILED = 10007;
	public static final int CODE_GOOGLEGAME_INVALID_ROOM = 10008;
	/**
	 * Codes from 90601 upward are this plugin's own results sent through listeners, such as 90611
	 * when the client is not connected.
	 */
	public static final int CODE_GOOGLEGAME_GET_PERSON_FAILED = 90601;
	public static final int CODE_GOOGLEGAME_GET_TOKEN_FAILED = 90602;
	public static final int CODE_GOOGLEGAME_GET_USERINFO_CONNECT_FAILED = 90603;
	public static final int CODE_GOOGLEGAME_GET_FRIENDS_CONNECT_FAILED = 90604;
	public static final int CODE_GOOGLEGAME_GAME_LOAD_ACHEIVE_FAIL = 90605;
	public static final int CODE_GOOGLEGAME_GET_FRIENDS_LOAD_DATA_FAILED = 90606;
	public static final int CODE_GOOGLEGAME_EXPIRE_TOKEN = 90607;
	public static final int CODE_GOOGLEGAME_LOGIN_GET_USERINFO_FAIL = 90608;
	public static final int CODE_GOOGLEGAME_GET_USERINFO_FAIL = 90609;
	public static final int CODE_GOOGLEGAME_LOGIN_FAIL = 90610;
	public static final int CODE_GOOGLEGAME_NOT_CONNECTED = 90611;
	public static final int CODE_GOOGLEGAME_RECOVERABLE_ERROR = 90612;
	public static final int CODE_GOOGLEGAME_NOT_SUPPORT_DEVICE = 90613;
	public static final int CODE_GOOGLEGAME_LOAD_CURRENT_PLAYER_SCORE_FAIL = 90614;
	public static final int CODE_GOOGLEGAME_CAPTURE_STATE_ALREADY_START = 90615;
	public static final int CODE_GOOGLEGAME_PLAYER_STATS_FAIL = 90616;
	public static final int CODE_GOOGLEGAME_PLAYER_STATS_NULL = 90617;
	public static final int CODE_GOOGLEGAME_LOGIN_USER_CANCEL = 90618;


}
