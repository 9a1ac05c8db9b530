/*
 * Ends the session on the server by POSTing the current access token as the form parameter named
 * token to the logout endpoint.
 */
package kr.co.callalin.android.sns.nxnet.api.request;

import android.content.Context;

import com.google.gson.Gson;

import kr.co.callalin.android.sns.nxnet.api.result.NPNXNetGetProfileNameResult;
import kr.co.callalin.android.sns.nxnet.api.result.NPNXNetResult;
import kr.co.callalin.android.sns.nxnet.session.NPNXNetSession;

public class NPNXNetLogoutRequest extends NPNXNetRequest {

    public NPNXNetLogoutRequest(Context context, NPNXNetSession nxNetSession){
        super(context, NPNXNetRequestType.logout, nxNetSession);
    }

    @Override
    public boolean onPreExec() {
        this.setHttpMethod(HttpMethod.POST);

        addParam("token", nxNetSession.getAccessToken());

        return true;
    }

    @Override
    public NPNXNetResult makeResult(String json) {
        // The reply is parsed with the same result class the profile-name request uses, so callers
        // receive an NPNXNetGetProfileNameResult.
        Gson gson = new Gson();
        NPNXNetGetProfileNameResult result = gson.fromJson(json, NPNXNetGetProfileNameResult.class);

        return result;
    }
}
