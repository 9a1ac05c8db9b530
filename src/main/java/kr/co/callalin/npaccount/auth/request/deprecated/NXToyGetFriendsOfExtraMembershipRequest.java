/*
 * Builds a POST request to getFriendsOfExtraMembership.nx that sends four values as its body and
 * reads the reply into NXToyFriendsResult. The constructor sets the method, path, crypto types,
 * headers, body and result class in one pass.
 */
package kr.co.callalin.npaccount.auth.request.deprecated;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXToyFriendsResult;

/**
 * 부가 회원제 서비스의 친구 정보 요청 리퀘스트
 */
public class NXToyGetFriendsOfExtraMembershipRequest extends NXToyBoltRequest {
    public NXToyGetFriendsOfExtraMembershipRequest(String accessToken, String socialID, int memberShip, String appID) {
        super();

        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/getFriendsOfExtraMembership.nx");

        // Request and response both use the NPSN crypto type here, while the other requests in
        // this package that are not coupon requests use COMMON.
        this.encryptType = NXToyCryptoType.NPSN;
        this.decryptType = NXToyCryptoType.NPSN;

        setRequestHeader();

        // The body keys are the server's names, not the parameter names: accessToken goes as
        // memToken, socialID as memID, memberShip as memType and appID as filter.
        HashMap<String, Object> body = new HashMap<>();
        body.put("memToken", accessToken);
        body.put("memID", socialID);
        body.put("memType", memberShip);
        body.put("filter", appID);
        setMessageBody(body);

        setResultClass(NXToyFriendsResult.class);
    }
}
