/*
 * Holds the detail fields of a dispo-info CU reply, bound by Jackson from camelCase keys, several
 * with a "cod" prefix such as "codAbi" or "codValuta". The Java field names match those in
 * ResponseGetDispoInfoPayload while the JSON keys differ. Each getter and setter carries the same
 * key as its field, and that key, not the method name, is what makes Jackson treat them as one
 * property.
 */
package com.velvonia.model.networking.services.getdispoinfocu;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseGetDispoInfoCUPayload {

    /**
     * Every value, amounts and codes included, is a plain String, so binding does no parsing or
     * format check.
     */
    @JsonProperty("codAbi")
    private String abi;
    @JsonProperty("codCanale")
    private String canale;
    @JsonProperty("commissioni")
    private String commissioni;
    @JsonProperty("destinatario")
    private String destinatario;
    @JsonProperty("iban")
    private String iban;
    @JsonProperty("importo")
    private String importo;
    /**
     * The key "numeroCarta" is stored in numCellulare, the field name the other payload uses for
     * "NUMERO_CARTA_CELLULARE".
     */
    @JsonProperty("numeroCarta")
    private String numCellulare;
    @JsonProperty("prodotto")
    private String prodotto;
    /**
     * JSON "codRapporto" binds to rapportoAddebito.
     */
    @JsonProperty("codRapporto")
    private String rapportoAddebito;
    @JsonProperty("codTipoDispositiva")
    private String tipoDispositiva;
    @JsonProperty("codValuta")
    private String valuta;

    @JsonProperty("prodotto")
    public String getProdotto() {
        return prodotto;
    }

    @JsonProperty("prodotto")
    public void setProdotto(String prodotto) {
        this.prodotto = prodotto;
    }

    @JsonProperty("importo")
    public String getImporto() {
        return importo;
    }

    @JsonProperty("importo")
    public void setImporto(String importo) {
        this.importo = importo;
    }

    @JsonProperty("commissioni")
    public String getCommissioni() {
        return commissioni;
    }

    @JsonProperty("commissioni")
    public void setCommissioni(String commissioni) {
        this.commissioni = commissioni;
    }

    @JsonProperty("codValuta")
    public String getValuta() {
        return valuta;
    }

    /**
     * setVALUTA and getValuta differ in case but share the "codValuta" key, which makes Jackson
     * treat them as one property.
     */
    @JsonProperty("codValuta")
    public void setVALUTA(String valuta) {
        this.valuta = valuta;
    }

    @JsonProperty("destinatario")
    public String getDestinatario() {
        return destinatario;
    }

    @JsonProperty("destinatario")
    public void setDESTINATARIO(String destinatario) {
        this.destinatario = destinatario;
    }

    @JsonProperty("codTipoDispositiva")
    public String getTipoDispositiva() {
        return tipoDispositiva;
    }

    @JsonProperty("codTipoDispositiva")
    public void setTIPODISPOSITIVA(String tipoDispositiva) {
        this.tipoDispositiva = tipoDispositiva;
    }

    @JsonProperty("codCanale")
    public String getCanale() {
        return canale;
    }

    @JsonProperty("codCanale")
    public void setCANALE(String canale) {
        this.canale = canale;
    }

    @JsonProperty("numeroCarta")
    public String getNumCellulare() {
        return numCellulare;
    }

    @JsonProperty("numeroCarta")
    public void setNumCellulare(String numCellulare) {
        this.numCellulare = numCellulare;
    }

    /**
     * getAbi and getRapportoAddebito use camel case here, unlike getABI and getRAPPORTOADDEBITO in
     * ResponseGetDispoInfoPayload, so code cannot switch between the two payloads without changing
     * these calls.
     */
    @JsonProperty("codAbi")
    public String getAbi() {
        return abi;
    }

    @JsonProperty("codAbi")
    public void setAbi(String abi) {
        this.abi = abi;
    }

    @JsonProperty("iban")
    public String getIban() {
        return iban;
    }

    @JsonProperty("iban")
    public void setIban(String iban) {
        this.iban = iban;
    }

    @JsonProperty("codRapporto")
    public String getRapportoAddebito() {
        return rapportoAddebito;
    }

    @JsonProperty("codRapporto")
    public void setRapportoAddebito(String rapportoAddebito) {
        this.rapportoAddebito = rapportoAddebito;
    }
}
