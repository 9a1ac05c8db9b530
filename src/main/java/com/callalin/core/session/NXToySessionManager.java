package com.callalin.core.session;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.session.model.NXToySession;
import com.callalin.core.session.model.NXToyUserInfo;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.NXPFinalizer;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @brief Session 정보 관리 클래스.
 */
public class NXToySessionManager {

	/**
	 * @brief NXToySessionManager instance.
	 */
	private static NXToySessionManager instance;
	/**
	 * @brief NXToySessionManager finalizer.
	 */
	private static NXPFinalizer finalizer = new NXPFinalizer() {
		// Clearing instance makes the next getInstance build a new manager, which then needs
		// initialize before any other call.
		@Override
		public void finalize() {
			instance = null;
		}
	};
	/**
	 * @brief session 정보 저장을 위한 preference.
	 */
	private SharedPreferences preference;

	/**
	 * @brief 현재 session 정보 object.
	 */
	private NXToySession session;
	/**
	 * @brief masking mode 에서 사용되는 sns enable 정보.
	 */
	HashMap<String, Boolean> snsEnableMap;
	/**
	 * @brief masking mode 에서 사용되는 sns userinfo.
	 */
	private NXToyUserInfo snsUserinfo;
	/**
	 * @brief service id.
	 */
	private String serviceId;
	/**
	 * @brief last session.
	 */
	private NXToySession lastSession;

	/**
	 * @brief NXToySessionManager instance 를 생성 및 반환한다.
	 *
	 * @return NXToySessionManager instance
	 */
	public static NXToySessionManager getInstance() {
		// Created lazily; the second null check under the class lock keeps two threads from each
		// building a manager.
		if (instance == null) {
			synchronized (NXToySessionManager.class) {
				if (instance == null) {
					instance = new NXToySessionManager();
				}
			}
		}
		return instance;
	}

	/**
	 * @brief session 정보 edit 반환.
	 *
	 * @return SharedPreferences.Editor interface
	 */
	protected SharedPreferences.Editor getEditor() {
		return preference.edit();
	}

	/**
	 * @brief NXToySessionManager 초기화.
	 *
	 * @param context context
	 */
	@SuppressLint("CommitPrefEdits")
	public void initialize(Context context) {
		preference = context.getSharedPreferences("NPSNSPref", Context.MODE_PRIVATE);
		ToyLog.d("Load preference. preference : "+preference);
		// This must come after preference is set, because loadSession reads it, and before
		// setServiceId, because loadSession replaces session.
		loadSession();
		String serviceId =  NXPApplicationConfigManager.getInstance().getServiceId();
		ToyLog.d("Set service id. serviceId : "+serviceId);
		this.serviceId = serviceId;
		// The service id from the config manager always overwrites whatever was loaded, and
		// saveSession then persists it.
		session.setServiceId(this.serviceId);
		saveSession();
	}

	/**
	 * @brief 현재 저장되어 있는 session 정보 object 반환.
	 *
	 * @return NXToySession object.
	 */
	public NXToySession getSession() {
		return session;
	}

	/**
	 * @brief session 정보 설정.
	 *
	 * @param session NXToySession object
	 */
	public void setSession(NXToySession session) {
		// The pending auth info of the current session is carried over and replaces the one in the
		// incoming object. This needs this.session to be non-null, so initialize must have run.
		session.setPendingAuthInfo(this.session.getPendingAuthInfo());
		this.session = session;
		saveSession();
	}

	/**
	 * @brief 현재 session 정보 삭제.
	 */
	public void removeSession() {
		synchronized (NXToySessionManager.class) {
			ToyLog.d("Remove session.");
			session = new NXToySession();
			// The service id survives the reset, so the blank session still reports it.
			session.setServiceId(serviceId);
			snsEnableMap.clear();
			snsUserinfo = new NXToyUserInfo();
			lastSession = new NXToySession();
			// saveSession takes the same class monitor, and Java monitors are reentrant, so this
			// nested call does not block.
			saveSession();
		}
	}

	/**
	 * @brief 현재 session 정보 preference 에 저장.
	 */
	public void saveSession() {
		synchronized (NXToySessionManager.class) {
			ToyLog.d("Save session.");
			// Each key goes through its own edit and a synchronous commit. lastSession is never
			// written, so a backup does not outlive the process.
			getEditor().putString("toy", NXJsonUtil.toJsonString(session)).commit();
			getEditor().putString("snsStatus", NXJsonUtil.toJsonString(snsEnableMap)).commit();
			getEditor().putString("snsUserinfo", NXJsonUtil.toJsonString(snsUserinfo)).commit();
		}
	}

	/**
	 * @brief preference 에 저장되어 있는 session 정보 로딩.
	 */
	public void loadSession() {
		synchronized (NXToySessionManager.class) {
			ToyLog.d("Load session.");
			// A missing key reads as "{}", an empty JSON object, not an absent value.
			String json = preference.getString("toy", "{}");
			session = NXJsonUtil.fromObject(json, NXToySession.class);
			json = preference.getString("snsStatus", "{}");
			snsEnableMap = NXJsonUtil.fromObject(json, HashMap.class);
			json = preference.getString("snsUserinfo", "{}");
			snsUserinfo = NXJsonUtil.fromObject(json, NXToyUserInfo.class);
		}
	}

	/**
	 * @param snsId sns id
	 * @param enable enable 여부
	 *
	 * @brief masking mode 에서 사용되는 sns enable 정보 설정.
	 */
	public void setSnsEnable(int snsId, boolean enable) {
		// Keys are the decimal text of the id (3 becomes "3"), matching the string keys of the
		// stored JSON object.
		snsEnableMap.put(String.valueOf(snsId), enable);
		saveSession();
	}

	/**
	 * @param snsId sns id
	 *
	 * @brief 설정되어 있는 masking mode 에서 사용되는 sns enable 정보 반환.
	 *
	 * @return enable 정보.
	 */
	public boolean getSnsEnable(int snsId) {
		Boolean ret = snsEnableMap.get(String.valueOf(snsId));
		// An id that was never set reads as disabled.
		return (ret == null ? false : ret.booleanValue());
	}

	/**
	 * @brief 설정되어 있는 masking mode 에서 사용되는 sns userinfo 반환.
	 *
	 * @return NXToyUserInfo object
	 */
	public NXToyUserInfo getSnsUserinfo() {
		return snsUserinfo;
	}

	/**
	 * @param userinfo 설정할 masking mode 에서 사용되는 sns userinfo object
	 *
	 * @brief masking mode 에서 사용되는 sns userinfo 설정.
	 */
	public void setSnsUserinfo(NXToyUserInfo userinfo) {
		snsUserinfo = userinfo;
		saveSession();
	}

	/**
	 * @brief 설정되어 있는 masking mode 에서 사용되는 sns enable 정보를 모두 해제한다.
	 */
	public void snsAllDisable() {
		snsEnableMap.clear();
		saveSession();
	}

	/**
	 * @brief 현재 session 정보를 last session 에 저장한다.
	 */
	public void backupToLastSession() {
		// A copy, so later changes to session do not alter the backup. Nothing is written to
		// preferences.
		lastSession = session.copy();
	}

	/**
	 * @brief last session 정보를 현재 session 에 복구한다.
	 */
	public void restoreLastSession() {
		// lastSession starts null, so backupToLastSession or removeSession must have run first.
		// The restored session is held in memory only until a later saveSession.
		session = lastSession.copy();
		lastSession = new NXToySession(); // remove last session.
	}

	private static final String AUTHENTICATION_INFO_SHARED_KEY = "nxp_authentication_info";

	/**
	 * @brief preference 에 authenticationInfo 복구.
	 *
	 * @return NXPProviderAuthenticationInfo object
	 */
	public NXPProviderAuthenticationInfo getLastNexonAuthenticationInfo() {
		// Unlike the session keys, the default here is "", so an absent entry yields null rather
		// than an empty object.
		String json = preference.getString(AUTHENTICATION_INFO_SHARED_KEY, "");
		NXPProviderAuthenticationInfo lastAuthInfo = null;
		// Null is returned for an absent, empty or unparseable entry; parse errors are logged, not
		// thrown.
		if (!NXStringUtil.isNullOrEmpty(json)) {
			try {
				lastAuthInfo = NXJsonUtil.fromObject(json, NXPProviderAuthenticationInfo.class);
			} catch (Exception e) {
				ToyLog.e("string to object convert failed. :" + e);
			}
		}
		return lastAuthInfo;
	}

	/**
	 * @param authenticationInfo 저장될 authenticationInfo
	 *
	 * @brief preference 에 authenticationInfo 를 저장한다.
	 */
	public void saveLastNexonAuthenticationInfo(NXPProviderAuthenticationInfo authenticationInfo) {
		// apply writes asynchronously, unlike the commit calls in saveSession.
		getEditor().putString(AUTHENTICATION_INFO_SHARED_KEY, NXJsonUtil.toJsonString(authenticationInfo)).apply();
	}

	/**
	 * @brief preference 에 저장되어 있는 authenticationInfo 를 삭제한다.
	 */
	public void clearLastNexonAuthenticationInfo() {
		getEditor().remove(AUTHENTICATION_INFO_SHARED_KEY).apply();
	}

	@Override
	public String toString() {
		// This needs session, preference and snsUserinfo to be non-null. SNS flags go in at the
		// top level, keyed by sns id, ahead of the other entries.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		if (snsEnableMap != null) {
			for (String key : snsEnableMap.keySet())
				map.put(key, snsEnableMap.get(key).booleanValue());
		}
		map.put("session", session.toString());
		map.put("lastSession", lastSession != null ? lastSession.toString() : null);
		map.put("serviceId", serviceId);
		map.put("preference", preference.toString());
		map.put("snsUserinfo", snsUserinfo.toMap());

		return NXJsonUtil.toJsonString(map);
	}
}
