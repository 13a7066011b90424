package com.velvonia.model.networking.services.blockcartavirtuale.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The virtual card to block: the pan of the physical card it belongs to, the customer's user code
 * and the virtual pan.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BlockVirtualCardI {

    @JsonProperty("pan")
    private String pan;

    @JsonProperty("codiceUtente")
    private String codiceUtente;

    @JsonProperty("virtualPan")
    private String virtualPan;

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setCodiceUtente(String codiceUtente) {
        this.codiceUtente = codiceUtente;
    }

    public String getVirtualPan() {
        return virtualPan;
    }

    public void setVirtualPan(String virtualPan) {
        this.virtualPan = virtualPan;
    }
}
