/*
 * Serializable Jackson model of prelogin settings: a primitive jiffyInPrelogin flag, a
 * LimitiPrelogin object, a phone number, a RapportoJiffy and three boxed Boolean switches.
 * NON_NULL leaves null objects out of the JSON, while the primitive flag is always written.
 * Accessors cover only some fields: numeroTelefono and rapportoJiffy have setters alone, so Java
 * callers cannot read them back through this class.
 */
package com.velvonia.model.sharedpreferences.services.preloginimpostazioni;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.RapportoJiffy;
import com.velvonia.model.networking.services.checkJiffyProfile.LimitiPrelogin;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ImpostazioneJiffy implements Serializable {

    @JsonProperty("jiffyInPrelogin")
    private boolean jiffyInPrelogin;

    @JsonProperty("limitiPrelogin")
    private LimitiPrelogin limitiPrelogin;

    /**
     * Boxed Boolean, so null stays possible and is omitted from the JSON. This switch and the two
     * after it have no accessors and are reached only by Jackson through their annotations.
     */
    @JsonProperty("attivaProfilo")
    private Boolean attivaProfilo;

    @JsonProperty("disattivaProfilo")
    private Boolean disattivaProfilo;

    @JsonProperty("numeroTelefono")
    private String numeroTelefono;

    @JsonProperty("rapportoJiffy")
    private RapportoJiffy rapportoJiffy;

    @JsonProperty("modificaLimiti")
    private Boolean modificaLimiti;

    public void setNumeroTelefono(String numeroTelefono) {
        this.numeroTelefono = numeroTelefono;
    }

    public void setRapportoJiffy(RapportoJiffy rapportoJiffy) {
        this.rapportoJiffy = rapportoJiffy;
    }

    public LimitiPrelogin getLimitiPrelogin() {
        return limitiPrelogin;
    }

    public void setLimitiPrelogin(LimitiPrelogin limitiPrelogin) {
        this.limitiPrelogin = limitiPrelogin;
    }

    public boolean getJiffyInPrelogin() {
        return jiffyInPrelogin;
    }

    public void setJiffyInPrelogin(boolean jiffyInPrelogin) {
        this.jiffyInPrelogin = jiffyInPrelogin;
    }
}
