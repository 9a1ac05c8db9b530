/*
 * Gives the app one entry point for second-password flows, wrapping a single shared
 * NXPSecondPassword whose cached state every method reads or updates. The two Activity-based
 * methods first reject users who are not logged in. They then fetch the account's settings with
 * getSecondPasswordInfo and either answer at once or hand off to NXPSecondPasswordViewHandler, in
 * mode 0 for verify or mode 1 for setup. The remaining methods forward one server operation each
 * and turn the outcome into an NXToySecondPasswordResult. On failure that result carries the
 * server's error code, text and detail, and each is tagged with a request tag. Every path calls
 * the NPListener at most once, and none calls it when the listener is null.
 */
package kr.co.callalin.npaccount.secondpassword;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.session.model.NXToyTerm;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.toylog.constant.NXToyIntegrationTestCode;
import com.callalin.npaccount.R;

import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.secondpassword.constants.NXPSecondPasswordState;
import kr.co.callalin.npaccount.secondpassword.result.NXToySecondPasswordResult;
import kr.co.callalin.toy.android.ui.common.NXPAlertDialog;
import kr.co.callalin.toy.android.ui.secondpassword.NXPSecondPasswordViewHandler;
import kr.co.callalin.toy.listener.NPListener;

public class NXPSecondPasswordManager {
	/**
	 * The holder class is loaded on the first getInstance call, so the JVM's class-initialization
	 * locking creates exactly one manager without explicit synchronization.
	 */
	private static class Singleton {
		private static final NXPSecondPasswordManager instance = new NXPSecondPasswordManager();
	}

	public static NXPSecondPasswordManager getInstance() {
		return Singleton.instance;
	}

	/**
	 * The one state object shared by all calls, so a getter reflects whichever operation finished
	 * last.
	 */
	private NXPSecondPassword secondPassword;

	private NXPSecondPasswordManager() {
		secondPassword = new NXPSecondPassword();
	}

	/**
	 * These getters return cached values and make no request. Before any operation completes they
	 * return the defaults: Unregistered, an empty email, null terms and false.
	 */
	public NXPSecondPasswordState getStatus() {
		return secondPassword.getStatus();
	}

	public String getEmailId() {
		return secondPassword.getEmailId();
	}

	public NXToyTerm getTerms() {
		return secondPassword.getTerms();
	}

	public boolean isRequired() {
		return secondPassword.isRequired();
	}

	public int getRemainedCount() {return secondPassword.getRemainedCount();}

	/**
	 * Decides from the server's settings whether verification UI is needed. Only an account where
	 * the feature is released and either required or already registered reaches the view handler.
	 * Every other case returns SUCCESS with an authStatus at once.
	 */
	public void verifySecondPassword(final Activity activity, final NPListener resultListener) {
		int sessionType = NXToySessionManager.getInstance().getSession().getType();
		// Not-logged-in users get an immediate USER_NOT_FOUND result with a localized message and
		// no request is sent.
		if(isNotLoginedUser()) {
			NXToySecondPasswordResult result = new NXToySecondPasswordResult(NXToyErrorCode.SECOND_PASSWORD_USER_NOT_FOUND.getCode(), NXToyLocaleManager.getInstance().getString(R.string.npres_second_password_error_message_not_login_user), "", NXToyRequestTag.VerifySecondPassword.getValue());
			// The code assumes the constructor creates result.result, since it writes authStatus
			// right after.
			result.result.authStatus = NXPSecondPasswordState.Unregistered.getValue();
			if (resultListener != null) {
				resultListener.onResult(result);
			}
		}
		else {
			secondPassword.getSecondPasswordInfo(new NXPSecondPassword.NXPSecondPasswordListener() {
				@Override
				public void onSuccess(final NXPSecondPasswordState status) {
					final NXToySecondPasswordResult finalResult = new NXToySecondPasswordResult(NXToyErrorCode.SUCCESS.getCode(), "", "", NXToyRequestTag.VerifySecondPassword.getValue());
					// Example: isReleased is 0, so this branch returns SUCCESS with Unregistered
					// whatever the fetched status was. With isReleased 1, isRequired 0 and status
					// Unregistered, the next branch returns SUCCESS with Unregistered and shows no
					// UI.
					if (!secondPassword.isReleased()) {
						if (resultListener != null) {
							finalResult.result.authStatus = NXPSecondPasswordState.Unregistered.getValue();
							resultListener.onResult(finalResult);
						}
					}
					else if (!secondPassword.isRequired() && status == NXPSecondPasswordState.Unregistered) {
						if (resultListener != null) {
							finalResult.result.authStatus = status.getValue();
							resultListener.onResult(finalResult);
						}
					}
					else {
						// Mode 0 is the value this verify flow passes, while setup passes 1. The
						// handler's response is relayed with its own error code and authStatus.
						doProcessBySecondPasswordStatus(activity, status, 0, new NPListener() {
							@Override
							public void onResult(NXToyResult response) {
								NXToySecondPasswordResult finalResult = (NXToySecondPasswordResult) response;
								// The handler's result is cast and re-tagged as
								// VerifySecondPassword before delivery, so it must be an
								// NXToySecondPasswordResult.
								finalResult.requestTag = NXToyRequestTag.VerifySecondPassword.getValue();
								if (resultListener != null) {
									ToyLog.d("Verify second password (Success) : " + response.toString());
									resultListener.onResult(finalResult);
								}
							}
						});
					}
				}

				@Override
				public void onFail(NXToyResult result) {
					if (resultListener != null) {
						NXToySecondPasswordResult nxToySecondPasswordResult = new NXToySecondPasswordResult(NXToyErrorCode.SECOND_PASSWORD_SERVER_ERROR_INFO_NOT_FOUND.getCode(), result.errorText, result.toString(), NXToyRequestTag.VerifySecondPassword.getValue());
						nxToySecondPasswordResult.result.authStatus = NXPSecondPasswordState.Unregistered.getValue();
						ToyLog.d("Verify second password (Fail) : " + result.toString());
						resultListener.onResult(nxToySecondPasswordResult);
					}
				}
			});
		}
	}

	/**
	 * Unlike verify, this does not skip the UI when the feature is optional. Any released account
	 * goes to the view handler in mode 1, and an unreleased one gets a dialog instead of a silent
	 * return.
	 */
	public void setupSecondPassword(final Activity activity, final NPListener resultListener) {
		if (isNotLoginedUser()) {
			NXToySecondPasswordResult result = new NXToySecondPasswordResult(NXToyErrorCode.SECOND_PASSWORD_USER_NOT_FOUND.getCode(), NXToyLocaleManager.getInstance().getString(R.string.npres_second_password_error_message_not_login_user), "", NXToyRequestTag.SetupSecondPassword.getValue());
			result.result.authStatus = NXPSecondPasswordState.Unregistered.getValue();
			if (resultListener != null) {
				ToyLog.it(NXToyIntegrationTestCode.ShowSecondPasswordCallback, "Callback show second password.", "NPSetupSecondPasswordResult", result);
				resultListener.onResult(result);
			}
		}
		else {
			secondPassword.getSecondPasswordInfo(new NXPSecondPassword.NXPSecondPasswordListener() {
				@Override
				public void onSuccess(final NXPSecondPasswordState status) {
					ToyLog.it(NXToyIntegrationTestCode.ShowSecondPasswordCallback, "Callback show second password.");
					// When the feature is not released, a one-button dialog shows the same
					// localized message used as the error text and detail. Both the positive
					// button and cancelling deliver the same NOT_RELEASED result, so the listener
					// hears back whichever way the dialog closes.
					if (!secondPassword.isReleased()) {
						NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance();
						final NXToySecondPasswordResult result = new NXToySecondPasswordResult(NXToyErrorCode.SECOND_PASSWORD_NOT_RELEASED.getCode(), localeManager.getString(R.string.npres_second_password_error_message_not_used), localeManager.getString(R.string.npres_second_password_error_message_not_used), NXToyRequestTag.SetupSecondPassword.getValue());
						result.result.authStatus = NXPSecondPasswordState.Unregistered.getValue();
						NXPAlertDialog alertDialog = new NXPAlertDialog.Builder(activity)
								.setMessage(localeManager.getString(R.string.npres_second_password_error_message_not_used))
								.setPositiveButton(localeManager.getString(R.string.npres_second_password_dialog_positive_button_text), new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										if (resultListener != null) {
											resultListener.onResult(result);
										}
									}
								}).setOnCancelListener(new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialogInterface) {
										if (resultListener != null) {
											resultListener.onResult(result);
										}
									}
								}).create();
						alertDialog.show();
					}
					else {
						doProcessBySecondPasswordStatus(activity, status, 1, new NPListener() {
							@Override
							public void onResult(NXToyResult response) {
								// A fresh SUCCESS result is always sent, copying only the
								// handler's authStatus. Any error code the handler reported does
								// not reach the listener.
								NXToySecondPasswordResult nxToySecondPasswordResult = new NXToySecondPasswordResult(NXToyErrorCode.SUCCESS.getCode(), "", "", NXToyRequestTag.SetupSecondPassword.getValue());
								nxToySecondPasswordResult.result.authStatus = ((NXToySecondPasswordResult)response).result.authStatus;
								if(resultListener != null) {
									ToyLog.d("Setup second password (Success) : " + response.toString());
									resultListener.onResult(nxToySecondPasswordResult);
								}
							}
						});
					}
				}

				// Unlike verify, this passes the server's own errorCode, errorText and errorDetail
				// through, re-tagged as SetupSecondPassword. The integration-test log line runs
				// even when the listener is null.
				@Override
				public void onFail(NXToyResult result) {
					ToyLog.it(NXToyIntegrationTestCode.ShowSecondPasswordCallback, "Callback show second password.", "NPSetupSecondPasswordResult", result);
					if (resultListener != null) {
						NXToySecondPasswordResult resultToSend = new NXToySecondPasswordResult(result.errorCode, result.errorText, result.errorDetail, NXToyRequestTag.SetupSecondPassword.getValue());
						ToyLog.d("Setup second password (Fail) : " + result.toString());
						resultListener.onResult(resultToSend);
					}
				}
			});
		}
	}

	/**
	 * Builds a new view handler for each call and starts it with the listener given. The mode
	 * integer and status pass straight through to that handler.
	 */
	public void doProcessBySecondPasswordStatus(Activity activity, NXPSecondPasswordState status, int mode, NPListener listener) {
		NXPSecondPasswordViewHandler viewHandler = new NXPSecondPasswordViewHandler(activity, mode, status);
		viewHandler.doProcess(listener);
	}

	/**
	 * Success sends a bare SUCCESS result without authStatus. The registered email and status are
	 * read afterwards through the getters.
	 */
	public void registerSecondPassword(String emailId, String password, final NPListener resultListener) {
		secondPassword.registerSecondPassword(emailId, password, new NXPSecondPassword.NXPSecondPasswordListener() {
			@Override
			public void onSuccess(NXPSecondPasswordState status) {
				if (resultListener != null) {
					NXToySecondPasswordResult result = new NXToySecondPasswordResult(NXToyErrorCode.SUCCESS.getCode(), "", "", NXToyRequestTag.RegisterSecondPassword.getValue());
					resultListener.onResult(result);
				}
			}

			@Override
			public void onFail(NXToyResult result) {
				if (resultListener != null) {
					NXToySecondPasswordResult resultToSend = new NXToySecondPasswordResult(result.errorCode, result.errorText, result.errorDetail, NXToyRequestTag.RegisterSecondPassword.getValue());
					resultListener.onResult(resultToSend);
				}
			}
		});
	}

	/**
	 * On success the listener gets a plain NXToyResult rather than an NXToySecondPasswordResult,
	 * so callers must not cast it. Failures do arrive as NXToySecondPasswordResult.
	 */
	public void unreigsterSecondPassword(final NPListener resultListener) {
		secondPassword.unregisterSecondPassword(new NXPSecondPassword.NXPSecondPasswordListener() {
			@Override
			public void onSuccess(NXPSecondPasswordState status) {
				if (resultListener != null) {
					NXToyResult result = new NXToyResult(NXToyErrorCode.SUCCESS.getCode(), "", "", NXToyRequestTag.UnregisterSecondPassword.getValue());
					resultListener.onResult(result);
				}
			}

			@Override
			public void onFail(NXToyResult result) {
				if (resultListener != null) {
					NXToySecondPasswordResult resultToSend = new NXToySecondPasswordResult(result.errorCode, result.errorText, result.errorDetail, NXToyRequestTag.UnregisterSecondPassword.getValue());
					resultListener.onResult(resultToSend);
				}
			}
		});
	}

	/**
	 * Success and failure are both tagged UnregisterSecondPassword here, as the code stands.
	 */
	public void sendSecondPasswordRegisteredEmail(final NPListener resultListener) {
		secondPassword.sendSecondPasswordRegisteredEmail(new NXPSecondPassword.NXPSecondPasswordListener() {
			@Override
			public void onSuccess(NXPSecondPasswordState status) {
				if (resultListener != null) {
					NXToySecondPasswordResult result = new NXToySecondPasswordResult(NXToyErrorCode.SUCCESS.getCode(), "", "", NXToyRequestTag.UnregisterSecondPassword.getValue());
					resultListener.onResult(result);
				}
			}

			@Override
			public void onFail(NXToyResult result) {
				if (resultListener != null) {
					NXToySecondPasswordResult resultToSend = new NXToySecondPasswordResult(result.errorCode, result.errorText, result.errorDetail, NXToyRequestTag.UnregisterSecondPassword.getValue());
					resultListener.onResult(resultToSend);
				}
			}
		});
	}

	/**
	 * Passes server failures through with their own code, text and detail under the
	 * ResetSecondPassword tag.
	 */
	public void resetSecondPassword(final NPListener resultListener) {
		secondPassword.resetSecondPassword(new NXPSecondPassword.NXPSecondPasswordListener() {
			@Override
			public void onSuccess(NXPSecondPasswordState status) {
				if(resultListener != null) {
					NXToySecondPasswordResult result = new NXToySecondPasswordResult(NXToyErrorCode.SUCCESS.getCode(), "", "", NXToyRequestTag.ResetSecondPassword.getValue());
					resultListener.onResult(result);
				}
			}

			@Override
			public void onFail(NXToyResult result) {
				if(resultListener != null) {
					NXToySecondPasswordResult resultToSend = new NXToySecondPasswordResult(result.errorCode, result.errorText, result.errorDetail, NXToyRequestTag.ResetSecondPassword.getValue());
					resultListener.onResult(resultToSend);
				}
			}
		});
	}

	/**
	 * Reports SUCCESS or the server's failure fields under the SetSecondPassword tag.
	 */
	public void setSecondPassword(String password, final NPListener resultListener) {
		secondPassword.setSecondPassword(password, new NXPSecondPassword.NXPSecondPasswordListener() {
			@Override
			public void onSuccess(NXPSecondPasswordState status) {
				if(resultListener != null) {
					NXToySecondPasswordResult result = new NXToySecondPasswordResult(NXToyErrorCode.SUCCESS.getCode(), "", "", NXToyRequestTag.SetSecondPassword.getValue());
					resultListener.onResult(result);
				}
			}

			@Override
			public void onFail(NXToyResult result) {
				if(resultListener != null) {
					NXToySecondPasswordResult resultToSend = new NXToySecondPasswordResult(result.errorCode, result.errorText, result.errorDetail, NXToyRequestTag.SetSecondPassword.getValue());
					resultListener.onResult(resultToSend);
				}
			}
		});
	}

	/**
	 * Sends the password straight to the server with no UI and no login check. On failure,
	 * getRemainedCount() already holds the server's count, because NXPSecondPassword updates it
	 * before onFail runs. Results carry the SetSecondPassword tag, as the code stands.
	 */
	public void verifySecondPassword(String password, final NPListener resultListener) {
		secondPassword.verifySecondPassword(password, new NXPSecondPassword.NXPSecondPasswordListener() {
			@Override
			public void onSuccess(NXPSecondPasswordState status) {
				if(resultListener != null) {
					NXToySecondPasswordResult result = new NXToySecondPasswordResult(NXToyErrorCode.SUCCESS.getCode(), "", "", NXToyRequestTag.SetSecondPassword.getValue());
					resultListener.onResult(result);
				}
			}

			@Override
			public void onFail(NXToyResult result) {
				if(resultListener != null) {
					NXToySecondPasswordResult resultToSend = new NXToySecondPasswordResult(result.errorCode, result.errorText, result.errorDetail, NXToyRequestTag.SetSecondPassword.getValue());
					resultListener.onResult(resultToSend);
				}
			}
		});
	}

	/**
	 * Treats both the default session type and the explicit not-logined type as logged out. Any
	 * other type counts as logged in.
	 */
	private boolean isNotLoginedUser() {
		int sessionType = NXToySessionManager.getInstance().getSession().getType();
		return sessionType == NXToyLoginType.LoginTypeDefault.getValue() || sessionType == NXToyLoginType.LoginTypeNotLogined.getValue();
	}
}
