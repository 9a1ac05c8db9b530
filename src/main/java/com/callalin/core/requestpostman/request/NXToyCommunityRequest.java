/*
 * Base request for the community server. The constructor sets the community host as the URL, and
 * COMMUNITY_API_PATH supplies the versioned prefix /api/v1/community.
 */
package com.callalin.core.requestpostman.request;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;

public class NXToyCommunityRequest extends NXToyRequest {
    private static final String COMMUNITY_API_VERSION = "v1";
    public static final String COMMUNITY_API_PATH = "/api/" + COMMUNITY_API_VERSION + "/community";

    public NXToyCommunityRequest() {
        super.setHttpURLWithoutPath(NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.Community).getUrl());
    }

}
