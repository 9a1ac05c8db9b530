package kr.co.callalin.mdev.network;

/**
 * HTTP 응답: 상태 코드와 본문(오류 상태여도 본문)
 */
public class NXHttpURLRequestResult {

    public byte[] bytes;
    public int httpStatus;

}
