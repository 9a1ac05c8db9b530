/*
 * Forwards Google game service requests (sign-in, achievements, leaderboards, screen capture,
 * player stats) to the NPGoogleGame provider held by NXPProviderManager. Each provider callback
 * arrives as an errorCode, an errorDetail and a Bundle, and is repackaged as an NXToyResult or a
 * subclass stamped with an NXToyRequestTag before it reaches the caller's NPListener. The provider
 * is fetched again in each call rather than cached, so the only state here is the singleton
 * itself. connect, disconnect and logout only need the provider to exist. The other calls also
 * need the provider to report isConnected, so a successful connect has to come first.
 */
package kr.co.callalin.npaccount.sns;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.npaccount.R;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.google.NPGoogleGame;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.auth.NXPProviderManager;
import kr.co.callalin.npaccount.auth.result.NXToyAchievementsResult;
import kr.co.callalin.npaccount.auth.result.NXToyGooglePlayerStatsResult;
import kr.co.callalin.npaccount.auth.result.NXToyLeaderboardScoreResult;
import kr.co.callalin.npaccount.auth.result.model.NXToyGooglePlayerStats;
import kr.co.callalin.toy.listener.NPListener;

public class NXPGameCenterManager {
	/**
	 * Holder class: the instance is created once, the first time getInstance touches this class,
	 * because the JVM initializes a class only once.
	 */
	private static class Singleton {
		private static final NXPGameCenterManager instance = new NXPGameCenterManager();
	}

	/**
	 * Returns the same NXPGameCenterManager on every call.
	 */
	public static NXPGameCenterManager getInstance () {
		return Singleton.instance;
	}


	/**
	 * Signs in through the provider. If no provider exists, the listener gets code 90200 straight
	 * away on the calling thread, and the login is never attempted.
	 */
	public void connect (final Activity activity, final NPListener listener) {
		final NPGoogleGame googleGame = NXPProviderManager.getInstance().getGoogleGameProvider();
		if (googleGame == null) {
			ToyLog.d("Unsupported type. NPGoogleGame provider not found.");

			if (listener != null) {
				// The failure message goes in the text position and an empty string in the detail
				// position; the callback paths below pass errorDetail in both positions.
				NXToyResult xtoyResult = new NXToyResult(90200, "Google play game service is not supported.", "", NXToyRequestTag.ConnectGamePlatform.getValue());
				listener.onResult(xtoyResult);
			}

			return;
		}

		// The provider login is run on the activity's UI thread. Android runs it at once when
		// already on that thread, and otherwise posts it.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The listener is called from whatever thread the provider uses for its callback,
				// not necessarily the UI thread.
				googleGame.login(activity, new NPAuthListener() {

					@Override
					public void onResult(int errorCode, String errorDetail,
										 Bundle extraData) {
						// The provider's code and detail are logged before being passed to the
						// listener unchanged.
						ToyLog.d("errorCode: " + errorCode + ", errorDetail:" + errorDetail);

						if (listener != null) {
							NXToyResult xtoyResult = new NXToyResult(errorCode, errorDetail, errorDetail, NXToyRequestTag.ConnectGamePlatform.getValue());
							listener.onResult(xtoyResult);
						}
					}
				});
			}
		});

	}

	/**
	 * Unlike connect, takes no Activity and calls the provider on the caller's thread. A missing
	 * provider gives 90200 tagged DisconnectGamePlatform.
	 */
	public void disconnect (final NPListener listener) {
		NPGoogleGame googleGame = NXPProviderManager.getInstance().getGoogleGameProvider();
		if (googleGame == null) {
			ToyLog.d("Unsupported type. NPGoogleGame provider not found.");

			if (listener != null) {
				NXToyResult xtoyResult = new NXToyResult(90200, "Google play game service is not supported.", "", NXToyRequestTag.DisconnectGamePlatform.getValue());
				listener.onResult(xtoyResult);
			}
			return;
		}
		
		googleGame.disconnect(new NPAuthListener() {
			
			@Override
			public void onResult(int errorCode, String errorDetail,
					Bundle extraData) {
				ToyLog.d("errorCode:" + errorCode + ", errorDetail:" + errorDetail);

				if (listener != null) {
					NXToyResult xtoyResult = new NXToyResult(errorCode, errorDetail, errorDetail, NXToyRequestTag.DisconnectGamePlatform.getValue());
					listener.onResult(xtoyResult);
				}
			}
		});
	}


	/**
	 * Same pattern as disconnect, but the provider logout receives the activity and results are
	 * tagged LogoutGamePlatform.
	 */
	public void logout (final Activity activity, final NPListener listener) {
		NPGoogleGame googleGame = NXPProviderManager.getInstance().getGoogleGameProvider();
		if (googleGame == null) {
			ToyLog.d("Unsupported type. NPGoogleGame provider not found.");

			if (listener != null) {
				NXToyResult xtoyResult = new NXToyResult(90200, "Google play game service is not supported.", "", NXToyRequestTag.LogoutGamePlatform.getValue());
				listener.onResult(xtoyResult);
			}
			return;
		}

		googleGame.logout(activity, new NPAuthListener() {

			@Override
			public void onResult(int errorCode, String errorDetail, Bundle extraData) {
				ToyLog.d("errorCode:" + errorCode + ", errorDetail:" + errorDetail);

				if (listener != null) {
					NXToyResult xtoyResult = new NXToyResult(errorCode, errorDetail, errorDetail, NXToyRequestTag.LogoutGamePlatform.getValue());
					listener.onResult(xtoyResult);
				}
			}
		});
	}
	
	
	/**
	 * Reports false when the provider is missing instead of failing, so it can be called before
	 * any provider is registered.
	 */
	public boolean isConnected () {
		NPGoogleGame googleGame = NXPProviderManager.getInstance().getGoogleGameProvider();
		boolean isConnected = false;
		if (googleGame != null) {
			isConnected = googleGame.isConnected();
		}

		// Logs the provider reference itself, so the output shows null when no provider is
		// present.
		ToyLog.d("NPGoogleGame:" + googleGame + ", isEnabledGamePlatform " + isConnected);
		return isConnected;
	}
	
	/**
	 * Gate for every game-service call below: a null provider counts as not connected, which keeps
	 * those methods from dereferencing null.
	 */
	private boolean isNotConnected (NPGoogleGame googleGame) {
		if (googleGame == null || googleGame.isConnected() == false) {
			return true;
		}
		return false;
	}

	/**
	 * Opens the provider's achievement screen. Not being connected gives 90611 synchronously, and
	 * screen results are tagged GameServiceScreen. The leaderboard screens share that tag, so the
	 * tag alone does not say which screen replied.
	 */
	public void showAchievement (final Activity activity, final NPListener listener) {
		NPGoogleGame googleGame = NXPProviderManager.getInstance().getGoogleGameProvider();
		if (isNotConnected(googleGame)) {
			if (listener != null) {
				NXToyResult xtoyResult = new NXToyResult(90611, "Not connected to google play game service.", "", NXToyRequestTag.GameServiceScreen.getValue());
				listener.onResult(xtoyResult);
			}
			return;
		}

		googleGame.showAchievement(activity, new NPAuthListener() {
			@Override
			public void onResult(int errorCode, String errorDetail, Bundle extraData) {
				if (listener != null) {
					NXToyResult xtoyResult = new NXToyResult(errorCode, errorDetail, errorDetail, NXToyRequestTag.GameServiceScreen.getValue());
					listener.onResult(xtoyResult);
				}
			}
		});

		
	}


	/**
	 * Fire-and-forget step update: with no listener, a not-connected call is only logged and is
	 * otherwise dropped silently.
	 */
	public void setStepsAchievement (Activity activity, String achievementId, int numSteps) {
		NPGoogleGame googleGame = NXPProviderManager.getInstance().getGoogleGameProvider();
		
		if (isNotConnected(googleGame) == true) {
			ToyLog.d("Not connected to google play game service.");
			return;
		}

		googleGame.setStepsAchievement(activity, achievementId, numSteps);
	}
	
	/**
	 * Listener variant of setStepsAchievement: the not-connected case and the provider's outcome
	 * both reach the listener, tagged SetStepsAchievementImmediate.
	 */
	public void setStepsAchievementImmediate (Activity activity, String achievementId, int numSteps, final NPListener listener) {
		NPGoogleGame googleGame = NXPProviderManager.getInstance().getGoogleGameProvider();
		
		if (isNotConnected(googleGame) == true) {
			if (listener != null) {
				NXToyResult xtoyResult = new NXToyResult(90611, "Not connected to google play game service.", "", NXToyRequestTag.SetStepsAchievementImmediate.getValue());
				listener.onResult(xtoyResult);
			}
			return;
		}
		googleGame.setStepsAchievementImmediate(activity, achievementId, numSteps, new NPAuthListener() {
			
			@Override
			public void onResult(int errorCode, String errorDetail, Bundle extraData) {
				if (listener != null) {
					NXToyResult xtoyResult = new NXToyResult(errorCode, errorDetail, errorDetail, NXToyRequestTag.SetStepsAchievementImmediate.getValue());
					listener.onResult(xtoyResult);
				}
			}
		});
	}
	
	/**
	 * Fire-and-forget unlock; when not connected, the only trace is a log line.
	 */
	public void unlockAchievement (Activity activity, String achievementId) {
		NPGoogleGame googleGame = NXPProviderManager.getInstance().getGoogleGameProvider();
		
		if (isNotConnected(googleGame) == true) {
			ToyLog.d("Not connected to google play game service.");
			return;
		}

		googleGame.unlockAchievement(activity, achievementId);
	}
	
	/**
	 * Unlock with a callback. The listener gets 90611 when not connected, or else the provider's
	 * code and detail, tagged UnlockAchievementImmediate.
	 */
	public void unlockAchievementImmediate (Activity activity, String achievementId, final NPListener listener) {
		NPGoogleGame googleGame = NXPProviderManager.getInstance().getGoogleGameProvider();
		
		if (isNotConnected(googleGame) == true) {
			if (listener != null) {
				NXToyResult xtoyResult = new NXToyResult(90611, "Not connected to google play game service.", "", NXToyRequestTag.UnlockAchievementImmediate.getValue());
				listener.onResult(xtoyResult);
			}
			return;
		}
		
		googleGame.unlockAchievementImmediate(activity, achievementId, new NPAuthListener() {
			
			@Override
			public void onResult(int errorCode, String errorDetail, Bundle extraData) {
				if (listener != null) {
					NXToyResult xtoyResult = new NXToyResult(errorCode, errorDetail, errorDetail, NXToyRequestTag.UnlockAchievementImmediate.getValue());
					listener.onResult(xtoyResult);
				}
			}
		});
	}
	
	/**
	 * Fire-and-forget increment by numSteps; the value is passed to the provider unchecked, and a
	 * not-connected call is only logged.
	 */
	public void incrementAchievement (Activity activity, String achievementId, int numSteps) {
		NPGoogleGame googleGame = NXPProviderManager.getInstance().getGoogleGameProvider();
		
		if (isNotConnected(googleGame) == true) {
			ToyLog.d("Not connected to google play game service.");
			return;
		}

		googleGame.incrementAchievement(activity, achievementId, numSteps);
	}
	
	/**
	 * Increment with a callback; results are tagged IncrementAchievementImmediate, and a
	 * not-connected call gives 90611.
	 */
	public void incrementAchievementImmediate (Activity activity, String achievementId, int numSteps, final NPListener listener) {
		NPGoogleGame googleGame = NXPProviderManager.getInstance().getGoogleGameProvider();
		
		if (isNotConnected(googleGame) == true) {
			if (listener != null) {
				NXToyResult xtoyResult = new NXToyResult(90611, "Not connected to google play game service.", "", NXToyRequestTag.IncrementAchievementImmediate.getValue());
				listener.onResult(xtoyResult);
			}

			return;
		}
		
		googleGame.incrementAchievementImmediate(activity, achievementId, numSteps, new NPAuthListener() {
			
			@Override
			public void onResult(int errorCode, String errorDetail, Bundle extraData) {
				if (listener != null) {
					NXToyResult xtoyResult = new NXToyResult(errorCode, errorDetail, errorDetail, NXToyRequestTag.IncrementAchievementImmediate.getValue());
					listener.onResult(xtoyResult);
				}
			}
		});
	}
	
	/**
	 * Loads the achievement list. Every path hands the listener an NXToyAchievementsResult,
	 * including the not-connected one, so callers can treat the result as that type whichever way
	 * the call ends.
	 */
	public void loadAchievementData (final Activity activity, boolean forceReload, final NPListener listener) {
		NPGoogleGame googleGame = NXPProviderManager.getInstance().getGoogleGameProvider();
		
		if (isNotConnected(googleGame) == true) {
			if (listener != null) {
				NXToyAchievementsResult result = new NXToyAchievementsResult();
				result.errorCode = 90611;
				result.errorText = "Not connected to google play game service.";
				result.errorDetail = "";
				result.requestTag = NXToyRequestTag.LoadAchievementData.getValue();
				listener.onResult(result);
			}

			return;
		}

		// forceReload is passed through to the provider unchanged; this class does no caching of
		// its own.
		googleGame.loadAchievementData(activity, forceReload, new NPAuthListener() {
			
			@Override
			public void onResult(int errorCode, String errorDetail, Bundle extraData) {
				NXToyAchievementsResult result = new NXToyAchievementsResult();
				result.requestTag = NXToyRequestTag.LoadAchievementData.getValue();

				// On success, the JSON string under KEY_ACH_LIST in extraData is parsed into a
				// ResultSet. The error fields keep whatever the constructor set.
				if (errorCode == NXToyErrorCode.SUCCESS.getCode()) {
					result.result = NXJsonUtil.<NXToyAchievementsResult.ResultSet>fromObject(extraData.getString("KEY_ACH_LIST"), NXToyAchievementsResult.ResultSet.class);
				} else {
					// The application context, not the activity, is used to look up the localized
					// failure text.
					Context appContext = activity.getApplicationContext();
					// On failure, the provider's code is replaced with 90605 and the localized
					// message, and only the provider's errorDetail is kept. For example, a
					// provider failure with detail "timeout" reaches the caller as 90605 with
					// detail "timeout".
					result.errorCode = 90605;
					result.errorText = NXToyLocaleManager.getInstance(appContext).getStringEx(R.string.npres_load_achievement_data_fail, "");
					result.errorDetail = errorDetail;
				}

				// The result is built even when no listener was given; only the delivery is
				// skipped.
				if (listener != null) {
					listener.onResult(result);
				}
			}
		});
	}

	/**
	 * Opens the provider's screen listing all leaderboards. It reports like showAchievement and
	 * shares the GameServiceScreen tag.
	 */
	public void showAllLeaderBoard (final Activity activity, final NPListener listener) {
		NPGoogleGame googleGame = NXPProviderManager.getInstance().getGoogleGameProvider();
		
		if (isNotConnected(googleGame)) {
			if (listener != null) {
				NXToyResult xtoyResult = new NXToyResult(90611, "Not connected to google play game service.", "", NXToyRequestTag.GameServiceScreen.getValue());
				listener.onResult(xtoyResult);
			}
			return;
		}
		
		googleGame.showAllLeaderBoard(activity, new NPAuthListener() {
			
			@Override
			public void onResult(int errorCode, String errorDetail, Bundle extraData) {
				if (listener != null) {
					NXToyResult xtoyResult = new NXToyResult(errorCode, errorDetail, errorDetail, NXToyRequestTag.GameServiceScreen.getValue());
					listener.onResult(xtoyResult);
				}
			}
		});
		
	}

	/**
	 * Opens a single leaderboard by leaderboardId; the id is passed to the provider without
	 * validation.
	 */
	public void showLeaderBoard (final Activity activity, String leaderboardId, final NPListener listener) {
		NPGoogleGame googleGame = NXPProviderManager.getInstance().getGoogleGameProvider();
		
		if (isNotConnected(googleGame)) {
			if (listener != null) {
				NXToyResult xtoyResult = new NXToyResult(90611, "Not connected to google play game service.", "", NXToyRequestTag.GameServiceScreen.getValue());
				listener.onResult(xtoyResult);
			}
			return;
		}
		
		googleGame.showLeaderBoard(activity, leaderboardId, new NPAuthListener() {
			
			@Override
			public void onResult(int errorCode, String errorDetail, Bundle extraData) {
				if (listener != null) {
					NXToyResult xtoyResult = new NXToyResult(errorCode, errorDetail, errorDetail, NXToyRequestTag.GameServiceScreen.getValue());
					listener.onResult(xtoyResult);
				}
			}
		});
		
	}

	/**
	 * Fire-and-forget score submission; when not connected, the score is dropped and only logged.
	 */
	public void submitScore(Activity activity, String leaderboardId, long score) {
		NPGoogleGame googleGame = NXPProviderManager.getInstance().getGoogleGameProvider();
		
		if (isNotConnected(googleGame)) {
			ToyLog.d("Not connected to google play game service.");
			
			return;
		}
		
		googleGame.submitScore(activity, leaderboardId, score);
	}

	/**
	 * Score submission with a callback. The listener gets 90611 when not connected, or else the
	 * provider's outcome, tagged SubmitScoreImmediate.
	 */
	public void submitScoreImmediate(Activity activity, String leaderboardId, long score, final NPListener listener) {
		NPGoogleGame googleGame = NXPProviderManager.getInstance().getGoogleGameProvider();
		
		if (isNotConnected(googleGame)) {
			if (listener != null) {
				NXToyResult xtoyResult = new NXToyResult(90611, "Not connected to google play game service.", "", NXToyRequestTag.SubmitScoreImmediate.getValue());
				listener.onResult(xtoyResult);
			}
			return;
		}
		
		googleGame.submitScoreImmediate(activity, leaderboardId, score, new NPAuthListener() {
			
			@Override
			public void onResult(int errorCode, String errorDetail, Bundle extraData) {
				if (listener != null) {
					NXToyResult xtoyResult = new NXToyResult(errorCode, errorDetail, errorDetail, NXToyRequestTag.SubmitScoreImmediate.getValue());
					listener.onResult(xtoyResult);
				}
			}
		});
	}

	/**
	 * Loads the player's own score. span and leaderboardCollection are passed to the provider as
	 * plain ints without range checks. The not-connected and success paths return
	 * NXToyLeaderboardScoreResult, but a provider failure returns a plain NXToyResult, so callers
	 * must check the error code before casting.
	 */
	public void loadCurrentPlayerLeaderboardScore(Activity activity, String leaderboardId, int span, int leaderboardCollection, final NPListener listener) {
		NPGoogleGame googleGame = NXPProviderManager.getInstance().getGoogleGameProvider();
		
		if (isNotConnected(googleGame)) {
			if (listener != null) {
				NXToyLeaderboardScoreResult result = new NXToyLeaderboardScoreResult();
				result.errorCode = 90611;
				result.errorText = "Not connected to google play game service.";
				result.errorDetail = "";
				result.requestTag = NXToyRequestTag.LoadCurrentPlayerScore.getValue();
				listener.onResult(result);
			}

			return;
		}
		
		googleGame.loadCurrentPlayerLeaderboardScore(activity, leaderboardId, span, leaderboardCollection, new NPAuthListener() {
			
			@Override
			public void onResult(int errorCode, String errorDetail,
					Bundle extraData) {
				
				// On success, the provider's code and detail are copied into all three error
				// fields, so the success code reaches the caller unchanged.
				if (errorCode == NXToyErrorCode.SUCCESS.getCode()) {
					NXToyLeaderboardScoreResult result = new NXToyLeaderboardScoreResult();
					result.requestTag = NXToyRequestTag.LoadCurrentPlayerScore.getValue();
					
					String scoreJson = extraData.getString("KEY_PLAYER_SCORE");
					ToyLog.d("score json:" + scoreJson);
					// When KEY_PLAYER_SCORE is missing or fails NXStringUtil.isNotNull, the result
					// is still delivered with result.result left as the constructor set it.
					if (NXStringUtil.isNotNull(scoreJson)) {
						result.result = NXJsonUtil.<NXToyLeaderboardScoreResult.ResultSet>fromObject(scoreJson, NXToyLeaderboardScoreResult.ResultSet.class);
					}
					result.errorCode = errorCode;
					result.errorText = errorDetail;
					result.errorDetail = errorDetail;
					if (listener != null) {
						listener.onResult(result);
					}
				} else {
					// Failure path builds a bare NXToyResult, not the leaderboard subclass, tagged
					// LoadCurrentPlayerScore.
					NXToyResult result = new NXToyResult();
					result.errorCode = errorCode;
					result.errorText = errorDetail;
					result.errorDetail = errorDetail;
					result.requestTag = NXToyRequestTag.LoadCurrentPlayerScore.getValue();
					if (listener != null) {
						listener.onResult(result);
					}
				}
			}
		});
	}
	
	/**
	 * Starts a provider screen capture. The listener hears about a not-connected call (90611) or a
	 * provider failure, but gets no callback on success.
	 */
	public void screenCapture (Activity activity, final NPListener listener) {
		NPGoogleGame googleGame = NXPProviderManager.getInstance().getGoogleGameProvider();
		if (isNotConnected(googleGame)) {
			if (listener != null) {
				NXToyResult xtoyResult = new NXToyResult(90611, "Not connected to google play game service.", "", NXToyRequestTag.ScreenCapture.getValue());
				listener.onResult(xtoyResult);
			}
			
			return;
		}
		
		googleGame.screenCapture(activity, new NPAuthListener() {
			
			@Override
			public void onResult(int errorCode, String errorDetail, Bundle extraData) {
				// Only non-success codes are forwarded; a successful capture produces no listener
				// call at all.
				if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
					if (listener != null) {
						NXToyResult xtoyResult = new NXToyResult(errorCode, errorDetail, errorDetail, NXToyRequestTag.ScreenCapture.getValue());
						listener.onResult(xtoyResult);
					}
				}
			}
		});
	}
	
	/**
	 * Fetches player statistics. It takes no Activity, and forceReload is passed to the provider.
	 * Not being connected gives an NXToyGooglePlayerStatsResult carrying 90611 and tagged
	 * GetPlayerStats.
	 */
	public void getPlayerStats (boolean forceReload, final NPListener listener) {
		NPGoogleGame googleGame = NXPProviderManager.getInstance().getGoogleGameProvider();
		if (isNotConnected(googleGame)) {
			if (listener != null) {
				NXToyGooglePlayerStatsResult result = new NXToyGooglePlayerStatsResult(90611, "Not connected to google play game service.", "");
				result.requestTag = NXToyRequestTag.GetPlayerStats.getValue();
				listener.onResult(result);
			}
			
			return;
		}
		
		googleGame.getPlayerStats(forceReload, new NPAuthListener() {
			
			@Override
			public void onResult(int errorCode, String errorDetail, Bundle extraData) {
				if (errorCode == NXToyErrorCode.SUCCESS.getCode()) {
					// On success, the provider's code and detail fill the stats result before the
					// JSON from KEY_PLAYER_STATS is parsed.
					NXToyGooglePlayerStatsResult result = new NXToyGooglePlayerStatsResult(errorCode, errorDetail, errorDetail);
				    result.requestTag = NXToyRequestTag.GetPlayerStats.getValue();
					String json = extraData.getString("KEY_PLAYER_STATS");
					ToyLog.d("playerStats json:" + json);
					if (NXStringUtil.isNotNull(json)) {
						// Assigns into the googlePlayerStats field of result.result rather than
						// replacing result.result; if the JSON is absent, that field is left as
						// constructed.
						result.result.googlePlayerStats = NXJsonUtil.<NXToyGooglePlayerStats>fromObject(json, NXToyGooglePlayerStats.class);
					}	    
				    if (listener != null) {
				    	listener.onResult(result);
				    }
				} else {
					// Failure path returns a plain NXToyResult instead of the stats subclass, so
					// callers should check errorCode before casting.
					if (listener != null) {
						NXToyResult xtoyResult = new NXToyResult(errorCode, errorDetail, errorDetail, NXToyRequestTag.GetPlayerStats.getValue());
						listener.onResult(xtoyResult);
					}
				}
			}
		});
	}
}
