package kr.co.callalin.mdev.network;

/**
 * {@link NXHttpURLRequest} 의 진행과 결과를 받는다.
 */
public interface NXHttpURLRequestDelegate {

    void onComplete(NXHttpURLRequestResult result);

    void onDataReceive(byte[] data, int offset, int bytesRead);

    /**
     * @param e getMessage() 에 원인 예외의 클래스 이름이 들어 있다.
     */
    void onError(Exception e);

}
