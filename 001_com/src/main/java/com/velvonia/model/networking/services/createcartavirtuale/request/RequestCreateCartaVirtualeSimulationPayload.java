/*
 * Jackson bean for the simulation request payload: an OTP string, an OTS value of any JSON type, a
 * CreateVirtualCardI object and a nested DatiNotificaCarteVirtuali, each serialized under its own
 * key and omitted when null.
 */
package com.velvonia.model.networking.services.createcartavirtuale.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestCreateCartaVirtualeSimulationPayload {
    @JsonProperty("OTP")
    private String OTP;

    /**
     * Typed as Object, so on input Jackson fills it with whatever the JSON holds, for example a
     * String, a Map for a JSON object or a List for an array, and on output it writes back
     * whatever was set. Unlike the String OTS in RequestCreateCartaVirtualePayload, callers must
     * check its runtime type before casting.
     */
    @JsonProperty("OTS")
    private Object OTS;

    @JsonProperty("createVirtualCardI")
    private CreateVirtualCardI createVirtualCardI;

    @JsonProperty("datiNotificaCarteVirtuali")
    private DatiNotificaCarteVirtuali datiNotificaCarteVirtuali;

    @JsonProperty("createVirtualCardI")
    public CreateVirtualCardI getCreateVirtualCardI() {
        return createVirtualCardI;
    }

    @JsonProperty("createVirtualCardI")
    public void setCreateVirtualCardI(CreateVirtualCardI createVirtualCardI) {
        this.createVirtualCardI = createVirtualCardI;
    }

    @JsonProperty("datiNotificaCarteVirtuali")
    public DatiNotificaCarteVirtuali getDatiNotificaCarteVirtuali() {
        return datiNotificaCarteVirtuali;
    }

    @JsonProperty("datiNotificaCarteVirtuali")
    public void setDatiNotificaCarteVirtuali(DatiNotificaCarteVirtuali datiNotificaCarteVirtuali) {
        this.datiNotificaCarteVirtuali = datiNotificaCarteVirtuali;
    }

    @JsonProperty("OTP")
    public String getOTP() {
        return OTP;
    }

    @JsonProperty("OTP")
    public void setOTP(String OTP) {
        this.OTP = OTP;
    }

    @JsonProperty("OTS")
    public Object getOTS() {
        return OTS;
    }

    @JsonProperty("OTS")
    public void setOTS(Object OTS) {
        this.OTS = OTS;
    }

}
