/*
 * Jackson-bound body of six fields: an idRapporto, a tipoIncasso string, a dataPagamento Long, two
 * Double amounts and a codice string. Only the key order is configured, so null fields are still
 * written out under Jackson's default inclusion.
 */
package com.velvonia.model.networking.services.revokeRavPayment;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * There is no ignoreUnknown setting here, so reading this class from JSON with extra keys follows
 * the mapper's own unknown-property policy.
 */
@JsonPropertyOrder({
        "idRapporto",
        "tipoIncasso",
        "dataPagamento",
        "importo",
        "commissioni",
        "codice"
})
public class RequestRevocaRavPayload {

    @JsonProperty("idRapporto")
    private String idRapporto;
    @JsonProperty("tipoIncasso")
    private String tipoIncasso;
    // As a boxed Long, a missing date stays null rather than turning into 0, and it is then
    // serialized as null.
    @JsonProperty("dataPagamento")
    private Long dataPagamento;
    // importo and commissioni are separate Doubles. Nothing here adds them, checks their sign or
    // rounds them, and as binary floating point, decimal amounts are approximate.
    @JsonProperty("importo")
    private Double importo;
    @JsonProperty("commissioni")
    private Double commissioni;
    // A free string with no format check; an empty or null codice is passed on as is.
    @JsonProperty("codice")
    private String codice;

    @JsonProperty("idRapporto")
    public String getIdRapporto() {
        return idRapporto;
    }

    @JsonProperty("idRapporto")
    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }

    @JsonProperty("tipoIncasso")
    public String getTipoIncasso() {
        return tipoIncasso;
    }

    @JsonProperty("tipoIncasso")
    public void setTipoIncasso(String tipoIncasso) {
        this.tipoIncasso = tipoIncasso;
    }

    @JsonProperty("dataPagamento")
    public Long getDataPagamento() {
        return dataPagamento;
    }

    @JsonProperty("dataPagamento")
    public void setDataPagamento(Long dataPagamento) {
        this.dataPagamento = dataPagamento;
    }

    @JsonProperty("importo")
    public Double getImporto() {
        return importo;
    }

    @JsonProperty("importo")
    public void setImporto(Double importo) {
        this.importo = importo;
    }

    @JsonProperty("commissioni")
    public Double getCommissioni() {
        return commissioni;
    }

    @JsonProperty("commissioni")
    public void setCommissioni(Double commissioni) {
        this.commissioni = commissioni;
    }

    @JsonProperty("codice")
    public String getCodice() {
        return codice;
    }

    @JsonProperty("codice")
    public void setCodice(String codice) {
        this.codice = codice;
    }

}
