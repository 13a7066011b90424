/*
 * Binds a JSON object with keys nominativo and conto, the latter parsed into a nested Conto, and
 * serves as the ordinante value of the revoke response payload. Unknown keys are skipped on read,
 * and null values are left out on write.
 */
package com.velvonia.model.networking.services.revokeInPayment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "nominativo",
        "conto"
})
public class Ordinante {

    @JsonProperty("nominativo")
    private String nominativo;
    @JsonProperty("conto")
    private Conto conto;

    @JsonProperty("nominativo")
    public String getNominativo() {
        return nominativo;
    }

    @JsonProperty("nominativo")
    public void setNominativo(String nominativo) {
        this.nominativo = nominativo;
    }

    @JsonProperty("conto")
    public Conto getConto() {
        return conto;
    }

    @JsonProperty("conto")
    public void setConto(Conto conto) {
        this.conto = conto;
    }

}
