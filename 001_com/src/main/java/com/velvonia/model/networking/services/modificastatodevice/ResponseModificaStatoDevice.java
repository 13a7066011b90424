/*
 * Typed success reply for the device-state change, carrying only the exitCode string;
 * AbstractCallback hands it to onSuccess, and the service posts it on the bus.
 */
package com.velvonia.model.networking.services.modificastatodevice;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseModificaStatoDevice {

    @JsonProperty("exitCode")
    private String exitCode;

    /**
     * @return The exitCode
     */
    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    /**
     * @param exitCode The exitCode
     */
    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }
}
