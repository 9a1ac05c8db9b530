package com.callalin.core.android;

import com.callalin.core.requestpostman.request.NXPBoltServerURL;
import com.callalin.core.requestpostman.request.NXPCommunityServerURL;
import com.callalin.core.requestpostman.request.NXPEmptyServerURL;
import com.callalin.core.requestpostman.request.NXPPageServerURL;
import com.callalin.core.requestpostman.request.NXPPushServerURL;
import com.callalin.core.requestpostman.request.NXPServerURL;
import com.callalin.core.requestpostman.request.NXPStoreServerURL;
import com.callalin.core.requestpostman.request.NXPWebShopServerURL;
import com.callalin.core.util.NXToyApplicationInfoUtil;

public class NXPDefaultApplicationConfig extends NXPApplicationConfig {
  public NXPDefaultApplicationConfig(NXPContextInterface contextInterface) {
    super(contextInterface);
  }

  @Override
  public String getServiceKey() {
    return NXToyApplicationInfoUtil.getServiceKey(getApplicationContext());
  }

  @Override
  public String getServiceId() {
    return NXToyApplicationInfoUtil.getServiceID(getApplicationContext());
  }

  @Override
  public String getClientId() {
    return NXToyApplicationInfoUtil.getClientID(getApplicationContext());
  }

  @Override
  public int getPushVersion() {
    return NXToyApplicationInfoUtil.getPushVersion(getApplicationContext());
  }

  @Override
  public boolean isEnabledGuestLoginAlert() {
    return NXToyApplicationInfoUtil.useGuestLoginAlert(getApplicationContext());
  }

  @Override
  public boolean isEnabledStoreDebug() {
    return false;
  }

  /**
   * @param serverType     서버 타입. {@link NXPApplicationConfigInterface.ServerType}
   * @return 서버 타입에 해당하는 NXPServerURL 구현 객체. StoreVerify 및 그 외에는 NXPEmptyServerURL.
   */
  @Override
  public NXPServerURL getServerURL(ServerType serverType) {
    NXPServerURL url;
    switch (serverType) {
      case Bolt:
        url = new NXPBoltServerURL();
        break;
      case Push:
        url = new NXPPushServerURL();
        break;
      case Store:
        url = new NXPStoreServerURL();
        break;
      case Page:
        url = new NXPPageServerURL();
        break;
      case WebShop:
        url = new NXPWebShopServerURL();
        break;
      case Community:
        url = new NXPCommunityServerURL();
        break;
      case StoreVerify:
      default:
        url = new NXPEmptyServerURL();
        break;
    }

    return url;
  }

  @Override
  public NXPServerURL.Environment getDefaultServerEnvironment() {
    return null;
  }

  @Override
  public Object getTag() {
    return null;
  }
}
