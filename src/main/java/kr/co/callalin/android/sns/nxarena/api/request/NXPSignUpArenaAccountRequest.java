package kr.co.callalin.android.sns.nxarena.api.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.util.NXByteUtil;
import com.callalin.core.util.NXCrypto.NXCrypto;

import java.util.Arrays;
import java.util.HashMap;

import kr.co.callalin.android.sns.nxarena.api.result.NXPSignUpArenaAccountResult;

/**
 * <h1>회원 가입 요청 객체</h1>
 *
 * 회원가입을 위한 정보를 확인한다. 이때 이메일 주소는 인증되지 않은 상태이며 인증번호 받기를 통해서 인증 받는다.<br>
 * 필요한 최소 정보는 콘텐츠 ID와 발급받고자 하는 사용자 ID와 패스워드.<br>
 *
 *
 */
public class NXPSignUpArenaAccountRequest extends NXToyBoltRequest {

    /**
     * @param userId 사용자 고유식별 아이디
     * @param passwd 사용자 비밀번호
     * @param language 언어구분코드
     *
     */
    public NXPSignUpArenaAccountRequest(String userId, char[] passwd, String language) {
        // The account identifier goes under the key "userID", unlike the other requests here,
        // which use "email".
        super();
        super.setMethod(NXToyRequestMethod.POST);

        String path = "/sdk/arena/signUp.nx";

        super.addPathToHttpURL(path);
        this.encryptType = NXToyCryptoType.COMMON;
        this.decryptType = NXToyCryptoType.COMMON;

        super.setRequestHeader();

        HashMap<String, Object> bodyMap = new HashMap<String, Object>();
        bodyMap.put("userID", userId);
        // Only the SHA-512 digest of a copy of passwd is sent. A null array throws
        // NullPointerException at passwd.length.
        bodyMap.put("passwd", NXCrypto.sha512(NXByteUtil.charArrayToBytes(Arrays.copyOf(passwd, passwd.length))));
        bodyMap.put("language", language);
        super.setMessageBody(bodyMap);

        super.setResultClass(NXPSignUpArenaAccountResult.class);
    }
}
