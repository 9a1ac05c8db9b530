/*
 * Checks the session's access token with a GET to the validateToken endpoint, sending it as a
 * bearer Authorization header, and parses the reply into an NPNXNetValidateTokenResult.
 */
package kr.co.callalin.android.sns.nxnet.api.request;

import android.content.Context;

import com.google.gson.Gson;

import kr.co.callalin.android.sns.nxnet.api.result.NPNXNetResult;
import kr.co.callalin.android.sns.nxnet.api.result.NPNXNetValidateTokenResult;
import kr.co.callalin.android.sns.nxnet.session.NPNXNetSession;

public class NPNXNetValidateTokenRequest extends NPNXNetRequest {

    public NPNXNetValidateTokenRequest(Context context, NPNXNetSession nxNetSession) {
        super(context, NPNXNetRequestType.validateToken, nxNetSession);
    }

    @Override
    public boolean onPreExec() {
        // With GET, exec adds no form Content-Type header, and the shared /auth/token path is
        // reached with a different method from getToken and refreshToken.
        setHttpMethod(HttpMethod.GET);

        addHeader("Authorization", "bearer " + nxNetSession.getAccessToken());

        return true;
    }

    @Override
    public NPNXNetResult makeResult(String json) {
        Gson gson = new Gson();
        NPNXNetValidateTokenResult result = gson.fromJson(json, NPNXNetValidateTokenResult.class);

        return result;
    }
}
