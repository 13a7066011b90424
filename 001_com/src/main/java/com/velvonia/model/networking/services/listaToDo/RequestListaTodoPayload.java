/*
 * Request payload that carries one version string under the JSON key versione. The key is left out
 * when the value is null.
 */
package com.velvonia.model.networking.services.listaToDo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "version"
})
public class RequestListaTodoPayload {
    @JsonProperty("versione")
    private String version;

    /**
     * @return The version
     */
    public String getVersione() {
        return version;
    }

    /**
     * @param version The version
     */
    public void setVersione(final String version) {
        this.version = version;
    }
}
