/*
 * Looks up the current user's id with a GET to the getUserId endpoint, authorised by the session
 * access token as a bearer header, and parses the JSON reply into an NPNXNetGetUserIdResult.
 */
package kr.co.callalin.android.sns.nxnet.api.request;

import android.content.Context;

import com.google.gson.Gson;

import kr.co.callalin.android.sns.nxnet.api.result.NPNXNetGetUserIdResult;
import kr.co.callalin.android.sns.nxnet.api.result.NPNXNetResult;
import kr.co.callalin.android.sns.nxnet.session.NPNXNetSession;

public class NPNXNetGetUserIdRequest extends NPNXNetRequest {

    public NPNXNetGetUserIdRequest(Context context, NPNXNetSession nxNetSession) {
        super(context, NPNXNetRequestType.getUserId, nxNetSession);
    }

    @Override
    public boolean onPreExec() {
        setHttpMethod(HttpMethod.GET);

        addHeader("Authorization", "bearer " + nxNetSession.getAccessToken());
        return true;
    }

    /**
     * Only forwards to the base class, which hands the result to the listener when one is
     * registered.
     */
    @Override
    public void onPostExec(NPNXNetResult result) {
        super.onPostExec(result);
    }

    @Override
    public NPNXNetResult makeResult(String json) {
        Gson gson = new Gson();
        NPNXNetGetUserIdResult result = gson.fromJson(json, NPNXNetGetUserIdResult.class);

        return result;
    }
}
