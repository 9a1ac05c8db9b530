/*
 * Builds a POST request to /sdk/recoverUser.nx that sends a user ID, member type, device UUID,
 * terms API version, a nested optional map of device details and a password, and maps the reply to
 * NXToyLoginResult. The password's form depends on the member type. Non-NXCom types send it as
 * plain text. NXCom types whose ID is a valid email send it as an HMAC-SHA256 hex string. Other
 * NXCom IDs send it as plain text again.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXByteUtil;
import com.callalin.core.util.NXCrypto.NXCrypto;
import com.callalin.core.util.NXStringUtil;

import java.util.Arrays;
import java.util.HashMap;

import kr.co.callalin.npaccount.auth.request.model.NXToySignInRequestOptionalBody;
import kr.co.callalin.npaccount.auth.result.NXToyLoginResult;

public class NXToyRecoverUserRequest extends NXToyBoltRequest {

	public NXToyRecoverUserRequest(String memId, char[] password, int memType, NXToySignInRequestOptionalBody body)
	{
		super.setMethod(NXToyRequestMethod.POST);
		super.addPathToHttpURL("/sdk/recoverUser.nx");
		encryptType = NXToyCryptoType.COMMON;
		
		decryptType = NXToyCryptoType.COMMON;
		super.setRequestHeader();
		
		super.setResultClass(NXToyLoginResult.class);
		
		HashMap<String, Object> nxBody = new HashMap<String, Object>();
		
		nxBody.put("userID", memId);

		NXToyCommonPreferenceController pref = NXToyCommonPreferenceController.getInstance();
		
		nxBody.put("uuid", pref.getUUID());
		nxBody.put("memType", memType);
		nxBody.put("termsApiVer", pref.getTermsApiVer());
		
		// body must be non-null, because its getters are called directly here. Each getter's
		// value, null included, becomes an entry in the optional map.
		HashMap<String ,String> map = new HashMap();
		map.put("device", body.getDeviceModelName());
		map.put("name", body.getDeviceName());
		map.put("email", body.getEmailId());
		map.put("fbBizToken", body.getFbBizToken());
		map.put("carrierName", body.getCarrierName());
		
		nxBody.put("optional", map);
		
		// This starts as "" so that a failed hash still leaves a value to send.
		String newPassword = "";

		// Any member type other than LoginTypeNXCom skips hashing altogether.
		if(memType != NXToyLoginType.LoginTypeNXCom.getValue()) {
			newPassword = new String(password);

			nxBody.put("passwd", newPassword);
			super.setMessageBody(nxBody);
		}
		else {
			
			// Only email-shaped IDs are hashed. For example, a memId without a valid email form
			// falls to the else branch, and its password is sent unchanged.
			if(NXStringUtil.isValidEmail(memId)) {

				// password를 해싱하여 서버로 전송
				// - passwd 값은 HMAC-SHA256 후 hex string 으로 변환된 값
				try {
					// The char array is copied before conversion to bytes, so the conversion works
					// on the copy.
					byte[] passwordBytes = NXByteUtil.charArrayToBytes(Arrays.copyOf(password, password.length));

					// The password bytes are run through HMAC-SHA256 and the result is turned into
					// a hex string, which becomes the passwd value.
					String aa = NXCrypto.encodeHmacSha256ToHexString("NexonUser", passwordBytes);
					newPassword = aa;
				} catch (Exception e) {
					// On any exception only a log line is written, newPassword stays "", and the
					// request still goes out with an empty passwd.
					ToyLog.e("encodeHmacSha256ToHexString failed :" + e);
				}
			}
			else
			{
				newPassword = new String(password);
			}


			nxBody.put("passwd", newPassword);
			super.setMessageBody(nxBody);
		}
	}
}
