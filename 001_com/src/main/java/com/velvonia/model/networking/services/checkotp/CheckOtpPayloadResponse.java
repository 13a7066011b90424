/*
 * Payload of the OTP check reply: an access token, a push alert flag and a push limit string,
 * filled by Jackson when ResponseCheckOtp is mapped.
 */
package com.velvonia.model.networking.services.checkotp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Unknown keys in the reply are ignored so extra fields don't fail mapping; null fields are left
 * out when the object is written back.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder("accessToken")
public class CheckOtpPayloadResponse {

    @JsonProperty("accessToken")
    private String accessToken;
    @JsonProperty("alertPush")
    private Boolean alertPush;
    @JsonProperty("limitePush")
    private String limitePush;

    public CheckOtpPayloadResponse() {
    }

    @JsonProperty("accessToken")
    public String getAccessToken() {
        return accessToken;
    }

    @JsonProperty("accessToken")
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * The alertPush and limitePush accessors carry no annotation, so Jackson relies on the field
     * keys. Because alertPush is a Boolean, a missing key stays null instead of false.
     */
    public void setAlertPush(Boolean alertPush) {
        this.alertPush = alertPush;
    }


    public Boolean getAlertPush() {
        return alertPush;
    }


    public String getLimitePush() {
        return limitePush;
    }

    public void setLimitePush(String limitePush) {
        this.limitePush = limitePush;
    }

    @Override
    public String toString() {
        return "CheckOtpPayloadResponse{" +
                "accessToken='" + accessToken + '\'' +
                ", alertPush=" + alertPush +
                ", limitePush='" + limitePush + '\'' +
                '}';
    }
}
