/*
 * Builds the POST request that registers a second password together with an email, sending both as
 * body fields to /sdk/register2ndPassword.nx with NPSN crypto for request and response.
 */
package kr.co.callalin.npaccount.secondpassword.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.npaccount.secondpassword.result.NXToyRegisterSecondPasswordResult;

public class NXToyRegister2ndPasswordRequest extends NXToyBoltRequest {
    public NXToyRegister2ndPasswordRequest(String email, String password) {
        setMethod(NXToyRequestMethod.POST);
        addPathToHttpURL("/sdk/register2ndPassword.nx");
        this.encryptType = NXToyCryptoType.NPSN;
        this.decryptType = NXToyCryptoType.NPSN;
        setRequestHeader();
        // Both arguments go into the map under the keys email and password as given; HashMap
        // accepts null values, so nothing here rejects a missing argument.
        HashMap<String, Object> paramList = new HashMap<>();
        paramList.put("email", email);
        paramList.put("password", password);
        setMessageBody(paramList);
        setResultClass(NXToyRegisterSecondPasswordResult.class);
    }
}
