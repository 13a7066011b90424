/*
 * Carries the app identifier sent as the usr object of the simulation payload, serialized as
 * {"idApp":"..."}. A null idApp gives {}, which is what the payload's default Usr produces.
 */
package com.velvonia.model.networking.services.nfc.enrollment.request.simulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idApp"
})
public class Usr {

    @JsonProperty("idApp")

    private String idApp;

    public Usr() {
    }

    public Usr(String idApp) {
        super();
        this.idApp = idApp;
    }

    @JsonProperty("idApp")
    public String getIdApp() {
        return idApp;
    }

    @JsonProperty("idApp")
    public void setIdApp(String idApp) {
        this.idApp = idApp;
    }
}
