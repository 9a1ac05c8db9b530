/*
 * Builds a POST request to the banner-list endpoint that sends one group code and expects an
 * NXToyBannerListResult. The constructor does all the setup, so the object is ready to dispatch as
 * soon as it is built.
 */
package kr.co.callalin.npaccount.promotion.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;
import java.util.Map;

import kr.co.callalin.npaccount.promotion.result.NXToyBannerListResult;

public class NXToyGetBannerListRequest extends NXToyBoltRequest{

    public NXToyGetBannerListRequest(int _groupCode) {
        super();

        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/getBannerList.nx");
        super.encryptType = NXToyCryptoType.COMMON;
        super.decryptType = NXToyCryptoType.COMMON;

        super.setRequestHeader();

        Map<String, Object> message = new HashMap<String, Object>();
        // The group code goes into the body as an int here, while the click-count request sends it
        // as a String.
        message.put("groupCode", _groupCode);
        super.setMessageBody(message);
        super.setResultClass(NXToyBannerListResult.class);
    }
}
