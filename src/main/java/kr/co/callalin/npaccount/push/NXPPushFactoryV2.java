/*
 * Supplies the version-2 push objects, returning a new service, menu or setting instance on each
 * call. NXPPush.createPushFactory picks this factory only when the configured push version equals
 * VERSION2.
 */
package kr.co.callalin.npaccount.push;

import kr.co.callalin.npaccount.push.interfaces.NXPPushFactory;
import kr.co.callalin.npaccount.push.interfaces.NXPPushMenu;
import kr.co.callalin.npaccount.push.interfaces.NXPPushService;
import kr.co.callalin.npaccount.push.interfaces.NXPPushSetting;

/**
 * V2 버전 기반의 PUSH 모듈을 위한 클래스
 */
public class NXPPushFactoryV2 implements NXPPushFactory {
    @Override
    public NXPPushService createService() {

        return new NXPPushServiceImplV2();
    }

    @Override
    public NXPPushMenu createMenu() {

        return new NXPPushMenuImplV2();
    }

    @Override
    public NXPPushSetting createSetting() {

        return new NXPPushSettingImplV2();
    }
}
