/*
 * Renews tokens with a POST to the refreshToken endpoint, sending grant_type=refresh_token, the
 * session's refresh token, and the product id and secret key from NPNXNetInfo, then parses the
 * reply into an NPNXNetRefreshTokenResult. setNxNetInfo has to be called before exec, because
 * onPreExec reads the product id and secret key from that object.
 */
package kr.co.callalin.android.sns.nxnet.api.request;

import android.content.Context;

import com.google.gson.Gson;

import kr.co.callalin.android.sns.nxnet.NPNXNetInfo;
import kr.co.callalin.android.sns.nxnet.api.result.NPNXNetRefreshTokenResult;
import kr.co.callalin.android.sns.nxnet.api.result.NPNXNetResult;
import kr.co.callalin.android.sns.nxnet.session.NPNXNetSession;

public class NPNXNetRefreshTokenRequest extends NPNXNetRequest {

    private NPNXNetInfo nxNetInfo;

    public NPNXNetRefreshTokenRequest(Context context, NPNXNetSession nxNetSession) {
        super(context, NPNXNetRequestType.refreshToken, nxNetSession);
    }

    @Override
    public boolean onPreExec() {
        this.setHttpMethod(HttpMethod.POST);

        // The fixed grant_type is what sets this call apart from getToken, which posts to the same
        // /auth/token path.
        addParam("grant_type", "refresh_token");
        addParam("refresh_token", nxNetSession.getRefreshToken());
        addParam("product_id", nxNetInfo.getProductId());
        addParam("secret_key", nxNetInfo.getSecretKey());

        return true;
    }

    @Override
    public void onPostExec(NPNXNetResult result) {
        super.onPostExec(result);
    }

    @Override
    public NPNXNetResult makeResult(String json) {
        Gson gson = new Gson();
        NPNXNetRefreshTokenResult result = gson.fromJson(json, NPNXNetRefreshTokenResult.class);

        return result;
    }

    public void setNxNetInfo(NPNXNetInfo nxNetInfo) {
        this.nxNetInfo = nxNetInfo;
    }
}
