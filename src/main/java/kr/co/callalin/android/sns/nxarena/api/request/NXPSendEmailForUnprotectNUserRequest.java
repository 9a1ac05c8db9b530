package kr.co.callalin.android.sns.nxarena.api.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.android.sns.nxarena.api.result.NXPSendEmailForUnprotectNUserResult;

/**
 * <h1>일반NUSER 회원 전환을 위한 등록된 이메일의 유효성 확인 요청(이메일 재전송) 요청 객체</h1>
 *
 *
 * REQUEST INFO:
 * 이메일, 언어구분
 * <p>
 *
 * RESPONSE INFO:
 * 응답 코드, String ssocode (예약어)
 * <p>
 *
 */
public class NXPSendEmailForUnprotectNUserRequest extends NXToyBoltRequest {
    /**
     * POSTs the unprotected N-user email resend. Its body has the same two fields, email and
     * language, as the sign-up resend.
     */
    public NXPSendEmailForUnprotectNUserRequest(String email, String language) {
        super();
        super.setMethod(NXToyRequestMethod.POST);

        String path = "/sdk/arena/sendEmailForUnprotectNUser.nx";

        super.addPathToHttpURL(path);
        this.encryptType = NXToyCryptoType.COMMON;
        this.decryptType = NXToyCryptoType.COMMON;

        super.setRequestHeader();

        HashMap<String, Object> bodyMap = new HashMap<String, Object>();
        bodyMap.put("email", email);
        bodyMap.put("language", language);

        // Email and language are put as given. HashMap accepts null for either, so no check
        // happens here.
        super.setMessageBody(bodyMap);

        super.setResultClass(NXPSendEmailForUnprotectNUserResult.class);
    }
}
