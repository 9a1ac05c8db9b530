package kr.co.callalin.android.sns.nxarena.api.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.android.sns.nxarena.api.result.NXPResendVerificationCodeForArenaAccountSignUpResult;

/**
 * <h1>회원 가입 이메일 인증번호 다시 받기 요청 객체</h1>
 *
 *
 * 회원 가입을 위해 이메일 인증번호를 다시 요청한다.<br>
 * 서비스에서 필요한 콘텐츠 ID와 인증받고자 하는 이메일 주소를 입력한 후 요청한다.<br>
 * 인증 성공시 서비스에서 사용하는 아레나 계정의 인증된 이메일 주소로 사용<br>
 *
 */
public class NXPResendVerificationCodeForArenaAccountSignUpRequest extends NXToyBoltRequest {

    /**
     * POSTs the sign-up resend. Email and language go into the body unchanged, and HashMap accepts
     * a null for either.
     */
    public NXPResendVerificationCodeForArenaAccountSignUpRequest(String email, String language) {
        super();
        super.setMethod(NXToyRequestMethod.POST);

        String path = "/sdk/arena/sendEmailForSignUp.nx";

        super.addPathToHttpURL(path);
        this.encryptType = NXToyCryptoType.COMMON;
        this.decryptType = NXToyCryptoType.COMMON;

        // Path, crypto types, header, body and result class follow the same order in every request
        // of this package.
        super.setRequestHeader();

        HashMap<String, Object> bodyMap = new HashMap<String, Object>();
        bodyMap.put("email", email);
        bodyMap.put("language", language);
        super.setMessageBody(bodyMap);

        // The response is parsed into the matching result class.
        super.setResultClass(NXPResendVerificationCodeForArenaAccountSignUpResult.class);
    }
}
