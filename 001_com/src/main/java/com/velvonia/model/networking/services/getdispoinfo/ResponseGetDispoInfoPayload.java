/*
 * Holds the detail fields of a dispo-info reply, bound by Jackson from upper-case JSON keys such
 * as "IMPORTO" or "ID_OPERAZIONE". Each field has a getter and a setter annotated with the same
 * key as the field, and that shared key ties the three together, not the method names, which
 * follow no single pattern. ResponseGetDispoInfoCUPayload carries the same Java field names under
 * different, camelCase keys.
 */
package com.velvonia.model.networking.services.getdispoinfo;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseGetDispoInfoPayload {

    /**
     * All twelve values are plain Strings, amounts and codes included, so binding does no parsing,
     * rounding or format check.
     */
    @JsonProperty("ABI")
    private String abi;
    @JsonProperty("CANALE")
    private String canale;
    @JsonProperty("COMMISSIONI")
    private String commissioni;
    @JsonProperty("DESTINATARIO")
    private String destinatario;
    @JsonProperty("IBAN")
    private String iban;
    @JsonProperty("ID_OPERAZIONE")
    private String idOperazione;
    @JsonProperty("IMPORTO")
    private String importo;
    /**
     * The Java name differs from the key: JSON "NUMERO_CARTA_CELLULARE" is stored in numCellulare.
     */
    @JsonProperty("NUMERO_CARTA_CELLULARE")
    private String numCellulare;
    @JsonProperty("PRODOTTO")
    private String prodotto;
    @JsonProperty("RAPPORTO_ADDEBITO")
    private String rapportoAddebito;
    @JsonProperty("TIPO_DISPOSITIVA")
    private String tipoDispositiva;
    @JsonProperty("VALUTA")
    private String valuta;

    @JsonProperty("NUMERO_CARTA_CELLULARE")
    public String getNumCellulare() {
        return numCellulare;
    }

    @JsonProperty("NUMERO_CARTA_CELLULARE")
    public void setNumCellulare(String numCellulare) {
        this.numCellulare = numCellulare;
    }

    @JsonProperty("IMPORTO")
    public String getImporto() {
        return importo;
    }

    @JsonProperty("IMPORTO")
    public void setImporto(String importo) {
        this.importo = importo;
    }

    @JsonProperty("COMMISSIONI")
    public String getCommissioni() {
        return commissioni;
    }

    @JsonProperty("COMMISSIONI")
    public void setCommissioni(String commissioni) {
        this.commissioni = commissioni;
    }

    @JsonProperty("PRODOTTO")
    public String getProdotto() {
        return prodotto;
    }

    @JsonProperty("PRODOTTO")
    public void setProdotto(String prodotto) {
        this.prodotto = prodotto;
    }

    @JsonProperty("RAPPORTO_ADDEBITO")
    public String getRAPPORTOADDEBITO() {
        return rapportoAddebito;
    }

    @JsonProperty("RAPPORTO_ADDEBITO")
    public void setRAPPORTOADDEBITO(String rapportoAddebito) {
        this.rapportoAddebito = rapportoAddebito;
    }

    @JsonProperty("VALUTA")
    public String getValuta() {
        return valuta;
    }

    /**
     * The setter and getter names differ in case, and Jackson still treats both as the "VALUTA"
     * property because each carries that annotation.
     */
    @JsonProperty("VALUTA")
    public void setVALUTA(String valuta) {
        this.valuta = valuta;
    }

    @JsonProperty("ID_OPERAZIONE")
    public String getIDOPERAZIONE() {
        return idOperazione;
    }

    @JsonProperty("ID_OPERAZIONE")
    public void setIDOPERAZIONE(String idOperazione) {
        this.idOperazione = idOperazione;
    }

    @JsonProperty("ABI")
    public String getABI() {
        return abi;
    }

    @JsonProperty("ABI")
    public void setABI(String abi) {
        this.abi = abi;
    }

    @JsonProperty("DESTINATARIO")
    public String getDestinatario() {
        return destinatario;
    }

    @JsonProperty("DESTINATARIO")
    public void setDESTINATARIO(String destinatario) {
        this.destinatario = destinatario;
    }

    @JsonProperty("TIPO_DISPOSITIVA")
    public String getTipoDispositiva() {
        return tipoDispositiva;
    }

    @JsonProperty("TIPO_DISPOSITIVA")
    public void setTIPODISPOSITIVA(String tipoDispositiva) {
        this.tipoDispositiva = tipoDispositiva;
    }

    @JsonProperty("CANALE")
    public String getCanale() {
        return canale;
    }

    @JsonProperty("CANALE")
    public void setCANALE(String canale) {
        this.canale = canale;
    }

    @JsonProperty("IBAN")
    public String getIban() {
        return iban;
    }

    @JsonProperty("IBAN")
    public void setIban(final String iban) {
        this.iban = iban;
    }
}
