/*
 * Card type description carried as a nested JSON object, for instance under tipologia in
 * DuplicateCardDatiCarta. It holds eight optional string values, and each is written only when
 * non-null.
 */
package com.velvonia.model.networking.services.duplicatecard.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class DuplicateCardTipologia {

    /**
     * Every field is annotated, so each JSON key is taken from these names.
     */
    @JsonProperty("codice")
    private String codice;
    @JsonProperty("categoriaCarta")
    private String categoriaCarta;
    @JsonProperty("descrizione")
    private String descrizione;
    @JsonProperty("descrizioneProdotto")
    private String descrizioneProdotto;
    @JsonProperty("release")
    private String release;
    @JsonProperty("famigliaCarta")
    private String famigliaCarta;
    @JsonProperty("formaTecnica")
    private String formaTecnica;
    @JsonProperty("codiceProdottoCDM")
    private String codiceProdottoCDM;

    @JsonProperty("codice")
    public String getCodice() {
        return codice;
    }

    @JsonProperty("codice")
    public void setCodice(String codice) {
        this.codice = codice;
    }

    public String getCategoriaCarta() {
        return categoriaCarta;
    }

    public void setCategoriaCarta(String categoriaCarta) {
        this.categoriaCarta = categoriaCarta;
    }

    @JsonProperty("descrizione")
    public String getDescrizione() {
        return descrizione;
    }

    @JsonProperty("descrizione")
    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    /**
     * Pairs by name in the same way as getCategoriaCarta, here with descrizioneProdotto.
     */
    public String getDescrizioneProdotto() {
        return descrizioneProdotto;
    }

    public void setDescrizioneProdotto(String descrizioneProdotto) {
        this.descrizioneProdotto = descrizioneProdotto;
    }

    @JsonProperty("release")
    public String getRelease() {
        return release;
    }

    @JsonProperty("release")
    public void setRelease(String release) {
        this.release = release;
    }

    public String getFamigliaCarta() {
        return famigliaCarta;
    }

    public void setFamigliaCarta(String famigliaCarta) {
        this.famigliaCarta = famigliaCarta;
    }

    @JsonProperty("formaTecnica")
    public String getFormaTecnica() {
        return formaTecnica;
    }

    @JsonProperty("formaTecnica")
    public void setFormaTecnica(String formaTecnica) {
        this.formaTecnica = formaTecnica;
    }

    /**
     * This value is independent of the codiceProdottoCDM held directly in DuplicateCardDatiCarta.
     */
    public String getCodiceProdottoCDM() {
        return codiceProdottoCDM;
    }

    /**
     * Plain store; null drops codiceProdottoCDM from the nested object.
     */
    public void setCodiceProdottoCDM(String codiceProdottoCDM) {
        this.codiceProdottoCDM = codiceProdottoCDM;
    }

}
