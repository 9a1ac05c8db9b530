/*
 * Carries what a restore needs: the user id whose purchases are recovered, plus an optional
 * service payload, meta object and character id. Restore sends the user id to the server and
 * copies the other values into promotion transactions. Setters return the same instance for
 * chaining, and toString delegates to NXJsonUtil.
 */
package com.callalin.platform.store.billing;

import com.callalin.core.util.NXJsonUtil;

import org.json.JSONObject;

/**
 * 진행하지 못한 거래 복구 시 필요한 정보.
 */

public class RestoreInfo {

    private String userId;
    private JSONObject servicePayload;
    private JSONObject meta;
    private String characterId;

    /**
     * The user id may be null or empty, in which case Restore skips the server round.
     */
    public RestoreInfo(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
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

    public RestoreInfo setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public RestoreInfo setServicePayload(JSONObject servicePayload) {
        this.servicePayload = servicePayload;
        return this;
    }

    public RestoreInfo setMeta(JSONObject meta) {
        this.meta = meta;
        return this;
    }

    public RestoreInfo setCharacterId(String characterId) {
        this.characterId = characterId;
        return this;
    }

    @Override
    public String toString() {
        return NXJsonUtil.toJsonString(this);
    }
}
