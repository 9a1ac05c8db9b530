/*
 * Application configuration whose service key, service id, client id and game id can be overridden
 * at runtime. Each getter returns the override when it is set and otherwise falls back to the
 * inherited value. setServiceKey derives the other three ids from the key it is given.
 */
package kr.co.callalin.npaccount;

import com.callalin.core.android.NXPApplicationManager;
import com.callalin.core.android.NXPContextInterface;
import com.callalin.core.android.NXPDefaultApplicationConfig;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXToyApplicationInfoUtil;

public class NXPToyApplicationConfig extends NXPDefaultApplicationConfig {
	private String serviceKey;
	private String serviceId;
	private String clientId;
	private String gameId;
	
	public NXPToyApplicationConfig(NXPContextInterface context) {
		super(context);
	}

	private NXPToyApplicationConfig() {
		super(NXPApplicationManager.getInstance());
	}
	
	@Override
	public String getServiceKey() {
		return serviceKey == null ? super.getServiceKey() : serviceKey;
	}
	
	@Override
	public String getServiceId() {
		return serviceId == null ? super.getServiceId() : serviceId;
	}
	
	@Override
	public String getClientId() {
		return clientId == null ? super.getClientId() : clientId;
	}
	
	@Override
	public String getGameId() {
		return gameId == null ? super.getGameId() :gameId;
	}

	public boolean setServiceKey(String serviceKey) {
		String serviceId;
		String clientId;
		String gameId;
		try {
			// The three ids are read from positions 0, 1 and 2 of the key; an exception from any
			// of the three reads rejects the whole key.
			serviceId = NXToyApplicationInfoUtil.getValueOfServiceKeyAtIndex(serviceKey, 0);
			clientId = NXToyApplicationInfoUtil.getValueOfServiceKeyAtIndex(serviceKey, 1);
			gameId = NXToyApplicationInfoUtil.getValueOfServiceKeyAtIndex(serviceKey, 2);
		} catch (Exception e) {
			ToyLog.d("Invalid ServiceKey: " + serviceKey + ". Exception: " + e.toString());
			e.printStackTrace();
			// Returns before any field is assigned, so a rejected key leaves earlier overrides in
			// place.
			return false;
		}
		
		this.serviceKey = serviceKey;
		this.serviceId = serviceId;
		this.clientId = clientId;
		this.gameId = gameId;
		return true;
	}
	
	
	}
