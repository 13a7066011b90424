/*
 * Jackson-mapped holder for a request payload with six properties, each read from and written to
 * the JSON key named in its @JsonProperty. Jackson builds an instance through the no-argument
 * constructor and fills it through the setters. Two properties are nested objects whose shape is
 * defined in DuplicateCardDatiCarta and DuplicateCardDatiDuplicato; the others are plain values.
 * The class has no logic, so whatever the caller sets is serialized as is.
 */
package com.velvonia.model.networking.services.duplicatecard.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON properties are skipped on read instead of raising an error, so extra fields in
 * incoming JSON do not break deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestDuplicateCardSimulationPayload {

    @JsonProperty("datiCarta")
    private DuplicateCardDatiCarta datiCarta;
    @JsonProperty("datiDuplicatoCarta")
    private DuplicateCardDatiDuplicato datiDuplicatoCarta;
    @JsonProperty("livelloMenu")
    private String livelloMenu;
    @JsonProperty("codiceProcedura")
    private String codiceProcedura;
    /**
     * Boxed Long, so an unset ndg stays null rather than defaulting to 0.
     */
    @JsonProperty("ndg")
    private Long ndg;
    /**
     * Typed as Object, so Jackson accepts any JSON value here, whether string, number, map, list
     * or null, and writes back whatever the caller stored.
     */
    @JsonProperty("idPraticaVendita")
    private Object idPraticaVendita;

    /**
     * No args constructor for use in serialization
     */
    public RequestDuplicateCardSimulationPayload() {
    }

    /**
     * @return The datiCarta
     */
    @JsonProperty("datiCarta")
    public DuplicateCardDatiCarta getDatiCarta() {
        return datiCarta;
    }

    /**
     * @param datiCarta The datiCarta
     */
    @JsonProperty("datiCarta")
    public void setDatiCarta(DuplicateCardDatiCarta datiCarta) {
        this.datiCarta = datiCarta;
    }

    /**
     * @return The datiDuplicatoCarta
     */
    @JsonProperty("datiDuplicatoCarta")
    public DuplicateCardDatiDuplicato getDatiDuplicatoCarta() {
        return datiDuplicatoCarta;
    }

    /**
     * @param datiDuplicatoCarta The datiDuplicatoCarta
     */
    @JsonProperty("datiDuplicatoCarta")
    public void setDatiDuplicatoCarta(DuplicateCardDatiDuplicato datiDuplicatoCarta) {
        this.datiDuplicatoCarta = datiDuplicatoCarta;
    }

    /**
     * @return The livelloMenu
     */
    @JsonProperty("livelloMenu")
    public String getLivelloMenu() {
        return livelloMenu;
    }

    /**
     * @param livelloMenu The livelloMenu
     */
    @JsonProperty("livelloMenu")
    public void setLivelloMenu(String livelloMenu) {
        this.livelloMenu = livelloMenu;
    }

    /**
     * @return The codiceProcedura
     */
    @JsonProperty("codiceProcedura")
    public String getCodiceProcedura() {
        return codiceProcedura;
    }

    /**
     * @param codiceProcedura The codiceProcedura
     */
    @JsonProperty("codiceProcedura")
    public void setCodiceProcedura(String codiceProcedura) {
        this.codiceProcedura = codiceProcedura;
    }

    /**
     * @return The ndg
     */
    @JsonProperty("ndg")
    public Long getNdg() {
        return ndg;
    }

    /**
     * @param ndg The ndg
     */
    @JsonProperty("ndg")
    public void setNdg(Long ndg) {
        this.ndg = ndg;
    }

    public Object getIdPraticaVendita() {
        return idPraticaVendita;
    }

    public void setIdPraticaVendita(Object idPraticaVendita) {
        this.idPraticaVendita = idPraticaVendita;
    }
}
