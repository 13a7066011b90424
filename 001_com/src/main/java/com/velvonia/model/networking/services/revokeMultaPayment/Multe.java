package com.velvonia.model.networking.services.revokeMultaPayment;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.getRevocableList.Ente;
import com.velvonia.model.networking.services.getRevocableList.TipologiaMulta;
import com.velvonia.model.networking.services.getRevocableList.TipologiaVerbale;

@JsonPropertyOrder({
        "nome",
        "cognome",
        "tipologiaVerbale",
        "tipologiaMulta",
        "importo",
        "codiceBanca",
        "filialeIncasso",
        "riferimentoIncasso",
        "terminaleIncasso",
        "prograssivoBolletta",
        "importoCommissioniBanca",
        "importoCommissioniSpesePostali",
        "importoCommissioniInvioCartaceo",
        "risorsa",
        "dataSolare",
        "codOperazioneFattibile",
        "numOperazione",
        "dataContabile",
        "dataValuta",
        "dataRevocabilita",
        "oraRevocabilita",
        "dataEsecuzione",
        "oraEsecuzione",
        "codiceContratto",
        "ente",
        "datiAggiuntivi"
})

public class Multe {

    @JsonProperty("nome")
    private String nome;
    @JsonProperty("cognome")
    private String cognome;
    // Nested objects are mapped by their own classes. A JSON null or a missing key leaves the
    // field null.
    @JsonProperty("tipologiaVerbale")
    private TipologiaVerbale tipologiaVerbale;
    @JsonProperty("tipologiaMulta")
    private TipologiaMulta tipologiaMulta;
    // All amounts here are boxed Double. A missing key leaves null, and null is written back as
    // JSON null. As binary floating point, 0.1 + 0.2 gives 0.30000000000000004, so totals need
    // rounding before display or comparison.
    @JsonProperty("importo")
    private Double importo;
    @JsonProperty("codiceBanca")
    private String codiceBanca;
    @JsonProperty("filialeIncasso")
    private String filialeIncasso;
    // Held as Long, so leading zeros are not kept: a source value "00123" ends up as 123.
    @JsonProperty("riferimentoIncasso")
    private Long riferimentoIncasso;
    @JsonProperty("terminaleIncasso")
    private String terminaleIncasso;
    // The JSON key must match the server's spelling exactly. Changing the annotation changes the
    // name on the wire.
    @JsonProperty("prograssivoBolletta")
    private Long prograssivoBolletta;
    // No total is computed in this class. Any sum of importo and the three commission fields is
    // left to callers, and a null among them must be handled before unboxing.
    @JsonProperty("importoCommissioniBanca")
    private Double importoCommissioniBanca;
    @JsonProperty("importoCommissioniSpesePostali")
    private Double importoCommissioniSpesePostali;
    @JsonProperty("importoCommissioniInvioCartaceo")
    private Double importoCommissioniInvioCartaceo;
    @JsonProperty("risorsa")
    private String risorsa;
    // Calendar fields in this class are numeric Long values, while the two ora fields are String.
    // A date and its time therefore arrive in different types.
    @JsonProperty("dataSolare")
    private Long dataSolare;
    @JsonProperty("codOperazioneFattibile")
    private String codOperazioneFattibile;
    // Numeric like riferimentoIncasso, so any leading zeros are lost the same way.
    @JsonProperty("numOperazione")
    private Long numOperazione;
    @JsonProperty("dataContabile")
    private Long dataContabile;
    @JsonProperty("dataValuta")
    private Long dataValuta;
    @JsonProperty("dataRevocabilita")
    private Long dataRevocabilita;
    // A String here but a Long in RequestRevocaMavPayload. Passing it on to a revocation request
    // needs an explicit parse, which fails on a non-numeric value.
    @JsonProperty("oraRevocabilita")
    private String oraRevocabilita;
    @JsonProperty("dataEsecuzione")
    private Long dataEsecuzione;
    // Same String-versus-Long difference as oraRevocabilita when compared with the revocation
    // request.
    @JsonProperty("oraEsecuzione")
    private String oraEsecuzione;
    @JsonProperty("codiceContratto")
    private String codiceContratto;
    @JsonProperty("ente")
    private Ente ente;
    // DatiAggiuntivi is Parcelable, but Multe implements neither Parcelable nor Serializable. A
    // Multe cannot be put into a Parcel or Bundle as it is; only this nested part can.
    @JsonProperty("datiAggiuntivi")
    private DatiAggiuntivi datiAggiuntivi;



    /**
     * Ritorna nome
     *
     * @return nome
     */
    @JsonProperty("nome")
    public String getNome() {
        return nome;
    }

    /**
     * Imposta nome
     *
     * @param nome nome da impostare
     */
    @JsonProperty("nome")
    public void setNome(String nome) {
        this.nome = nome;
    }

    /**
     * Ritorna cognome
     *
     * @return cognome
     */
    @JsonProperty("cognome")
    public String getCognome() {
        return cognome;
    }

    /**
     * Imposta cognome
     *
     * @param cognome cognome da impostare
     */
    @JsonProperty("cognome")
    public void setCognome(String cognome) {
        this.cognome = cognome;
    }


    /**
     * Ritorna tipologiaVerbale
     *
     * @return tipologiaVerbale
     */
    @JsonProperty("tipologiaVerbale")
    public TipologiaVerbale getTipologiaVerbale() {
        return tipologiaVerbale;
    }

    /**
     * Imposta tipologiaVerbale
     *
     * @param tipologiaVerbale tipologiaVerbale da impostare
     */
    @JsonProperty("tipologiaVerbale")
    public void setTipologiaVerbale(TipologiaVerbale tipologiaVerbale) {
        this.tipologiaVerbale = tipologiaVerbale;
    }

    /**
     * Ritorna tipologiaMulta
     *
     * @return tipologiaMulta
     */
    @JsonProperty("tipologiaMulta")
    public TipologiaMulta getTipologiaMulta() {
        return tipologiaMulta;
    }

    /**
     * Imposta tipologiaMulta
     *
     * @param tipologiaMulta tipologiaMulta da impostare
     */
    @JsonProperty("tipologiaMulta")
    public void setTipologiaMulta(TipologiaMulta tipologiaMulta) {
        this.tipologiaMulta = tipologiaMulta;
    }


    /**
     * Ritorna importo
     *
     * @return importo
     */
    @JsonProperty("importo")
    public Double getImporto() {
        // May return null. Unboxing it into a primitive double throws NullPointerException.
        return importo;
    }

    /**
     * Imposta importo
     *
     * @param importo importo da impostare
     */
    @JsonProperty("importo")
    public void setImporto(Double importo) {
        this.importo = importo;
    }


    /**
     * Ritorna codiceBanca
     *
     * @return codiceBanca
     */
    @JsonProperty("codiceBanca")
    public String getCodiceBanca() {
        return codiceBanca;
    }

    /**
     * Imposta codiceBanca
     *
     * @param codiceBanca codiceBanca da impostare
     */
    @JsonProperty("codiceBanca")
    public void setCodiceBanca(String codiceBanca) {
        this.codiceBanca = codiceBanca;
    }


    /**
     * Ritorna filialeIncasso
     *
     * @return filialeIncasso
     */
    @JsonProperty("filialeIncasso")
    public String getFilialeIncasso() {
        return filialeIncasso;
    }

    /**
     * Imposta filialeIncasso
     *
     * @param filialeIncasso filialeIncasso da impostare
     */
    @JsonProperty("filialeIncasso")
    public void setFilialeIncasso(String filialeIncasso) {
        this.filialeIncasso = filialeIncasso;
    }

    /**
     * Ritorna riferimentoIncasso
     *
     * @return riferimentoIncasso
     */
    @JsonProperty("riferimentoIncasso")
    public Long getRiferimentoIncasso() {
        return riferimentoIncasso;
    }

    /**
     * Imposta riferimentoIncasso
     *
     * @param riferimentoIncasso riferimentoIncasso da impostare
     */
    @JsonProperty("riferimentoIncasso")
    public void setRiferimentoIncasso(Long riferimentoIncasso) {
        this.riferimentoIncasso = riferimentoIncasso;
    }


    /**
     * Ritorna terminaleIncasso
     *
     * @return terminaleIncasso
     */
    @JsonProperty("terminaleIncasso")
    public String getTerminaleIncasso() {
        return terminaleIncasso;
    }

    /**
     * Imposta terminaleIncasso
     *
     * @param terminaleIncasso terminaleIncasso da impostare
     */
    @JsonProperty("terminaleIncasso")
    public void setTerminaleIncasso(String terminaleIncasso) {
        this.terminaleIncasso = terminaleIncasso;
    }

    /**
     * Ritorna prograssivoBolletta
     *
     * @return prograssivoBolletta
     */
    @JsonProperty("prograssivoBolletta")
    public Long getPrograssivoBolletta() {
        return prograssivoBolletta;
    }

    /**
     * Imposta prograssivoBolletta
     *
     * @param prograssivoBolletta prograssivoBolletta da impostare
     */
    @JsonProperty("prograssivoBolletta")
    public void setPrograssivoBolletta(Long prograssivoBolletta) {
        this.prograssivoBolletta = prograssivoBolletta;
    }

    /**
     * Ritorna importoCommissioniBanca
     *
     * @return importoCommissioniBanca
     */
    @JsonProperty("importoCommissioniBanca")
    public Double getImportoCommissioniBanca() {
        // May return null like importo. Check it before adding it to other amounts.
        return importoCommissioniBanca;
    }

    /**
     * Imposta importoCommissioniBanca
     *
     * @param importoCommissioniBanca importoCommissioniBanca da impostare
     */
    @JsonProperty("importoCommissioniBanca")
    public void setImportoCommissioniBanca(Double importoCommissioniBanca) {
        this.importoCommissioniBanca = importoCommissioniBanca;
    }


    /**
     * Ritorna importoCommissioniSpesePostali
     *
     * @return importoCommissioniSpesePostali
     */
    @JsonProperty("importoCommissioniSpesePostali")
    public Double getImportoCommissioniSpesePostali() {
        return importoCommissioniSpesePostali;
    }

    /**
     * Imposta importoCommissioniSpesePostali
     *
     * @param importoCommissioniSpesePostali importoCommissioniSpesePostali da impostare
     */
    @JsonProperty("importoCommissioniSpesePostali")
    public void setImportoCommissioniSpesePostali(Double importoCommissioniSpesePostali) {
        this.importoCommissioniSpesePostali = importoCommissioniSpesePostali;
    }


    /**
     * Ritorna importoCommissioniInvioCartaceo
     *
     * @return importoCommissioniInvioCartaceo
     */
    @JsonProperty("importoCommissioniInvioCartaceo")
    public Double getImportoCommissioniInvioCartaceo() {
        return importoCommissioniInvioCartaceo;
    }

    /**
     * Imposta importoCommissioniInvioCartaceo
     *
     * @param importoCommissioniInvioCartaceo importoCommissioniInvioCartaceo da impostare
     */
    @JsonProperty("importoCommissioniInvioCartaceo")
    public void setImportoCommissioniInvioCartaceo(Double importoCommissioniInvioCartaceo) {
        this.importoCommissioniInvioCartaceo = importoCommissioniInvioCartaceo;
    }

    /**
     * Ritorna risorsa
     *
     * @return risorsa
     */
    @JsonProperty("risorsa")
    public String getRisorsa() {
        return risorsa;
    }

    /**
     * Imposta risorsa
     *
     * @param risorsa risorsa da impostare
     */
    @JsonProperty("risorsa")
    public void setRisorsa(String risorsa) {
        this.risorsa = risorsa;
    }


    /**
     * Ritorna dataSolare
     *
     * @return dataSolare
     */
    @JsonProperty("dataSolare")
    public Long getDataSolare() {
        return dataSolare;
    }

    /**
     * Imposta dataSolare
     *
     * @param dataSolare dataSolare da impostare
     */
    @JsonProperty("dataSolare")
    public void setDataSolare(Long dataSolare) {
        this.dataSolare = dataSolare;
    }

    /**
     * Ritorna codOperazioneFattibile
     *
     * @return codOperazioneFattibile
     */
    @JsonProperty("codOperazioneFattibile")
    public String getCodOperazioneFattibile() {
        return codOperazioneFattibile;
    }

    /**
     * Imposta codOperazioneFattibile
     *
     * @param codOperazioneFattibile codOperazioneFattibile da impostare
     */
    @JsonProperty("codOperazioneFattibile")
    public void setCodOperazioneFattibile(String codOperazioneFattibile) {
        this.codOperazioneFattibile = codOperazioneFattibile;
    }


    /**
     * Ritorna numOperazione
     *
     * @return numOperazione
     */
    @JsonProperty("numOperazione")
    public Long getNumOperazione() {
        return numOperazione;
    }

    /**
     * Imposta numOperazione
     *
     * @param numOperazione numOperazione da impostare
     */
    @JsonProperty("numOperazione")
    public void setNumOperazione(Long numOperazione) {
        this.numOperazione = numOperazione;
    }

    /**
     * Ritorna dataContabile
     *
     * @return dataContabile
     */
    @JsonProperty("dataContabile")
    public Long getDataContabile() {
        return dataContabile;
    }

    /**
     * Imposta dataContabile
     *
     * @param dataContabile dataContabile da impostare
     */
    @JsonProperty("dataContabile")
    public void setDataContabile(Long dataContabile) {
        this.dataContabile = dataContabile;
    }


    /**
     * Ritorna dataValuta
     *
     * @return dataValuta
     */
    @JsonProperty("dataValuta")
    public Long getDataValuta() {
        return dataValuta;
    }

    /**
     * Imposta dataValuta
     *
     * @param dataValuta dataValuta da impostare
     */
    @JsonProperty("dataValuta")
    public void setDataValuta(Long dataValuta) {
        this.dataValuta = dataValuta;
    }

    /**
     * Ritorna dataRevocabilita
     *
     * @return dataRevocabilita
     */
    @JsonProperty("dataRevocabilita")
    public Long getDataRevocabilita() {
        // May return null. Unboxing into a primitive long throws NullPointerException.
        return dataRevocabilita;
    }

    /**
     * Imposta dataRevocabilita
     *
     * @param dataRevocabilita dataRevocabilita da impostare
     */
    @JsonProperty("dataRevocabilita")
    public void setDataRevocabilita(Long dataRevocabilita) {
        this.dataRevocabilita = dataRevocabilita;
    }

    /**
     * Ritorna oraRevocabilita
     *
     * @return oraRevocabilita
     */
    @JsonProperty("oraRevocabilita")
    public String getOraRevocabilita() {
        return oraRevocabilita;
    }

    /**
     * Imposta oraRevocabilita
     *
     * @param oraRevocabilita oraRevocabilita da impostare
     */
    @JsonProperty("oraRevocabilita")
    public void setOraRevocabilita(String oraRevocabilita) {
        this.oraRevocabilita = oraRevocabilita;
    }


    /**
     * Ritorna dataEsecuzione
     *
     * @return dataEsecuzione
     */
    @JsonProperty("dataEsecuzione")
    public Long getDataEsecuzione() {
        return dataEsecuzione;
    }

    /**
     * Imposta dataEsecuzione
     *
     * @param dataEsecuzione dataEsecuzione da impostare
     */
    @JsonProperty("dataEsecuzione")
    public void setDataEsecuzione(Long dataEsecuzione) {
        this.dataEsecuzione = dataEsecuzione;
    }

    /**
     * Ritorna oraEsecuzione
     *
     * @return oraEsecuzione
     */
    @JsonProperty("oraEsecuzione")
    public String getOraEsecuzione() {
        return oraEsecuzione;
    }

    /**
     * Imposta oraEsecuzione
     *
     * @param oraEsecuzione oraEsecuzione da impostare
     */
    @JsonProperty("oraEsecuzione")
    public void setOraEsecuzione(String oraEsecuzione) {
        this.oraEsecuzione = oraEsecuzione;
    }


    /**
     * Ritorna codiceContratto
     *
     * @return codiceContratto
     */
    @JsonProperty("codiceContratto")
    public String getCodiceContratto() {
        return codiceContratto;
    }

    /**
     * Imposta codiceContratto
     *
     * @param codiceContratto codiceContratto da impostare
     */
    @JsonProperty("codiceContratto")
    public void setCodiceContratto(String codiceContratto) {
        this.codiceContratto = codiceContratto;
    }

    /**
     * Ritorna ente
     *
     * @return ente
     */
    @JsonProperty("ente")
    public Ente getEnte() {
        return ente;
    }

    /**
     * Imposta ente
     *
     * @param ente ente da impostare
     */
    @JsonProperty("ente")
    public void setEnte(Ente ente) {
        this.ente = ente;
    }



    /**
     * Ritorna datiAggiuntivi
     *
     * @return datiAggiuntivi
     */
    @JsonProperty("datiAggiuntivi")
    public DatiAggiuntivi getDatiAggiuntivi() {
        // Returns the same instance that is held, so changes made through it are seen by this
        // object.
        return datiAggiuntivi;
    }

    /**
     * Imposta datiAggiuntivi
     *
     * @param datiAggiuntivi datiAggiuntivi da impostare
     */
    @JsonProperty("datiAggiuntivi")
    public void setDatiAggiuntivi(DatiAggiuntivi datiAggiuntivi) {
        this.datiAggiuntivi = datiAggiuntivi;
    }
}
