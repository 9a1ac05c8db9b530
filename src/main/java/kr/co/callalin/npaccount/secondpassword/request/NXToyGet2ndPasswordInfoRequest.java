/*
 * Builds the POST request that fetches second password info, sent to /sdk/get2ndPasswordInfo.nx
 * and bound to NXToyGetSecondPasswordInfoResult.
 */
package kr.co.callalin.npaccount.secondpassword.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import kr.co.callalin.npaccount.secondpassword.result.NXToyGetSecondPasswordInfoResult;

public class NXToyGet2ndPasswordInfoRequest extends NXToyBoltRequest {
    public NXToyGet2ndPasswordInfoRequest() {
        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/get2ndPasswordInfo.nx");
        this.encryptType = NXToyCryptoType.NPSN;
        this.decryptType = NXToyCryptoType.NPSN;
        // Unlike the other second password requests, this constructor never calls setMessageBody,
        // so no body map is attached.
        setRequestHeader();
        setResultClass(NXToyGetSecondPasswordInfoResult.class);
    }
}
