package com.velvonia.model.networking.services.getMovimentiCartaDebito.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Filters of the debit card movements: the period (epoch milliseconds), amount bounds, operation
 * types and search text, and the account the card draws on (category, ABI, branch, number), since
 * a debit card's movements are those of its account.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetMovimentiCartaDebitoPayload {

    @JsonProperty("idRapporto")
    private String idRapporto;

    @JsonProperty("dataInizio")
    private long dataInizio;

    @JsonProperty("dataFine")
    private long dataFine;

    @JsonProperty("importoMinimo")
    private String importoMinimo;

    @JsonProperty("importoMassimo")
    private String importoMassimo;

    @JsonProperty("tipologieOperazioni")
    private String[] tipologieOperazioni = new String[0];

    @JsonProperty("chiaveTestualeDiRicerca")
    private String chiaveTestualeDiRicerca;

    @JsonProperty("categoriaRapporto")
    private String categoriaRapporto;

    @JsonProperty("abiRapporto")
    private String abiRapporto;

    @JsonProperty("filialeRapporto")
    private String filialeRapporto;

    @JsonProperty("numeroRapporto")
    private String numeroRapporto;

    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }

    public void setDataInizio(long dataInizio) {
        this.dataInizio = dataInizio;
    }

    public void setDataFine(long dataFine) {
        this.dataFine = dataFine;
    }

    public void setImportoMinimo(String importoMinimo) {
        this.importoMinimo = importoMinimo;
    }

    public void setImportoMassimo(String importoMassimo) {
        this.importoMassimo = importoMassimo;
    }

    public void setTipologieOperazioni(String[] tipologieOperazioni) {
        this.tipologieOperazioni = tipologieOperazioni;
    }

    public void setChiaveTestualeDiRicerca(String chiaveTestualeDiRicerca) {
        this.chiaveTestualeDiRicerca = chiaveTestualeDiRicerca;
    }

    public void setCategoriaRapporto(String categoriaRapporto) {
        this.categoriaRapporto = categoriaRapporto;
    }

    public void setAbiRapporto(String abiRapporto) {
        this.abiRapporto = abiRapporto;
    }

    public void setFilialeRapporto(String filialeRapporto) {
        this.filialeRapporto = filialeRapporto;
    }

    public void setNumeroRapporto(String numeroRapporto) {
        this.numeroRapporto = numeroRapporto;
    }
}
