/*
 * Request body for an RTDM content fetch, in which Jackson binds each of six keys to a private
 * field and to a getter/setter pair. It holds plain values plus a nested RTDMContextData, and its
 * setters store what they are given with no checks.
 */
package com.velvonia.model.networking.services.messaggiCommerciali;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets the key order of the written JSON, which differs from the field declaration order:
 * contextData is written third though its field is declared last.
 */
@JsonPropertyOrder({
        "activationCode",
        "spaceNames",
        "contextData",
        "crmTag",
        "dateCallRtdm",
        "sessionId"
})
public class RequestGetRTDMContentPayload {

    @JsonProperty("activationCode")
    private String activationCode;
    // Starts as an empty list, so an instance that never calls setSpaceNames sends [] rather than
    // null; the getter returns this same list, so callers can add names in place.
    @JsonProperty("spaceNames")
    private List<String> spaceNames = new ArrayList<String>();
    @JsonProperty("crmTag")
    private Object crmTag;
    // A primitive long, so it reads 0 until set and is always present in the output.
    @JsonProperty("dateCallRtdm")
    private long dateCallRtdm;
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("contextData")
    private RTDMContextData contextData;

    @JsonProperty("activationCode")
    public String getActivationCode() {
        return activationCode;
    }

    @JsonProperty("activationCode")
    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    @JsonProperty("spaceNames")
    public List<String> getSpaceNames() {
        return spaceNames;
    }

    @JsonProperty("spaceNames")
    public void setSpaceNames(List<String> spaceNames) {
        this.spaceNames = spaceNames;
    }

    @JsonProperty("crmTag")
    public Object getCrmTag() {
        return crmTag;
    }

    @JsonProperty("crmTag")
    public void setCrmTag(Object crmTag) {
        this.crmTag = crmTag;
    }

    @JsonProperty("dateCallRtdm")
    public long getDateCallRtdm() {
        return dateCallRtdm;
    }

    @JsonProperty("dateCallRtdm")
    public void setDateCallRtdm(long dateCallRtdm) {
        this.dateCallRtdm = dateCallRtdm;
    }

    @JsonProperty("sessionId")
    public String getSessionId() {
        return sessionId;
    }

    @JsonProperty("sessionId")
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @JsonProperty("contextData")
    public RTDMContextData getContextData() {
        return contextData;
    }

    @JsonProperty("contextData")
    public void setContextData(RTDMContextData contextData) {
        this.contextData = contextData;
    }
}
