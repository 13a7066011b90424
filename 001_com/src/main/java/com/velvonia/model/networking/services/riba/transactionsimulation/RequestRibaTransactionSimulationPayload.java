/*
 * Holds the values sent for one simulation, but only the five fields marked with @JsonProperty
 * reach the JSON body; commissioni and isLocal stay on the client. After a successful call, the
 * service reads randNumber back from here to tag the response.
 */
package com.velvonia.model.networking.services.riba.transactionsimulation;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

public class RequestRibaTransactionSimulationPayload
{

    @JsonProperty("idRapporto")
    private String idRapporto;
    @JsonProperty("numeroRiba")
    private String numeroRiba;
    @JsonProperty("importo")
    private BigDecimal importo;
    /**
     * Declared as a boxed Long, so it can be left null, unlike a primitive long.
     */
    @JsonProperty("dataOperazione")
    private Long dataOperazione;
    /**
     * When the call succeeds, this value is copied into
     * ResponseRibaTransactionSimulation.randomNumber, which links a response to its request.
     */
    @JsonProperty("randNumber")
    private String randNumber;

    /**
     * Left out of serialization, so it never reaches the request body; only client code sets and
     * reads it.
     */
    @JsonIgnore
    private BigDecimal commissioni;
    /**
     * Also left out of the JSON body.
     */
    @JsonIgnore
    private boolean isLocal;

    public RequestRibaTransactionSimulationPayload()
    {

    }

    public String getIdRapporto()
    {
        return idRapporto;
    }

    public void setIdRapporto(String idRapporto)
    {
        this.idRapporto = idRapporto;
    }

    public String getNumeroRiba()
    {
        return numeroRiba;
    }

    public void setNumeroRiba(String numeroRiba)
    {
        this.numeroRiba = numeroRiba;
    }

    public BigDecimal getImporto()
    {
        return importo;
    }

    public void setImporto(BigDecimal importo)
    {
        this.importo = importo;
    }

    public Long getDataOperazione()
    {
        return dataOperazione;
    }

    public void setDataOperazione(Long dataOperazione)
    {
        this.dataOperazione = dataOperazione;
    }

    public String getRandNumber()
    {
        return randNumber;
    }

    public void setRandNumber(String randNumber)
    {
        this.randNumber = randNumber;
    }

    public void setCommissioni(BigDecimal commissioni)
    {
        this.commissioni = commissioni;
    }

    public BigDecimal getCommissioni()
    {
        return commissioni;
    }

    public boolean isLocal()
    {
        return isLocal;
    }

    public void setIsLocal(boolean isLocal)
    {
        this.isLocal = isLocal;
    }
}
