/*
 * Security settings returned by the device-settings change, as five String values each bound to a
 * JSON key.
 */
package com.velvonia.model.networking.services.modificaimpostazionidevice;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseModificaImpostazioniDevicePayloadSec {

    @JsonProperty("touchId")
    private String touchId;

    @JsonProperty("dispositive")
    private String dispositive;

    @JsonProperty("push")
    private String push;

    @JsonProperty("pushSmartAuth")
    private String pushSmartAuth;

    /**
     * This class has no fastLogin field, so that key in a reply has no target here.
     */
    @JsonProperty("ricordamiAttivo")
    private String ricordamiAttivo;


    @JsonProperty("touchId")
    public String getTouchId() {
        return touchId;
    }

    @JsonProperty("touchId")
    public void setTouchId(String touchId) {
        this.touchId = touchId;
    }

    @JsonProperty("dispositive")
    public String getDispositive() {
        return dispositive;
    }

    @JsonProperty("dispositive")
    public void setDispositive(String dispositive) {
        this.dispositive = dispositive;
    }

    @JsonProperty("push")
    public String getPush() {
        return push;
    }

    @JsonProperty("push")
    public void setPush(String push) {
        this.push = push;
    }

    @JsonProperty("pushSmartAuth")
    public String getPushSmartAuth() {
        return pushSmartAuth;
    }

    @JsonProperty("pushSmartAuth")
    public void setPushSmartAuth(String pushSmartAuth) {
        this.pushSmartAuth = pushSmartAuth;
    }

    @JsonProperty("ricordamiAttivo")
    public String getRicordamiAttivo() {
        return ricordamiAttivo;
    }

    @JsonProperty("ricordamiAttivo")
    public void setRicordamiAttivo(String ricordamiAttivo) {
        this.ricordamiAttivo = ricordamiAttivo;
    }
}
