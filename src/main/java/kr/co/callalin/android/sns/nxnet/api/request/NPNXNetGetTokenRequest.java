/*
 * Exchanges a ticket for tokens by POSTing the ticket, product id and secret key as form
 * parameters to the getToken endpoint, then parses the reply into an NPNXNetGetTokenResult.
 * Callers must hand over the NPNXNetInfo through setNxNetInfo before exec or execAsync, since
 * onPreExec reads all three values from it.
 */
package kr.co.callalin.android.sns.nxnet.api.request;

import android.content.Context;

import com.google.gson.Gson;

import kr.co.callalin.android.sns.nxnet.NPNXNetInfo;
import kr.co.callalin.android.sns.nxnet.api.result.NPNXNetGetTokenResult;
import kr.co.callalin.android.sns.nxnet.api.result.NPNXNetResult;
import kr.co.callalin.android.sns.nxnet.session.NPNXNetSession;

public class NPNXNetGetTokenRequest extends NPNXNetRequest {
    private NPNXNetInfo nxNetInfo;

    public NPNXNetGetTokenRequest(Context context, NPNXNetSession nxNetSession) {
        super(context, NPNXNetRequestType.getToken, nxNetSession);
    }

    @Override
    public boolean onPreExec() {

        this.setHttpMethod(HttpMethod.POST);

        addParam("ticket", nxNetInfo.getTicket());
        addParam("product_id", nxNetInfo.getProductId());
        addParam("secret_key", nxNetInfo.getSecretKey());

        return true;
    }

    /**
     * Adds nothing to the base behaviour: the result goes straight to the listener, if one is set.
     */
    @Override
    public void onPostExec(NPNXNetResult result) {
        super.onPostExec(result);
    }

    public void setNxNetInfo(NPNXNetInfo nxNetInfo) {
        this.nxNetInfo = nxNetInfo;
    }

    @Override
    public NPNXNetResult makeResult(String json) {
        Gson gson = new Gson();
        NPNXNetGetTokenResult result = gson.fromJson(json, NPNXNetGetTokenResult.class);

        return result;
    }
}
