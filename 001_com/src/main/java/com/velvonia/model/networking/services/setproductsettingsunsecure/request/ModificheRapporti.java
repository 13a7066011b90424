/*
 * Holds one change entry for the settings request: the requested operation, a set of change flags
 * (variato*, variataRendicontazione, richiestoPdf), the idRapportoDiAppoggio value and a nested
 * DescrizioneRapporto. Each field is bound to the JSON key of the same name through its annotated
 * field and accessors. Unknown keys are skipped when reading, and fields still null are left out
 * when writing. Entries travel as a list inside RequestSetProductSettingsUnsecurePayload.
 */
package com.velvonia.model.networking.services.setproductsettingsunsecure.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Every field is a reference type that starts as null, and NON_NULL omits null fields, so a fresh
 * instance serializes as {} and only the values a caller set are sent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModificheRapporti {

    @JsonProperty("operativitaRichiesta")
    private String operativitaRichiesta;
    /**
     * The flags use the Boolean wrapper, so a flag can be in three states: null means the key is
     * not sent, and false is sent explicitly as false.
     */
    @JsonProperty("variatoRapportoDiAddebito")
    private Boolean variatoRapportoDiAddebito;
    @JsonProperty("variatoRapportoPrincipale")
    private Boolean variatoRapportoPrincipale;
    @JsonProperty("variataRendicontazione")
    private Boolean variataRendicontazione;
    @JsonProperty("richiestoPdf")
    private Boolean richiestoPdf;
    @JsonProperty("idRapportoDiAppoggio")
    private String idRapportoDiAppoggio;
    @JsonProperty("variatoNickName")
    private Boolean variatoNickName;
    @JsonProperty("descrizioneRapporto")
    private DescrizioneRapporto descrizioneRapporto;

    @JsonProperty("descrizioneRapporto")
    public DescrizioneRapporto getDescrizioneRapporto() {
        return descrizioneRapporto;
    }

    @JsonProperty("descrizioneRapporto")
    public void setDescrizioneRapporto(DescrizioneRapporto descrizioneRapporto) {
        this.descrizioneRapporto = descrizioneRapporto;
    }

    @JsonProperty("operativitaRichiesta")
    public String getOperativitaRichiesta() {
        return operativitaRichiesta;
    }

    @JsonProperty("operativitaRichiesta")
    public void setOperativitaRichiesta(String operativitaRichiesta) {
        this.operativitaRichiesta = operativitaRichiesta;
    }

    @JsonProperty("variatoRapportoDiAddebito")
    public Boolean getVariatoRapportoDiAddebito() {
        return variatoRapportoDiAddebito;
    }

    @JsonProperty("variatoRapportoDiAddebito")
    public void setVariatoRapportoDiAddebito(Boolean variatoRapportoDiAddebito) {
        this.variatoRapportoDiAddebito = variatoRapportoDiAddebito;
    }

    @JsonProperty("variatoRapportoPrincipale")
    public Boolean getVariatoRapportoPrincipale() {
        return variatoRapportoPrincipale;
    }

    @JsonProperty("variatoRapportoPrincipale")
    public void setVariatoRapportoPrincipale(Boolean variatoRapportoPrincipale) {
        this.variatoRapportoPrincipale = variatoRapportoPrincipale;
    }

    @JsonProperty("variataRendicontazione")
    public Boolean getVariataRendicontazione() {
        return variataRendicontazione;
    }

    @JsonProperty("variataRendicontazione")
    public void setVariataRendicontazione(Boolean variataRendicontazione) {
        this.variataRendicontazione = variataRendicontazione;
    }

    @JsonProperty("richiestoPdf")
    public Boolean getRichiestoPdf() {
        return richiestoPdf;
    }

    @JsonProperty("richiestoPdf")
    public void setRichiestoPdf(Boolean richiestoPdf) {
        this.richiestoPdf = richiestoPdf;
    }

    @JsonProperty("idRapportoDiAppoggio")
    public String getIdRapportoDiAppoggio() {
        return idRapportoDiAppoggio;
    }

    @JsonProperty("idRapportoDiAppoggio")
    public void setIdRapportoDiAppoggio(String idRapportoDiAppoggio) {
        this.idRapportoDiAppoggio = idRapportoDiAppoggio;
    }

    @JsonProperty("variatoNickName")
    public Boolean getVariatoNickName() {
        return variatoNickName;
    }

    /**
     * Unlike the other setters, this one takes a primitive boolean, so through it the flag can
     * only become true or false and cannot be reset to null, although it starts as null like the
     * others.
     */
    @JsonProperty("variatoNickName")
    public void setVariatoNickName(boolean variatoNickName) {
        this.variatoNickName = variatoNickName;
    }

}
