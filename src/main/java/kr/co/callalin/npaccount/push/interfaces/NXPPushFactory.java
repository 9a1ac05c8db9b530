/*
 * Supplies the push menu, setting and service objects through one factory, one creation method
 * each.
 */
package kr.co.callalin.npaccount.push.interfaces;

public interface NXPPushFactory {
    public NXPPushMenu createMenu();
    public NXPPushSetting createSetting();
    public NXPPushService createService();
}
