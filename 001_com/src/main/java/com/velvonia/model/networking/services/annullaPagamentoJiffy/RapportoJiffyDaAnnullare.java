/*
 * Group of three String ids nested under rapportoJiffy in PagamentoDaAnnullare: idRapporto,
 * idStrumento and idServizio, written in that order. All start null and unset ones are left out of
 * the JSON, so an object with none set serializes as {}.
 */
package com.velvonia.model.networking.services.annullaPagamentoJiffy;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idRapporto",
        "idStrumento",
        "idServizio"
})
public class RapportoJiffyDaAnnullare {

    // The ids are kept as Strings, so leading zeros or non-numeric ids pass through unchanged.
    @JsonProperty("idRapporto")
    private String idRapporto = null;
    @JsonProperty("idStrumento")
    private String idStrumento = null;
    // The setters store values as given; nothing here checks that the three ids are present,
    // non-empty or consistent with each other.
    @JsonProperty("idServizio")
    private String idServizio = null;

    /**
     *
     * @return
     * The idRapporto
     */
    @JsonProperty("idRapporto")
    public String getIdRapporto() {
        return idRapporto;
    }

    /**
     *
     * @param idRapporto
     * The idRapporto
     */
    @JsonProperty("idRapporto")
    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }

    /**
     *
     * @return
     * The idStrumento
     */
    @JsonProperty("idStrumento")
    public String getIdStrumento() {
        return idStrumento;
    }

    /**
     *
     * @param idStrumento
     * The idStrumento
     */
    @JsonProperty("idStrumento")
    public void setIdStrumento(String idStrumento) {
        this.idStrumento = idStrumento;
    }

    /**
     *
     * @return
     * The idServizio
     */
    @JsonProperty("idServizio")
    public String getIdServizio() {
        return idServizio;
    }

    /**
     *
     * @param idServizio
     * The idServizio
     */
    @JsonProperty("idServizio")
    public void setIdServizio(String idServizio) {
        this.idServizio = idServizio;
    }
}
