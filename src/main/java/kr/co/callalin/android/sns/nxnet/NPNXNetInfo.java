package kr.co.callalin.android.sns.nxnet;

import android.content.Context;

import com.callalin.core.util.NXApplicationUtil;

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
        productId = metaData(context, "com.callalin.nxnet.productId");
        secretKey = metaData(context, "com.callalin.nxnet.secretKey");
        redirectUri = metaData(context, "com.callalin.nxnet.redirectUri");
    }

    private static String metaData(Context context, String key) {
        String value = NXApplicationUtil.getAppMetaDataTypeString(context, key);
        return value == null ? "" : value;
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
