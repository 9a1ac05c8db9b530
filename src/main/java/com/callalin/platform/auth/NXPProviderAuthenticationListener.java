package com.callalin.platform.auth;

import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;

/**
 * Interface for communication with action result from {@link NXPSignIn}
 * 
 */
public interface NXPProviderAuthenticationListener {
	/**
	 * Fail to login with Provider authentication information
	 * @param errorCode Error code
	 * @param errorMessage Error message
	 */
	public void onFailure(int errorCode, String errorMessage);
	/**
	 * Request to login with Provider authentication information is successful.
	 * @param info Authentication information for each login provider
	 */
	public void onSuccess(NXPProviderAuthenticationInfo info);
}
