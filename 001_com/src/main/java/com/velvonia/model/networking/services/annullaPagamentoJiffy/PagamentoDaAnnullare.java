/*
 * Object nested under pagamento in RequestAnnullaPagamentoJiffyPayload, holding idPagamento,
 * importo, a RapportoJiffyDaAnnullare and a NumeroJiffy contatto, written in that order. Every
 * field starts null, and because of NON_NULL any field never set is left out of the JSON, so only
 * what the caller fills in is sent.
 */
package com.velvonia.model.networking.services.annullaPagamentoJiffy;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.checkContattiJiffy.NumeroJiffy;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idPagamento",
        "importo",
        "rapportoJiffy",
        "contatto"
})
public class PagamentoDaAnnullare {

    @JsonProperty("idPagamento")
    private String idPagamento = null;
    // The value is a String, so it is sent exactly as the caller formats it, with no numeric
    // conversion or rounding.
    @JsonProperty("importo")
    private String importo = null;
    // This is a nested object, not an id: it serializes as its own JSON object under
    // rapportoJiffy.
    @JsonProperty("rapportoJiffy")
    private RapportoJiffyDaAnnullare rapportoJiffy = null;
    // NumeroJiffy is shared with the checkContattiJiffy package, so changing that class changes
    // this part of the JSON too.
    @JsonProperty("contatto")
    private NumeroJiffy contatto = null;

    /**
     *
     * @return
     * The idPagamento
     */
    @JsonProperty("idPagamento")
    public String getIdPagamento() {
        return idPagamento;
    }

    /**
     *
     * @param idPagamento
     * The idPagamento
     */
    @JsonProperty("idPagamento")
    public void setIdPagamento(String idPagamento) {
        this.idPagamento = idPagamento;
    }

    /**
     *
     * @return
     * The importo
     */
    @JsonProperty("importo")
    public String getImporto() {
        return importo;
    }

    /**
     *
     * @param importo
     * The importo
     */
    @JsonProperty("importo")
    public void setImporto(String importo) {
        this.importo = importo;
    }

    /**
     *
     * @return
     * The rapportoJiffy
     */
    @JsonProperty("rapportoJiffy")
    public RapportoJiffyDaAnnullare getRapportoJiffy() {
        return rapportoJiffy;
    }

    /**
     *
     * @param rapportoJiffy
     * The rapportoJiffy
     */
    @JsonProperty("rapportoJiffy")
    public void setRapportoJiffy(RapportoJiffyDaAnnullare rapportoJiffy) {
        this.rapportoJiffy = rapportoJiffy;
    }

    /**
     *
     * @return
     * The contatto
     */
    @JsonProperty("contatto")
    public NumeroJiffy getContatto() {
        return contatto;
    }

    /**
     *
     * @param contatto
     * The contatto
     */
    @JsonProperty("contatto")
    public void setContatto(NumeroJiffy contatto) {
        this.contatto = contatto;
    }
}
