/*
 * Holds the fields of a request to activate, deactivate or modify a simulated profile, which
 * Jackson writes in the listed order. Null fields are omitted, so each Boolean flag has three
 * states: true, false, or absent from the JSON. The service may rewrite numeroTelefono in place
 * before this object is serialized.
 */
package com.velvonia.model.networking.services.modifcaOAttivazioneJiffySimulation;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.RapportoJiffy;
import com.velvonia.model.networking.services.checkJiffyProfile.LimitiPrelogin;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "attivaProfilo",
        "disattivaProfilo",
        "modificaProfilo",
        "numeroTelefono",
        "rapportoJiffy",
        "limitiPreloginAttivi",
        "limitiPrelogin"
})
public class RequestAttivazioneJiffySimulPayload {

    @JsonProperty("attivaProfilo")
    private Boolean attivaProfilo;
    @JsonProperty("disattivaProfilo")
    private Boolean disattivaProfilo;
    // The Java name and the JSON key differ: this field is read and written as "modificaProfilo",
    // so renaming the field does not change what is sent.
    @JsonProperty("modificaProfilo")
    private Boolean modificaLimiti;
    // Sent with the "0039" prefix, because ServiceAttivazioneJiffySimulation prepends it in place
    // when the number lacks it, e.g. "3331234567" becomes "00393331234567".
    @JsonProperty("numeroTelefono")
    private String numeroTelefono;
    @JsonProperty("rapportoJiffy")
    private RapportoJiffy rapportoJiffy;
    @JsonProperty("limitiPrelogin")
    private LimitiPrelogin limitiPrelogin;

    @JsonProperty("attivaProfilo")
    public Boolean getAttivaProfilo() {
        return attivaProfilo;
    }

    @JsonProperty("attivaProfilo")
    public void setAttivaProfilo(Boolean attivaProfilo) {
        this.attivaProfilo = attivaProfilo;
    }

    @JsonProperty("disattivaProfilo")
    public Boolean getDisattivaProfilo() {
        return disattivaProfilo;
    }

    @JsonProperty("disattivaProfilo")
    public void setDisattivaProfilo(Boolean disattivaProfilo) {
        this.disattivaProfilo = disattivaProfilo;
    }

    // Accessor names follow the field, not the JSON key; the annotation keeps both getter and
    // setter bound to "modificaProfilo".
    @JsonProperty("modificaProfilo")
    public Boolean getModificaLimiti() {
        return modificaLimiti;
    }

    @JsonProperty("modificaProfilo")
    public void setModificaLimiti(Boolean modificaLimiti) {
        this.modificaLimiti = modificaLimiti;
    }

    @JsonProperty("numeroTelefono")
    public String getNumeroTelefono() {
        return numeroTelefono;
    }

    @JsonProperty("numeroTelefono")
    public void setNumeroTelefono(String numeroTelefono) {
        this.numeroTelefono = numeroTelefono;
    }

    @JsonProperty("rapportoJiffy")
    public RapportoJiffy getRapportoJiffy() {
        return rapportoJiffy;
    }

    @JsonProperty("rapportoJiffy")
    public void setRapportoJiffy(RapportoJiffy rapportoJiffy) {
        this.rapportoJiffy = rapportoJiffy;
    }

    @JsonProperty("limitiPrelogin")
    public LimitiPrelogin getLimitiPrelogin() {
        return limitiPrelogin;
    }

    @JsonProperty("limitiPrelogin")
    public void setLimitiPrelogin(LimitiPrelogin limitiPrelogin) {
        this.limitiPrelogin = limitiPrelogin;
    }

}
