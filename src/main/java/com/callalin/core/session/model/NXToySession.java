package com.callalin.core.session.model;

import com.google.gson.reflect.TypeToken;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @brief NXP session 정보 object.
 */
public class NXToySession {
	/**
	 * NXToySessionManager stores this object as JSON under "toy" and reads it back on load, so
	 * field names and types form the stored format.
	 */
	private long npsn;
	private String nptoken;
	private String serviceId;
	private String umKey;
	private String emailAccountId;
	/**
	 * A fresh session counts as not logged in, and nexonAuthLevel starts at -1; npsn and nexonSn
	 * start at 0.
	 */
	private int type = NXToyLoginType.LoginTypeNotLogined.getValue();
	private String externalAuthId;
	private String externalAuthToken;
	private String npacode;
	private String gcId;
	private String gpgId;
	private String agcId;
	private String name;
	private String emailId;
	private List<NXToyTerm> loginTermsList;
	private long nexonSn;
	private int nexonAuthLevel = -1;
	private String nexonNickName;
	private Map<String, Object> tempUserLoginInfo;
	private Map<Long, Map<String, Object>> tempUserLoginInfoForNpsn;
	private NXPProviderAuthenticationInfo pendingAuthInfo;

	/**
	 * @brief NPSN 반환.
	 *
	 * @return npsn 정보
	 */
	public long getNpsn() {
		return npsn;
	}

	/**
	 * @brief toy token 정보 반환.
	 *
	 * @return toy token
	 */
	public String getNptoken() {
		return nptoken;
	}

	/**
	 * @brief service id 반환.
	 *
	 * @return service id
	 */
	public String getServiceId() {
		return serviceId;
	}

	/**
	 * @brief 마지막으로 접속한 email 계정 정보 반환.
	 *
	 * @return email 계정 정보
	 */
	public String getAccountId() {
		return emailAccountId;
	}

	/**
	 * @brief 접속한 계정 타입 정보 반환.
	 *
	 * @return login type.(NXToyLoginType)
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param nptoken toy token 설정
	 *
	 * @brief toy token 설정.
	 */
	public void setNPToken(String nptoken) {
		this.nptoken = nptoken;
	}

	/**
	 * @param npsn npsn 설정.
	 *
	 * @brief npsn 설정.
	 */
	public void setNpsn(long npsn) {
		this.npsn = npsn;
	}

	/**
	 * @param umKey umKey 설정.
	 *
	 * @brief umKey 설정.
	 */
	public void setUMKey(String umKey) {
		this.umKey = umKey;
	}

	/**
	 * @return umKey 정보 반환.
	 *
	 * @brief umKey 반환.
	 */
	public String getUMKey() {
		return umKey;
	}

	/**
	 * @param emailAccountId emailAccountId 설정.
	 *
	 * @brief email account id 설정.
	 */
	public void setAccountId(String emailAccountId) {
		this.emailAccountId = emailAccountId;
	}

	/**
	 * @param type login type 설정.
	 *
	 * @brief login type 설정.
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @param serviceId service id 설정.
	 *
	 * @brief service id 설정.
	 */
	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	/**
	 * @param externalAuthId external auth id 설정.
	 *
	 * @brief external auth id 설정.
	 */
	public void setExternalAuthId(String externalAuthId) {
		this.externalAuthId = externalAuthId;
	}

	/**
	 * @return external auth id
	 * 
	 * @brief external auth id 반환.
	 */
	public String getExternalAuthId() {
		// These getters (this one, getExternalAuthToken and getNpaCode) return "" instead of null.
		// The other getters return the raw field.
		return (externalAuthId == null ? "" : externalAuthId);
	}

	/**
	 * @param externalAuthToken external auth token 설정.
	 *
	 * @brief external auth token 설정.
	 */
	public void setExternalAuthToken(String externalAuthToken) {
		this.externalAuthToken = externalAuthToken;
	}

	/**
	 * @return external auth token 정보.
	 *
	 * @brief external auth token 반환.
	 */
	public String getExternalAuthToken() {
		return (externalAuthToken == null ? "" : externalAuthToken);
	}

	/**
	 * @return NXToySession 객체.
	 *
	 * @brief 현재 session 정보를 복사할 객체를 반환한다.
	 */
	public NXToySession copy() {
		// tempUserLoginInfo and tempUserLoginInfoForNpsn are not copied and stay null in the
		// result. Strings and primitives are shared or copied by value.
		NXToySession ret = new NXToySession();
		ret.npsn = this.npsn;
		ret.nptoken = this.nptoken;
		ret.serviceId = this.serviceId;
		ret.umKey = this.umKey;
		ret.emailAccountId = this.emailAccountId;
		ret.type = this.type;
		ret.externalAuthId = this.externalAuthId;
		ret.externalAuthToken = this.externalAuthToken;
		ret.npacode = this.npacode;
		ret.gcId = this.gcId;
		ret.gpgId = this.gpgId;
		ret.agcId = this.agcId;
		ret.name = this.name;
		ret.emailId = this.emailId;
		if (this.loginTermsList != null) {
			// A JSON round trip gives the copy its own list and term objects, so editing terms in
			// one session leaves the other unchanged. A null list stays null.
			String loginTermsListJson = NXJsonUtil.toJsonString(loginTermsList);
			Type loginTermsListType = new TypeToken<List<NXToyTerm>>() {
			}.getType();
			ret.loginTermsList = (List<NXToyTerm>) NXJsonUtil.fromObject(loginTermsListJson, loginTermsListType);
		}
		ret.nexonSn = this.nexonSn;
		ret.nexonAuthLevel = this.nexonAuthLevel;
		ret.nexonNickName = this.nexonNickName;
		if (this.pendingAuthInfo != null) {
			// The copy gets its own pending auth info, so restoreLastSession and
			// backupToLastSession do not share it with the source.
			ret.pendingAuthInfo = this.pendingAuthInfo.copy();
		}
		return ret;
	}

	/**
	 * @param pendingAuthInfo pendingAuthInfo 설정.
	 *
	 * @brief pendingAuthInfo 설정.
	 */
	public void setPendingAuthInfo(NXPProviderAuthenticationInfo pendingAuthInfo) {
		this.pendingAuthInfo = pendingAuthInfo;
	}

	/**
	 * @return pendingAuthInfo
	 *
	 * @brief pendingAuthInfo 반환.
	 */
	public NXPProviderAuthenticationInfo getPendingAuthInfo() {
		return pendingAuthInfo;
	}

	/**
	 * @return npaCode 정보.
	 *
	 * @brief npaCode 반환.
	 */
	public String getNpaCode() {
		return (npacode == null ? "" : npacode);
	}

	/**
	 * @param npacode npaCode 설정.
	 *
	 * @brief npaCode 설정.
	 */
	public void setNpaCode(String npacode) {
		this.npacode = npacode;
	}

	/**
	 * @param gcId gcId 설정.
	 *
	 * @brief gcId 설정.
	 */
	public void setGcId(String gcId){this.gcId = gcId;}

	/**
	 * @return gcId 정보.
	 *
	 * @brief gcId 반환.
	 */
	public String getGcId(){return this.gcId;}

	/**
	 * @param gpgId gpgId 설정.
	 *
	 * @brief gpgId 설정.
	 */
	public void setGpgId(String gpgId){this.gpgId = gpgId;}

	/**
	 * @return gpgId 정보.
	 *
	 * @brief gpgId 반환.
	 */
	public String getGpgId(){return this.gpgId;}

	/**
	 * @param agcId agcId 설정.
	 *
	 * @brief agcId 설정.
	 */
	public void setAgcId(String agcId){this.agcId = agcId;}
	
	/**
	 * @return agcId 정보.
	 *
	 * @brief agcId 반환.
	 */
	public String getAgcId(){return this.agcId;}

	/**
	 * @param name Name 설정.
	 *
	 * @brief Name 설정.
	 */
	public void setName(String name){this.name = name;}

	/**
	 * @return emailId 정보.
	 *
	 * @brief emailId 반환.
	 */
	public String getEmailId(){ return this.emailId;}

	/**
	 * @param emailId emailId 설정.
	 *
	 * @brief emailId 설정.
	 */
	public void setEmailId(String emailId){this.emailId = emailId;}

	/**
	 * @return name 정보.
	 *
	 * @brief name 반환.
	 */
	public String getName(){return this.name;}

	public void setLoginTermsList(List<NXToyTerm> loginTermsList) {
		this.loginTermsList = loginTermsList;
	}

	public List<NXToyTerm> getLoginTermsList() {
		return loginTermsList;
	}

	/**
	 * @return nexonSn 정보.
	 *
	 * @brief nexonSn 반환.
	 */
	public long getNexonSn() {
		return nexonSn;
	}

	/**
	 * @param nexonSn nexonSn 설정.
	 *
	 * @brief nexonSn 설정.
	 */
	public void setNexonSn(long nexonSn) {
		this.nexonSn = nexonSn;
	}

	/**
	 * @return nexonAuthLevel 정보.
	 *
	 * @brief nexonAuthLevel 반환.
	 */
	public int getNexonAuthLevel() {
		return nexonAuthLevel;
	}

	/**
	 * @param nexonAuthLevel nexonAuthLevel 설정.
	 *
	 * @brief nexonAuthLevel 설정.
	 */
	public void setNexonAuthLevel(int nexonAuthLevel) {
		this.nexonAuthLevel = nexonAuthLevel;
	}

	/**
	 * @return nexonNickName 정보.
	 *
	 * @brief nexonNickName 반환.
	 */
	public String getNexonNickName() {
		return nexonNickName;
	}

	/**
	 * @param nexonNickName nexonNickName 설정.
	 *
	 * @brief nexonNickName 설정.
	 */
	public void setNexonNickName(String nexonNickName) {
		this.nexonNickName = nexonNickName;
	}

	/**
	 * @brief current session 정보를 masking 된 값을 사용한 string 형태로 반환한다.
	 */
	@Override
	public String toString() {
		// This is for logging only. The token, umKey and external token print as "hidden", and the
		// email fields are masked. pendingAuthInfo and the temp login maps are left out.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("npsn", npsn);
		map.put("nptoken", "hidden");
		map.put("serviceId", serviceId);
		map.put("umKey", "hidden");
		map.put("emailAccountId", NXStringUtil.getMaskedEmail(emailAccountId));
		map.put("type", type);
		map.put("externalAuthId", externalAuthId);
		map.put("externalAuthToken", "hidden");
		map.put("npacode", npacode);
		map.put("gcId", gcId);
		map.put("gpgId", gpgId);
		map.put("agcId", agcId);
		map.put("name", name);
		map.put("emailId", NXStringUtil.getMaskedEmail(emailId));
		map.put("loginTermsList", loginTermsList);
		map.put("nexonSn", nexonSn);
		map.put("nexonAuthLevel", nexonAuthLevel);
		map.put("nexonNickName", nexonNickName);
		return NXJsonUtil.toJsonString(map);
	}

}
