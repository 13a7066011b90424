/*
 * Inner request body carrying the province code as "codiceProvincia". Because the class leaves out
 * null fields, a payload whose code was never set serializes as an empty object.
 */
package com.velvonia.model.networking.services.getcomuni;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "codiceProvincia" })
public class RequestGetComuniPayload {

    @JsonProperty("codiceProvincia")
    private String codiceProvincia;

    public String getCodiceProvincia() {
        return codiceProvincia;
    }

    @JsonProperty("codiceProvincia")
    public void setCodiceProvincia(String codiceProvincia) {
        this.codiceProvincia = codiceProvincia;
    }
}
