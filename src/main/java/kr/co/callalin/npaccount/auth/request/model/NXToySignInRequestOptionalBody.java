/*
 * Holds optional device and account fields for a sign-in request body. The constructor fills them
 * once, and they are exposed only through getters. Device model and carrier name come from the
 * shared NXToyCommonPreferenceController singleton, while email and fbBizToken are kept only when
 * they pass the NXStringUtil checks.
 */
package kr.co.callalin.npaccount.auth.request.model;

import android.content.Context;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.util.NXStringUtil;

public class NXToySignInRequestOptionalBody {
    private String deviceName;
    private String deviceModelName;
    private String emailId;
    private String fbBizToken;
    private String carrierName;

    /**
     * 유효한 이메일과 null 이 아닌 토큰만 저장됨 (그 외에는 null)
     */
    public NXToySignInRequestOptionalBody(Context context, String targetEmail, String fbBizToken) {
        // deviceName is always the empty string, never null, and this constructor does not read
        // context.
        deviceName = "";
        deviceModelName = NXToyCommonPreferenceController.getInstance().getDeviceModel();

        // An address that fails isValidEmail leaves emailId null; the rejected value is not
        // stored.
        if (NXStringUtil.isValidEmail(targetEmail)) {
            this.emailId = targetEmail;
        }

        if (NXStringUtil.isNotNull(fbBizToken)) {
            this.fbBizToken = fbBizToken;
        }

        carrierName = NXToyCommonPreferenceController.getInstance().getCarrierName();
    }

    public String getDeviceModelName() {
        return deviceModelName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getFbBizToken() {
        return fbBizToken;
    }

    public String getCarrierName() {
        return carrierName;
    }
}
