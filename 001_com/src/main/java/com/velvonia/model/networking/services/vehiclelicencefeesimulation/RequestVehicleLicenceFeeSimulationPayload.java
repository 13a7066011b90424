package com.velvonia.model.networking.services.vehiclelicencefeesimulation;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.getinstitutions.Ente;
import com.velvonia.model.networking.services.getinstitutions.Riduzione;
import com.velvonia.model.networking.services.getinstitutions.TipoPagamento;

/**
 * Null fields are left out of the JSON entirely, so an unset riduzione or tipoPagamento sends no
 * key at all rather than a null value. The order annotation fixes the output key order, which
 * differs from the field declaration order: riduzione is written before tipoPagamento.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "idRapporto",
    "ente",
    "veicolo",
    "riduzione",
    "tipoPagamento"
})
public class RequestVehicleLicenceFeeSimulationPayload
{
    /**
     * Identificativo unico del rapporto fornito dalla banca su cui fa rifermento l'operazione
     */
    @JsonProperty("idRapporto")
    private String idRapporto;

    /**
     * Struttura dati relativa all’oggetto “ente”
     */
    @JsonProperty("ente")
    private Ente ente;

    /**
     * Struttura dati relativa all’oggetto “veicolo”
     */
    @JsonProperty("veicolo")
    private Veicolo veicolo;

    /**
     * Struttura dati contenente informazioni relative al pagamento
     */
    @JsonProperty("tipoPagamento")
    private TipoPagamento tipoPagamento;

    /**
     * Oggetto che contiene le informazioni di eventuale riduzione regionali con cui recuperare l’importo da pagare previste dall’ente
     */
    @JsonProperty("riduzione")
    private Riduzione riduzione;

    /**
     *
     * @return
     *     The idRapporto
     */
    public String getIdRapporto()
    {
        // idRapporto is sent as given. This class makes no format or emptiness check.
        return idRapporto;
    }

    /**
     *
     * @param idRapporto
     *     The idRapporto
     */
    public void setIdRapporto(String idRapporto)
    {
        this.idRapporto = idRapporto;
    }

    /**
     *
     * @return
     *     The veicolo
     */
    public Veicolo getVeicolo()
    {
        return veicolo;
    }

    /**
     *
     * @param veicolo
     *     The veicolo
     */
    public void setVeicolo(Veicolo veicolo)
    {
        this.veicolo = veicolo;
    }

    /**
     *
     * @return
     *     The tipoPagamento
     */
    public TipoPagamento getTipoPagamento()
    {
        return tipoPagamento;
    }

    /**
     *
     * @param tipoPagamento
     *     The tipoPagamento
     */
    public void setTipoPagamento(TipoPagamento tipoPagamento)
    {
        this.tipoPagamento = tipoPagamento;
    }

    /**
     *
     * @return
     *     The riduzione
     */
    public Riduzione getRiduzione()
    {
        return riduzione;
    }

    /**
     *
     * @param riduzione
     *     The riduzione
     */
    public void setRiduzione(Riduzione riduzione)
    {
        this.riduzione = riduzione;
    }

    // Without an accessor annotation, Jackson still names this property ente through the field
    // annotation.
    public Ente getEnte()
    {
        return ente;
    }

    public void setEnte(Ente ente)
    {
        this.ente = ente;
    }
}
