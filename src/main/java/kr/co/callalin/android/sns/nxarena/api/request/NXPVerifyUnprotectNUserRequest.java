/*
 * Builds a POST request to the verifyUnprotectNUser.nx path whose body carries the email
 * verification code, the email, a SHA-512 hash of the password and a language code. The
 * constructor sets the method, path, crypto types and headers before the body. It then names
 * NXPVerifyUnprotectNUserResult as the class the response is read into.
 */
package kr.co.callalin.android.sns.nxarena.api.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.util.NXByteUtil;
import com.callalin.core.util.NXCrypto.NXCrypto;

import java.util.Arrays;
import java.util.HashMap;

import kr.co.callalin.android.sns.nxarena.api.result.NXPVerifyUnprotectNUserResult;

/**
 * <h1>일반NUSER 회원 전환을 위한 등록된 이메일의 유효성 확인 요청 객체</h1>
 *
 * REQUEST INFO:
 * 이메일 인증번호, 이메일, 비밀번호, 언어구분
 * <p>
 *
 * RESPONSE INFO:
 * 응답 코드,
 * <p>
 *
 */
public class NXPVerifyUnprotectNUserRequest extends NXToyBoltRequest {
    public NXPVerifyUnprotectNUserRequest(String verificationCode, String email, char[] password, String language) {
        super();
        super.setMethod(NXToyRequestMethod.POST);

        String path = "/sdk/arena/verifyUnprotectNUser.nx";

        super.addPathToHttpURL(path);
        // Request and response both use the COMMON crypto type.
        this.encryptType = NXToyCryptoType.COMMON;
        this.decryptType = NXToyCryptoType.COMMON;

        super.setRequestHeader();

        HashMap<String, Object> bodyMap = new HashMap<String, Object>();
        bodyMap.put("verificationCode", verificationCode);
        bodyMap.put("email", email);
        // Hashes a copy, so the caller's char array never reaches the converter; a null password
        // throws NullPointerException here.
        bodyMap.put("passwd", NXCrypto.sha512(NXByteUtil.charArrayToBytes(Arrays.copyOf(password, password.length))));
        bodyMap.put("language", language);
        super.setMessageBody(bodyMap);

        super.setResultClass(NXPVerifyUnprotectNUserResult.class);
    }
}
