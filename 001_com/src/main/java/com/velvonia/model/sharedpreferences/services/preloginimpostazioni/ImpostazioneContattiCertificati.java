/*
 * Serializable holder of one primitive boolean flag mapped to the JSON key
 * contattiCertificatiInPrelogin. Because it is primitive, it reads as false when the key is absent
 * and is always written.
 */
package com.velvonia.model.sharedpreferences.services.preloginimpostazioni;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ImpostazioneContattiCertificati implements Serializable {

    @JsonProperty("contattiCertificatiInPrelogin")
    private boolean contattiCertificatiInPrelogin;


    public boolean getContattiCertificatiInPrelogin() {
        return contattiCertificatiInPrelogin;
    }

    public void setContattiCertificatiInPrelogin(boolean contattiCertificatiInPrelogin) {
        this.contattiCertificatiInPrelogin = contattiCertificatiInPrelogin;
    }
}
