/*
 * Builds the POST to /sdk/unlinkMemIDtoNPSN.nx, whose body carries only the memType to unlink.
 * Both directions use NPSN crypto, not the COMMON type that the sign-in requests use. The reply is
 * parsed as NXToyUnlinkMemIDtoNPSNResult.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.auth.result.NXToyUnlinkMemIDtoNPSNResult;

public class NXToyUnlinkMemIDtoNPSNRequest extends NXToyBoltRequest {
    public NXToyUnlinkMemIDtoNPSNRequest(int memType) {
        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/unlinkMemIDtoNPSN.nx");
        this.encryptType = NXToyCryptoType.NPSN;
        this.decryptType = NXToyCryptoType.NPSN;
        super.setRequestHeader();

        HashMap<String, Object> bodyArguments = new HashMap<>();
        // memType is sent as given; this constructor does no range check on it.
        bodyArguments.put("memType", memType);

        setMessageBody(bodyArguments);
        setResultClass(NXToyUnlinkMemIDtoNPSNResult.class);
    }
}
