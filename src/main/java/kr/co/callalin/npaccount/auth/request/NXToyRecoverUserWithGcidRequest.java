/*
 * Builds a POST request to /sdk/recoverUserWithGcid.nx that sends a GCID, member type, device
 * UUID, terms API version and a nested optional map of device details under COMMON crypto. The
 * reply is mapped to NXToyLoginResult, the same result class NXToyRecoverUserRequest uses. Unlike
 * that request, it sends no password or user ID.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.request.model.NXToySignInRequestOptionalBody;
import kr.co.callalin.npaccount.auth.result.NXToyLoginResult;

/**
 * GCID로 계정을 복구하고자 할 때 사용
 *
 */
public class NXToyRecoverUserWithGcidRequest extends NXToyBoltRequest {

	public NXToyRecoverUserWithGcidRequest(String gcid, int memType, NXToySignInRequestOptionalBody body)
	{
		super.setMethod(NXToyRequestMethod.POST);
		super.addPathToHttpURL("/sdk/recoverUserWithGcid.nx");
		encryptType = NXToyCryptoType.COMMON;
		
		decryptType = NXToyCryptoType.COMMON;
		super.setRequestHeader();
		
		HashMap<String, Object> nxBody = new HashMap<String, Object>();
		nxBody.put("gcId", gcid);
		
		NXToyCommonPreferenceController pref = NXToyCommonPreferenceController.getInstance();
		
		nxBody.put("uuid", pref.getUUID());
		nxBody.put("memType", memType);
		nxBody.put("termsApiVer", pref.getTermsApiVer());
		
		// This builds the same five optional keys as NXToyRecoverUserRequest. body must be
		// non-null, since each of its getters is called directly, and null values from the getters
		// are stored as they are.
		HashMap<String ,String> map = new HashMap();
		map.put("device", body.getDeviceModelName());
		map.put("name", body.getDeviceName());
		map.put("email", body.getEmailId());
		map.put("fbBizToken", body.getFbBizToken());
		map.put("carrierName", body.getCarrierName());
		
		nxBody.put("optional", map);


		super.setMessageBody(nxBody);
		super.setResultClass(NXToyLoginResult.class);
	}
}
