/*
 * Serializable holder of one primitive boolean flag under the JSON key scansionaInPrelogin,
 * defaulting to false, with a matching getter and setter.
 */
package com.velvonia.model.sharedpreferences.services.preloginimpostazioni;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ImpostazioneScansiona implements Serializable {

    @JsonProperty("scansionaInPrelogin")
    private boolean scansionaInPrelogin;

    public boolean getScansionaInPrelogin() {
        return scansionaInPrelogin;
    }

    public void setScansionaInPrelogin(boolean scansionaInPrelogin) {
        this.scansionaInPrelogin = scansionaInPrelogin;
    }
}
