package kr.co.callalin.android.sns.nxarena.api.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import java.util.HashMap;

import kr.co.callalin.android.sns.nxarena.api.result.NXPSendVerificationCodeForArenaAccountResetPasswordResult;

/**
 * <h1>비밀번호 변경(재설정) 전 이메일 인증번호 요청 객체</h1>
 *
 *
 * 비밀번호 재설정을 위해 비밀번호 변경 및 이메일 인증 번호를 요청한다.<br>
 * 필요한 최소 정보는 콘텐츠 ID와 조회하고자 하는 계정<br>
 *
 */
public class NXPSendVerificationCodeForArenaAccountResetPasswordRequest extends NXToyBoltRequest {

    /**
     * @param email 비밀번호 변경할 사용자 계정 이메일
     * @param language 언어구분코드
     */
    public NXPSendVerificationCodeForArenaAccountResetPasswordRequest(String email, String language) {
        // POSTs the reset-password code request. Only email and language are sent, with no
        // password field.
        super();
        super.setMethod(NXToyRequestMethod.POST);

        String path = "/sdk/arena/sendEmailForResetPassword.nx";

        super.addPathToHttpURL(path);
        this.encryptType = NXToyCryptoType.COMMON;
        this.decryptType = NXToyCryptoType.COMMON;

        super.setRequestHeader();

        // The map keys are the field names the server receives, so renaming them changes the
        // request.
        HashMap<String, Object> bodyMap = new HashMap<String, Object>();
        bodyMap.put("email", email);
        bodyMap.put("language", language);
        super.setMessageBody(bodyMap);

        super.setResultClass(NXPSendVerificationCodeForArenaAccountResetPasswordResult.class);
    }
}
