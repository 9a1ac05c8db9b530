/*
 * Collects restore details (service payload, meta and character id) through chainable setters and
 * turns them into the platform's RestoreInfo for a given user id. There is no constructor
 * argument, so all three fields stay null until they are set.
 */
package kr.co.callalin.npaccount.billing;

import com.callalin.core.util.NXJsonUtil;
import com.callalin.platform.store.billing.RestoreInfo;

import org.json.JSONObject;

public class NXPRestoreInfo {
    /**
     * 복구 정보
     */
    private org.json.JSONObject servicePayload;
    private org.json.JSONObject meta;
    private String characterId;

    public NXPRestoreInfo setServicePayload(JSONObject servicePayload) {
        this.servicePayload = servicePayload;
        return this;
    }

    public NXPRestoreInfo setMeta(JSONObject meta) {
        this.meta = meta;
        return this;
    }

    public NXPRestoreInfo setCharacterId(String characterId) {
        this.characterId = characterId;
        return this;
    }

    public JSONObject getServicePayload() {
        return servicePayload;
    }

    public JSONObject getMeta() {
        return meta;
    }

    public String getCharacterId() {
        return characterId;
    }

    /**
     * The user id becomes the RestoreInfo constructor argument. The other three fields are copied
     * across as they stand, nulls included.
     */
    public RestoreInfo createRestoreInfo(String userId) {
        return new RestoreInfo(userId)
                .setServicePayload(servicePayload)
                .setMeta(meta)
                .setCharacterId(characterId);
    }

    @Override
    public String toString() {
        // Serializes this object with NXJsonUtil rather than listing the fields by hand.
        return NXJsonUtil.toJsonString(this);
    }
}
