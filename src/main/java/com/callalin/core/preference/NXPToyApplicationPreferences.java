package com.callalin.core.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;

/**
 * Toy 및 App 에서 공통적으로 사용하는 환경 객체를 저장 하기 위해 사용하는 클래스
 */
public class NXPToyApplicationPreferences {

	/**
	 * The Constant PREF_NAME.
	 */
	private static final String PREF_NAME = "nxp_toy_application_pref";

	/**
	 * The Constant KEY_APPLICATION_CONFIG_INFO.
	 */
	private static final String KEY_APPLICATION_CONFIG_INFO = "nxp_application_config_info";

	/**
	 * The Constant instance.
	 */
	private static NXPToyApplicationPreferences instance;

	/**
	 * The shared preference.
	 */
	private SharedPreferences preference;

	/**
	 * Gets the single instance of NXPToyApplicationPreferences.<br>
	 * 싱글톤 인스턴스를 리턴한다.
	 * 
	 * @return single instance of NXPToyApplicationPreferences
	 */
	public static NXPToyApplicationPreferences getInstance() {
		// Locking on the class makes concurrent first calls create only one instance.
		synchronized (NXPToyApplicationPreferences.class) {
			if (instance == null) {
				instance = new NXPToyApplicationPreferences();
			}
		}
		return instance;
	}

	/**
	 * Instantiates a new preferences.<br>
	 * 생성자<br>
	 * 
	 */
	private NXPToyApplicationPreferences() {
		// Empty Constructor
	}

	/**
	 * 초기화 함수.
	 * 
	 * @param context
	 *            the context
	 */
	public void initialize(Context context) {
		// Mode 0 is Context.MODE_PRIVATE. Until this runs, reads return null and writes and
		// removes do nothing.
		this.preference = context.getSharedPreferences(PREF_NAME, 0);

	}

	/**
	 * Gets the application config.
	 * 
	 * @return the application config
	 */
	public NXPApplicationConfigInterface getApplicationConfig() {
		if (this.preference == null) {
			return null;
		}

		String configInfoString = this.preference.getString(KEY_APPLICATION_CONFIG_INFO, null);
		if (NXStringUtil.isNull(configInfoString)) {
			return null;
		}

		NXPApplicationConfigInfo configInfo = null;
		try {
			configInfo = NXJsonUtil.fromObject(configInfoString, NXPApplicationConfigInfo.class);
		} catch (Exception e) {
			ToyLog.d("Failed to parse configInfoString. Exception : " + e.toString());
			e.printStackTrace();
		}

		// Stored data that cannot be parsed is deleted, so later reads do not fail on it again.
		if (configInfo == null) {
			removeApplicationConfig();

			return null;
		}

		NXPApplicationConfigInterface config = configInfo.getApplicationConfig();
		// A stored config whose class can no longer be loaded or whose data cannot be rebuilt is
		// also deleted. This still returns null.
		if (config == null) {
			removeApplicationConfig();
		}
		return config;
	}

	/**
	 * Sets the application config.
	 * 
	 * @param config
	 *            the new application config
	 */
	public void setApplicationConfig(NXPApplicationConfigInterface config) {
		if (this.preference == null) {
			return;
		}

		String configInfoString = null;
		try {
			// The concrete class name is stored with the JSON so that getApplicationConfig can
			// rebuild the same type.
			NXPApplicationConfigInfo configInfo = new NXPApplicationConfigInfo(config);
			configInfoString = NXJsonUtil.toJsonString(configInfo);
		} catch (Exception e) {
			ToyLog.d("Failed converting appConfigInfo into json. Exception : " + e.toString());
			e.printStackTrace();
		}

		// If serialization failed, the value already stored is left unchanged.
		if (NXStringUtil.isNull(configInfoString)) {
			return;
		}

		// apply() updates the in-memory preferences at once and writes to disk in the background.
		this.preference.edit().putString(KEY_APPLICATION_CONFIG_INFO, configInfoString).apply();
	}
	
	
	/**
	 * 저장된 애플리케이션 설정 객체를 삭제한다.
	 */
	public void removeApplicationConfig(){
		if(this.preference == null){
			return;
		}
		this.preference.edit().remove(KEY_APPLICATION_CONFIG_INFO).apply();
	}

	/**
	 * The Class NXPApplicationConfigInfo.
	 */
	private class NXPApplicationConfigInfo {

		/**
		 * The class name.
		 */
		private String className;

		/**
		 * The application config data.
		 */
		private String appConfigData;

		/**
		 * 생성자.
		 * 
		 * @param appConfig
		 *            the app config
		 */
		NXPApplicationConfigInfo(NXPApplicationConfigInterface appConfig) {
			this.className = appConfig.getClass().getName();
			try {
				this.appConfigData = NXJsonUtil.toJsonString(appConfig);
			} catch (Exception e) {
				ToyLog.d("Failed to convert appConfig into json. Exception : " + e.toString());
				e.printStackTrace();
			}
		}

		/**
		 * Gets the app config.
		 * 
		 * @return the app config
		 */
		NXPApplicationConfigInterface getApplicationConfig() {
			// appConfigData is null when serialization failed in the constructor.
			if (NXStringUtil.isNull(this.className) || NXStringUtil.isNull(this.appConfigData)) {
				return null;
			}

			NXPApplicationConfigInterface appConfig = null;
			try {
				// The stored class name must still resolve. If the config class is renamed or
				// moved, this returns null and the caller deletes the entry.
				Class<?> cls = Class.forName(this.className);
				appConfig = (NXPApplicationConfigInterface) NXJsonUtil.fromObject(this.appConfigData, cls);
			} catch (ClassNotFoundException e) {
				ToyLog.d("Class not found for Name + " + className + ". Exception : " + e.toString());
				e.printStackTrace();
			} catch (Exception e) {
				ToyLog.d("Failed to parse appConfigData. Exception : " + e.toString());
				e.printStackTrace();
			}

			return appConfig;
		}
	}

}
