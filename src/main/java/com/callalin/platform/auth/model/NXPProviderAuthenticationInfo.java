package com.callalin.platform.auth.model;

import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Class containing authentication information for each login provider, e.g. Naver, Facebook, Google, etc.
 * </p><br>
 */
public class NXPProviderAuthenticationInfo {
	private int loginType;
	private String id;
	private String password;
	private char[] passwordChars;
	private String email;
	private String fbBizToken;
	private String naverAccessToken;
	private Integer withdrawExpiresIn;

	private String gcid;

	/**
	 * Create Login Information with parameter.
	 *
	 * @param loginType login type
	 * @param id id
	 * @param pw password
	 */
	public NXPProviderAuthenticationInfo(final int loginType, final String id, final String pw) {
		this(loginType, id, pw, null);
	}

	/**
	 * Create Login Information with parameter.
	 *
	 * @param loginType login type
	 * @param id id
	 * @param pw password
	 * @param email email
	 */
	public NXPProviderAuthenticationInfo(final int loginType, final String id, final String pw, final String email) {
		this(loginType, id, pw, email, null);
	}

	/**
	 * Create Login Information with parameter.
	 *
	 * @param loginType login type
	 * @param id id
	 * @param pw password
	 * @param email email
	 * @param bizToken bizLoginToken
	 */
	public NXPProviderAuthenticationInfo(final int loginType, final String id, final String pw, final String email, final String bizToken) {
		this.loginType = loginType;
		this.id = id;
		// The String field stays null; the password is kept only in passwordChars so
		// clearPasswordChars can wipe it.
		this.password = null;
		this.email = email;
		this.fbBizToken = bizToken;
		this.passwordChars = pw != null ? pw.toCharArray() : null;
	}

	/**
	 * Create Login Information with parameter.
	 *
	 * @param loginType login type
	 * @param id id
	 * @param pw password
	 */
	public NXPProviderAuthenticationInfo(final int loginType, final String id, final char[] pw) {
		this(loginType, id, pw, null);
	}

	/**
	 * Create Login Information with parameter.
	 *
	 * @param loginType login type
	 * @param id id
	 * @param pw password
	 * @param email email
	 */
	public NXPProviderAuthenticationInfo(final int loginType, final String id, final char[] pw, final String email) {
		this(loginType, id, pw, email, null);
	}

	/**
	 * Create Login Information with parameter.
	 *
	 * @param loginType login type
	 * @param id id
	 * @param pw password
	 * @param email email
	 * @param bizToken bizLoginToken
	 */
	public NXPProviderAuthenticationInfo(final int loginType, final String id, final char[] pw, final String email, final String bizToken) {
		this.loginType = loginType;
		this.id = id;
		if (pw != null) {
			// Copies the caller's array so clearing this object never wipes the caller's buffer,
			// and the reverse.
			this.passwordChars = Arrays.copyOf(pw, pw.length);
		} else {
			this.passwordChars = null;
		}
		this.email = email;
		this.fbBizToken = bizToken;
		this.password = null;
	}

	/**
	 * Get login type
	 * @return login type
	 */
	public int getLoginType() {
		return this.loginType;
	}

	/**
	 * Get id 
	 * @return id
	 */
	public String getId() {
		return this.id;
	}

	/**
	 * Get password 
	 * @return password of having type of char[], or null if none is set.
	 */
	public char[] getPasswordChars() {
		// A non-blank String password would take priority, but the constructors always leave it
		// null, so passwordChars is what is returned.
		if (NXStringUtil.isNotBlank(this.password)) {
			return this.password.toCharArray();
		}
		// This is the stored array, not a copy, so clearPasswordChars also zeroes what callers
		// hold.
		return this.passwordChars;
	}

	/**
	 * Get email 
	 * @return email
	 */
	public String getEmail() {
		return this.email;
	}

	/**
	 * Get fbBizToken
	 * @return fbBizToken
	 */
	public String getFbBizToken() {
		return this.fbBizToken;
	}

	/**
	 * release password char[]
	 */
	public void clearPasswordChars() {
		if (this.passwordChars != null) {
			// Zeroes the characters before dropping the reference; a second call does nothing.
			Arrays.fill(this.passwordChars, '\0');
			this.passwordChars = null;
		}
	}

	/**
	 * set withdrawal expiresIn value.
	 * @param withdrawExpiresIn deletion expires in value
	 */
	public void setWithdrawExpiresIn(Integer withdrawExpiresIn) {
		this.withdrawExpiresIn = withdrawExpiresIn;
	}

	/**
	 * get withdrawal expiresIn value.
	 * @return expiresIn value
	 */
	public Integer getWithdrawExpiresIn() {
		return this.withdrawExpiresIn;
	}

	/**
	 * set gcid
	 * @param gcid gcid
	 */
	public void setGcid(String gcid) {
		this.gcid = gcid;
	}

	/**
	 * get gcid
	 * @return gcid
	 */
	public String getGcid(){
		return this.gcid;
	}

	/**
	 * Return deep copied instance.
	 */
	public NXPProviderAuthenticationInfo copy() {
		char[] newPassword = null;
		// The copy gets its own array, so clearing one instance leaves the other intact.
		if (NXStringUtil.isNotEmpty(this.password)) {
			newPassword = this.password.toCharArray();
		} else if (this.passwordChars != null) {
			newPassword = Arrays.copyOf(this.passwordChars, this.passwordChars.length);
		}
		// The char[] constructor copies newPassword again, so this temporary array is not the one
		// stored.
		NXPProviderAuthenticationInfo result = new NXPProviderAuthenticationInfo(this.loginType, this.id, newPassword, this.email, this.fbBizToken);
		// These two fields are not constructor arguments, so they are set after construction.
		result.setWithdrawExpiresIn(this.withdrawExpiresIn);
		result.setGcid(this.gcid);

		return result;
	}

	@Override
	public String toString() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("loginType", this.loginType);
		map.put("id", this.id);
		// The password is never printed and the email is masked; id and fbBizToken appear
		// unmasked, and gcid is not included.
		map.put("pw", "hidden");
		map.put("email", NXStringUtil.getMaskedEmail(this.email));
		map.put("fbBizToken", this.fbBizToken);
		map.put("withdrawExpiresIn", this.withdrawExpiresIn);

		return NXJsonUtil.toJsonString(map);
	}
}
