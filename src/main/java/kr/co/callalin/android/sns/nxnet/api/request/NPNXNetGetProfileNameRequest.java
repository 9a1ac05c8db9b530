/*
 * Fetches the signed-in user's profile name with a GET to the getProfilename endpoint, sending the
 * session access token as a bearer Authorization header, and turns the JSON reply into an
 * NPNXNetGetProfileNameResult.
 */
package kr.co.callalin.android.sns.nxnet.api.request;

import android.content.Context;

import com.google.gson.Gson;

import kr.co.callalin.android.sns.nxnet.api.result.NPNXNetGetProfileNameResult;
import kr.co.callalin.android.sns.nxnet.api.result.NPNXNetResult;
import kr.co.callalin.android.sns.nxnet.session.NPNXNetSession;

public class NPNXNetGetProfileNameRequest extends NPNXNetRequest {

    public NPNXNetGetProfileNameRequest(Context context, NPNXNetSession nxNetSession){
        super(context, NPNXNetRequestType.getProfilename, nxNetSession);
    }

    @Override
    public boolean onPreExec() {
        this.setHttpMethod(HttpMethod.GET);

        // The token is read when exec runs, not at construction, so a token refreshed in the
        // session before exec is the one sent.
        addHeader("Authorization", "bearer " + nxNetSession.getAccessToken());

        return true;
    }

    @Override
    public NPNXNetResult makeResult(String json) {
        Gson gson = new Gson();
        NPNXNetGetProfileNameResult result = gson.fromJson(json, NPNXNetGetProfileNameResult.class);

        return result;
    }
}
