/*
 * Version 1 push factory: each call returns a new v1 service, menu or setting object. Nothing is
 * cached, so every call gives the caller a separate instance.
 */
package kr.co.callalin.npaccount.push.v1;

import kr.co.callalin.npaccount.push.interfaces.NXPPushFactory;
import kr.co.callalin.npaccount.push.interfaces.NXPPushMenu;
import kr.co.callalin.npaccount.push.interfaces.NXPPushService;
import kr.co.callalin.npaccount.push.interfaces.NXPPushSetting;

public class NXPPushFactoryV1 implements NXPPushFactory {

    @Override
    public NXPPushService createService() {
        return new NXPPushServiceImplV1();
    }

    @Override
    public NXPPushMenu createMenu() {
        return new NXPPushMenuImplV1();
    }

    @Override
    public NXPPushSetting createSetting() {
        return new NXPPushSettingImplV1();
    }
}
