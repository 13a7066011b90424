/*
 * Describes one operation attached to a contact as a flat set of optional values, which Jackson
 * reads and writes under the names in the order annotation. The class enforces no combination of
 * filled values and no format on any of them. The nested birth and domicile addresses come from
 * the contact-details package and serialize by their own rules. ContattoForNetwork carries a list
 * of these under elencoOperazioniContatto.
 */
package com.velvonia.model.networking.services.modificaContatto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.recuperaDettagliContatto.IndirizzoDomicilio;
import com.velvonia.model.networking.services.recuperaDettagliContatto.IndirizzoNascita;

import java.util.List;

/**
 * ignoreUnknown lets incoming objects carry keys not declared here without failing the read.
 * NON_NULL keeps every unset value out of the output except the primitive preferita. The order
 * list fixes the key sequence when writing, not which keys are accepted when reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idOperazione",
        "type",
        "preferita",
        "campiImmutabili",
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
public class OperazioneForNetwork {

    // idOperazione is a boxed Long, so an operation with no id set is written without the key.
    @JsonProperty("idOperazione")
    private Long idOperazione;

    // The Java name tipoOperazione is published as type. The unannotated getTipoOperazione is tied
    // to the same key because it shares the field's implicit name.
    @JsonProperty("type")
    private String tipoOperazione;

    // preferita is a primitive that defaults to false, so it is always present in written JSON.
    @JsonProperty("preferita")
    private boolean preferita;

    // campiImmutabili is held by reference through its setter and getter. NON_NULL omits it only
    // when null, so an empty list is written as [].
    @JsonProperty("campiImmutabili")
    private List<String> campiImmutabili;

    @JsonProperty("nickname")
    private String nickname;

    // iban, causale, codicePaese, codiceBic and codiceTitolare are plain strings with no checks in
    // this class, so any length or format passes through.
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

    // This codiceFiscale belongs to the operation and is separate from the one on the enclosing
    // contact. The two are written independently.
    @JsonProperty("codiceFiscale")
    private String codiceFiscale;

    // The two coobbligato fields are independent strings, and nothing requires both or neither to
    // be set.
    @JsonProperty("codiceFiscaleCoobbligato")
    private String codiceFiscaleCoobbligato;

    @JsonProperty("identificativoCoobbligato")
    private String identificativoCoobbligato;

    @JsonProperty("sesso")
    private String sesso;

    // dataDiNascita is a Long rather than a date type, so it is read and written as a bare JSON
    // number with no conversion in this class.
    @JsonProperty("dataDiNascita")
    private Long dataDiNascita;

    // indirizzoDiNascita and domicilio nest address objects, and a null value drops the whole
    // sub-object.
    @JsonProperty("indirizzoDiNascita")
    private IndirizzoNascita indirizzoDiNascita;

    @JsonProperty("domicilio")
    private IndirizzoDomicilio domicilio;

    // The subscription, vehicle and card fields below are also optional strings, each omitted when
    // null.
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


    // Every setter only stores its argument. None trims, validates or copies it, so later changes
    // to a passed list show through getCampiImmutabili.
    @JsonProperty("idOperazione")
    public void setIdOperazione(Long idOperazione) {
        this.idOperazione = idOperazione;
    }

    @JsonProperty("type")
    public void setTipoOperazione(String tipoOperazione) {
        this.tipoOperazione = tipoOperazione;
    }

    // setPreferita and setCampiImmutabili have no annotations, but Jackson still uses them for
    // preferita and campiImmutabili because the annotated fields share their implicit names.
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

    // Accepts null, which clears the value and removes dataDiNascita from the next serialization.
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

    // The getters carry no annotations, bind by bean naming to the annotated fields and return the
    // stored references directly.
    public Long getIdOperazione() {
        return idOperazione;
    }

    public String getTipoOperazione() {
        return tipoOperazione;
    }

    // isPreferita is the boolean accessor form Jackson recognises for preferita.
    public boolean isPreferita() {
        return preferita;
    }

    // Returns the same list instance held by the object, or null when none was set.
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
