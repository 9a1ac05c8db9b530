/*
 * Builds a POST request that reports a banner click using a group code, a banner serial number and
 * a click type. The body is encrypted with COMMON, but the reply is read with NONE.
 */
package kr.co.callalin.npaccount.promotion.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.HashMap;
import java.util.Map;

public class NXToyIncrBannerClickCountRequest extends NXToyBoltRequest{
    public NXToyIncrBannerClickCountRequest(String _groupCode, int _bannerSN, int _clickType) {
        super();

        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/incrBannerClickCount.nx");
        super.encryptType = NXToyCryptoType.COMMON;
        // Unlike the banner-list and promotion requests, the reply to this request is not
        // decrypted.
        super.decryptType = NXToyCryptoType.NONE;

        super.setRequestHeader();

        Map<String, Object> message = new HashMap<String, Object>();
        message.put("groupCode", _groupCode);
        message.put("bannerSN", _bannerSN);
        message.put("clickType", _clickType);
        super.setMessageBody(message);
        // The reply is parsed as the base NXToyResult rather than NXToyIncrBannerClickCountResult,
        // so it carries only the base result fields.
        super.setResultClass(NXToyResult.class);
    }
}
