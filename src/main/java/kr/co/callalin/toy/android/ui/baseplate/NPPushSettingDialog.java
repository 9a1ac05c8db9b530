/*
 * Shows a settings dialog with switches for receiving ad pushes and, for Korean devices, for phone
 * number collection, and sends each switch change to the policy server. createView builds the list
 * with the push item, and activityCreated calls displayPhoneNumberCollectionStatus, which may add
 * the phone item after an asynchronous policy lookup. onClickItem picks the push or phone flow by
 * the item's view order. Each flow alerts the user and then passes the server result to
 * resultListener. The fields privacyConsignedStatus, isEnabledPhoneNumberCollection and
 * adInformationItems are shared by these callbacks, and sortList must follow every list change,
 * using the adapter built in createView.
 */
package kr.co.callalin.toy.android.ui.baseplate;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.callalin.core.locale.NXLocale;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXDateUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.npaccount.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.callalin.mdev.android.permission.NXRuntimePermissionListener;
import kr.co.callalin.mdev.android.permission.NXRuntimePermissionManager;
import kr.co.callalin.mdev.android.util.NXTelephonyUtil;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.auth.result.NXToyPhoneNumberResult;
import kr.co.callalin.npaccount.auth.result.NXToyPolicyResult;
import kr.co.callalin.npaccount.auth.result.NXToyValidatePolicyResult;
import kr.co.callalin.npaccount.auth.result.model.NXToyPolicy;
import kr.co.callalin.npaccount.policy.NXPPolicyManager;
import kr.co.callalin.npaccount.terms.NXPTermsManager;
import kr.co.callalin.toy.android.ui.NPDialogBase;
import kr.co.callalin.toy.android.ui.baseplate.view.adapter.NXPAdInformationListAdapter;
import kr.co.callalin.toy.android.ui.baseplate.view.adapter.model.NXPAdInformationItem;
import kr.co.callalin.toy.android.ui.common.NXPAlertDialog;
import kr.co.callalin.toy.android.ui.common.view.NXPSimpleListView;
import kr.co.callalin.toy.listener.NPListener;

public class NPPushSettingDialog extends NPDialogBase implements NXPAdInformationListAdapter.ItemClickListener {

	public static final String TAG = "NPPushSettingDialog";

	public static final String KEY_TITLE = "title";
	public static final String KEY_PUSH_TITLE = "pushTitle";
	public static final String KEY_SMS_TITLE = "smsTitle";

	/**
	 * Consent states as the "terms" policy reports them in isTermsAgree; privacyConsignedStatus
	 * keeps -1 until a successful policy lookup finds the phone-collection policy.
	 */
	private static final int CODE_PERSONAL_INFO_CONSIGNMENT_NONE = 0;
	private static final int CODE_PERSONAL_INFO_CONSIGNMENT_AGREE = 1;
	private static final int CODE_PERSONAL_INFO_CONSIGNMENT_DISAGREE = 2;
	private NXPTermsManager termsManager;

	/**
	 * Starts at -1, which matches none of the three consent codes, so display and click handling
	 * treat an unloaded state as the agreed branch would not.
	 */
	private int privacyConsignedStatus = -1;
	private int personalInfoConsignmentId = -1;
	/**
	 * Current on/off state of phone number collection; set from the policy lookup and flipped
	 * after each successful change in Korea.
	 */
	private boolean isEnabledPhoneNumberCollection = false;

	/**
	 * Backs the list adapter; the item's view order is both its sort key and its type, with 1 for
	 * push and 3 for phone collection.
	 */
	private List<NXPAdInformationItem> adInformationItems;
	private NXPAdInformationListAdapter adInformationListAdapter;

	private NXToyLocaleManager localeManager;

	private String personalInfoConsignmentTitle = "";
	private String adPushTitleString;
	private String phoneNumberCollectionTitleString;

	private NPListener resultListener;
	private NPAccount account;

	private String title;

	private NXToyCommonPreferenceController commonPreferenceController;

	/**
	 * 2505 serves both as the policy code sent to validatePolicy and as a result code, while 2501
	 * is only compared against result codes.
	 */
	private static final int CODE_POLICY_NONE_TARGET_USER = 2501;
	private static final int CODE_POLICY_KOREA_COLLECTION_PHONE_NUMBER = 2505;
	private static final String CODE_VALIDATE_POLICY_DATA_METHOD_GET = "get";
	private static final String CODE_VALIDATE_POLICY_DATA_METHOD_PUT = "put";
	private static final String CODE_VALIDATE_POLICY_DATA_METHOD_DELETE = "delete";

	private NXRuntimePermissionManager runtimePermissionManager;
	private NXPPolicyManager policyManager;

	/**
	 * The theme and titles go into the fragment arguments so createView can read them back when
	 * the dialog is built.
	 */
	public static NPPushSettingDialog newInstance(Activity activity, String title, String pushTitle, String smsTitle){
		NPPushSettingDialog dialog = new NPPushSettingDialog();
		Bundle bundle = new Bundle();
		bundle.putInt("android:theme", getToyDefaultTheme(activity));
		bundle.putString(KEY_TITLE, title);
		bundle.putString(KEY_PUSH_TITLE, pushTitle);
		bundle.putString(KEY_SMS_TITLE, smsTitle);

		dialog.setArguments(bundle);
		return dialog;
	}

	/**
	 * Created lazily because applicationContext is only read on first use.
	 */
	private NXToyLocaleManager getLocaleManager() {

		if (localeManager == null) {
			localeManager = NXToyLocaleManager.getInstance(applicationContext);
		}

		return localeManager;
	}

	@Override
	public View createView() {

		final NXPSimpleListView view = (NXPSimpleListView) View.inflate(getActivity(), R.layout.nxp_simple_list_view, null);

		// Empty strings are the defaults, so a missing argument falls through to the localized
		// titles below.
		title = getArguments().getString(KEY_TITLE, "");
		adPushTitleString = getArguments().getString(KEY_PUSH_TITLE, "");
		phoneNumberCollectionTitleString = getArguments().getString(KEY_SMS_TITLE, "");

		if(NXStringUtil.isNull(adPushTitleString)){
			adPushTitleString = getLocaleManager().getString(R.string.npres_push_receive_on_off_setting_title);
		}

		if(NXStringUtil.isNull(phoneNumberCollectionTitleString)){
			phoneNumberCollectionTitleString = getLocaleManager().getString(R.string.npres_phone_collect_on_off_setting_title);
		}

		view.setTitle(title);
		// The close button goes through onBackPressed, so it is also blocked while a request's
		// progress dialog is showing.
		view.setOnCloseButtonClickListener(new NXClickListener() {
			@Override
			protected void onSwallowClick(View v) {
				onBackPressed();
			}
		});

		adInformationItems = new ArrayList<NXPAdInformationItem>();
		commonPreferenceController = NXToyCommonPreferenceController.getInstance();

		// The push switch starts checked only when the stored agreement value is exactly 1; any
		// other value shows it off.
		boolean toggle = false;

		int agreeSatus = commonPreferenceController.getPushAgree();
		if (agreeSatus == 1) {
			toggle = true;
		}

		adInformationItems.add(new NXPAdInformationItem(1, adPushTitleString, toggle));

		// The adapter reports switch taps back to this dialog through onClickItem.
		adInformationListAdapter = new NXPAdInformationListAdapter(getActivity(), adInformationItems);
		adInformationListAdapter.setOnItemClickListener((NXPAdInformationListAdapter.ItemClickListener) this);

		view.setListAdapter(adInformationListAdapter);
		return view;
	}

	@Override
	protected void activityCreated() {

		account = NPAccount.getInstance(getActivity());
		policyManager = NXPPolicyManager.getInstance();
		termsManager = NXPTermsManager.getInstance();
		runtimePermissionManager = NXRuntimePermissionManager.getInstance();

		// Runs after the managers above are set, since the phone-collection lookup uses account,
		// termsManager and runtimePermissionManager.
		displayPhoneNumberCollectionStatus();
	}


	@Override
	public void onBackPressed() {

		if(isShowingProgressDialog()){
			return;
		}

		super.onBackPressed();
	}

	public void setResultListener(NPListener listener) {
		resultListener = listener;
	}

	/**
	 * Adds the phone-collection item only for Korean locales on devices that report an MNC or MCC;
	 * every other path just sorts the list, leaving the push item alone.
	 */
	private void displayPhoneNumberCollectionStatus() {

		String mnc = NXTelephonyUtil.getMnc(getActivity().getApplicationContext());
		String mcc = NXTelephonyUtil.getMcc(getActivity().getApplicationContext());

		// Without carrier codes, the device gets the push switch only.
		if (NXStringUtil.isNull(mnc) && NXStringUtil.isNull(mcc)) {
			sortList();
		} else {
			if (getLocaleManager().getCountry() != NXLocale.COUNTRY.Korea) {
				sortList();
			} else {

				NPListener personalInfoConsignmentResultListener = new NPListener() {
					@Override
					public void onResult(NXToyResult nxToyResult) {

						dismissProgressDialog();

						// On failure privacyConsignedStatus keeps its earlier value (initially
						// -1), which falls to the last else branch below and adds no phone item.
						if(nxToyResult.errorCode == NXToyErrorCode.SUCCESS.getCode()){

							List<NXToyPolicy> nxToyPolicies = ((NXToyPolicyResult) nxToyResult).result.policy;
							if(nxToyPolicies != null && nxToyPolicies.size() > 0) {
								for (NXToyPolicy policy : nxToyPolicies) {
									if (policy.code == CODE_POLICY_KOREA_COLLECTION_PHONE_NUMBER) {
										// Reads the first entry of the policy's terms list for the
										// id and title later shown in the consignment dialog.
										personalInfoConsignmentId = policy.terms.get(0).termID;
										personalInfoConsignmentTitle = policy.terms.get(0).title;
										privacyConsignedStatus = policy.isTermsAgree;
										break;
									}
								}
							}
						}

						// Without consent the phone item is still shown, always switched off, so
						// tapping it can start the consent flow.
						if (privacyConsignedStatus == CODE_PERSONAL_INFO_CONSIGNMENT_DISAGREE
								|| privacyConsignedStatus == CODE_PERSONAL_INFO_CONSIGNMENT_NONE) {

							adInformationItems.add(new NXPAdInformationItem(3, phoneNumberCollectionTitleString, false));
							sortList();

						} else if(privacyConsignedStatus == CODE_PERSONAL_INFO_CONSIGNMENT_AGREE){

							NPListener personalInfoConsignmentResultListener = new NPListener() {
								@Override
								public void onResult(NXToyResult result) {

									ToyLog.d("get collection phone number Policy result : " + result);

									NXToyValidatePolicyResult policyResult = (NXToyValidatePolicyResult) result;

									if (policyResult.errorCode == NXToyErrorCode.SUCCESS.getCode()) {

										// Result code 2501 means collection is on and 2505 means
										// off; any other code keeps the previous flag value.
										if (policyResult.result.code == CODE_POLICY_NONE_TARGET_USER) {
											isEnabledPhoneNumberCollection = true;
										} else if (policyResult.result.code == CODE_POLICY_KOREA_COLLECTION_PHONE_NUMBER) {
											isEnabledPhoneNumberCollection = false;
										}

										adInformationItems.add(new NXPAdInformationItem(
												3, phoneNumberCollectionTitleString, isEnabledPhoneNumberCollection));

										sortList();

									} else if(account.isAuthCrashError(policyResult.errorCode)){
										resultListener.onResult(policyResult);
										dismiss();
									} else {
										ToyLog.d("Get validate phone number policy information error : " + result);
									}
								}
							};

							// The GET check needs both the permission and a readable phone number;
							// otherwise permission is requested first.
							if(hasPermissionReadPhoneState()){
								validatePhoneNumberCollectionPolicy(CODE_VALIDATE_POLICY_DATA_METHOD_GET, personalInfoConsignmentResultListener);
							} else {
								// After a fresh grant the number is registered with PUT instead of
								// being checked with GET, and the switch shows whether that PUT
								// succeeded.
								grantPhoneNumberPermission(new NPListener() {
									@Override
									public void onResult(NXToyResult nxToyResult) {

										if(nxToyResult.errorCode != NXToyErrorCode.SUCCESS.getCode()){
											adInformationItems.add(new NXPAdInformationItem(3, phoneNumberCollectionTitleString, false));
											sortList();
										} else {
											validatePhoneNumberCollectionPolicy(CODE_VALIDATE_POLICY_DATA_METHOD_PUT, new NPListener() {
												@Override
												public void onResult(NXToyResult nxToyResult) {
													if(nxToyResult.errorCode == NXToyErrorCode.SUCCESS.getCode()){
														isEnabledPhoneNumberCollection = true;
													} else {
														isEnabledPhoneNumberCollection = false;
													}

													adInformationItems.add(new NXPAdInformationItem(3, phoneNumberCollectionTitleString, isEnabledPhoneNumberCollection));
													sortList();
												}
											});
										}

									}
								});
							}
						} else {
							sortList();
						}
					}
				};

				// The progress dialog blocks back presses until the "terms" policy callback
				// dismisses it.
				showProgressDialog();
				account.getPolicy("terms", personalInfoConsignmentResultListener);
			}
		}
	}

	/**
	 * Records the current consent value with the server; the phone number is sent empty because
	 * only the consent is being stored here.
	 */
	private void setPersonalInformationConsignmentStatus(final NPListener listener){

		Map<String, Object> data = new HashMap<String, Object>();
		data.put("phone", "");
		data.put("method", CODE_VALIDATE_POLICY_DATA_METHOD_PUT);
		data.put("isTermsAgree", privacyConsignedStatus);

		account.validatePolicy(CODE_POLICY_KOREA_COLLECTION_PHONE_NUMBER, data, new NPListener() {
			@Override
			public void onResult(NXToyResult result) {
				listener.onResult(result);
			}
		});
	}

	/**
	 * Chain for users without consent: consignment terms, then the consent update, then the phone
	 * confirmation and permission, and finally a PUT of the number. Any failure step reports to
	 * listener.
	 */
	private void showPersonalInformationConsignmentDialog(final NPListener listener){

		termsManager.showPersonalInformationConsignment(getActivity(), personalInfoConsignmentTitle, personalInfoConsignmentId, new NPListener() {
			@Override
			public void onResult(final NXToyResult result2) {

				result2.errorText = "";

				if (result2.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
					// A rejected consent is reported as a generic -1 error, so the caller shows
					// its error alert and reverts the switch.
					privacyConsignedStatus = CODE_PERSONAL_INFO_CONSIGNMENT_DISAGREE;
					listener.onResult(new NXToyResult(-1, "", ""));
				} else {
					privacyConsignedStatus = CODE_PERSONAL_INFO_CONSIGNMENT_AGREE;
					setPersonalInformationConsignmentStatus(new NPListener() {
						@Override
						public void onResult(NXToyResult result3) {

							if (result3.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
								showPhoneNumberCollectionConfirmDialog(listener);
							} else {
								listener.onResult(result3);
							}

						}
					});
				}

			}
		});
	}

	/**
	 * The confirmation dialog's own result is not inspected; the permission request always follows
	 * it.
	 */
	private void showPhoneNumberCollectionConfirmDialog(final NPListener listener){

		policyManager.showPhonePermissionConfirmationDialog(getActivity(), new NPListener() {
			@Override
			public void onResult(NXToyResult result3) {

				// Only a granted permission with a readable number leads to the PUT; otherwise the
				// permission result goes to the listener unchanged.
				grantPhoneNumberPermission(new NPListener() {
					@Override
					public void onResult(NXToyResult nxToyResult) {
						if(nxToyResult.errorCode == NXToyErrorCode.SUCCESS.getCode()){
							validatePhoneNumberCollectionPolicy(CODE_VALIDATE_POLICY_DATA_METHOD_PUT, listener);
						} else {
							listener.onResult(nxToyResult);
							ToyLog.d("Disagree collection phone number or not found phone number.");
						}
					}
				});
			}
		});
	}

	/**
	 * Produces a result for the listener in three cases: success carrying the phone number,
	 * FAILED_GET_PHONE_NUMBER when permission is granted but no number can be read, or
	 * PERMISSION_DENIED.
	 */
	private void grantPhoneNumberPermission(final NPListener nxToyListener){

		final String[] permissionList = new String[]{
				Manifest.permission.READ_PHONE_STATE
		};

		runtimePermissionManager.requestPermissionsWithoutExplanation(getActivity(), permissionList,
				10001,
				new NXRuntimePermissionListener() {
					@Override
					public void onResult(int requestCode, String[] permissions, int[] grantResults) {

						// Only one permission is requested, so checking the first grant result is
						// enough.
						if (grantResults.length > 0
								&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

							String phoneNumber = NXTelephonyUtil.getPhoneNumber(getActivity());
							if (NXStringUtil.isNotNull(phoneNumber)) {
								NXToyPhoneNumberResult result = new NXToyPhoneNumberResult(0, "success", "");
								result.result.phoneNumber = phoneNumber;

								if(nxToyListener != null){
									nxToyListener.onResult(result);
								}

							} else {

								ToyLog.d("Not found phone number");

								if(nxToyListener != null){
									nxToyListener.onResult(new NXToyPhoneNumberResult(NXToyErrorCode.FAILED_GET_PHONE_NUMBER.getCode(), "Not found phone number", ""));
								}
							}
						} else {

							// On denial the listener is called only after the user presses the
							// alert's button, not straight away.
							runtimePermissionManager.showPermissionAlert(getActivity(), getLocaleManager().getString(R.string.npres_runtime_permission_message_after), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// permissiondenied 에러는 클라이언트로 넘긴다
									final NXToyResult result = new NXToyResult();
									result.errorCode = NXToyErrorCode.PERMISSION_DENIED.getCode();
									result.errorText = getLocaleManager().getString(R.string.npres_runtime_permission_denied_msg);
									result.errorDetail = getLocaleManager().getString(R.string.npres_runtime_permission_denied_msg);

									ToyLog.d(result.toString());

									if(nxToyListener != null){
										nxToyListener.onResult(result);
									}
								}
							});
						}
					}
				});
	}

	/**
	 * True only when READ_PHONE_STATE is granted and a non-empty phone number can be read, so a
	 * granted permission without a number still counts as missing.
	 */
	private boolean hasPermissionReadPhoneState(){
		return runtimePermissionManager.checkGrantedPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) && NXStringUtil.isNotNull(NXTelephonyUtil.getPhoneNumber(getActivity()));
	}

	/**
	 * Sends the device's current phone number with a get, put or delete method against policy
	 * 2505; the listener gets the raw server result.
	 */
	private void validatePhoneNumberCollectionPolicy(String method, NPListener nxToyListener){

		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("phone", NXTelephonyUtil.getPhoneNumber(getActivity()));
		data.put("method", method);

		account.validatePolicy(CODE_POLICY_KOREA_COLLECTION_PHONE_NUMBER, data, nxToyListener);
	}

	/**
	 * Returns an empty string rather than failing when the resource cannot be resolved.
	 */
	private String getStringResource(int resourceId) {
		return getLocaleManager().getStringEx(resourceId, "");
	}

	/**
	 * Every {%DATE} token in the message becomes the current date in yyyy-MM-dd form.
	 */
	private String makeFormattedMesssage(String message) {
		return message.replace("{%DATE}", NXDateUtil.getCurrentTimeFormat("yyyy-MM-dd"));
	}

	/**
	 * Sorts ascending by view order, so the push item (1) stays above the phone item (3) whichever
	 * callback added it last. The adapter is refreshed afterwards.
	 */
	private void sortList(){

		Collections.sort(adInformationItems, new Comparator<NXPAdInformationItem>() {
			@Override public int compare(NXPAdInformationItem m1, NXPAdInformationItem m2) {
				return m1.getAdInformationViewOrder() - m2.getAdInformationViewOrder();
			}
		});

		adInformationListAdapter.notifyDataSetChanged();
	}

	/**
	 * Does nothing when the fragment has no activity. Cancelling without a cancel listener runs
	 * the click listener with a null view, so closing the alert still delivers the result.
	 */
	private void showAlertDialog(final String resultMsg, final View.OnClickListener onClickListener, final DialogInterface.OnCancelListener onCancelListener) {

		final Activity activity = getActivity();

		if (activity != null) {

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					new NXPAlertDialog.Builder(activity).setMessage(resultMsg)
							.setPositiveButton(getStringResource(R.string.confirm), new NXClickListener() {
								@Override
								protected void onSwallowClick(View v) {
									if (onClickListener != null) {
										onClickListener.onClick(v);
									}
								}
							}).setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							if (onCancelListener != null) {
								onCancelListener.onCancel(dialog);
							} else {
								if (onClickListener != null) {
									onClickListener.onClick(null);
								}
							}
						}
					}).create().show();
				}
			});

		}
	}

	/**
	 * Toggles push agreement on the server. On failure it shows an error and reverts the switch.
	 * On success it forwards the result to the caller at once outside Korea, or in Korea only
	 * after the user confirms a dated alert.
	 */
	private void onClickAdPushButton(final NXPAdInformationItem adInformationItem) {

		NPListener resultListener = new NPListener() {
			@Override
			public void onResult(final NXToyResult result) {

				dismissProgressDialog();

				ToyLog.d("agree push result : "+result.toString());

				if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {

					showAlertDialog(getLocaleManager().getString(R.string.npres_push_sms_error), null, null);

					// The switch model was flipped in onClickItem before the request, so a failure
					// passes the item to toggleSwitch.
					adInformationListAdapter.toggleSwitch(adInformationItem);
				} else {

					if(getLocaleManager().getCountry() != NXLocale.COUNTRY.Korea){
						if(NPPushSettingDialog.this.resultListener != null){
							NPPushSettingDialog.this.resultListener.onResult(result);
						}
					} else {

						String pushMessage = "";

						// The request tag picks the on or off message; a tag matching neither
						// leaves an empty message.
						if (result.requestTag == NXToyRequestTag.OnPush.getValue()) {
							pushMessage = getLocaleManager().getString(R.string.npres_push_receive_on);
						} else if (result.requestTag == NXToyRequestTag.OffPush.getValue()) {
							pushMessage = getLocaleManager().getString(R.string.npres_push_receive_off);
						}

						String formattedMessage = makeFormattedMesssage(pushMessage);

						showAlertDialog(formattedMessage, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(NPPushSettingDialog.this.resultListener != null){
									NPPushSettingDialog.this.resultListener.onResult(result);
								}
							}
						}, null);
					}
				}
			}
		};

		// Stored value 0 sends 1 to setPushPolicy and any other value sends 2, so the stored
		// state, not the switch, decides the request.
		int toggle = commonPreferenceController.getPushAgree();
		ToyLog.d("agree status(push) : "+toggle);

		showProgressDialog();

		if (toggle == 0) {
			policyManager.setPushPolicy(getActivity(), 1, resultListener);
		} else {
			policyManager.setPushPolicy(getActivity(), 2, resultListener);
		}
	}

	/**
	 * Turns phone number collection on or off. Without consent it runs the full consent chain.
	 * With consent, it gets permission and a number if needed, then sends DELETE when collection
	 * is on and PUT when it is off.
	 */
	private void onClickSmsButton(final NXPAdInformationItem adInformationItem) {

		final NPListener validatePolicyListener = new NPListener() {
			@Override
			public void onResult(NXToyResult result) {
				ToyLog.d("validate policy result : "+result.toString());

				if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {

					showAlertDialog(getLocaleManager().getString(R.string.npres_push_sms_error), null, null);

					adInformationListAdapter.toggleSwitch(adInformationItem);
				} else {

					if(getLocaleManager().getCountry() != NXLocale.COUNTRY.Korea){
						if(resultListener != null){
							resultListener.onResult(result);
						}
					} else {
						String smsMessage = "";

						// The message follows the state before the flip: collection that was on
						// gets the off message.
						if (isEnabledPhoneNumberCollection) {
							smsMessage = getStringResource(R.string.npres_phone_collect_off);
						} else {
							smsMessage = getStringResource(R.string.npres_phone_collect_on);
						}

						// The flag flips only on success in Korea; outside Korea it keeps its old
						// value.
						isEnabledPhoneNumberCollection = !isEnabledPhoneNumberCollection;

						String formattedMessage = makeFormattedMesssage(smsMessage);

						showAlertDialog(formattedMessage, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (resultListener != null) {
									resultListener.onResult(result);
								}
							}
						}, null);
					}
				}
			}
		};

		// A status of -1 (policy never loaded) falls to the else branch and skips the consent
		// dialog.
		if (privacyConsignedStatus == CODE_PERSONAL_INFO_CONSIGNMENT_DISAGREE || privacyConsignedStatus == CODE_PERSONAL_INFO_CONSIGNMENT_NONE) {

			// 개인정보 제3자 위탁 다이얼로그 호출 및 결과 처리 후 SMS OK, SMS NG 처리
			showPersonalInformationConsignmentDialog(validatePolicyListener);

		} else {

			final NPListener phonePermissionListener = new NPListener() {
				@Override
				public void onResult(NXToyResult result) {

					if(result.errorCode == NXToyErrorCode.SUCCESS.getCode()){
						if(isEnabledPhoneNumberCollection){
							validatePhoneNumberCollectionPolicy(CODE_VALIDATE_POLICY_DATA_METHOD_DELETE, validatePolicyListener);
						} else {
							validatePhoneNumberCollectionPolicy(CODE_VALIDATE_POLICY_DATA_METHOD_PUT, validatePolicyListener);
						}
					} else {
						validatePolicyListener.onResult(result);
					}
				}
			};


			// With permission and number already present, a synthetic success skips the
			// confirmation dialog and goes straight to DELETE or PUT.
			if(hasPermissionReadPhoneState()){
				phonePermissionListener.onResult(new NXToyResult(NXToyErrorCode.SUCCESS.getCode(), "", ""));
			} else {
				showPhoneNumberCollectionConfirmDialog(phonePermissionListener);
			}
		}

	}

	/**
	 * Acts only when the switch and its model disagree. It flips the model to match, runs the flow
	 * for the item's view order, and disables the switch for 600 ms to absorb repeated taps.
	 */
	@Override
	public void onClickItem(final CompoundButton v, NXPAdInformationItem adInformationItem) {

		if (v.isChecked() != adInformationItem.isChecked()) {

			v.setEnabled(false);

			// The new model state is the negation of the old one, e.g. an unchecked item becomes
			// checked before the request is sent.
			boolean toggle = !adInformationItem.isChecked() ? true : false;
			adInformationItem.setChecked(toggle);

			switch (adInformationItem.getAdInformationViewOrder()) {
				case 1:
					onClickAdPushButton(adInformationItem);
					break;
				case 3:
					onClickSmsButton(adInformationItem);
					break;

				// Items with any view order other than 1 or 3 get their model flipped but send no
				// request.
				default:
					break;
			}

			getMainLooperHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					v.setEnabled(true);
				}
			}, 600);
		}
	}
}
