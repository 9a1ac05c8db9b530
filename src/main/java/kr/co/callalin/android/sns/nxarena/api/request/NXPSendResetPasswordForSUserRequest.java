package kr.co.callalin.android.sns.nxarena.api.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.util.NXByteUtil;
import com.callalin.core.util.NXCrypto.NXCrypto;

import java.util.Arrays;
import java.util.HashMap;

import kr.co.callalin.android.sns.nxarena.api.result.NXPSendResetPasswordForSUserResult;

/**
 * <h1>S아레나계정 비밀번호 변경 요청(로그인 상태) 요청 객체</h1>
 *
 *
 *
 * REQUEST INFO:
 * 이메일, 비밀번호, 신규 비밀번호, language
 * <p>
 *
 * RESPONSE INFO:
 * 응답 코드,
 * <p>
 *
 */
public class NXPSendResetPasswordForSUserRequest extends NXToyBoltRequest {


    /**
     * @param email 사용자 이메일 계정
     * @param password 사용자 비밀번호
     * @param newPassword 사용자 신규 비밀번호
     * @param language 언어구분코드
     */
    public NXPSendResetPasswordForSUserRequest(String email, char[] password, char[] newPassword, String language) {
        // Changes the password of a logged-in account. Both passwords are sent only as SHA-512
        // digests, never as raw characters.
        super();
        super.setMethod(NXToyRequestMethod.POST);

        String path = "/sdk/arena/sendResetPasswordForSUser.nx";
        super.addPathToHttpURL(path);
        this.encryptType = NXToyCryptoType.COMMON;
        this.decryptType = NXToyCryptoType.COMMON;

        super.setRequestHeader();

        HashMap<String, Object> bodyMap = new HashMap<String, Object>();
        bodyMap.put("email", email);
        // Each char array is copied before conversion, so the caller's array is not the one handed
        // on. A null array throws NullPointerException at password.length.
        bodyMap.put("passwd", NXCrypto.sha512(NXByteUtil.charArrayToBytes(Arrays.copyOf(password, password.length))));
        // The server reads the new digest under "newPasswd" and the current one under "passwd".
        bodyMap.put("newPasswd", NXCrypto.sha512(NXByteUtil.charArrayToBytes(Arrays.copyOf(newPassword, newPassword.length))));
        bodyMap.put("language", language);

        super.setMessageBody(bodyMap);

        super.setResultClass(NXPSendResetPasswordForSUserResult.class);

    }


}
