package kr.co.callalin.android.sns.nxarena.api.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.util.NXByteUtil;
import com.callalin.core.util.NXCrypto.NXCrypto;

import java.util.Arrays;
import java.util.HashMap;

import kr.co.callalin.android.sns.nxarena.api.result.NXPVerifyArenaAccountForResetPasswordResult;

/**
 * <h1>아레나 계정 비밀번호 변경(재설정) 요청 객체</h1>
 *
 *
 * 비밀번호 변경을 위해 아레나 비밀번호 변경(재설정)을 요청한다.<br>
 * 최소 정보는 콘텐츠 ID와 변경 요청하고자 하는 계정과 인증번호<br>
 *
 */
public class NXPVerifyArenaAccountForResetPasswordRequest extends NXToyBoltRequest {

    /**
     * @param verificationCode 이메일 인증번호
     * @param email  사용자 고유 식별자(계정이메일)
     * @param password  사용자 비밀번호
     * @param language 언어구분코드
     */
    public NXPVerifyArenaAccountForResetPasswordRequest(String verificationCode, String email, char[] password, String language) {
        // The emailed code and the new password travel in the same body.
        super();
        super.setMethod(NXToyRequestMethod.POST);

        String path = "/sdk/arena/verifyResetPassword.nx";

        super.addPathToHttpURL(path);
        this.encryptType = NXToyCryptoType.COMMON;
        this.decryptType = NXToyCryptoType.COMMON;

        super.setRequestHeader();

        HashMap<String, Object> bodyMap = new HashMap<String, Object>();
        bodyMap.put("verificationCode", verificationCode);
        bodyMap.put("email", email);
        // The password is sent only as the SHA-512 digest of a copy of the array. A null array
        // throws NullPointerException at password.length.
        bodyMap.put("passwd", NXCrypto.sha512(NXByteUtil.charArrayToBytes(Arrays.copyOf(password, password.length))));
        bodyMap.put("language", language);
        super.setMessageBody(bodyMap);

        super.setResultClass(NXPVerifyArenaAccountForResetPasswordResult.class);
    }
}
