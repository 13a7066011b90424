/*
 * Models one entry of a contact's elencoOperazioniContatto list. One flat class holds the fields
 * of several kinds of operation side by side, and the JSON key type is stored in tipoOperazione.
 * Jackson fills the object through the annotated fields and setters, and callers read it through
 * the getters; no method here derives a value. Birth and domicile addresses are nested objects
 * bound to IndirizzoNascita and IndirizzoDomicilio.
 */
package com.velvonia.model.networking.services.recuperaDettagliContatto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * Unknown keys are ignored on read. On write, null fields are left out, so an entry emits only the
 * keys it actually holds. preferita and campiImmutabili are absent from the listed order, so they
 * follow the ordered keys, and preferita, being a primitive, is always written.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idOperazione",
        "type",
        "nickname",
        "iban",
        "causale",
        "codicePaese",
        "codiceBic",
        "codiceTitolare",
        "operatore",
        "cellulare",
        "codiceFiscale",
        "codiceFiscaleCoobbligato",
        "identificativoCoobbligato",
        "sesso",
        "dataDiNascita",
        "indirizzoDiNascita",
        "domicilio",
        "numeroAbbonamentoRai",
        "codiceDiControllo",
        "numeroAbbonamento",
        "gruppoTrasporti",
        "tipologiaAbbonamento",
        "targa",
        "tipoVeicolo",
        "regione",
        "numeroCarta",
        "descrizioneCarta",
        "codiceUtente"
})

public class Operazione {

    // This is a boxed Long, so an absent id stays null and is omitted on output, and values beyond
    // the int range still fit.
    @JsonProperty("idOperazione")
    private Long idOperazione;
    // The JSON key is type while the Java name is tipoOperazione. The setter below repeats the
    // type annotation so that field and setter map to the same key.
    @JsonProperty("type")
    private String tipoOperazione;
    // As a primitive, this reads as false when the key is missing. Its setter has no annotation,
    // so the field annotation alone binds it.
    @JsonProperty("preferita")
    private boolean preferita;
    // Strings are taken as they appear in the JSON array, and the field stays null, not empty,
    // when the key is missing.
    @JsonProperty("campiImmutabili")
    private List<String> campiImmutabili;

    @JsonProperty("nickname")
    private String nickname;

    // Every field from here down is an optional string that stays null, and absent from output,
    // unless the JSON holds its key.
    @JsonProperty("iban")
    private String iban;
    @JsonProperty("causale")
    private String causale;

    @JsonProperty("codicePaese")
    private String codicePaese;
    @JsonProperty("codiceBic")
    private String codiceBic;

    @JsonProperty("codiceTitolare")
    private String codiceTitolare;
    @JsonProperty("operatore")
    private String operatore;
    @JsonProperty("cellulare")
    private String cellulare;

    // This codiceFiscale belongs to the operation entry and is separate from the contact-level
    // codiceFiscale in DettagliContatto.
    @JsonProperty("codiceFiscale")
    private String codiceFiscale;

    @JsonProperty("codiceFiscaleCoobbligato")
    private String codiceFiscaleCoobbligato;
    @JsonProperty("identificativoCoobbligato")
    private String identificativoCoobbligato;
    @JsonProperty("sesso")
    private String sesso;
    // This holds the raw number from JSON as a boxed Long; the class does no conversion to a date.
    @JsonProperty("dataDiNascita")
    private Long dataDiNascita;
    // This nested object is bound to IndirizzoNascita, and a missing key leaves it null.
    @JsonProperty("indirizzoDiNascita")
    private IndirizzoNascita indirizzoDiNascita;
    // This nested object is bound to IndirizzoDomicilio, which also ignores its own unknown keys.
    @JsonProperty("domicilio")
    private IndirizzoDomicilio domicilio;

    @JsonProperty("numeroAbbonamentoRai")
    private String numeroAbbonamentoRai;

    @JsonProperty("codiceDiControllo")
    private String codiceDiControllo;

    @JsonProperty("numeroAbbonamento")
    private String numeroAbbonamento;

    @JsonProperty("gruppoTrasporti")
    private String gruppoTrasporti;

    @JsonProperty("tipologiaAbbonamento")
    private String tipologiaAbbonamento;

    @JsonProperty("targa")
    private String targa;

    @JsonProperty("tipoVeicolo")
    private String tipoVeicolo;
    @JsonProperty("regione")
    private String regione;

    @JsonProperty("numeroCarta")
    private String numeroCarta;

    @JsonProperty("descrizioneCarta")
    private String descrizioneCarta;

    @JsonProperty("codiceUtente")
    private String codiceUtente;

    // Each setter repeats its field's key annotation, so Jackson merges field and setter into one
    // property and assigns values through the setter when reading.
    @JsonProperty("idOperazione")
    public void setIdOperazione(Long idOperazione) {
        this.idOperazione = idOperazione;
    }
    @JsonProperty("type")
    public void setTipoOperazione(String tipoOperazione) {
        this.tipoOperazione = tipoOperazione;
    }
    // This setter has no annotation, but Jackson still links it to the preferita property through
    // bean naming together with the field annotation.
    public void setPreferita(boolean preferita) {
        this.preferita = preferita;
    }
    public void setCampiImmutabili(List<String> campiImmutabili) {
        this.campiImmutabili = campiImmutabili;
    }
    @JsonProperty("nickname")
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    @JsonProperty("iban")
    public void setIban(String iban) {
        this.iban = iban;
    }

    @JsonProperty("causale")
    public void setCausale(String causale) {
        this.causale = causale;
    }
    @JsonProperty("codicePaese")
    public void setCodicePaese(String codicePaese) {
        this.codicePaese = codicePaese;
    }
    @JsonProperty("codiceBic")
    public void setCodiceBic(String codiceBic) {
        this.codiceBic = codiceBic;
    }
    @JsonProperty("codiceTitolare")
    public void setCodiceTitolare(String codiceTitolare) {
        this.codiceTitolare = codiceTitolare;
    }
    @JsonProperty("operatore")
    public void setOperatore(String operatore) {
        this.operatore = operatore;
    }
    @JsonProperty("cellulare")
    public void setCellulare(String cellulare) {
        this.cellulare = cellulare;
    }
    @JsonProperty("codiceFiscale")
    public void setCodiceFiscale(String codiceFiscale) {
        this.codiceFiscale = codiceFiscale;
    }
    @JsonProperty("codiceFiscaleCoobbligato")
    public void setCodiceFiscaleCoobbligato(String codiceFiscaleCoobbligato) {
        this.codiceFiscaleCoobbligato = codiceFiscaleCoobbligato;
    }
    @JsonProperty("identificativoCoobbligato")
    public void setIdentificativoCoobbligato(String identificativoCoobbligato) {
        this.identificativoCoobbligato = identificativoCoobbligato;
    }
    @JsonProperty("sesso")
    public void setSesso(String sesso) {
        this.sesso = sesso;
    }
    @JsonProperty("dataDiNascita")
    public void setDataDiNascita(Long dataDiNascita) {
        this.dataDiNascita = dataDiNascita;
    }
    @JsonProperty("indirizzoDiNascita")
    public void setIndirizzoDiNascita(IndirizzoNascita indirizzoDiNascita) {
        this.indirizzoDiNascita = indirizzoDiNascita;
    }
    @JsonProperty("domicilio")
    public void setDomicilio(IndirizzoDomicilio domicilio) {
        this.domicilio = domicilio;
    }
    @JsonProperty("numeroAbbonamentoRai")
    public void setNumeroAbbonamentoRai(String numeroAbbonamentoRai) {
        this.numeroAbbonamentoRai = numeroAbbonamentoRai;
    }
    @JsonProperty("codiceDiControllo")
    public void setCodiceDiControllo(String codiceDiControllo) {
        this.codiceDiControllo = codiceDiControllo;
    }
    @JsonProperty("numeroAbbonamento")
    public void setNumeroAbbonamento(String numeroAbbonamento) {
        this.numeroAbbonamento = numeroAbbonamento;
    }
    @JsonProperty("gruppoTrasporti")
    public void setGruppoTrasporti(String gruppoTrasporti) {
        this.gruppoTrasporti = gruppoTrasporti;
    }
    @JsonProperty("tipologiaAbbonamento")
    public void setTipologiaAbbonamento(String tipologiaAbbonamento) {
        this.tipologiaAbbonamento = tipologiaAbbonamento;
    }
    @JsonProperty("targa")
    public void setTarga(String targa) {
        this.targa = targa;
    }
    @JsonProperty("tipoVeicolo")
    public void setTipoVeicolo(String tipoVeicolo) {
        this.tipoVeicolo = tipoVeicolo;
    }
    @JsonProperty("regione")
    public void setRegione(String regione) {
        this.regione = regione;
    }
    @JsonProperty("numeroCarta")
    public void setNumeroCarta(String numeroCarta) {
        this.numeroCarta = numeroCarta;
    }
    @JsonProperty("descrizioneCarta")
    public void setDescrizioneCarta(String descrizioneCarta) {
        this.descrizioneCarta = descrizioneCarta;
    }
    @JsonProperty("codiceUtente")
    public void setCodiceUtente(String codiceUtente) {
        this.codiceUtente = codiceUtente;
    }

    // The getters are unannotated, so Jackson matches them to properties by bean naming, and
    // getTipoOperazione joins the type key through the renamed tipoOperazione field.
    public Long getIdOperazione() {
        return idOperazione;
    }
    public String getTipoOperazione() {
        return tipoOperazione;
    }
    // The is prefix is the boolean getter form that Jackson recognises for preferita.
    public boolean isPreferita() {
        return preferita;
    }
    // This returns the stored list itself, so any change the caller makes to it also changes this
    // object.
    public List<String> getCampiImmutabili() {
        return campiImmutabili;
    }
    public String getNickname() {
        return nickname;
    }
    public String getIban() {
        return iban;
    }
    public String getCausale() {
        return causale;
    }
    public String getCodicePaese() {
        return codicePaese;
    }
    public String getCodiceBic() {
        return codiceBic;
    }
    public String getCodiceTitolare() {
        return codiceTitolare;
    }
    public String getOperatore() {
        return operatore;
    }
    public String getCellulare() {
        return cellulare;
    }
    public String getCodiceFiscale() {
        return codiceFiscale;
    }
    public String getCodiceFiscaleCoobbligato() {
        return codiceFiscaleCoobbligato;
    }
    public String getIdentificativoCoobbligato() {
        return identificativoCoobbligato;
    }
    public String getSesso() {
        return sesso;
    }
    // This returns the raw Long, which is null when the key was absent.
    public Long getDataDiNascita() {
        return dataDiNascita;
    }
    public IndirizzoNascita getIndirizzoDiNascita() {
        return indirizzoDiNascita;
    }
    public IndirizzoDomicilio getDomicilio() {
        return domicilio;
    }
    public String getNumeroAbbonamentoRai() {
        return numeroAbbonamentoRai;
    }
    public String getCodiceDiControllo() {
        return codiceDiControllo;
    }
    public String getNumeroAbbonamento() {
        return numeroAbbonamento;
    }
    public String getGruppoTrasporti() {
        return gruppoTrasporti;
    }
    public String getTipologiaAbbonamento() {
        return tipologiaAbbonamento;
    }
    public String getTarga() {
        return targa;
    }
    public String getTipoVeicolo() {
        return tipoVeicolo;
    }
    public String getRegione() {
        return regione;
    }
    public String getNumeroCarta() {
        return numeroCarta;
    }
    public String getDescrizioneCarta() {
        return descrizioneCarta;
    }
    public String getCodiceUtente() {
        return codiceUtente;
    }

}
