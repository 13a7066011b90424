/*
 * Payload of the simulation response, made of an operation id and a security payload whose shape
 * is not fixed.
 */
package com.velvonia.model.networking.services.certifyContactSimulation;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idOp",
        "securityPayload"
})
public class ResponsePayloadCertificaSimulationNetwork
{
    @JsonProperty("idOp")
    private String idOp;
    // Declared as Object, so Jackson stores a JSON object as a Map, an array as a List and scalars
    // as boxed values. The field-level @JsonProperty maps it even though its accessors carry no
    // annotation.
    @JsonProperty("securityPayload")
    private Object securityPayload;

    /**
     * @return The securityPayload
     */
    public Object getSecurityPayload()
    {
        return securityPayload;
    }

    public void setSecurityPayload(Object securityPayload)
    {
        this.securityPayload = securityPayload;
    }

    /**
     * @return The idOp
     */
    @JsonProperty("idOp")
    public String getIdOp()
    {
        return idOp;
    }

    /**
     * @param idOp The idOp
     */
    @JsonProperty("idOp")
    public void setIdOp(String idOp)
    {
        this.idOp = idOp;
    }
}
