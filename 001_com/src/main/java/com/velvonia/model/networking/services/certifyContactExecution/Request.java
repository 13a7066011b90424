/*
 * Jackson-bound body that carries a contact identifier and four limits, all as primitive longs.
 * Each getter and setter only reads or writes its matching field under an explicit JSON key.
 */
package com.velvonia.model.networking.services.certifyContactExecution;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * NON_NULL never drops a property here, because primitive longs cannot be null. A limit that was
 * never set is written as 0.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idContatto",
        "limiteBonificiTrasferimenti",
        "limiteBollettiniPagamenti",
        "limiteRicariche",
        "limiteTasse"
})
public class Request
{

    // Every field and accessor names its JSON key explicitly. Renaming a Java member therefore
    // leaves the wire name unchanged, but editing a key string changes what the server receives.
    @JsonProperty("idContatto")
    private long idContatto;
    // The annotation order above decides where this key appears in the output, so moving this
    // declaration does not reorder the JSON.
    @JsonProperty("limiteBollettiniPagamenti")
    private long limiteBollettiniPagamenti;
    @JsonProperty("limiteBonificiTrasferimenti")
    private long limiteBonificiTrasferimenti;
    @JsonProperty("limiteRicariche")
    private long limiteRicariche;
    // Like the other limits, this defaults to 0 when never set, and that 0 is still sent.
    @JsonProperty("limiteTasse")
    private long limiteTasse;

    /**
     * @return The idContatto
     */
    @JsonProperty("idContatto")
    public long getIdContatto()
    {
        return idContatto;
    }

    /**
     * @param idContatto The idContatto
     */
    @JsonProperty("idContatto")
    public void setIdContatto(long idContatto)
    {
        this.idContatto = idContatto;
    }

    /**
     * @return The limiteBonificiTrasferimenti
     */
    @JsonProperty("limiteBonificiTrasferimenti")
    public long getLimiteBonificiTrasferimenti()
    {
        return limiteBonificiTrasferimenti;
    }

    /**
     * @param limiteBonificiTrasferimenti The limiteBonificiTrasferimenti
     */
    @JsonProperty("limiteBonificiTrasferimenti")
    public void setLimiteBonificiTrasferimenti(long limiteBonificiTrasferimenti)
    {
        this.limiteBonificiTrasferimenti = limiteBonificiTrasferimenti;
    }

    /**
     * @return The limiteBollettiniPagamenti
     */
    @JsonProperty("limiteBollettiniPagamenti")
    public long getLimiteBollettiniPagamenti()
    {
        return limiteBollettiniPagamenti;
    }

    /**
     * @param limiteBollettiniPagamenti The limiteBollettiniPagamenti
     */
    @JsonProperty("limiteBollettiniPagamenti")
    public void setLimiteBollettiniPagamenti(long limiteBollettiniPagamenti)
    {
        this.limiteBollettiniPagamenti = limiteBollettiniPagamenti;
    }

    /**
     * @return The limiteRicariche
     */
    @JsonProperty("limiteRicariche")
    public long getLimiteRicariche()
    {
        return limiteRicariche;
    }

    /**
     * @param limiteRicariche The limiteRicariche
     */
    @JsonProperty("limiteRicariche")
    public void setLimiteRicariche(long limiteRicariche)
    {
        this.limiteRicariche = limiteRicariche;
    }

    /**
     * @return The limiteTasse
     */
    @JsonProperty("limiteTasse")
    public long getLimiteTasse()
    {
        return limiteTasse;
    }

    /**
     * @param limiteTasse The limiteTasse
     */
    @JsonProperty("limiteTasse")
    public void setLimiteTasse(long limiteTasse)
    {
        this.limiteTasse = limiteTasse;
    }
}
