/*
 * Payload of the device-settings reply: three String values, a nested security-settings block and
 * an application block. Each is read from the JSON key named in its annotation. Objects that are
 * absent stay null, since nothing creates them by default.
 */
package com.velvonia.model.networking.services.modificaimpostazionidevice;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.listprofiles.ResponseListProfiles;

public class ResponseModificaImpostazioniDevicePayload {

    @JsonProperty("ricordami")
    private String ricordami;
    @JsonProperty("seed")
    private String seed;
    @JsonProperty("tokenTouch")
    private String tokenTouch;
    /**
     * Echoes the security settings with the same keys as the request's Sec payload, except
     * fastLogin.
     */
    @JsonProperty("payloadSec")
    private ResponseModificaImpostazioniDevicePayloadSec payloadSec;
    /**
     * Uses the list-profiles response type, so the "payloadAppl" object is parsed with that type's
     * rules.
     */
    @JsonProperty("payloadAppl")
    private ResponseListProfiles payloadAppl;

    @JsonProperty("ricordami")
    public String getRicordami() {
        return ricordami;
    }

    @JsonProperty("ricordami")
    public void setRicordami(String ricordami) {
        this.ricordami = ricordami;
    }

    @JsonProperty("seed")
    public String getSeed() {
        return seed;
    }

    @JsonProperty("seed")
    public void setSeed(String seed) {
        this.seed = seed;
    }

    @JsonProperty("tokenTouch")
    public String getTokenTouch() {
        return tokenTouch;
    }

    @JsonProperty("tokenTouch")
    public void setTokenTouch(String tokenTouch) {
        this.tokenTouch = tokenTouch;
    }

    @JsonProperty("payloadSec")
    public ResponseModificaImpostazioniDevicePayloadSec getPayloadSec() {
        return payloadSec;
    }

    @JsonProperty("payloadSec")
    public void setPayloadSec(ResponseModificaImpostazioniDevicePayloadSec payloadSec) {
        this.payloadSec = payloadSec;
    }

    @JsonProperty("payloadAppl")
    public ResponseListProfiles getPayloadAppl() {
        return payloadAppl;
    }

    @JsonProperty("payloadAppl")
    public void setPayloadAppl(ResponseListProfiles payloadAppl) {
        this.payloadAppl = payloadAppl;
    }
}
