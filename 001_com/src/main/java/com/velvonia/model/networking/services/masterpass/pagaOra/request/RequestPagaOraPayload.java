/*
 * Inner payload of the pagaOra request, holding one string under "idPendingProcess"; NON_NULL
 * inclusion omits an unset identifier, so the payload then serializes as an object with no keys.
 */
package com.velvonia.model.networking.services.masterpass.pagaOra.request;

import com.fasterxml.jackson.annotation.JsonProperty;

@com.fasterxml.jackson.annotation.JsonInclude(com.fasterxml.jackson.annotation.JsonInclude.Include.NON_NULL)
@com.fasterxml.jackson.annotation.JsonPropertyOrder({
        "idPendingProcess"
})

public class RequestPagaOraPayload {

    @JsonProperty("idPendingProcess")
    private String idPendingProcess;

    @JsonProperty("idPendingProcess")
    public String getIdPendingProcess() {
        return idPendingProcess;
    }

    @JsonProperty("idPendingProcess")
    public void setIdPendingProcess(String idPendingProcess) {
        this.idPendingProcess = idPendingProcess;
    }
}
