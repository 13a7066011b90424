/*
 * One operator entry as parsed from the response JSON. Equality depends only on the company code,
 * so a code-only instance can be used to find a full entry in a list. codiceAzienda has no setter
 * and is filled by Jackson through the annotated field. hashCode is constant, which keeps it
 * consistent with equals.
 */
package com.velvonia.model.networking.services.listaOperatori;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"descrizione",
        "codiceAzienda"
})
public class ResponseGetListaOperatoriNetworkPayload {

    @JsonProperty("descrizione")
    private String descrizione;
    @JsonProperty("codiceAzienda")
    private String codiceAzienda;

    public ResponseGetListaOperatoriNetworkPayload(){
    }

    // Builds an entry with only a code, for comparisons: new
    // ResponseGetListaOperatoriNetworkPayload("X") equals any parsed entry whose codiceAzienda is
    // "X".
    public ResponseGetListaOperatoriNetworkPayload(String codiceAzienda){
        this.codiceAzienda = codiceAzienda;
    }

    public String getCodiceAzienda() {
        return codiceAzienda;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    @Override
    public String toString() {
        // Returns "" rather than null, so displaying an entry without a description shows a blank
        // label.
        return descrizione != null ? descrizione : "";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ResponseGetListaOperatoriNetworkPayload)) {
            return false;
        }

        ResponseGetListaOperatoriNetworkPayload responseGetListaOperatoriNetworkPayload = (ResponseGetListaOperatoriNetworkPayload) o;

        // Descriptions are ignored. Codes "A" with "desc1" and "A" with "desc2" are equal; two
        // null codes are equal; a null code and "A" are not equal.
        return codiceAzienda != null ? codiceAzienda.equals(responseGetListaOperatoriNetworkPayload.codiceAzienda) : responseGetListaOperatoriNetworkPayload.codiceAzienda == null;
    }

    @Override
    public int hashCode() {
        // The same value for every instance still meets the rule that equal objects must have
        // equal hash codes.
        return 0;
    }

}
