/*
 * Picks and chains second-password screens for a request. doProcess maps the stored status and
 * request type to a view type, and showSecondPasswordView builds a presenter, a matching view and
 * a new NXPSecondPasswordDialog for it. Each presenter gets an action listener bound to its view
 * type. On success or failure that listener either opens the next screen or passes the result to
 * the NPListener given to doProcess; for example, a verify that reports a reset moves to the
 * pending-reset screen. The activity, request type and status are fixed at construction and shared
 * by every screen in the chain.
 */
package kr.co.callalin.toy.android.ui.secondpassword;

import android.app.Activity;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;

import kr.co.callalin.npaccount.secondpassword.constants.NXPSecondPasswordState;
import kr.co.callalin.npaccount.secondpassword.result.NXToySecondPasswordResult;
import kr.co.callalin.toy.android.ui.secondpassword.interfaces.NXPActionListener;
import kr.co.callalin.toy.android.ui.secondpassword.interfaces.presenter.NXPBasePresenter;
import kr.co.callalin.toy.android.ui.secondpassword.interfaces.view.NXPBaseView;
import kr.co.callalin.toy.android.ui.secondpassword.presenter.pending.NXPSecondPasswordLockPendingPresenter;
import kr.co.callalin.toy.android.ui.secondpassword.presenter.pending.NXPSecondPasswordRegisterPendingPresenter;
import kr.co.callalin.toy.android.ui.secondpassword.presenter.pending.NXPSecondPasswordResetPendingPresenter;
import kr.co.callalin.toy.android.ui.secondpassword.presenter.register.NXPSecondPasswordChangePasswordPresenter;
import kr.co.callalin.toy.android.ui.secondpassword.presenter.register.NXPSecondPasswordGenerationPresenter;
import kr.co.callalin.toy.android.ui.secondpassword.presenter.setting.NXPSecondPasswordSetupPresenter;
import kr.co.callalin.toy.android.ui.secondpassword.presenter.verification.NXPSecondPasswordVerifyForJoinPresenter;
import kr.co.callalin.toy.android.ui.secondpassword.presenter.verification.NXPSecondPasswordVerifyForUnregisterPresenter;
import kr.co.callalin.toy.android.ui.secondpassword.view.NXPSecondPasswordPendingView;
import kr.co.callalin.toy.android.ui.secondpassword.view.NXPSecondPasswordRegisterView;
import kr.co.callalin.toy.android.ui.secondpassword.view.NXPSecondPasswordSetupView;
import kr.co.callalin.toy.android.ui.secondpassword.view.NXPSecondPasswordVerifyView;
import kr.co.callalin.toy.listener.NPListener;

public class NXPSecondPasswordViewHandler {

	/** 2차 비밀번호 검증 */
	public static final int REQUEST_TYPE_VERIFY = 0;
	
	/** 2차 비밀번호 설정 */
	public static final int REQUEST_TYPE_SETUP = 1;
	
	/** 2차 비밀번호 생성 */
	private static final int VIEW_TYPE_REGISTER_GENERATION = 0;
	
	/**
	 * Entered from a Reset status on a verify request; on success it leads to the plain verify
	 * screen.
	 */
	private static final int VIEW_TYPE_REGISTER_CHANGE_PASSWORD_VERIFY = 1;
	
	/**
	 * Entered from a Reset status on a setup request; on success it leads to the setup screen.
	 */
	private static final int VIEW_TYPE_REGISTER_CHANGE_PASSWORD_SETUP = 2;	
	
	/** 등록 대기중인 2차 비밀번호 */
	private static final int VIEW_TYPE_PENDING_REGISTER = 3;
	
	/** 잠금 대기중인 2차 비밀번호 */
	private static final int VIEW_TYPE_PENDING_LOCKED = 4;
	
	/** 해제 대기중인 2차 비밀번호 */
	private static final int VIEW_TYPE_PENDING_RESET = 5;
	
	/** 2차 비밀번호 검증 */
	private static final int VIEW_TYPE_VERIFY = 6;
	
	/** 2차 비밀번호 설정 */
	private static final int VIEW_TYPE_SETUP = 7;
	
	/**
	 * Never chosen by getViewType; reached only when the setup screen succeeds with an
	 * unregistered auth status.
	 */
	private static final int VIEW_TYPE_SETUP_UNREGISTER_VERIFY = 8;
	
	private static final int VIEW_TYPE_SETUP_CHANGE_PASSWORD = 9;

	private Activity activity;
	/**
	 * Set by doProcess and used for every result that leaves the chain; if it is null, results are
	 * dropped without notice.
	 */
	private NPListener resultListener;
	/**
	 * Compared only against REQUEST_TYPE_VERIFY, so any value other than 0 is handled as a setup
	 * request.
	 */
	private int requestApiType;
	/**
	 * The status given at construction; it does not change as screens change, and every dialog in
	 * the chain receives it.
	 */
	private NXPSecondPasswordState status;
	
	/**
	 * 2차 비밀번호 ViewHandler를 생성한다.
	 * 
	 * @param activity {@link Activity}
	 * @param requestApiType 2차 비밀번호 API 타입
	 * @param status {@link NXPSecondPasswordState} 2차 비밀번호 상태
	 */
	public NXPSecondPasswordViewHandler(Activity activity, int requestApiType, NXPSecondPasswordState status) {
		this.activity = activity;
		this.requestApiType = requestApiType;
		this.status = status;
	};
	
	public void doProcess(NPListener listener) {
		resultListener = listener;
		
		// The starting screen comes from the status and request type; any later screens are opened
		// by the action listeners.
		int viewType = getViewType();
		showSecondPasswordView(viewType);
	}
	
	private void showSecondPasswordView(int viewType) {
		// Each call builds a new presenter, view and dialog, so every screen in the chain is a
		// separate dialog instance.
		NXPBasePresenter presenter = createPresenter(viewType);
		NXPBaseView view = createView(viewType);
		
		// The original status is passed even when the view type has moved on, e.g. a Registered
		// verify that leads to the pending-reset screen.
		NXPSecondPasswordDialog dialog = NXPSecondPasswordDialog.newInstance(activity, status.getValue());
		dialog.setPresenter(presenter);
		dialog.setView(view);

		dialog.show(activity.getFragmentManager(), NXPSecondPasswordDialog.TAG);
	}
	
	private void sendResult(NXToyResult toyResult) {
		if (resultListener != null) {
			resultListener.onResult(toyResult);
		}
	}
	
	public int getRequestTag() {
		// Verify requests map to the verify tag; every other request type maps to the setup tag.
		return requestApiType == REQUEST_TYPE_VERIFY ? NXToyRequestTag.VerifySecondPassword.getValue() : NXToyRequestTag.SetupSecondPassword.getValue();
	}

	private int getViewType() {
		// Starts at 0, which equals VIEW_TYPE_REGISTER_GENERATION, so a status that matches none
		// of the branches below opens the generation screen.
		int viewType = 0;

		if (status == NXPSecondPasswordState.Unregistered) {
			// 미등록 상태일 경우 2차 비밀번호 생성
			viewType = VIEW_TYPE_REGISTER_GENERATION;
		} else if (status == NXPSecondPasswordState.Processing) {
			// 등록 대기 중인 2차 비밀번호 관리
			viewType = VIEW_TYPE_PENDING_REGISTER;
		} else if (status == NXPSecondPasswordState.Locked) {
			// 잠금 대기 중인 2차 비밀번호 관리
			viewType = VIEW_TYPE_PENDING_LOCKED;
		} else if (status == NXPSecondPasswordState.Reset) {
			// 해제 대기 중인 2차 비밀번호 관리
			// 해제 대기 중인 비밀번호에 대한 검증일 경우
			if (requestApiType == REQUEST_TYPE_VERIFY) {
				// A Reset status on a verify request goes through the change-password screen
				// before verification.
				viewType = VIEW_TYPE_REGISTER_CHANGE_PASSWORD_VERIFY;
				// 해제 대기 중인 비밀번호에 대한 설정일 경우
			} else {
				viewType = VIEW_TYPE_REGISTER_CHANGE_PASSWORD_SETUP;
			}
		} else if (status == NXPSecondPasswordState.Registered) {
			// 검증일 경우
			if (requestApiType == REQUEST_TYPE_VERIFY) {
				// For example, status Registered with request type 0 gives VIEW_TYPE_VERIFY, and
				// with request type 1 gives VIEW_TYPE_SETUP.
				viewType = VIEW_TYPE_VERIFY;
			} else {
				viewType = VIEW_TYPE_SETUP;
			}
		}

		return viewType;
	}

	private NXPBasePresenter createPresenter(int viewType) {
		NXPBasePresenter presenter;
		switch (viewType) {
		case VIEW_TYPE_REGISTER_GENERATION:
			presenter = new NXPSecondPasswordGenerationPresenter(activity);
			break;
		case VIEW_TYPE_REGISTER_CHANGE_PASSWORD_VERIFY:
		case VIEW_TYPE_REGISTER_CHANGE_PASSWORD_SETUP:
			// Both change-password view types share one presenter class; they differ only in the
			// screen that follows success.
			presenter = new NXPSecondPasswordChangePasswordPresenter(activity);
			break;
		case VIEW_TYPE_PENDING_REGISTER:
			presenter = new NXPSecondPasswordRegisterPendingPresenter(activity);
			break;
		case VIEW_TYPE_PENDING_LOCKED:
			presenter = new NXPSecondPasswordLockPendingPresenter(activity);
			break;
		case VIEW_TYPE_PENDING_RESET:
			presenter = new NXPSecondPasswordResetPendingPresenter(activity);
			break;
		case VIEW_TYPE_VERIFY:
			presenter = new NXPSecondPasswordVerifyForJoinPresenter(activity);
			break;
		case VIEW_TYPE_SETUP:
			presenter = new NXPSecondPasswordSetupPresenter(activity);
			break;
		case VIEW_TYPE_SETUP_UNREGISTER_VERIFY:
			presenter = new NXPSecondPasswordVerifyForUnregisterPresenter(activity);
			break;
		case VIEW_TYPE_SETUP_CHANGE_PASSWORD:
			presenter = new NXPSecondPasswordResetPendingPresenter(activity);
			break;
		default:
			// An unknown view type yields no presenter, and therefore no action listener is
			// attached.
			presenter = null;
		}

		if (presenter != null) {
			// The listener captures viewType, so the same presenter class can lead to different
			// next screens depending on which view type created it.
			presenter.setActionListener(createActionListener(viewType));
		}

		return presenter;
	}

	private NXPBaseView createView(int viewType) {
		NXPBaseView view;
		switch (viewType) {
			case VIEW_TYPE_REGISTER_GENERATION:
			case VIEW_TYPE_REGISTER_CHANGE_PASSWORD_VERIFY:
			case VIEW_TYPE_REGISTER_CHANGE_PASSWORD_SETUP:
				// The generation type and both change-password types share the register view.
				view = (NXPBaseView) NXPSecondPasswordRegisterView.createView(activity);
				break;
			case VIEW_TYPE_PENDING_REGISTER:
			case VIEW_TYPE_PENDING_LOCKED:
			case VIEW_TYPE_PENDING_RESET:
			case VIEW_TYPE_SETUP_CHANGE_PASSWORD:
				view = (NXPBaseView) NXPSecondPasswordPendingView.createView(activity);
				break;
			case VIEW_TYPE_SETUP:
				view = (NXPBaseView) NXPSecondPasswordSetupView.createView(activity);
				break;
			case VIEW_TYPE_VERIFY:
			case VIEW_TYPE_SETUP_UNREGISTER_VERIFY:
				view = (NXPBaseView) NXPSecondPasswordVerifyView.createView(activity);
				break;
			default:
				view = null;
		}
		return view;
	}
	
	private NXPActionListener createActionListener(int viewType) {
		return new NXPActionListener() {

			@Override
			public void onCancel(NXToyResult toyResult) {
				// A cancel on any screen ends the chain and reports straight to the caller.
				sendResult(toyResult);
			}

			@Override
			public void onSuccess(NXToyResult toyResult) {
				// Assumes presenters report an NXToySecondPasswordResult; its authStatus is
				// compared against state values to choose the next screen.
				NXToySecondPasswordResult secondPasswordResult = (NXToySecondPasswordResult) toyResult;

				switch (viewType) {
					case VIEW_TYPE_REGISTER_GENERATION:
						showSecondPasswordView(VIEW_TYPE_PENDING_REGISTER);
						break;

					case VIEW_TYPE_REGISTER_CHANGE_PASSWORD_VERIFY:
						showSecondPasswordView(VIEW_TYPE_VERIFY);
						break;

					case VIEW_TYPE_REGISTER_CHANGE_PASSWORD_SETUP:
						showSecondPasswordView(VIEW_TYPE_SETUP);
						break;

					case VIEW_TYPE_VERIFY:
						// For example, a verify whose result carries the Reset state value opens
						// the pending-reset screen instead of returning the result.
						if(secondPasswordResult.result.authStatus == NXPSecondPasswordState.Reset.getValue()) {
							showSecondPasswordView(VIEW_TYPE_PENDING_RESET);
						} else {
							sendResult(toyResult);
						}
						break;

					case VIEW_TYPE_SETUP:
						if(secondPasswordResult.result.authStatus == NXPSecondPasswordState.Reset.getValue()) {
							showSecondPasswordView(VIEW_TYPE_PENDING_RESET);
						} else if(secondPasswordResult.result.authStatus == NXPSecondPasswordState.Unregistered.getValue()) {
							showSecondPasswordView(VIEW_TYPE_SETUP_UNREGISTER_VERIFY);
						} else {
							sendResult(toyResult);
						}
						break;

					case VIEW_TYPE_SETUP_UNREGISTER_VERIFY:
						if(secondPasswordResult.result.authStatus == NXPSecondPasswordState.Reset.getValue()) {
							showSecondPasswordView(VIEW_TYPE_PENDING_RESET);
						} else {
							sendResult(toyResult);
						}
						break;

					default:
						// Pending screens and any other type end the chain by returning the
						// result.
						sendResult(toyResult);
						break;
				}
			}

			@Override
			public void onFail(NXToyResult toyResult) {
				NXToySecondPasswordResult secondPasswordResult = (NXToySecondPasswordResult) toyResult;

				switch (viewType) {
					case VIEW_TYPE_VERIFY:
					case VIEW_TYPE_SETUP_UNREGISTER_VERIFY:
						// A failed verification whose result carries the Locked value opens the
						// pending-locked screen; other failures here, and failures on any other
						// screen, go straight to the caller.
						if(secondPasswordResult.result.authStatus == NXPSecondPasswordState.Locked.getValue()) {
							showSecondPasswordView(VIEW_TYPE_PENDING_LOCKED);
						} else {
							sendResult(toyResult);
						}
						break;

					default:
						sendResult(toyResult);
						break;
				}
			}
		};
	}
}
