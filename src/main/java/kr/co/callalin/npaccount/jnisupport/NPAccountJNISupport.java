package kr.co.callalin.npaccount.jnisupport;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;

/**
 * NPAccount 의 static 호출을 네이티브 게임에 제공한다.
 */
public class NPAccountJNISupport {

    /**
     * @return 샘플 앱이 결제 영수증을 확인할 서버 주소(StoreVerify). 설정이 지정하지 않으면 빈 문자열.
     */
    public static String getToySampleVerificationUrl() {
        return NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.StoreVerify).getUrl();
    }
}
