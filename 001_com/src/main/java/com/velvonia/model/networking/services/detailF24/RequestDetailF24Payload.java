/*
 * Request payload carrying two string identifiers, idRapporto and idDelega, written in that order;
 * either one left null is omitted from the JSON rather than sent as null.
 */
package com.velvonia.model.networking.services.detailF24;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idRapporto",
        "idDelega"
})
public class RequestDetailF24Payload{
    // Both identifiers are strings, so they are sent exactly as given, with no numeric conversion.
    @JsonProperty("idRapporto")
    private String idRapporto;
    @JsonProperty("idDelega")
    private String idDelega;

    @JsonProperty("idRapporto")
    public String getIdRapporto() {
        return idRapporto;
    }

    @JsonProperty("idRapporto")
    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }

    @JsonProperty("idDelega")
    public String getIdDelega() {
        return idDelega;
    }

    @JsonProperty("idDelega")
    public void setIdDelega(String idDelega) {
        this.idDelega = idDelega;
    }
}
