package kr.co.callalin.android.sns.nxnet;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 게임의 NX Net 앱 정보: product id, secret key, redirect uri 는 manifest meta-data
 * (com.callalin.nxnet.productId / secretKey / redirectUri)에서 읽고, ticket 은 로그인 페이지가 돌려준다.
 */
public class NPNXNetInfo {
    private final String productId;
    private final String secretKey;
    private final String redirectUri;
    private String ticket;

    public NPNXNetInfo(Context context) {
        Bundle metaData = null;
        try {
            metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            metaData = null;
        }
        metaData = metaData == null ? new Bundle() : metaData;
        productId = metaData.getString("com.callalin.nxnet.productId", "");
        secretKey = metaData.getString("com.callalin.nxnet.secretKey", "");
        redirectUri = metaData.getString("com.callalin.nxnet.redirectUri", "");
    }

    public String getProductId() {
        return productId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
