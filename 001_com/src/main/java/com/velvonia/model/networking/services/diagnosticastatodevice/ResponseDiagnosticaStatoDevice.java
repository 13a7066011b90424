/*
 * Jackson target for the reply of the device-status diagnostic call. It holds a raw exitCode
 * string, a payload carrying the operation id, and the shared TechPayload.
 * ServiceDiagnosticaStatoDevice's callback posts an instance on the network event bus when the
 * call succeeds.
 */
package com.velvonia.model.networking.services.diagnosticastatodevice;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.common.TechPayload;

public class ResponseDiagnosticaStatoDevice {
    /**
     * Result code kept as the raw string from the JSON key "exitCode"; nothing here turns it into
     * a number or an enum.
     */
    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("payload")
    private ResponseDiagnosticaStatoDevicePayload payload;
    @JsonProperty("techPayload")
    private TechPayload techPayload;

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("payload")
    public ResponseDiagnosticaStatoDevicePayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseDiagnosticaStatoDevicePayload payload) {
        this.payload = payload;
    }
    @JsonProperty("techPayload")
    public TechPayload getTechPayload() {
        return techPayload;
    }

    @JsonProperty("techPayload")
    public void setTechPayload(TechPayload techPayload) {
        this.techPayload = techPayload;
    }

}
