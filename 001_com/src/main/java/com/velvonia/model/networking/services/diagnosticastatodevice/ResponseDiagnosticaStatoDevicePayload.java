/*
 * Payload part of the device-status diagnostic reply; Jackson fills its one field from the JSON
 * key "idOp".
 */
package com.velvonia.model.networking.services.diagnosticastatodevice;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseDiagnosticaStatoDevicePayload {
    @JsonProperty("idOp")
    private String idOp;

    @JsonProperty("idOp")
    public String getIdOp() {
        return idOp;
    }

    @JsonProperty("idOp")
    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }

}
