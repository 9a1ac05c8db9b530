/*
 * Keeps one account's second-password state in memory and exchanges it with the server through
 * request objects posted to the shared NXToyRequestPostman. Each public method builds one request,
 * posts it, and in the completion callback copies any returned fields into the private fields
 * before calling the caller's listener once with onSuccess or onFail. getSecondPasswordInfo is the
 * only call that fills isRequired, isReleased, email and terms, and it does so only on success.
 * The other calls mainly refresh the status, so the getters hold whatever the most recent
 * completed response reported.
 */
package kr.co.callalin.npaccount.secondpassword;

import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.model.NXToyTerm;
import com.callalin.core.toylog.ToyLog;

import kr.co.callalin.npaccount.secondpassword.constants.NXPSecondPasswordState;
import kr.co.callalin.npaccount.secondpassword.request.NXToyGet2ndPasswordInfoRequest;
import kr.co.callalin.npaccount.secondpassword.request.NXToyRegister2ndPasswordRequest;
import kr.co.callalin.npaccount.secondpassword.request.NXToyReset2ndPasswordRequest;
import kr.co.callalin.npaccount.secondpassword.request.NXToySend2ndPasswordRegisteredEmailRequest;
import kr.co.callalin.npaccount.secondpassword.request.NXToySet2ndPasswordRequest;
import kr.co.callalin.npaccount.secondpassword.request.NXToyUnregister2ndPasswordRequest;
import kr.co.callalin.npaccount.secondpassword.request.NXToyVerify2ndPasswordRequest;
import kr.co.callalin.npaccount.secondpassword.result.NXToyGetSecondPasswordInfoResult;
import kr.co.callalin.npaccount.secondpassword.result.NXToyRegisterSecondPasswordResult;
import kr.co.callalin.npaccount.secondpassword.result.NXToyResetSecondPasswordResult;
import kr.co.callalin.npaccount.secondpassword.result.NXToySendSecondPasswordRegisteredEmailResult;
import kr.co.callalin.npaccount.secondpassword.result.NXToySetSecondPasswordResult;
import kr.co.callalin.npaccount.secondpassword.result.NXToyUnregisterSecondPasswordResult;
import kr.co.callalin.npaccount.secondpassword.result.NXToyVerifySecondPasswordResult;

class NXPSecondPassword {
	/**
	 * onSuccess receives the status field as it stands after the response was applied. onFail
	 * receives the server result unchanged, so its errorCode and errorText reach the caller as
	 * sent.
	 */
	public interface NXPSecondPasswordListener {
		void onSuccess(NXPSecondPasswordState status);
		void onFail(NXToyResult result);
	}

	/**
	 * Starts at 10 and changes only when a verify response carries a result set.
	 */
	private int remainedCount = 10;
	/**
	 * Holds the raw server integers. isRequired() and isReleased() treat only 1 as true, so 0, 2
	 * or -1 all read as false.
	 */
	private int isRequired = 0;
	private int isReleased = 0;
	private String emailId = "";
	/**
	 * Stays Unregistered until a response sets it, so callers that read it before any call see
	 * Unregistered.
	 */
	private NXPSecondPasswordState status = NXPSecondPasswordState.Unregistered;
	/**
	 * Null until getSecondPasswordInfo succeeds, because no other response sets it.
	 */
	private NXToyTerm terms;

	public NXPSecondPassword() {
		
	}

	/**
	 * Refreshes every cached field from the server in one call, which is why the manager runs it
	 * before deciding on a verify or setup flow.
	 */
	public void getSecondPasswordInfo(final NXPSecondPasswordListener secondPasswordListener) {
		NXToyGet2ndPasswordInfoRequest request = new NXToyGet2ndPasswordInfoRequest();
		NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
			@Override
			public void onComplete(NXToyResult result) {
				ToyLog.d("Get second password information : " + result.toString());
				// On failure the result is not cast and nothing cached changes, so earlier values
				// stay in place.
				if(result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
					secondPasswordListener.onFail(result);
				}
				else {
					// The cast runs only after the error check, so a failed response of another
					// result type never reaches it.
					NXToyGetSecondPasswordInfoResult infoResult = (NXToyGetSecondPasswordInfoResult)result;
					NXToyGetSecondPasswordInfoResult.ResultSet info = infoResult.result;
					setIsRequired(info.isRequired);
					setIsReleased(info.isReleased);
					setEmailId(info.email);
					setStatus(NXPSecondPasswordState.getStateByCode(info.authStatus));
					setTerms(info.terms);
					// Passes the field just assigned, so the listener sees the mapped authStatus
					// from this response.
					secondPasswordListener.onSuccess(status);
				}
			}
		});
	}

	/**
	 * The cast to the register result type runs before the error check, so the response must
	 * always be of that type.
	 */
	public void registerSecondPassword(final String emailId,String password, final NXPSecondPasswordListener secondPasswordListener) {
		NXToyRegister2ndPasswordRequest request = new NXToyRegister2ndPasswordRequest(emailId, password);
		NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
			@Override
			public void onComplete(NXToyResult result) {
				ToyLog.d("Register second password : " + result.toString());
				NXToyRegisterSecondPasswordResult registerResult = (NXToyRegisterSecondPasswordResult)result;
				NXToyRegisterSecondPasswordResult.ResultSet resultSet = registerResult.result;
				// Cached state follows any returned result set even when errorCode reports
				// failure. A failed register that still returns authStatus updates the status
				// getter before onFail runs.
				if(resultSet != null) {
					setStatus(NXPSecondPasswordState.getStateByCode(resultSet.authStatus));
					// Stores the email the caller passed in, not one read from the response.
					setEmailId(emailId);
				}
				if(result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
					secondPasswordListener.onFail(result);
				}
				else {
					secondPasswordListener.onSuccess(status);
				}
			}
		});
	}

	/**
	 * Only the status is refreshed here. The cached email is left as it was.
	 */
	public void sendSecondPasswordRegisteredEmail(final NXPSecondPasswordListener secondPasswordListener) {
		NXToySend2ndPasswordRegisteredEmailRequest request = new NXToySend2ndPasswordRegisteredEmailRequest();
		NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
			@Override
			public void onComplete(NXToyResult result) {
				ToyLog.d("Resend second password confirm email : " + result.toString());
				NXToySendSecondPasswordRegisteredEmailResult registerResult = (NXToySendSecondPasswordRegisteredEmailResult)result;
				NXToySendSecondPasswordRegisteredEmailResult.ResultSet resultSet = registerResult.result;
				if(resultSet != null) {
					setStatus(NXPSecondPasswordState.getStateByCode(resultSet.authStatus));
				}
				if(result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
					secondPasswordListener.onFail(result);
				}
				else {
					secondPasswordListener.onSuccess(status);
				}
			}
		});
	}

	/**
	 * Clears the email to "" only when a result set comes back. On a response with no result set,
	 * the old email remains cached even if the call succeeded.
	 */
	public void unregisterSecondPassword(final NXPSecondPasswordListener secondPasswordListener) {
		NXToyUnregister2ndPasswordRequest request = new NXToyUnregister2ndPasswordRequest();
		NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
			@Override
			public void onComplete(NXToyResult result) {
				ToyLog.d("Unregister second password : " + result.toString());
				NXToyUnregisterSecondPasswordResult unregisterResult = (NXToyUnregisterSecondPasswordResult)result;
				NXToyUnregisterSecondPasswordResult.ResultSet resultSet = unregisterResult.result;
				if(resultSet != null) {
					setStatus(NXPSecondPasswordState.getStateByCode(resultSet.authStatus));
					setEmailId("");
				}
				if(result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
					secondPasswordListener.onFail(result);
				}
				else {
					secondPasswordListener.onSuccess(status);
				}
			}
		});
	}

	/**
	 * Like reset and send-email, this only refreshes the status from the result set, then reports
	 * through errorCode.
	 */
	public void setSecondPassword(String password, final NXPSecondPasswordListener secondPasswordListener) {
		NXToySet2ndPasswordRequest request = new NXToySet2ndPasswordRequest(password);
		NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
			@Override
			public void onComplete(NXToyResult result) {
				ToyLog.d("Reset second password : " + result.toString());
				NXToySetSecondPasswordResult resetResult = (NXToySetSecondPasswordResult)result;
				NXToySetSecondPasswordResult.ResultSet resultSet = resetResult.result;
				if(resultSet != null) {
					setStatus(NXPSecondPasswordState.getStateByCode(resultSet.authStatus));
				}
				if(result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
					secondPasswordListener.onFail(result);
				}
				else {
					secondPasswordListener.onSuccess(status);
				}
			}
		});
	}

	/**
	 * No password is sent. The request is built empty, and only the returned authStatus is cached.
	 */
	public void resetSecondPassword(final NXPSecondPasswordListener secondPasswordListener) {
		NXToyReset2ndPasswordRequest request = new NXToyReset2ndPasswordRequest();
		NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
			@Override
			public void onComplete(NXToyResult result) {
				ToyLog.d("Reset request second password : " + result.toString());
				NXToyResetSecondPasswordResult resetResult = (NXToyResetSecondPasswordResult)result;
				NXToyResetSecondPasswordResult.ResultSet resultSet = resetResult.result;
				if(resultSet != null) {
					setStatus(NXPSecondPasswordState.getStateByCode(resultSet.authStatus));
				}
				if(result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
					secondPasswordListener.onFail(result);
				}
				else {
					secondPasswordListener.onSuccess(status);
				}
			}
		});
	}

	/**
	 * The only call that updates remainedCount. Both it and the status take the server's values
	 * before onFail or onSuccess runs, so a caller can read the remaining attempts after a wrong
	 * password.
	 */
	public void verifySecondPassword(String password, final NXPSecondPasswordListener secondPasswordListener) {
		NXToyVerify2ndPasswordRequest request = new NXToyVerify2ndPasswordRequest(password);
		NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
			@Override
			public void onComplete(NXToyResult result) {
				ToyLog.d("Verify second password : " + result.toString());
				NXToyVerifySecondPasswordResult verifyResult = (NXToyVerifySecondPasswordResult)result;
				NXToyVerifySecondPasswordResult.ResultSet resultSet = verifyResult.result;
				if(resultSet != null) {
					setStatus(NXPSecondPasswordState.getStateByCode(resultSet.authStatus));
					setRemainedCount(resultSet.remainedCount);
				}
				if(result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
					secondPasswordListener.onFail(result);
				}
				else {
					secondPasswordListener.onSuccess(status);
				}
			}
		});
	}

	/**
	 * Only the value 1 maps to true. Before any info call the field is 0, so this returns false.
	 */
	public boolean isRequired() {
		return isRequired == 1? true : false;
	}

	public boolean isReleased() {
		return isReleased == 1? true : false;
	}

	public String getEmailId() {
		return emailId;
	}

	public NXPSecondPasswordState getStatus() {
		return status;
	}

	public NXToyTerm getTerms() {
		return terms;
	}

	public int getRemainedCount() {
		return remainedCount;
	}

	/**
	 * The setters are private, so only the response callbacks in this class change the cached
	 * state.
	 */
	private void setIsRequired(int isRequired) {
		this.isRequired = isRequired;
	}

	private void setIsReleased(int isReleased) {
		this.isReleased = isReleased;
	}

	private void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	private void setStatus(NXPSecondPasswordState status) {
		this.status = status;
	}

	private void setTerms(NXToyTerm terms) {
		this.terms = terms;
	}

	private void setRemainedCount(int remainedCount) {
		this.remainedCount = remainedCount;
	}
}
