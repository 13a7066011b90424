/*
 * Carries the payload of a transfer-detail response so it can be filled from JSON by Jackson and
 * then handed between Android components as a Parcel. Jackson builds it with the public
 * no-argument constructor and binds each JSON key to the field of the same name through the
 * annotated accessors. writeToParcel flattens every field in one fixed sequence, and the protected
 * Parcel constructor, reached through CREATOR, reads them back in that same sequence, so the two
 * methods must always change together. Four members (ordinante, filiale, beneficiario,
 * agevolazioniFiscali) travel as nested Parcelables; every other field is a String, long or
 * double.
 */
package com.velvonia.model.networking.services.getDetailTransfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.getDetailsRevocable.ResponseDetailPayload;

/**
 * Keys in the response that have no matching property are dropped rather than failing
 * deserialization, so new server fields do not break parsing. On serialization NON_NULL leaves out
 * null Strings and null nested objects, but the long and double fields are primitives and are
 * therefore always written, as 0 when never set.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "ordinante",
        "filiale",
        "beneficiario",
        "dataContabileOrig",
        "tipologiaBonifico",
        "oraCutOff",
        "codRisorsa",
        "dataRicOrdine",
        "chiaveBonifico",
        "idTransazione",
        "agevolazioniFiscali",
        "importoBonifico",
        "importoCommissioni",
        "importoTotale",
        "dataRegolamento",
        "descrizioneTipologiaBonifico",
        "identificativoBeneficiario",
        "identificativoOrdinante",
        "codiceDisposizione",
        "dataContabile",
        "dataRichEsecuzione",
        "dataRevoca",
        "oraRevoca",
        "dataAccettazione",
        "dataInserimento",
        "codiceDivisa",
        "flagOnUsPSD",
        "dataSolare",
        "flagSconfinamento",
        "valutaDebitore",
        "idBonifico",
        "codiceCausaleValutaria2",
        "codiceCausaleValutaria1",
        "codiceCausaleValutaria3",
        "codiceCausaleValutaria4",
        "paeseResidenzaCausaleValutaria1",
        "importoCausaleValutaria1",
        "importoCausaleValutaria2",
        "importoCausaleValutaria3",
        "importoCausaleValutaria4",
        "tipoDisposizione",
        "operazioneEseguita",
        "descrizioneBonifico",
        "descrizioneNoAccredito",
        "codOperazioneFattibile",
        "idChiamataDebitore",
        "tipoIdDebitore",
        "tipoIdBeneficiario",
        "idDebitore",
        "localitaBanca",
        "anagPaeseBanca",
        "anagBanca",
        "dataCutOff"
})
public class ResponseGetDetailTransferPayload implements ResponseDetailPayload
{

    // Android looks up this static CREATOR field by name when it rebuilds a
    // ResponseGetDetailTransferPayload from a Parcel, so the field must stay public, static and
    // named exactly CREATOR.
    public static final Parcelable.Creator<ResponseGetDetailTransferPayload> CREATOR = new Parcelable.Creator<ResponseGetDetailTransferPayload>() {
        // Delegates to the protected Parcel constructor, which consumes the values in the order
        // writeToParcel produced them.
        @Override
        public ResponseGetDetailTransferPayload createFromParcel(Parcel source) {
            return new ResponseGetDetailTransferPayload(source);
        }

        // Used when a typed array of this class has to be restored; the slots start as null and
        // are filled by the caller.
        @Override
        public ResponseGetDetailTransferPayload[] newArray(int size) {
            return new ResponseGetDetailTransferPayload[size];
        }
    };

    // The field and both of its accessors carry the same JSON name, so Jackson treats them as one
    // logical property named ordinante; renaming the Java field alone does not change the JSON
    // key.
    @JsonProperty("ordinante")
    private Ordinante ordinante;
    @JsonProperty("filiale")
    private Filiale filiale;
    @JsonProperty("beneficiario")
    private Beneficiario beneficiario;
    // Dates in this class are held as plain long values exactly as received; nothing here converts
    // or validates them, and a date missing from the JSON stays 0, which cannot be told apart from
    // a real 0.
    @JsonProperty("dataContabileOrig")
    private long dataContabileOrig;
    @JsonProperty("tipologiaBonifico")
    private String tipologiaBonifico;
    @JsonProperty("oraCutOff")
    private String oraCutOff;
    @JsonProperty("codRisorsa")
    private String codRisorsa;
    // Like the other long fields, a missing dataRicOrdine key leaves the value at 0 after Jackson
    // parsing, and that 0 is parcelled and restored unchanged.
    @JsonProperty("dataRicOrdine")
    private long dataRicOrdine;
    @JsonProperty("chiaveBonifico")
    private String chiaveBonifico;
    @JsonProperty("idTransazione")
    private String idTransazione;
    // Nested object parsed by Jackson from its own JSON object and parcelled separately from the
    // other three nested members (see writeToParcel).
    @JsonProperty("agevolazioniFiscali")
    private AgevolazioniFiscali agevolazioniFiscali;
    // Amounts are kept as double and stored as received, with no rounding or currency handling in
    // this class.
    @JsonProperty("importoBonifico")
    private double importoBonifico;
    @JsonProperty("importoCommissioni")
    private double importoCommissioni;
    // importoTotale is not derived here from importoBonifico and importoCommissioni; for example
    // JSON carrying 100.0, 1.5 and 101.5 keeps each value as sent, and a mismatched total would be
    // kept just the same.
    @JsonProperty("importoTotale")
    private double importoTotale;
    @JsonProperty("dataRegolamento")
    private long dataRegolamento;
    @JsonProperty("descrizioneTipologiaBonifico")
    private String descrizioneTipologiaBonifico;
    @JsonProperty("identificativoBeneficiario")
    private String identificativoBeneficiario;
    @JsonProperty("identificativoOrdinante")
    private String identificativoOrdinante;
    @JsonProperty("codiceDisposizione")
    private String codiceDisposizione;
    @JsonProperty("dataContabile")
    private long dataContabile;
    @JsonProperty("dataRichEsecuzione")
    private long dataRichEsecuzione;
    @JsonProperty("dataRevoca")
    private long dataRevoca;
    @JsonProperty("oraRevoca")
    private String oraRevoca;
    @JsonProperty("dataAccettazione")
    private long dataAccettazione;
    @JsonProperty("dataInserimento")
    private long dataInserimento;
    @JsonProperty("codiceDivisa")
    private String codiceDivisa;
    @JsonProperty("flagOnUsPSD")
    private String flagOnUsPSD;
    @JsonProperty("dataSolare")
    private long dataSolare;
    @JsonProperty("flagSconfinamento")
    private String flagSconfinamento;
    @JsonProperty("valutaDebitore")
    private String valutaDebitore;
    @JsonProperty("idBonifico")
    private String idBonifico;
    // The four codiceCausaleValutaria fields are independent Strings; their declaration and parcel
    // order is 2, 1, 3, 4, while the importoCausaleValutaria amounts below run 1, 2, 3, 4.
    @JsonProperty("codiceCausaleValutaria2")
    private String codiceCausaleValutaria2;
    @JsonProperty("codiceCausaleValutaria1")
    private String codiceCausaleValutaria1;
    @JsonProperty("codiceCausaleValutaria3")
    private String codiceCausaleValutaria3;
    @JsonProperty("codiceCausaleValutaria4")
    private String codiceCausaleValutaria4;
    @JsonProperty("paeseResidenzaCausaleValutaria1")
    private String paeseResidenzaCausaleValutaria1;
    // The four importoCausaleValutaria amounts are separate primitives; an absent one reads as 0.0
    // and is always present in serialized JSON because NON_NULL does not apply to primitives.
    @JsonProperty("importoCausaleValutaria1")
    private double importoCausaleValutaria1;
    @JsonProperty("importoCausaleValutaria2")
    private double importoCausaleValutaria2;
    @JsonProperty("importoCausaleValutaria3")
    private double importoCausaleValutaria3;
    @JsonProperty("importoCausaleValutaria4")
    private double importoCausaleValutaria4;
    // Held as a long rather than a String, so a JSON value that Jackson cannot turn into a number
    // makes deserialization fail.
    @JsonProperty("tipoDisposizione")
    private long tipoDisposizione;
    @JsonProperty("operazioneEseguita")
    private String operazioneEseguita;
    @JsonProperty("descrizioneBonifico")
    private String descrizioneBonifico;
    @JsonProperty("descrizioneNoAccredito")
    private String descrizioneNoAccredito;
    @JsonProperty("codOperazioneFattibile")
    private String codOperazioneFattibile;
    @JsonProperty("idChiamataDebitore")
    private String idChiamataDebitore;
    @JsonProperty("tipoIdDebitore")
    private String tipoIdDebitore;
    @JsonProperty("tipoIdBeneficiario")
    private String tipoIdBeneficiario;
    @JsonProperty("idDebitore")
    private String idDebitore;
    @JsonProperty("localitaBanca")
    private String localitaBanca;
    @JsonProperty("anagPaeseBanca")
    private String anagPaeseBanca;
    @JsonProperty("anagBanca")
    private String anagBanca;
    // Last field in both the write and the read sequence; any field added to this class has to be
    // appended in the same relative position in writeToParcel and in the Parcel constructor.
    @JsonProperty("dataCutOff")
    private long dataCutOff;

    // Getters and setters below only read or assign their field; their @JsonProperty names must
    // stay equal to the field annotations so Jackson does not see two properties.
    @JsonProperty("ordinante")
    public Ordinante getOrdinante() {
        return ordinante;
    }

    // Stores the reference as given; a null leaves the member null, which Jackson then omits on
    // output and writeParcelable records as a null marker.
    @JsonProperty("ordinante")
    public void setOrdinante(Ordinante ordinante) {
        this.ordinante = ordinante;
    }

    @JsonProperty("filiale")
    public Filiale getFiliale() {
        return filiale;
    }

    @JsonProperty("filiale")
    public void setFiliale(Filiale filiale) {
        this.filiale = filiale;
    }

    @JsonProperty("beneficiario")
    public Beneficiario getBeneficiario() {
        return beneficiario;
    }

    @JsonProperty("beneficiario")
    public void setBeneficiario(Beneficiario beneficiario) {
        this.beneficiario = beneficiario;
    }

    // Returns the raw long that was parsed or restored, with no conversion to a date type.
    @JsonProperty("dataContabileOrig")
    public long getDataContabileOrig() {
        return dataContabileOrig;
    }

    @JsonProperty("dataContabileOrig")
    public void setDataContabileOrig(long dataContabileOrig) {
        this.dataContabileOrig = dataContabileOrig;
    }

    @JsonProperty("tipologiaBonifico")
    public String getTipologiaBonifico() {
        return tipologiaBonifico;
    }

    @JsonProperty("tipologiaBonifico")
    public void setTipologiaBonifico(String tipologiaBonifico) {
        this.tipologiaBonifico = tipologiaBonifico;
    }

    @JsonProperty("oraCutOff")
    public String getOraCutOff() {
        return oraCutOff;
    }

    @JsonProperty("oraCutOff")
    public void setOraCutOff(String oraCutOff) {
        this.oraCutOff = oraCutOff;
    }

    @JsonProperty("codRisorsa")
    public String getCodRisorsa() {
        return codRisorsa;
    }

    @JsonProperty("codRisorsa")
    public void setCodRisorsa(String codRisorsa) {
        this.codRisorsa = codRisorsa;
    }

    @JsonProperty("dataRicOrdine")
    public long getDataRicOrdine() {
        return dataRicOrdine;
    }

    @JsonProperty("dataRicOrdine")
    public void setDataRicOrdine(long dataRicOrdine) {
        this.dataRicOrdine = dataRicOrdine;
    }

    @JsonProperty("chiaveBonifico")
    public String getChiaveBonifico() {
        return chiaveBonifico;
    }

    @JsonProperty("chiaveBonifico")
    public void setChiaveBonifico(String chiaveBonifico) {
        this.chiaveBonifico = chiaveBonifico;
    }

    @JsonProperty("idTransazione")
    public String getIdTransazione() {
        return idTransazione;
    }

    @JsonProperty("idTransazione")
    public void setIdTransazione(String idTransazione) {
        this.idTransazione = idTransazione;
    }

    @JsonProperty("agevolazioniFiscali")
    public AgevolazioniFiscali getAgevolazioniFiscali() {
        return agevolazioniFiscali;
    }

    @JsonProperty("agevolazioniFiscali")
    public void setAgevolazioniFiscali(AgevolazioniFiscali agevolazioniFiscali) {
        this.agevolazioniFiscali = agevolazioniFiscali;
    }

    // Returns the amount as parsed, 0.0 when the key was absent from the response.
    @JsonProperty("importoBonifico")
    public double getImportoBonifico() {
        return importoBonifico;
    }

    @JsonProperty("importoBonifico")
    public void setImportoBonifico(double importoBonifico) {
        this.importoBonifico = importoBonifico;
    }

    @JsonProperty("importoCommissioni")
    public double getImportoCommissioni() {
        return importoCommissioni;
    }

    @JsonProperty("importoCommissioni")
    public void setImportoCommissioni(double importoCommissioni) {
        this.importoCommissioni = importoCommissioni;
    }

    // Returns the total exactly as received; it is never recomputed from the other amounts.
    @JsonProperty("importoTotale")
    public double getImportoTotale() {
        return importoTotale;
    }

    @JsonProperty("importoTotale")
    public void setImportoTotale(double importoTotale) {
        this.importoTotale = importoTotale;
    }

    @JsonProperty("dataRegolamento")
    public long getDataRegolamento() {
        return dataRegolamento;
    }

    @JsonProperty("dataRegolamento")
    public void setDataRegolamento(long dataRegolamento) {
        this.dataRegolamento = dataRegolamento;
    }

    @JsonProperty("descrizioneTipologiaBonifico")
    public String getDescrizioneTipologiaBonifico() {
        return descrizioneTipologiaBonifico;
    }

    @JsonProperty("descrizioneTipologiaBonifico")
    public void setDescrizioneTipologiaBonifico(String descrizioneTipologiaBonifico) {
        this.descrizioneTipologiaBonifico = descrizioneTipologiaBonifico;
    }

    @JsonProperty("identificativoBeneficiario")
    public String getIdentificativoBeneficiario() {
        return identificativoBeneficiario;
    }

    @JsonProperty("identificativoBeneficiario")
    public void setIdentificativoBeneficiario(String identificativoBeneficiario) {
        this.identificativoBeneficiario = identificativoBeneficiario;
    }

    @JsonProperty("identificativoOrdinante")
    public String getIdentificativoOrdinante() {
        return identificativoOrdinante;
    }

    @JsonProperty("identificativoOrdinante")
    public void setIdentificativoOrdinante(String identificativoOrdinante) {
        this.identificativoOrdinante = identificativoOrdinante;
    }

    @JsonProperty("codiceDisposizione")
    public String getCodiceDisposizione() {
        return codiceDisposizione;
    }

    @JsonProperty("codiceDisposizione")
    public void setCodiceDisposizione(String codiceDisposizione) {
        this.codiceDisposizione = codiceDisposizione;
    }

    @JsonProperty("dataContabile")
    public long getDataContabile() {
        return dataContabile;
    }

    @JsonProperty("dataContabile")
    public void setDataContabile(long dataContabile) {
        this.dataContabile = dataContabile;
    }

    @JsonProperty("dataRichEsecuzione")
    public long getDataRichEsecuzione() {
        return dataRichEsecuzione;
    }

    @JsonProperty("dataRichEsecuzione")
    public void setDataRichEsecuzione(long dataRichEsecuzione) {
        this.dataRichEsecuzione = dataRichEsecuzione;
    }

    @JsonProperty("dataRevoca")
    public long getDataRevoca() {
        return dataRevoca;
    }

    @JsonProperty("dataRevoca")
    public void setDataRevoca(long dataRevoca) {
        this.dataRevoca = dataRevoca;
    }

    @JsonProperty("oraRevoca")
    public String getOraRevoca() {
        return oraRevoca;
    }

    @JsonProperty("oraRevoca")
    public void setOraRevoca(String oraRevoca) {
        this.oraRevoca = oraRevoca;
    }

    @JsonProperty("dataAccettazione")
    public long getDataAccettazione() {
        return dataAccettazione;
    }

    @JsonProperty("dataAccettazione")
    public void setDataAccettazione(long dataAccettazione) {
        this.dataAccettazione = dataAccettazione;
    }

    @JsonProperty("dataInserimento")
    public long getDataInserimento() {
        return dataInserimento;
    }

    @JsonProperty("dataInserimento")
    public void setDataInserimento(long dataInserimento) {
        this.dataInserimento = dataInserimento;
    }

    @JsonProperty("codiceDivisa")
    public String getCodiceDivisa() {
        return codiceDivisa;
    }

    @JsonProperty("codiceDivisa")
    public void setCodiceDivisa(String codiceDivisa) {
        this.codiceDivisa = codiceDivisa;
    }

    @JsonProperty("flagOnUsPSD")
    public String getFlagOnUsPSD() {
        return flagOnUsPSD;
    }

    @JsonProperty("flagOnUsPSD")
    public void setFlagOnUsPSD(String flagOnUsPSD) {
        this.flagOnUsPSD = flagOnUsPSD;
    }

    @JsonProperty("dataSolare")
    public long getDataSolare() {
        return dataSolare;
    }

    @JsonProperty("dataSolare")
    public void setDataSolare(long dataSolare) {
        this.dataSolare = dataSolare;
    }

    @JsonProperty("flagSconfinamento")
    public String getFlagSconfinamento() {
        return flagSconfinamento;
    }

    @JsonProperty("flagSconfinamento")
    public void setFlagSconfinamento(String flagSconfinamento) {
        this.flagSconfinamento = flagSconfinamento;
    }

    @JsonProperty("valutaDebitore")
    public String getValutaDebitore() {
        return valutaDebitore;
    }

    @JsonProperty("valutaDebitore")
    public void setValutaDebitore(String valutaDebitore) {
        this.valutaDebitore = valutaDebitore;
    }

    @JsonProperty("idBonifico")
    public String getIdBonifico() {
        return idBonifico;
    }

    @JsonProperty("idBonifico")
    public void setIdBonifico(String idBonifico) {
        this.idBonifico = idBonifico;
    }

    @JsonProperty("codiceCausaleValutaria2")
    public String getCodiceCausaleValutaria2() {
        return codiceCausaleValutaria2;
    }

    @JsonProperty("codiceCausaleValutaria2")
    public void setCodiceCausaleValutaria2(String codiceCausaleValutaria2) {
        this.codiceCausaleValutaria2 = codiceCausaleValutaria2;
    }

    // Note that accessors for codiceCausaleValutaria1 follow those of codiceCausaleValutaria2,
    // mirroring the field order; the Parcel sequence relies on that field order, not on accessor
    // order.
    @JsonProperty("codiceCausaleValutaria1")
    public String getCodiceCausaleValutaria1() {
        return codiceCausaleValutaria1;
    }

    @JsonProperty("codiceCausaleValutaria1")
    public void setCodiceCausaleValutaria1(String codiceCausaleValutaria1) {
        this.codiceCausaleValutaria1 = codiceCausaleValutaria1;
    }

    @JsonProperty("codiceCausaleValutaria3")
    public String getCodiceCausaleValutaria3() {
        return codiceCausaleValutaria3;
    }

    @JsonProperty("codiceCausaleValutaria3")
    public void setCodiceCausaleValutaria3(String codiceCausaleValutaria3) {
        this.codiceCausaleValutaria3 = codiceCausaleValutaria3;
    }

    @JsonProperty("codiceCausaleValutaria4")
    public String getCodiceCausaleValutaria4() {
        return codiceCausaleValutaria4;
    }

    @JsonProperty("codiceCausaleValutaria4")
    public void setCodiceCausaleValutaria4(String codiceCausaleValutaria4) {
        this.codiceCausaleValutaria4 = codiceCausaleValutaria4;
    }

    @JsonProperty("paeseResidenzaCausaleValutaria1")
    public String getPaeseResidenzaCausaleValutaria1() {
        return paeseResidenzaCausaleValutaria1;
    }

    @JsonProperty("paeseResidenzaCausaleValutaria1")
    public void setPaeseResidenzaCausaleValutaria1(String paeseResidenzaCausaleValutaria1) {
        this.paeseResidenzaCausaleValutaria1 = paeseResidenzaCausaleValutaria1;
    }

    @JsonProperty("importoCausaleValutaria1")
    public double getImportoCausaleValutaria1() {
        return importoCausaleValutaria1;
    }

    @JsonProperty("importoCausaleValutaria1")
    public void setImportoCausaleValutaria1(double importoCausaleValutaria1) {
        this.importoCausaleValutaria1 = importoCausaleValutaria1;
    }

    @JsonProperty("importoCausaleValutaria2")
    public double getImportoCausaleValutaria2() {
        return importoCausaleValutaria2;
    }

    @JsonProperty("importoCausaleValutaria2")
    public void setImportoCausaleValutaria2(double importoCausaleValutaria2) {
        this.importoCausaleValutaria2 = importoCausaleValutaria2;
    }

    @JsonProperty("importoCausaleValutaria3")
    public double getImportoCausaleValutaria3() {
        return importoCausaleValutaria3;
    }

    @JsonProperty("importoCausaleValutaria3")
    public void setImportoCausaleValutaria3(double importoCausaleValutaria3) {
        this.importoCausaleValutaria3 = importoCausaleValutaria3;
    }

    @JsonProperty("importoCausaleValutaria4")
    public double getImportoCausaleValutaria4() {
        return importoCausaleValutaria4;
    }

    @JsonProperty("importoCausaleValutaria4")
    public void setImportoCausaleValutaria4(double importoCausaleValutaria4) {
        this.importoCausaleValutaria4 = importoCausaleValutaria4;
    }

    // Returns the numeric value; a response without this key yields 0.
    @JsonProperty("tipoDisposizione")
    public long getTipoDisposizione() {
        return tipoDisposizione;
    }

    @JsonProperty("tipoDisposizione")
    public void setTipoDisposizione(long tipoDisposizione) {
        this.tipoDisposizione = tipoDisposizione;
    }

    @JsonProperty("operazioneEseguita")
    public String getOperazioneEseguita() {
        return operazioneEseguita;
    }

    @JsonProperty("operazioneEseguita")
    public void setOperazioneEseguita(String operazioneEseguita) {
        this.operazioneEseguita = operazioneEseguita;
    }

    @JsonProperty("descrizioneBonifico")
    public String getDescrizioneBonifico() {
        return descrizioneBonifico;
    }

    @JsonProperty("descrizioneBonifico")
    public void setDescrizioneBonifico(String descrizioneBonifico) {
        this.descrizioneBonifico = descrizioneBonifico;
    }

    @JsonProperty("descrizioneNoAccredito")
    public String getDescrizioneNoAccredito() {
        return descrizioneNoAccredito;
    }

    @JsonProperty("descrizioneNoAccredito")
    public void setDescrizioneNoAccredito(String descrizioneNoAccredito) {
        this.descrizioneNoAccredito = descrizioneNoAccredito;
    }

    @JsonProperty("codOperazioneFattibile")
    public String getCodOperazioneFattibile() {
        return codOperazioneFattibile;
    }

    @JsonProperty("codOperazioneFattibile")
    public void setCodOperazioneFattibile(String codOperazioneFattibile) {
        this.codOperazioneFattibile = codOperazioneFattibile;
    }

    @JsonProperty("idChiamataDebitore")
    public String getIdChiamataDebitore() {
        return idChiamataDebitore;
    }

    @JsonProperty("idChiamataDebitore")
    public void setIdChiamataDebitore(String idChiamataDebitore) {
        this.idChiamataDebitore = idChiamataDebitore;
    }

    @JsonProperty("tipoIdDebitore")
    public String getTipoIdDebitore() {
        return tipoIdDebitore;
    }

    @JsonProperty("tipoIdDebitore")
    public void setTipoIdDebitore(String tipoIdDebitore) {
        this.tipoIdDebitore = tipoIdDebitore;
    }

    @JsonProperty("tipoIdBeneficiario")
    public String getTipoIdBeneficiario() {
        return tipoIdBeneficiario;
    }

    @JsonProperty("tipoIdBeneficiario")
    public void setTipoIdBeneficiario(String tipoIdBeneficiario) {
        this.tipoIdBeneficiario = tipoIdBeneficiario;
    }

    @JsonProperty("idDebitore")
    public String getIdDebitore() {
        return idDebitore;
    }

    @JsonProperty("idDebitore")
    public void setIdDebitore(String idDebitore) {
        this.idDebitore = idDebitore;
    }

    @JsonProperty("localitaBanca")
    public String getLocalitaBanca() {
        return localitaBanca;
    }

    @JsonProperty("localitaBanca")
    public void setLocalitaBanca(String localitaBanca) {
        this.localitaBanca = localitaBanca;
    }

    @JsonProperty("anagPaeseBanca")
    public String getAnagPaeseBanca() {
        return anagPaeseBanca;
    }

    @JsonProperty("anagPaeseBanca")
    public void setAnagPaeseBanca(String anagPaeseBanca) {
        this.anagPaeseBanca = anagPaeseBanca;
    }

    @JsonProperty("anagBanca")
    public String getAnagBanca() {
        return anagBanca;
    }

    @JsonProperty("anagBanca")
    public void setAnagBanca(String anagBanca) {
        this.anagBanca = anagBanca;
    }

    @JsonProperty("dataCutOff")
    public long getDataCutOff() {
        return dataCutOff;
    }

    @JsonProperty("dataCutOff")
    public void setDataCutOff(long dataCutOff) {
        this.dataCutOff = dataCutOff;
    }

    // Returns 0 because none of the written values is a file descriptor, so no special Parcel
    // content flags apply.
    @Override
    public int describeContents() {
        return 0;
    }

    // Writes every field in a fixed sequence that the Parcel constructor must read back
    // identically; a Parcel stores values by position only, so inserting a writeLong before
    // chiaveBonifico without a matching readLong would make chiaveBonifico and every later field
    // read the wrong bytes.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nested objects go through writeParcelable, which records the concrete class name before
        // the object's own data and writes a null marker when the member is null, so
        // readParcelable can rebuild it or return null.
        dest.writeParcelable(this.ordinante, flags);
        dest.writeParcelable(this.filiale, flags);
        dest.writeParcelable(this.beneficiario, flags);
        // Primitive longs and doubles are written directly and always occupy their slot, even when
        // the value is 0.
        dest.writeLong(this.dataContabileOrig);
        dest.writeString(this.tipologiaBonifico);
        dest.writeString(this.oraCutOff);
        dest.writeString(this.codRisorsa);
        dest.writeLong(this.dataRicOrdine);
        dest.writeString(this.chiaveBonifico);
        dest.writeString(this.idTransazione);
        // agevolazioniFiscali is written with flags 0 instead of the flags passed in, so the
        // caller's flags are not forwarded to this one nested object while the other three receive
        // them.
        dest.writeParcelable(this.agevolazioniFiscali, 0);
        dest.writeDouble(this.importoBonifico);
        dest.writeDouble(this.importoCommissioni);
        dest.writeDouble(this.importoTotale);
        dest.writeLong(this.dataRegolamento);
        dest.writeString(this.descrizioneTipologiaBonifico);
        dest.writeString(this.identificativoBeneficiario);
        dest.writeString(this.identificativoOrdinante);
        dest.writeString(this.codiceDisposizione);
        dest.writeLong(this.dataContabile);
        dest.writeLong(this.dataRichEsecuzione);
        dest.writeLong(this.dataRevoca);
        dest.writeString(this.oraRevoca);
        dest.writeLong(this.dataAccettazione);
        dest.writeLong(this.dataInserimento);
        dest.writeString(this.codiceDivisa);
        dest.writeString(this.flagOnUsPSD);
        dest.writeLong(this.dataSolare);
        dest.writeString(this.flagSconfinamento);
        dest.writeString(this.valutaDebitore);
        dest.writeString(this.idBonifico);
        // writeString accepts null and records it so readString returns null later; the slot is
        // kept either way, so optional Strings do not shift the layout.
        dest.writeString(this.codiceCausaleValutaria2);
        dest.writeString(this.codiceCausaleValutaria1);
        dest.writeString(this.codiceCausaleValutaria3);
        dest.writeString(this.codiceCausaleValutaria4);
        dest.writeString(this.paeseResidenzaCausaleValutaria1);
        // The four amounts are written after the four codes and the residence-country String,
        // matching the read side one for one.
        dest.writeDouble(this.importoCausaleValutaria1);
        dest.writeDouble(this.importoCausaleValutaria2);
        dest.writeDouble(this.importoCausaleValutaria3);
        dest.writeDouble(this.importoCausaleValutaria4);
        dest.writeLong(this.tipoDisposizione);
        dest.writeString(this.operazioneEseguita);
        dest.writeString(this.descrizioneBonifico);
        dest.writeString(this.descrizioneNoAccredito);
        dest.writeString(this.codOperazioneFattibile);
        dest.writeString(this.idChiamataDebitore);
        dest.writeString(this.tipoIdDebitore);
        dest.writeString(this.tipoIdBeneficiario);
        dest.writeString(this.idDebitore);
        dest.writeString(this.localitaBanca);
        dest.writeString(this.anagPaeseBanca);
        dest.writeString(this.anagBanca);
        // Final value written; the Parcel constructor ends with the matching readLong.
        dest.writeLong(this.dataCutOff);
    }

    // Needed by Jackson, which instantiates the class with this constructor and then fills it
    // through the annotated setters; all fields start as null or 0.
    public ResponseGetDetailTransferPayload() {
    }

    // Rebuilds an instance from a Parcel produced by writeToParcel, reading each value in exactly
    // the order it was written; reading a Parcel written by any other layout would assign values
    // to the wrong fields.
    protected ResponseGetDetailTransferPayload(Parcel in) {
        // Each nested read passes that class's own class loader so readParcelable can resolve the
        // class name stored by writeParcelable; a null marker in the Parcel yields a null member.
        this.ordinante = in.readParcelable(Ordinante.class.getClassLoader());
        this.filiale = in.readParcelable(Filiale.class.getClassLoader());
        this.beneficiario = in.readParcelable(Beneficiario.class.getClassLoader());
        // Primitive reads have no null case: each consumes the next slot, so the order must match
        // writeLong and writeDouble calls exactly.
        this.dataContabileOrig = in.readLong();
        this.tipologiaBonifico = in.readString();
        this.oraCutOff = in.readString();
        this.codRisorsa = in.readString();
        this.dataRicOrdine = in.readLong();
        this.chiaveBonifico = in.readString();
        this.idTransazione = in.readString();
        // Read back with its own class loader even though it was written with flags 0; the flags
        // do not change how readParcelable locates the data.
        this.agevolazioniFiscali = in.readParcelable(AgevolazioniFiscali.class.getClassLoader());
        this.importoBonifico = in.readDouble();
        this.importoCommissioni = in.readDouble();
        this.importoTotale = in.readDouble();
        this.dataRegolamento = in.readLong();
        this.descrizioneTipologiaBonifico = in.readString();
        this.identificativoBeneficiario = in.readString();
        this.identificativoOrdinante = in.readString();
        this.codiceDisposizione = in.readString();
        this.dataContabile = in.readLong();
        this.dataRichEsecuzione = in.readLong();
        this.dataRevoca = in.readLong();
        this.oraRevoca = in.readString();
        this.dataAccettazione = in.readLong();
        this.dataInserimento = in.readLong();
        this.codiceDivisa = in.readString();
        this.flagOnUsPSD = in.readString();
        this.dataSolare = in.readLong();
        this.flagSconfinamento = in.readString();
        this.valutaDebitore = in.readString();
        this.idBonifico = in.readString();
        // Read order 2, 1, 3, 4 matches the write order; reordering these to 1, 2, 3, 4 here alone
        // would swap the first two codes on every restore.
        this.codiceCausaleValutaria2 = in.readString();
        this.codiceCausaleValutaria1 = in.readString();
        this.codiceCausaleValutaria3 = in.readString();
        this.codiceCausaleValutaria4 = in.readString();
        this.paeseResidenzaCausaleValutaria1 = in.readString();
        this.importoCausaleValutaria1 = in.readDouble();
        this.importoCausaleValutaria2 = in.readDouble();
        this.importoCausaleValutaria3 = in.readDouble();
        this.importoCausaleValutaria4 = in.readDouble();
        this.tipoDisposizione = in.readLong();
        this.operazioneEseguita = in.readString();
        this.descrizioneBonifico = in.readString();
        this.descrizioneNoAccredito = in.readString();
        this.codOperazioneFattibile = in.readString();
        this.idChiamataDebitore = in.readString();
        this.tipoIdDebitore = in.readString();
        this.tipoIdBeneficiario = in.readString();
        this.idDebitore = in.readString();
        this.localitaBanca = in.readString();
        this.anagPaeseBanca = in.readString();
        this.anagBanca = in.readString();
        // Consumes the last slot written by writeToParcel; after this the Parcel position has
        // passed all data for this object.
        this.dataCutOff = in.readLong();
    }

}
