package kr.co.callalin.android.sns.nxarena.api.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.android.sns.nxarena.api.result.NXPVerifyArenaAccountForSignUpResult;

/**
 * <h1>회원 가입 인증번호 확인 요청 객체</h1>
 *
 *
 * 회원 가입 이메일 인증번호의 유효성을 확인한다.<br>
 * 회원 인증번호를 받고자 하는 서비스의 콘텐츠 ID, 회원 가입을 위해 계정으로 입력한 이메일 주소 그리고 확인하고자 하는 인증번호<br>
 *
 */
public class NXPVerifyArenaAccountForSignUpRequest extends NXToyBoltRequest {

    /**
     * @param verificationCode  이메일 인증번호
     * @param email  사용자 고유 식별자(계정이메일)
     */
    public NXPVerifyArenaAccountForSignUpRequest(String verificationCode, String email) {
        // Only the code and the email are sent. Unlike the other verify requests, the body has no
        // language or password field.
        super();
        super.setMethod(NXToyRequestMethod.POST);

        String path = "/sdk/arena/verifySignUp.nx";

        super.addPathToHttpURL(path);
        this.encryptType = NXToyCryptoType.COMMON;
        this.decryptType = NXToyCryptoType.COMMON;

        super.setRequestHeader();

        HashMap<String, Object> bodyMap = new HashMap<String, Object>();
        bodyMap.put("verificationCode", verificationCode);
        bodyMap.put("email", email);
        super.setMessageBody(bodyMap);

        super.setResultClass(NXPVerifyArenaAccountForSignUpResult.class);
    }
}
