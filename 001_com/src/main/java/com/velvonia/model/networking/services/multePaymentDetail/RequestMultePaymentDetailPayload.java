/*
 * Defines the JSON request body for a fines payment-detail call as a plain Jackson bean with
 * getters and setters for each field. Because of the NON_NULL rule, a field left unset is left out
 * of the JSON instead of being sent as null. The property order fixes the key order in the output,
 * from codiceBanca down to importo.
 */
package com.velvonia.model.networking.services.multePaymentDetail;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "codiceBanca",
        "filialeIncasso",
        "riferimentoIncasso",
        "terminaleIncasso",
        "progressivoBolletta",
        "codiceContratto",
        "importo"
})
public class RequestMultePaymentDetailPayload {

    @JsonProperty("codiceBanca")
    private String codiceBanca;

    @JsonProperty("filialeIncasso")
    private String filialeIncasso;

    // Boxed Long rather than long, so an unset value stays null and is dropped from the JSON
    // instead of being sent as 0.
    @JsonProperty("riferimentoIncasso")
    private Long riferimentoIncasso;

    @JsonProperty("terminaleIncasso")
    private String terminaleIncasso;

    @JsonProperty("progressivoBolletta")
    private Long progressivoBolletta;

    @JsonProperty("codiceContratto")
    private String codiceContratto;

    // Boxed Double, so an amount that was never set is omitted; a set amount is written as a JSON
    // number.
    @JsonProperty("importo")
    private Double importo;

    // Field and accessors carry the same JsonProperty name, so Jackson maps them to one JSON key
    // rather than two.
    @JsonProperty("codiceBanca")
    public String getCodiceBanca() {
        return codiceBanca;
    }

    @JsonProperty("codiceBanca")
    public void setCodiceBanca(String codiceBanca) {
        this.codiceBanca = codiceBanca;
    }

    @JsonProperty("filialeIncasso")
    public String getFilialeIncasso() {
        return filialeIncasso;
    }

    @JsonProperty("filialeIncasso")
    public void setFilialeIncasso(String filialeIncasso) {
        this.filialeIncasso = filialeIncasso;
    }

    @JsonProperty("riferimentoIncasso")
    public Long getRiferimentoIncasso() {
        return riferimentoIncasso;
    }

    @JsonProperty("riferimentoIncasso")
    public void setRiferimentoIncasso(Long riferimentoIncasso) {
        this.riferimentoIncasso = riferimentoIncasso;
    }

    @JsonProperty("terminaleIncasso")
    public String getTerminaleIncasso() {
        return terminaleIncasso;
    }

    @JsonProperty("terminaleIncasso")
    public void setTerminaleIncasso(String terminaleIncasso) {
        this.terminaleIncasso = terminaleIncasso;
    }

    @JsonProperty("progressivoBolletta")
    public Long getProgressivoBolletta() {
        return progressivoBolletta;
    }

    @JsonProperty("progressivoBolletta")
    public void setProgressivoBolletta(Long progressivoBolletta) {
        this.progressivoBolletta = progressivoBolletta;
    }

    @JsonProperty("codiceContratto")
    public String getCodiceContratto() {
        return codiceContratto;
    }

    @JsonProperty("codiceContratto")
    public void setCodiceContratto(String codiceContratto) {
        this.codiceContratto = codiceContratto;
    }

    @JsonProperty("importo")
    public Double getImporto() {
        return importo;
    }

    @JsonProperty("importo")
    public void setImporto(Double importo) {
        this.importo = importo;
    }

}
