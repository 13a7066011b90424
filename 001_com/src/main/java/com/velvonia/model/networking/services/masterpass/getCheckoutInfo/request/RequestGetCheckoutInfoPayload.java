/*
 * Body carried under "payload" in RequestGetCheckoutInfo, holding only the pending-process id as a
 * JSON string.
 */
package com.velvonia.model.networking.services.masterpass.getCheckoutInfo.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idPendingProcess"
})
public class RequestGetCheckoutInfoPayload {

    // Sent exactly as given, with no format check; when null, the NON_NULL rule drops the key, so
    // the payload serializes as {}.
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
