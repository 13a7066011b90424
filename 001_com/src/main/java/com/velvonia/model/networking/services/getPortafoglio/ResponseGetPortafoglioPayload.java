/*
 * Holds one loan record from a portfolio response. Jackson builds it with the no-argument
 * constructor and the annotated setters, and writes it back out through the annotated getters,
 * leaving null values out. The same fields move between Android components as a Parcelable, so
 * writeToParcel and the Parcel constructor must handle every field in the same sequence, ending
 * with idRapporto. Lists of policies and instalments are kept by reference and are never copied by
 * the getters or setters. As a FinanziamentoPagerItem, the record always reports the category
 * MUTUO.
 */
package com.velvonia.model.networking.services.getPortafoglio;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.finanziamenti.FinanziamentiTypes;
import com.velvonia.model.finanziamenti.FinanziamentoPagerItem;
import com.velvonia.model.finanziamenti.RataInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * On serialization, Jackson leaves out any boxed field or list that is null. Primitive int and
 * boolean fields are always written, because they can never be null. So a missing Float such as
 * debitoResiduo disappears from the output, while an unset durata appears as 0.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "formaTecnica",
    "descrizioneFormaTecnica",
    "numeroEstesoMutuo",
    "modalitaAddebito",
    "numeroContoCorrente",
    "numeroRapporto",
    "nickNameRapporto",
    "codiceTipoRapporto",
    "ibanAltraBanca",
    "importoErogato",
    "importoOriginarioRidotto",
    "durata",
    "dataStipula",
    "finalita",
    "giornoAddebitoRata",
    "indicatoreScadenzaFineMese",
    "indicatoreStatoFinanziamento",
    "tipoPianoRimborso",
    "spreadCorrente",
    "tipoTasso",
    "indiceRiferimento",
    "descIndiceRiferimento",
    "TAN",
    "TAEG",
    "opzioneFlessibilita",
    "opzioneSospensioni",
    "promozione",
    "polizze",
    "debitoResiduo",
    "dataScadenzaFinanziamento",
    "dataScadenzaPrimaRata",
    "numeroRatePagateTot",
    "numeroRateTotali",
    "numeroRatePagateParz",
    "numeroRateScadute",
    "numeroRateAscadere",
    "periodicitaRimborso",
    "numeroRateSospeseRimanenti",
    "dataScadenzaProssimaRata",
    "dataScadenzaUltimaRataPagata",
    "quotaCapitaleProssimaRata",
    "quotaInteressiProssimaRata",
    "quotaOneriSoggettiMoraProssimaRata",
    "quotaOneriNonSoggettiMoraProssimaRata",
    "rataDefinitivaProvvisoria",
    "importoNonPagato",
    "flagEsistenzaRateStoricizzate",
    "rateDaPagare",
    "ratePagateTotalmente",
    "rateScaduteTotalmenteImpagate",
    "indiceRiferimentoPeriodoInCorso",
    "descIndiceRiferimentoPeriodoInCorso",
    "anniDurataOpzionePeriodoInCorso",
    "spreadPeriodoInCorso",
    "spreadDisponibilePeriodoInCorso",
    "tassoPeriodoInCorso",
    "percentualeFisso",
    "percentualeVariabile",
    "tassoCAP",
    "presenzaCAP",
    "prezzoAcquisto",
    "importoMutuo",
    "spesePerizia",
    "speseIstrittutoria",
    "speseAvvisoScadenza",
    "impostaSostitutiva",
    "polizzaIncendio",
    "comunicazioneLeggeOnLine",
    "comunicazioneLeggeCarteceo",
    "accolloVolturaMutuo",
    "estinzioneAnticipata",
    "condizioniEconomicheTaeg",
    "importoEstintoAnticipatamente"
})
public class ResponseGetPortafoglioPayload implements Parcelable, FinanziamentoPagerItem {

    // Each field has an explicit JSON key that matches the field name, so the key stays fixed even
    // if the field is renamed. Keys listed in JsonPropertyOrder are written in that listed order.
    @JsonProperty("formaTecnica")
    private String formaTecnica;
    @JsonProperty("descrizioneFormaTecnica")
    private String descrizioneFormaTecnica;
    @JsonProperty("numeroEstesoMutuo")
    private String numeroEstesoMutuo;
    @JsonProperty("modalitaAddebito")
    private String modalitaAddebito;
    @JsonProperty("numeroContoCorrente")
    private String numeroContoCorrente;
    @JsonProperty("numeroRapporto")
    private String numeroRapporto;
    @JsonProperty("nickNameRapporto")
    private String nickNameRapporto;
    @JsonProperty("codiceTipoRapporto")
    private String codiceTipoRapporto;
    @JsonProperty("ibanAltraBanca")
    private String ibanAltraBanca;
    // Amounts held as Float keep only about seven significant digits. For example, a JSON value of
    // 1234567.89 is stored as 1234567.875, while a Double field such as tAN keeps about sixteen
    // digits.
    @JsonProperty("importoErogato")
    private Float importoErogato;
    @JsonProperty("importoOriginarioRidotto")
    private Float importoOriginarioRidotto;
    // As a primitive int, durata stays 0 when the JSON has no such key. A reader cannot tell a
    // missing value from a real zero. The same holds for every int field in this class.
    @JsonProperty("durata")
    private int durata;
    // Boxed Long, unlike the int fields, so an absent key leaves null here. NON_NULL then omits it
    // again when the object is serialized.
    @JsonProperty("dataStipula")
    private Long dataStipula;
    @JsonProperty("finalita")
    private String finalita;
    @JsonProperty("giornoAddebitoRata")
    private int giornoAddebitoRata;
    @JsonProperty("indicatoreScadenzaFineMese")
    private String indicatoreScadenzaFineMese;
    @JsonProperty("indicatoreStatoFinanziamento")
    private String indicatoreStatoFinanziamento;
    @JsonProperty("tipoPianoRimborso")
    private String tipoPianoRimborso;
    @JsonProperty("spreadCorrente")
    private Float spreadCorrente;
    @JsonProperty("tipoTasso")
    private String tipoTasso;
    @JsonProperty("indiceRiferimento")
    private String indiceRiferimento;
    @JsonProperty("descIndiceRiferimento")
    private String descIndiceRiferimento;
    // The JSON key is uppercase "TAN" while the field is tAN. The annotations on the field, getter
    // and setter bind them together. Without them, Jackson would derive the key "tan" from the
    // getTAN accessor.
    @JsonProperty("TAN")
    private Double tAN;
    @JsonProperty("TAEG")
    private Double tAEG;
    // Primitive boolean, so an absent key reads as false. In a parcel it travels as a single byte,
    // not as a typed value.
    @JsonProperty("opzioneFlessibilita")
    private boolean opzioneFlessibilita;
    @JsonProperty("opzioneSospensioni")
    private boolean opzioneSospensioni;
    @JsonProperty("promozione")
    private String promozione;
    // Starts as null and stays null if the JSON has no "polizze" key, so callers of getPolizze
    // must handle null after JSON parsing. After a parcel round trip, the Parcel constructor
    // always supplies a list, which may be empty.
    @JsonProperty("polizze")
    private List<Polizze> polizze = null;
    @JsonProperty("debitoResiduo")
    private Float debitoResiduo;
    @JsonProperty("dataScadenzaFinanziamento")
    private Long dataScadenzaFinanziamento;
    @JsonProperty("dataScadenzaPrimaRata")
    private Long dataScadenzaPrimaRata;
    // These instalment counts are primitives that default to 0. Nothing in this class checks how
    // they relate, for example that numeroRatePagateTot does not exceed numeroRateTotali.
    @JsonProperty("numeroRatePagateTot")
    private int numeroRatePagateTot;
    @JsonProperty("numeroRateTotali")
    private int numeroRateTotali;
    @JsonProperty("numeroRatePagateParz")
    private int numeroRatePagateParz;
    @JsonProperty("numeroRateScadute")
    private int numeroRateScadute;
    @JsonProperty("numeroRateAscadere")
    private int numeroRateAscadere;
    @JsonProperty("periodicitaRimborso")
    private String periodicitaRimborso;
    @JsonProperty("numeroRateSospeseRimanenti")
    private int numeroRateSospeseRimanenti;
    @JsonProperty("dataScadenzaProssimaRata")
    private Long dataScadenzaProssimaRata;
    @JsonProperty("dataScadenzaUltimaRataPagata")
    private Long dataScadenzaUltimaRataPagata;
    @JsonProperty("quotaCapitaleProssimaRata")
    private Double quotaCapitaleProssimaRata;
    @JsonProperty("quotaInteressiProssimaRata")
    private Double quotaInteressiProssimaRata;
    @JsonProperty("quotaOneriSoggettiMoraProssimaRata")
    private Float quotaOneriSoggettiMoraProssimaRata;
    @JsonProperty("quotaOneriNonSoggettiMoraProssimaRata")
    private Float quotaOneriNonSoggettiMoraProssimaRata;
    @JsonProperty("rataDefinitivaProvvisoria")
    private String rataDefinitivaProvvisoria;
    @JsonProperty("importoNonPagato")
    private Double importoNonPagato;
    @JsonProperty("flagEsistenzaRateStoricizzate")
    private boolean flagEsistenzaRateStoricizzate;
    // The three instalment lists follow the same rules as polizze. They are null until Jackson or
    // a setter fills them, and they are never null once rebuilt from a parcel.
    @JsonProperty("rateDaPagare")
    private List<RateDaPagare> rateDaPagare = null;
    @JsonProperty("ratePagateTotalmente")
    private List<RatePagateTotalmente> ratePagateTotalmente = null;
    @JsonProperty("rateScaduteTotalmenteImpagate")
    private List<RateScaduteTotalmenteImpagate> rateScaduteTotalmenteImpagate = null;
    @JsonProperty("indiceRiferimentoPeriodoInCorso")
    private String indiceRiferimentoPeriodoInCorso;
    @JsonProperty("descIndiceRiferimentoPeriodoInCorso")
    private String descIndiceRiferimentoPeriodoInCorso;
    @JsonProperty("anniDurataOpzionePeriodoInCorso")
    private int anniDurataOpzionePeriodoInCorso;
    @JsonProperty("spreadPeriodoInCorso")
    private Float spreadPeriodoInCorso;
    @JsonProperty("spreadDisponibilePeriodoInCorso")
    private boolean spreadDisponibilePeriodoInCorso;
    @JsonProperty("tassoPeriodoInCorso")
    private Float tassoPeriodoInCorso;
    @JsonProperty("percentualeFisso")
    private Float percentualeFisso;
    @JsonProperty("percentualeVariabile")
    private Float percentualeVariabile;
    @JsonProperty("tassoCAP")
    private Float tassoCAP;
    @JsonProperty("presenzaCAP")
    private boolean presenzaCAP;
    @JsonProperty("prezzoAcquisto")
    private Float prezzoAcquisto;
    @JsonProperty("importoMutuo")
    private Float importoMutuo;
    @JsonProperty("spesePerizia")
    private Float spesePerizia;
    @JsonProperty("speseIstrittutoria")
    private Float speseIstrittutoria;
    @JsonProperty("speseAvvisoScadenza")
    private Float speseAvvisoScadenza;
    @JsonProperty("impostaSostitutiva")
    private Double impostaSostitutiva;
    @JsonProperty("polizzaIncendio")
    private Long polizzaIncendio;
    @JsonProperty("comunicazioneLeggeOnLine")
    private Long comunicazioneLeggeOnLine;
    @JsonProperty("comunicazioneLeggeCarteceo")
    private Double comunicazioneLeggeCarteceo;
    @JsonProperty("accolloVolturaMutuo")
    private Long accolloVolturaMutuo;
    @JsonProperty("estinzioneAnticipata")
    private Float estinzioneAnticipata;
    @JsonProperty("condizioniEconomicheTaeg")
    private Double condizioniEconomicheTaeg;
    @JsonProperty("importoEstintoAnticipatamente")
    private Float importoEstintoAnticipatamente;


    /**
     * No args constructor for use in serialization
     * 
     */
    public ResponseGetPortafoglioPayload() {
    }

    // Rebuilds the object from a Parcel by reading values in exactly the order writeToParcel wrote
    // them. A parcel stores no field names, only positions. Adding, removing or reordering a read
    // here without the same change in writeToParcel shifts every later value onto the wrong field.
    protected ResponseGetPortafoglioPayload(Parcel in) {
        // readString returns null when writeString was given null, so nullable String fields
        // survive the round trip unchanged.
        formaTecnica = in.readString();
        descrizioneFormaTecnica = in.readString();
        numeroEstesoMutuo = in.readString();
        modalitaAddebito = in.readString();
        numeroContoCorrente = in.readString();
        numeroRapporto = in.readString();
        nickNameRapporto = in.readString();
        codiceTipoRapporto = in.readString();
        ibanAltraBanca = in.readString();
        // readValue first reads the type tag that writeValue wrote, then the value, so a null
        // Float comes back as null. The cast must match the boxed type used when writing: if the
        // read order falls out of step, a Long or Double can arrive here and the cast throws
        // ClassCastException.
        importoErogato = (Float) in.readValue(Float.class.getClassLoader());
        importoOriginarioRidotto = (Float) in.readValue(Float.class.getClassLoader());
        // readInt reads four raw bytes with no type tag. It must line up exactly with
        // writeInt(durata), or every later read is misaligned.
        durata = in.readInt();
        dataStipula = (Long) in.readValue(Long.class.getClassLoader());
        finalita = in.readString();
        giornoAddebitoRata = in.readInt();
        indicatoreScadenzaFineMese = in.readString();
        indicatoreStatoFinanziamento = in.readString();
        tipoPianoRimborso = in.readString();
        spreadCorrente = (Float) in.readValue(Float.class.getClassLoader());
        tipoTasso = in.readString();
        indiceRiferimento = in.readString();
        descIndiceRiferimento = in.readString();
        tAN = (Double) in.readValue(Double.class.getClassLoader());
        tAEG = (Double) in.readValue(Double.class.getClassLoader());
        // Booleans are stored as one byte, and any nonzero byte reads as true. For example,
        // writeToParcel stores true as 0x01, and 0x01 != 0x00 gives back true.
        opzioneFlessibilita = in.readByte() != 0x00;
        opzioneSospensioni = in.readByte() != 0x00;
        promozione = in.readString();
        // A fresh list is created before readList fills it. If writeList was given null, the
        // parcel holds a length of -1, readList adds nothing, and the field ends up as an empty
        // list instead of null.
        polizze = new ArrayList<Polizze>();
        // The Polizze class loader is passed so that readList can resolve the element classes that
        // writeList recorded for each item.
        in.readList(polizze, Polizze.class.getClassLoader());
        debitoResiduo = (Float) in.readValue(Float.class.getClassLoader());
        dataScadenzaFinanziamento = (Long) in.readValue(Long.class.getClassLoader());
        dataScadenzaPrimaRata = (Long) in.readValue(Long.class.getClassLoader());
        numeroRatePagateTot = in.readInt();
        numeroRateTotali = in.readInt();
        numeroRatePagateParz = in.readInt();
        numeroRateScadute = in.readInt();
        numeroRateAscadere = in.readInt();
        periodicitaRimborso = in.readString();
        numeroRateSospeseRimanenti = in.readInt();
        dataScadenzaProssimaRata = (Long) in.readValue(Long.class.getClassLoader());
        dataScadenzaUltimaRataPagata = (Long) in.readValue(Long.class.getClassLoader());
        quotaCapitaleProssimaRata = (Double) in.readValue(Double.class.getClassLoader());
        quotaInteressiProssimaRata = (Double) in.readValue(Double.class.getClassLoader());
        quotaOneriSoggettiMoraProssimaRata = (Float) in.readValue(Float.class.getClassLoader());
        quotaOneriNonSoggettiMoraProssimaRata = (Float) in.readValue(Float.class.getClassLoader());
        rataDefinitivaProvvisoria = in.readString();
        importoNonPagato = (Double) in.readValue(Double.class.getClassLoader());
        flagEsistenzaRateStoricizzate = in.readByte() != 0x00;
        rateDaPagare = new ArrayList<RateDaPagare>();
        in.readList(rateDaPagare, RateDaPagare.class.getClassLoader());
        ratePagateTotalmente = new ArrayList<RatePagateTotalmente>();
        in.readList(ratePagateTotalmente, RatePagateTotalmente.class.getClassLoader());
        rateScaduteTotalmenteImpagate = new ArrayList<RateScaduteTotalmenteImpagate>();
        in.readList(rateScaduteTotalmenteImpagate, RateScaduteTotalmenteImpagate.class.getClassLoader());
        indiceRiferimentoPeriodoInCorso = in.readString();
        descIndiceRiferimentoPeriodoInCorso = in.readString();
        anniDurataOpzionePeriodoInCorso = in.readInt();
        spreadPeriodoInCorso = (Float) in.readValue(Float.class.getClassLoader());
        spreadDisponibilePeriodoInCorso = in.readByte() != 0x00;
        tassoPeriodoInCorso = (Float) in.readValue(Float.class.getClassLoader());
        percentualeFisso = (Float) in.readValue(Float.class.getClassLoader());
        percentualeVariabile = (Float) in.readValue(Float.class.getClassLoader());
        tassoCAP = (Float) in.readValue(Float.class.getClassLoader());
        presenzaCAP = in.readByte() != 0x00;
        prezzoAcquisto = (Float) in.readValue(Float.class.getClassLoader());
        importoMutuo = (Float) in.readValue(Float.class.getClassLoader());
        spesePerizia = (Float) in.readValue(Float.class.getClassLoader());
        speseIstrittutoria = (Float) in.readValue(Float.class.getClassLoader());
        speseAvvisoScadenza = (Float) in.readValue(Float.class.getClassLoader());
        impostaSostitutiva = (Double) in.readValue(Double.class.getClassLoader());
        polizzaIncendio = (Long) in.readValue(Long.class.getClassLoader());
        comunicazioneLeggeOnLine = (Long) in.readValue(Long.class.getClassLoader());
        comunicazioneLeggeCarteceo = (Double) in.readValue(Double.class.getClassLoader());
        accolloVolturaMutuo = (Long) in.readValue(Long.class.getClassLoader());
        estinzioneAnticipata = (Float) in.readValue(Float.class.getClassLoader());
        condizioniEconomicheTaeg = (Double) in.readValue(Double.class.getClassLoader());
        importoEstintoAnticipatamente = (Float) in.readValue(Float.class.getClassLoader());
        // idRapporto is the last value in the parcel, matching the final writeLong in
        // writeToParcel. Any new field must go in the same position on both sides.
        idRapporto = in.readLong();
    }

    // The getter and setter carry the same key, so reading and writing JSON use one name for the
    // property.
    @JsonProperty("formaTecnica")
    public String getFormaTecnica() {
        return formaTecnica;
    }

    @JsonProperty("formaTecnica")
    public void setFormaTecnica(String formaTecnica) {
        this.formaTecnica = formaTecnica;
    }

    @JsonProperty("descrizioneFormaTecnica")
    public String getDescrizioneFormaTecnica() {
        return descrizioneFormaTecnica;
    }

    @JsonProperty("descrizioneFormaTecnica")
    public void setDescrizioneFormaTecnica(String descrizioneFormaTecnica) {
        this.descrizioneFormaTecnica = descrizioneFormaTecnica;
    }

    @JsonProperty("numeroEstesoMutuo")
    public String getNumeroEstesoMutuo() {
        return numeroEstesoMutuo;
    }

    @JsonProperty("numeroEstesoMutuo")
    public void setNumeroEstesoMutuo(String numeroEstesoMutuo) {
        this.numeroEstesoMutuo = numeroEstesoMutuo;
    }

    @JsonProperty("modalitaAddebito")
    public String getModalitaAddebito() {
        return modalitaAddebito;
    }

    @JsonProperty("modalitaAddebito")
    public void setModalitaAddebito(String modalitaAddebito) {
        this.modalitaAddebito = modalitaAddebito;
    }

    @JsonProperty("numeroContoCorrente")
    public String getNumeroContoCorrente() {
        return numeroContoCorrente;
    }

    @JsonProperty("numeroContoCorrente")
    public void setNumeroContoCorrente(String numeroContoCorrente) {
        this.numeroContoCorrente = numeroContoCorrente;
    }

    @JsonProperty("numeroRapporto")
    public String getNumeroRapporto() {
        return numeroRapporto;
    }

    @JsonProperty("numeroRapporto")
    public void setNumeroRapporto(String numeroRapporto) {
        this.numeroRapporto = numeroRapporto;
    }

    @JsonProperty("nickNameRapporto")
    public String getNickNameRapporto() {
        return nickNameRapporto;
    }

    @JsonProperty("nickNameRapporto")
    public void setNickNameRapporto(String nickNameRapporto) {
        this.nickNameRapporto = nickNameRapporto;
    }

    @JsonProperty("codiceTipoRapporto")
    public String getCodiceTipoRapporto() {
        return codiceTipoRapporto;
    }

    @JsonProperty("codiceTipoRapporto")
    public void setCodiceTipoRapporto(String codiceTipoRapporto) {
        this.codiceTipoRapporto = codiceTipoRapporto;
    }

    @JsonProperty("ibanAltraBanca")
    public String getIbanAltraBanca() {
        return ibanAltraBanca;
    }

    @JsonProperty("ibanAltraBanca")
    public void setIbanAltraBanca(String ibanAltraBanca) {
        this.ibanAltraBanca = ibanAltraBanca;
    }

    @JsonProperty("importoErogato")
    public Float getImportoErogato() {
        return importoErogato;
    }

    @JsonProperty("importoErogato")
    public void setImportoErogato(Float importoErogato) {
        this.importoErogato = importoErogato;
    }

    @JsonProperty("importoOriginarioRidotto")
    public Float getImportoOriginarioRidotto() {
        return importoOriginarioRidotto;
    }

    @JsonProperty("importoOriginarioRidotto")
    public void setImportoOriginarioRidotto(Float importoOriginarioRidotto) {
        this.importoOriginarioRidotto = importoOriginarioRidotto;
    }

    // Returns 0 both when the JSON had durata equal to 0 and when the key was missing.
    @JsonProperty("durata")
    public int getDurata() {
        return durata;
    }

    @JsonProperty("durata")
    public void setDurata(int durata) {
        this.durata = durata;
    }

    @JsonProperty("dataStipula")
    public Long getDataStipula() {
        return dataStipula;
    }

    @JsonProperty("dataStipula")
    public void setDataStipula(Long dataStipula) {
        this.dataStipula = dataStipula;
    }

    @JsonProperty("finalita")
    public String getFinalita() {
        return finalita;
    }

    @JsonProperty("finalita")
    public void setFinalita(String finalita) {
        this.finalita = finalita;
    }

    @JsonProperty("giornoAddebitoRata")
    public int getGiornoAddebitoRata() {
        return giornoAddebitoRata;
    }

    @JsonProperty("giornoAddebitoRata")
    public void setGiornoAddebitoRata(int giornoAddebitoRata) {
        this.giornoAddebitoRata = giornoAddebitoRata;
    }

    @JsonProperty("indicatoreScadenzaFineMese")
    public String getIndicatoreScadenzaFineMese() {
        return indicatoreScadenzaFineMese;
    }

    @JsonProperty("indicatoreScadenzaFineMese")
    public void setIndicatoreScadenzaFineMese(String indicatoreScadenzaFineMese) {
        this.indicatoreScadenzaFineMese = indicatoreScadenzaFineMese;
    }

    @JsonProperty("indicatoreStatoFinanziamento")
    public String getIndicatoreStatoFinanziamento() {
        return indicatoreStatoFinanziamento;
    }

    @JsonProperty("indicatoreStatoFinanziamento")
    public void setIndicatoreStatoFinanziamento(String indicatoreStatoFinanziamento) {
        this.indicatoreStatoFinanziamento = indicatoreStatoFinanziamento;
    }

    @JsonProperty("tipoPianoRimborso")
    public String getTipoPianoRimborso() {
        return tipoPianoRimborso;
    }

    @JsonProperty("tipoPianoRimborso")
    public void setTipoPianoRimborso(String tipoPianoRimborso) {
        this.tipoPianoRimborso = tipoPianoRimborso;
    }

    @JsonProperty("spreadCorrente")
    public Float getSpreadCorrente() {
        return spreadCorrente;
    }

    @JsonProperty("spreadCorrente")
    public void setSpreadCorrente(Float spreadCorrente) {
        this.spreadCorrente = spreadCorrente;
    }

    @JsonProperty("tipoTasso")
    public String getTipoTasso() {
        return tipoTasso;
    }

    @JsonProperty("tipoTasso")
    public void setTipoTasso(String tipoTasso) {
        this.tipoTasso = tipoTasso;
    }

    @JsonProperty("indiceRiferimento")
    public String getIndiceRiferimento() {
        return indiceRiferimento;
    }

    @JsonProperty("indiceRiferimento")
    public void setIndiceRiferimento(String indiceRiferimento) {
        this.indiceRiferimento = indiceRiferimento;
    }

    @JsonProperty("descIndiceRiferimento")
    public String getDescIndiceRiferimento() {
        return descIndiceRiferimento;
    }

    @JsonProperty("descIndiceRiferimento")
    public void setDescIndiceRiferimento(String descIndiceRiferimento) {
        this.descIndiceRiferimento = descIndiceRiferimento;
    }

    // Can return null when the JSON had no "TAN" key. Unboxing the result into a double without a
    // null check would throw NullPointerException.
    @JsonProperty("TAN")
    public Double getTAN() {
        return tAN;
    }

    @JsonProperty("TAN")
    public void setTAN(Double tAN) {
        this.tAN = tAN;
    }

    @JsonProperty("TAEG")
    public Double getTAEG() {
        return tAEG;
    }

    @JsonProperty("TAEG")
    public void setTAEG(Double tAEG) {
        this.tAEG = tAEG;
    }

    @JsonProperty("opzioneFlessibilita")
    public boolean isOpzioneFlessibilita() {
        return opzioneFlessibilita;
    }

    @JsonProperty("opzioneFlessibilita")
    public void setOpzioneFlessibilita(boolean opzioneFlessibilita) {
        this.opzioneFlessibilita = opzioneFlessibilita;
    }

    @JsonProperty("opzioneSospensioni")
    public boolean isOpzioneSospensioni() {
        return opzioneSospensioni;
    }

    @JsonProperty("opzioneSospensioni")
    public void setOpzioneSospensioni(boolean opzioneSospensioni) {
        this.opzioneSospensioni = opzioneSospensioni;
    }

    @JsonProperty("promozione")
    public String getPromozione() {
        return promozione;
    }

    @JsonProperty("promozione")
    public void setPromozione(String promozione) {
        this.promozione = promozione;
    }

    // Returns the stored list itself, not a copy, so changes made by the caller alter this object.
    // After JSON parsing without a "polizze" key, the result is null.
    @JsonProperty("polizze")
    public List<Polizze> getPolizze() {
        return polizze;
    }

    // Stores the given reference as is. Later changes to the caller's list show through this
    // object and are included in a later writeToParcel.
    @JsonProperty("polizze")
    public void setPolizze(List<Polizze> polizze) {
        this.polizze = polizze;
    }

    @JsonProperty("debitoResiduo")
    public Float getDebitoResiduo() {
        return debitoResiduo;
    }

    @JsonProperty("debitoResiduo")
    public void setDebitoResiduo(Float debitoResiduo) {
        this.debitoResiduo = debitoResiduo;
    }

    @JsonProperty("dataScadenzaFinanziamento")
    public Long getDataScadenzaFinanziamento() {
        return dataScadenzaFinanziamento;
    }

    @JsonProperty("dataScadenzaFinanziamento")
    public void setDataScadenzaFinanziamento(Long dataScadenzaFinanziamento) {
        this.dataScadenzaFinanziamento = dataScadenzaFinanziamento;
    }

    @JsonProperty("dataScadenzaPrimaRata")
    public Long getDataScadenzaPrimaRata() {
        return dataScadenzaPrimaRata;
    }

    @JsonProperty("dataScadenzaPrimaRata")
    public void setDataScadenzaPrimaRata(Long dataScadenzaPrimaRata) {
        this.dataScadenzaPrimaRata = dataScadenzaPrimaRata;
    }

    @JsonProperty("numeroRatePagateTot")
    public int getNumeroRatePagateTot() {
        return numeroRatePagateTot;
    }

    @JsonProperty("numeroRatePagateTot")
    public void setNumeroRatePagateTot(int numeroRatePagateTot) {
        this.numeroRatePagateTot = numeroRatePagateTot;
    }

    @JsonProperty("numeroRateTotali")
    public int getNumeroRateTotali() {
        return numeroRateTotali;
    }

    @JsonProperty("numeroRateTotali")
    public void setNumeroRateTotali(int numeroRateTotali) {
        this.numeroRateTotali = numeroRateTotali;
    }

    @JsonProperty("numeroRatePagateParz")
    public int getNumeroRatePagateParz() {
        return numeroRatePagateParz;
    }

    @JsonProperty("numeroRatePagateParz")
    public void setNumeroRatePagateParz(int numeroRatePagateParz) {
        this.numeroRatePagateParz = numeroRatePagateParz;
    }

    // This one getter both implements the FinanziamentoPagerItem method and supplies the
    // "numeroRateScadute" JSON property. Renaming it would break both.
    @Override
    @JsonProperty("numeroRateScadute")
    public int getNumeroRateScadute() {
        return numeroRateScadute;
    }


    @Override
    public void setProssimaRata() {

    }

    @Override
    public boolean isCompleted() {
        return false;
    }

    @Override
    public RataInterface getRataScaduta() {
        return null;
    }

    // The setter carries the same JSON key as the overriding getter, so Jackson reads and writes
    // numeroRateScadute under one name.
    @JsonProperty("numeroRateScadute")
    public void setNumeroRateScadute(int numeroRateScadute) {
        this.numeroRateScadute = numeroRateScadute;
    }

    @JsonProperty("numeroRateAscadere")
    public int getNumeroRateAscadere() {
        return numeroRateAscadere;
    }

    @JsonProperty("numeroRateAscadere")
    public void setNumeroRateAscadere(int numeroRateAscadere) {
        this.numeroRateAscadere = numeroRateAscadere;
    }

    @JsonProperty("periodicitaRimborso")
    public String getPeriodicitaRimborso() {
        return periodicitaRimborso;
    }

    @JsonProperty("periodicitaRimborso")
    public void setPeriodicitaRimborso(String periodicitaRimborso) {
        this.periodicitaRimborso = periodicitaRimborso;
    }

    @JsonProperty("numeroRateSospeseRimanenti")
    public int getNumeroRateSospeseRimanenti() {
        return numeroRateSospeseRimanenti;
    }

    @JsonProperty("numeroRateSospeseRimanenti")
    public void setNumeroRateSospeseRimanenti(int numeroRateSospeseRimanenti) {
        this.numeroRateSospeseRimanenti = numeroRateSospeseRimanenti;
    }

    @JsonProperty("dataScadenzaProssimaRata")
    public Long getDataScadenzaProssimaRata() {
        return dataScadenzaProssimaRata;
    }

    @JsonProperty("dataScadenzaProssimaRata")
    public void setDataScadenzaProssimaRata(Long dataScadenzaProssimaRata) {
        this.dataScadenzaProssimaRata = dataScadenzaProssimaRata;
    }

    @JsonProperty("dataScadenzaUltimaRataPagata")
    public Long getDataScadenzaUltimaRataPagata() {
        return dataScadenzaUltimaRataPagata;
    }

    @JsonProperty("dataScadenzaUltimaRataPagata")
    public void setDataScadenzaUltimaRataPagata(Long dataScadenzaUltimaRataPagata) {
        this.dataScadenzaUltimaRataPagata = dataScadenzaUltimaRataPagata;
    }

    @JsonProperty("quotaCapitaleProssimaRata")
    public Double getQuotaCapitaleProssimaRata() {
        return quotaCapitaleProssimaRata;
    }

    @JsonProperty("quotaCapitaleProssimaRata")
    public void setQuotaCapitaleProssimaRata(Double quotaCapitaleProssimaRata) {
        this.quotaCapitaleProssimaRata = quotaCapitaleProssimaRata;
    }

    @JsonProperty("quotaInteressiProssimaRata")
    public Double getQuotaInteressiProssimaRata() {
        return quotaInteressiProssimaRata;
    }

    @JsonProperty("quotaInteressiProssimaRata")
    public void setQuotaInteressiProssimaRata(Double quotaInteressiProssimaRata) {
        this.quotaInteressiProssimaRata = quotaInteressiProssimaRata;
    }

    @JsonProperty("quotaOneriSoggettiMoraProssimaRata")
    public Float getQuotaOneriSoggettiMoraProssimaRata() {
        return quotaOneriSoggettiMoraProssimaRata;
    }

    @JsonProperty("quotaOneriSoggettiMoraProssimaRata")
    public void setQuotaOneriSoggettiMoraProssimaRata(Float quotaOneriSoggettiMoraProssimaRata) {
        this.quotaOneriSoggettiMoraProssimaRata = quotaOneriSoggettiMoraProssimaRata;
    }

    @JsonProperty("quotaOneriNonSoggettiMoraProssimaRata")
    public Float getQuotaOneriNonSoggettiMoraProssimaRata() {
        return quotaOneriNonSoggettiMoraProssimaRata;
    }

    @JsonProperty("quotaOneriNonSoggettiMoraProssimaRata")
    public void setQuotaOneriNonSoggettiMoraProssimaRata(Float quotaOneriNonSoggettiMoraProssimaRata) {
        this.quotaOneriNonSoggettiMoraProssimaRata = quotaOneriNonSoggettiMoraProssimaRata;
    }

    @JsonProperty("rataDefinitivaProvvisoria")
    public String getRataDefinitivaProvvisoria() {
        return rataDefinitivaProvvisoria;
    }

    @JsonProperty("rataDefinitivaProvvisoria")
    public void setRataDefinitivaProvvisoria(String rataDefinitivaProvvisoria) {
        this.rataDefinitivaProvvisoria = rataDefinitivaProvvisoria;
    }

    @JsonProperty("importoNonPagato")
    public Double getImportoNonPagato() {
        return importoNonPagato;
    }

    @JsonProperty("importoNonPagato")
    public void setImportoNonPagato(Double importoNonPagato) {
        this.importoNonPagato = importoNonPagato;
    }

    @JsonProperty("flagEsistenzaRateStoricizzate")
    public boolean isFlagEsistenzaRateStoricizzate() {
        return flagEsistenzaRateStoricizzate;
    }

    @JsonProperty("flagEsistenzaRateStoricizzate")
    public void setFlagEsistenzaRateStoricizzate(boolean flagEsistenzaRateStoricizzate) {
        this.flagEsistenzaRateStoricizzate = flagEsistenzaRateStoricizzate;
    }

    // Returns the stored list reference, which may be null after JSON parsing and is never null
    // after unparceling.
    @JsonProperty("rateDaPagare")
    public List<RateDaPagare> getRateDaPagare() {
        return rateDaPagare;
    }

    // Stores the caller's list reference as is, so the caller and this object share one list.
    @JsonProperty("rateDaPagare")
    public void setRateDaPagare(List<RateDaPagare> rateDaPagare) {
        this.rateDaPagare = rateDaPagare;
    }

    @JsonProperty("ratePagateTotalmente")
    public List<RatePagateTotalmente> getRatePagateTotalmente() {
        return ratePagateTotalmente;
    }

    @JsonProperty("ratePagateTotalmente")
    public void setRatePagateTotalmente(List<RatePagateTotalmente> ratePagateTotalmente) {
        this.ratePagateTotalmente = ratePagateTotalmente;
    }

    @JsonProperty("rateScaduteTotalmenteImpagate")
    public List<RateScaduteTotalmenteImpagate> getRateScaduteTotalmenteImpagate() {
        return rateScaduteTotalmenteImpagate;
    }

    @JsonProperty("rateScaduteTotalmenteImpagate")
    public void setRateScaduteTotalmenteImpagate(List<RateScaduteTotalmenteImpagate> rateScaduteTotalmenteImpagate) {
        this.rateScaduteTotalmenteImpagate = rateScaduteTotalmenteImpagate;
    }

    @JsonProperty("indiceRiferimentoPeriodoInCorso")
    public String getIndiceRiferimentoPeriodoInCorso() {
        return indiceRiferimentoPeriodoInCorso;
    }

    @JsonProperty("indiceRiferimentoPeriodoInCorso")
    public void setIndiceRiferimentoPeriodoInCorso(String indiceRiferimentoPeriodoInCorso) {
        this.indiceRiferimentoPeriodoInCorso = indiceRiferimentoPeriodoInCorso;
    }

    @JsonProperty("descIndiceRiferimentoPeriodoInCorso")
    public String getDescIndiceRiferimentoPeriodoInCorso() {
        return descIndiceRiferimentoPeriodoInCorso;
    }

    @JsonProperty("descIndiceRiferimentoPeriodoInCorso")
    public void setDescIndiceRiferimentoPeriodoInCorso(String descIndiceRiferimentoPeriodoInCorso) {
        this.descIndiceRiferimentoPeriodoInCorso = descIndiceRiferimentoPeriodoInCorso;
    }

    @JsonProperty("anniDurataOpzionePeriodoInCorso")
    public int getAnniDurataOpzionePeriodoInCorso() {
        return anniDurataOpzionePeriodoInCorso;
    }

    @JsonProperty("anniDurataOpzionePeriodoInCorso")
    public void setAnniDurataOpzionePeriodoInCorso(int anniDurataOpzionePeriodoInCorso) {
        this.anniDurataOpzionePeriodoInCorso = anniDurataOpzionePeriodoInCorso;
    }

    @JsonProperty("spreadPeriodoInCorso")
    public Float getSpreadPeriodoInCorso() {
        return spreadPeriodoInCorso;
    }

    @JsonProperty("spreadPeriodoInCorso")
    public void setSpreadPeriodoInCorso(Float spreadPeriodoInCorso) {
        this.spreadPeriodoInCorso = spreadPeriodoInCorso;
    }

    @JsonProperty("spreadDisponibilePeriodoInCorso")
    public boolean isSpreadDisponibilePeriodoInCorso() {
        return spreadDisponibilePeriodoInCorso;
    }

    @JsonProperty("spreadDisponibilePeriodoInCorso")
    public void setSpreadDisponibilePeriodoInCorso(boolean spreadDisponibilePeriodoInCorso) {
        this.spreadDisponibilePeriodoInCorso = spreadDisponibilePeriodoInCorso;
    }

    @JsonProperty("tassoPeriodoInCorso")
    public Float getTassoPeriodoInCorso() {
        return tassoPeriodoInCorso;
    }

    @JsonProperty("tassoPeriodoInCorso")
    public void setTassoPeriodoInCorso(Float tassoPeriodoInCorso) {
        this.tassoPeriodoInCorso = tassoPeriodoInCorso;
    }

    @JsonProperty("percentualeFisso")
    public Float getPercentualeFisso() {
        return percentualeFisso;
    }

    @JsonProperty("percentualeFisso")
    public void setPercentualeFisso(Float percentualeFisso) {
        this.percentualeFisso = percentualeFisso;
    }

    @JsonProperty("percentualeVariabile")
    public Float getPercentualeVariabile() {
        return percentualeVariabile;
    }

    @JsonProperty("percentualeVariabile")
    public void setPercentualeVariabile(Float percentualeVariabile) {
        this.percentualeVariabile = percentualeVariabile;
    }

    @JsonProperty("tassoCAP")
    public Float getTassoCAP() {
        return tassoCAP;
    }

    @JsonProperty("tassoCAP")
    public void setTassoCAP(Float tassoCAP) {
        this.tassoCAP = tassoCAP;
    }

    @JsonProperty("presenzaCAP")
    public boolean isPresenzaCAP() {
        return presenzaCAP;
    }

    @JsonProperty("presenzaCAP")
    public void setPresenzaCAP(boolean presenzaCAP) {
        this.presenzaCAP = presenzaCAP;
    }

    @JsonProperty("prezzoAcquisto")
    public Float getPrezzoAcquisto() {
        return prezzoAcquisto;
    }

    @JsonProperty("prezzoAcquisto")
    public void setPrezzoAcquisto(Float prezzoAcquisto) {
        this.prezzoAcquisto = prezzoAcquisto;
    }

    @JsonProperty("importoMutuo")
    public Float getImportoMutuo() {
        return importoMutuo;
    }

    @JsonProperty("importoMutuo")
    public void setImportoMutuo(Float importoMutuo) {
        this.importoMutuo = importoMutuo;
    }

    @JsonProperty("spesePerizia")
    public Float getSpesePerizia() {
        return spesePerizia;
    }

    @JsonProperty("spesePerizia")
    public void setSpesePerizia(Float spesePerizia) {
        this.spesePerizia = spesePerizia;
    }

    @JsonProperty("speseIstrittutoria")
    public Float getSpeseIstrittutoria() {
        return speseIstrittutoria;
    }

    @JsonProperty("speseIstrittutoria")
    public void setSpeseIstrittutoria(Float speseIstrittutoria) {
        this.speseIstrittutoria = speseIstrittutoria;
    }

    @JsonProperty("speseAvvisoScadenza")
    public Float getSpeseAvvisoScadenza() {
        return speseAvvisoScadenza;
    }

    @JsonProperty("speseAvvisoScadenza")
    public void setSpeseAvvisoScadenza(Float speseAvvisoScadenza) {
        this.speseAvvisoScadenza = speseAvvisoScadenza;
    }

    @JsonProperty("impostaSostitutiva")
    public Double getImpostaSostitutiva() {
        return impostaSostitutiva;
    }

    @JsonProperty("impostaSostitutiva")
    public void setImpostaSostitutiva(Double impostaSostitutiva) {
        this.impostaSostitutiva = impostaSostitutiva;
    }

    @JsonProperty("polizzaIncendio")
    public Long getPolizzaIncendio() {
        return polizzaIncendio;
    }

    @JsonProperty("polizzaIncendio")
    public void setPolizzaIncendio(Long polizzaIncendio) {
        this.polizzaIncendio = polizzaIncendio;
    }

    @JsonProperty("comunicazioneLeggeOnLine")
    public Long getComunicazioneLeggeOnLine() {
        return comunicazioneLeggeOnLine;
    }

    @JsonProperty("comunicazioneLeggeOnLine")
    public void setComunicazioneLeggeOnLine(Long comunicazioneLeggeOnLine) {
        this.comunicazioneLeggeOnLine = comunicazioneLeggeOnLine;
    }

    @JsonProperty("comunicazioneLeggeCarteceo")
    public Double getComunicazioneLeggeCarteceo() {
        return comunicazioneLeggeCarteceo;
    }

    @JsonProperty("comunicazioneLeggeCarteceo")
    public void setComunicazioneLeggeCarteceo(Double comunicazioneLeggeCarteceo) {
        this.comunicazioneLeggeCarteceo = comunicazioneLeggeCarteceo;
    }

    @JsonProperty("accolloVolturaMutuo")
    public Long getAccolloVolturaMutuo() {
        return accolloVolturaMutuo;
    }

    @JsonProperty("accolloVolturaMutuo")
    public void setAccolloVolturaMutuo(Long accolloVolturaMutuo) {
        this.accolloVolturaMutuo = accolloVolturaMutuo;
    }

    @JsonProperty("estinzioneAnticipata")
    public Float getEstinzioneAnticipata() {
        return estinzioneAnticipata;
    }

    @JsonProperty("estinzioneAnticipata")
    public void setEstinzioneAnticipata(Float estinzioneAnticipata) {
        this.estinzioneAnticipata = estinzioneAnticipata;
    }

    @JsonProperty("condizioniEconomicheTaeg")
    public Double getCondizioniEconomicheTaeg() {
        return condizioniEconomicheTaeg;
    }

    @JsonProperty("condizioniEconomicheTaeg")
    public void setCondizioniEconomicheTaeg(Double condizioniEconomicheTaeg) {
        this.condizioniEconomicheTaeg = condizioniEconomicheTaeg;
    }

    @JsonProperty("importoEstintoAnticipatamente")
    public Float getImportoEstintoAnticipatamente() {
        return importoEstintoAnticipatamente;
    }

    @JsonProperty("importoEstintoAnticipatamente")
    public void setImportoEstintoAnticipatamente(Float importoEstintoAnticipatamente) {
        this.importoEstintoAnticipatamente = importoEstintoAnticipatamente;
    }

    // Returns 0 because no field is a file descriptor, so the parcel needs no special content
    // flags.
    @Override
    public int describeContents() {
        return 0;
    }

    // Writes every field in the fixed sequence that the Parcel constructor reads back. The flags
    // argument is ignored, and each field is written the same way whatever its value.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and marks it, so readString on the other side returns null for
        // that slot.
        dest.writeString(formaTecnica);
        dest.writeString(descrizioneFormaTecnica);
        dest.writeString(numeroEstesoMutuo);
        dest.writeString(modalitaAddebito);
        dest.writeString(numeroContoCorrente);
        dest.writeString(numeroRapporto);
        dest.writeString(nickNameRapporto);
        dest.writeString(codiceTipoRapporto);
        dest.writeString(ibanAltraBanca);
        // writeValue prefixes each boxed number with a type tag, which lets null and non-null
        // values share one slot. For example, null importoErogato writes only a null tag, and
        // readValue then returns null.
        dest.writeValue(importoErogato);
        dest.writeValue(importoOriginarioRidotto);
        // Primitives go through writeInt with no tag. The matching read must be readInt at the
        // same position.
        dest.writeInt(durata);
        dest.writeValue(dataStipula);
        dest.writeString(finalita);
        dest.writeInt(giornoAddebitoRata);
        dest.writeString(indicatoreScadenzaFineMese);
        dest.writeString(indicatoreStatoFinanziamento);
        dest.writeString(tipoPianoRimborso);
        dest.writeValue(spreadCorrente);
        dest.writeString(tipoTasso);
        dest.writeString(indiceRiferimento);
        dest.writeString(descIndiceRiferimento);
        dest.writeValue(tAN);
        dest.writeValue(tAEG);
        // Encodes the boolean as 0x01 for true and 0x00 for false. The constructor reads it back
        // with != 0x00.
        dest.writeByte((byte) ((opzioneFlessibilita) ? 0x01 : 0x00));
        dest.writeByte((byte) ((opzioneSospensioni) ? 0x01 : 0x00));
        dest.writeString(promozione);
        // writeList writes the size and then each element through writeValue, so every element
        // must be a type that Parcel can write. A null list is written as length -1.
        dest.writeList(polizze);
        dest.writeValue(debitoResiduo);
        dest.writeValue(dataScadenzaFinanziamento);
        dest.writeValue(dataScadenzaPrimaRata);
        dest.writeInt(numeroRatePagateTot);
        dest.writeInt(numeroRateTotali);
        dest.writeInt(numeroRatePagateParz);
        dest.writeInt(numeroRateScadute);
        dest.writeInt(numeroRateAscadere);
        dest.writeString(periodicitaRimborso);
        dest.writeInt(numeroRateSospeseRimanenti);
        dest.writeValue(dataScadenzaProssimaRata);
        dest.writeValue(dataScadenzaUltimaRataPagata);
        dest.writeValue(quotaCapitaleProssimaRata);
        dest.writeValue(quotaInteressiProssimaRata);
        dest.writeValue(quotaOneriSoggettiMoraProssimaRata);
        dest.writeValue(quotaOneriNonSoggettiMoraProssimaRata);
        dest.writeString(rataDefinitivaProvvisoria);
        dest.writeValue(importoNonPagato);
        dest.writeByte((byte) ((flagEsistenzaRateStoricizzate) ? 0x01 : 0x00));
        // The three instalment lists are written one after another in this order, which the
        // constructor's three readList calls must follow.
        dest.writeList(rateDaPagare);
        dest.writeList(ratePagateTotalmente);
        dest.writeList(rateScaduteTotalmenteImpagate);
        dest.writeString(indiceRiferimentoPeriodoInCorso);
        dest.writeString(descIndiceRiferimentoPeriodoInCorso);
        dest.writeInt(anniDurataOpzionePeriodoInCorso);
        dest.writeValue(spreadPeriodoInCorso);
        dest.writeByte((byte) ((spreadDisponibilePeriodoInCorso) ? 0x01 : 0x00));
        dest.writeValue(tassoPeriodoInCorso);
        dest.writeValue(percentualeFisso);
        dest.writeValue(percentualeVariabile);
        dest.writeValue(tassoCAP);
        dest.writeByte((byte) ((presenzaCAP) ? 0x01 : 0x00));
        dest.writeValue(prezzoAcquisto);
        dest.writeValue(importoMutuo);
        dest.writeValue(spesePerizia);
        dest.writeValue(speseIstrittutoria);
        dest.writeValue(speseAvvisoScadenza);
        dest.writeValue(impostaSostitutiva);
        dest.writeValue(polizzaIncendio);
        dest.writeValue(comunicazioneLeggeOnLine);
        dest.writeValue(comunicazioneLeggeCarteceo);
        dest.writeValue(accolloVolturaMutuo);
        dest.writeValue(estinzioneAnticipata);
        dest.writeValue(condizioniEconomicheTaeg);
        dest.writeValue(importoEstintoAnticipatamente);
        // Written last, with no type tag, to match the final readLong in the constructor.
        dest.writeLong(idRapporto);
    }

    // Android finds this static field named CREATOR by reflection when unparceling, so the name
    // and the public static final modifiers must stay. The unused-warning suppression reflects
    // that no code here refers to it directly.
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ResponseGetPortafoglioPayload> CREATOR = new Parcelable.Creator<ResponseGetPortafoglioPayload>() {
        @Override
        public ResponseGetPortafoglioPayload createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which consumes the values in the
            // order writeToParcel wrote them.
            return new ResponseGetPortafoglioPayload(in);
        }

        @Override
        public ResponseGetPortafoglioPayload[] newArray(int size) {
            // Allocates an array of the requested size whose slots are all null. The platform
            // fills them afterwards.
            return new ResponseGetPortafoglioPayload[size];
        }
    };

    @Override
    public String getTitle() {
        return "TITOLO";
    }

    @Override
    public String getResiduo() {
        return "2000000";
    }

    @Override
    public String getDescrizioneTipoFinanziamento() {
        return "";
    }

    @Override
    public float getPercentualeCompletamento() {
        return 0;
    }

    @Override
    public int getRatePagate() {
        return 0;
    }

    @Override
    public int getRateTotali() {
        return 0;
    }

    @Override
    public String getDataScadenzaPI() {
        return null;
    }

    // idRapporto has no JSON annotation and is not in JsonPropertyOrder. Jackson still finds it
    // through the public getIdRapporto and setIdRapporto under the key "idRapporto" and places it
    // after the listed keys. As a primitive long it defaults to 0 and is always written.
    private long idRapporto;

    // Returns 0 unless setIdRapporto was called, JSON supplied the key, or the value came from a
    // parcel.
    public long getIdRapporto() {
        return idRapporto;
    }

    // Sets the value that writeToParcel puts last in the parcel and that Jackson emits as
    // "idRapporto".
    public void setIdRapporto(long idRapporto) {
        this.idRapporto = idRapporto;
    }

    // Always returns MUTUO, whatever formaTecnica or the other fields contain.
    @Override
    public FinanziamentiTypes getCategory() {
        return FinanziamentiTypes.MUTUO;
    }

    @Override
    public ArrayList<RataInterface> getListaRate() {
        return null;
    }

    @Override
    public RataInterface getProssimaRata() {
        return null;
    }

    @Override
    public RataInterface getUltimaRataPgata() {
        return null;
    }

    @Override
    public RataInterface getPenultimaRataPagata() {
        return null;
    }
}
