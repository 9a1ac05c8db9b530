/*
 * Builds a POST request for the plate information of one group, which is sent in the body under
 * the key "group". It uses COMMON crypto in both directions and NXToyPlateInfoResult as the result
 * type.
 */
package kr.co.callalin.npaccount.plate.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.plate.result.NXToyPlateInfoResult;

/**
 * This class contains a request to get the information of the plate instance.
 */
public class NXToyGetPlateRequest extends NXToyBoltRequest {
    public NXToyGetPlateRequest(int group) {
        super();

        super.setMethod(NXToyRequestMethod.POST);
        super.addPathToHttpURL("/sdk/getPlate.nx");

        encryptType = NXToyCryptoType.COMMON;
        decryptType = NXToyCryptoType.COMMON;

        super.setRequestHeader();

        // The group int is boxed into the map as an Integer, and the body holds only this one key.
        HashMap<String, Object> body = new HashMap<>();
        body.put("group", group);
        super.setMessageBody(body);

        super.setResultClass(NXToyPlateInfoResult.class);
    }
}
