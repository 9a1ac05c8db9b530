package com.callalin.platform.auth;

import android.app.Activity;

/**
 * <p>
 * This interface is for login processing that is responsible for
 * launching the Activity of each login provider, e.g. Naver, Facebook, Google, etc.
 * </p><br>
 * 
 */
public interface NXPSignIn {

	/**
	 * Login processing with authentication window of each login provider
	 *
	 * @param activity Activity of the calling party
	 * @param listener Implementation class to be notified when login is successful or failed
	 */
	public void signIn(Activity activity, NXPProviderAuthenticationListener listener);

}
