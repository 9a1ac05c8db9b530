package kr.co.callalin.android.sns.nxnet.api.request;

import kr.co.callalin.android.sns.nxnet.api.result.NPNXNetResult;

/**
 * Receives the single result of a request, whether it succeeded, failed on the server or failed on
 * the network.
 */
public interface NPNXNetRequestListener {
    /**
     * 요청에 대한 결과를 전달한다
     * @param result    결과에 대한 정보를 담고 있는 객체이다
     */
    public void onComplete(NPNXNetResult result);

}
