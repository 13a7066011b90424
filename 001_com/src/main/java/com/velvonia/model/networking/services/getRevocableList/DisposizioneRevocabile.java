/*
 * Holds one record of 93 values that Jackson fills from a JSON object and that Android can pass
 * between components by flattening it into a Parcel. Jackson builds it through the no-argument
 * constructor, then fills the annotated fields and accessors by key and skips keys it does not
 * know. For the Parcel route, writeToParcel writes the 93 values in one fixed sequence, and the
 * Parcel constructor, reached through CREATOR, reads them back in the same sequence. A Parcel
 * carries no field names, so those two sequences must match slot by slot and type by type. Every
 * field is a boxed or object type, so an absent value stays null through both JSON and Parcel, and
 * no method checks, converts or derives any value.
 */
package com.velvonia.model.networking.services.getRevocableList;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.getDetailTransfer.Beneficiario;

/**
 * Unknown JSON keys are skipped instead of raising an error, so input such as {"importo": 5.0,
 * "nuovoCampo": 1} still gives an object with importo set to 5.0 and nothing else set. The
 * property order only changes the key order when Jackson writes this object out as JSON. It has no
 * effect on the Parcel layout, which follows writeToParcel alone.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder(value = { "abiCedente", "annullabile", "beneficiario", "bonificoContoTerzi", "bonificoFiscale", "cabCedente", "canaleInserimento", "canaleOperazione", "causale", "canale", "stato", "causaleBonifico", "cedente", "chiaveOperazione", "codice", "codiceBanca", "codiceContratto", "codiceFiscale", "codiceDisposizione", "codiceDivisa", "codiceInternoDisposizione", "codiceMav", "codiceOperazione", "codiceRisorsa", "codOperazioneFattibile", "cognome", "commissioni", "comunicazioneValutaria", "creditore", "dataAddebito", "dataContabile", "dataCutoff", "dataEsecuzione", "dataInserimento", "dataOperazione", "dataPagamento", "dataRegolamento", "dataRevoca", "dataRevocabilita", "dataRichiestaEsecuzione", "dataScadenza", "dataSolare", "dataValuta", "datiAggiuntivi", "debitore", "descrizioneAzienda", "descrizioneCanaleInserimento", "emittente", "ente", "filialeIncasso", "giorniAddebito", "giorniValuta", "idRapporto", "importo", "importoCommissioniBanca", "importoCommissioniSpesePostali", "importoCommissioniInvioCartaceo", "importoNetto", "importoOperazione", "importoTotale", "saldoDelega", "idDelega", "nome", "nomeUltimoDebitoreBonificoContoTerzi", "numero", "numeroInternoPortafoglio", "numeroOperazione", "numeroOperazionePtf", "numeroRiba", "numOperazione", "oraCutoff", "oraEsecuzione", "oraRevoca", "oraRevocabilita", "progressivo", "prograssivoBolletta", "progressivoBolletta", "riferimentoDebito", "riferimentoIncasso", "risorsa", "statoDocumento", "statoEffetto", "statoIncasso", "terminaleIncasso", "tipoBonifico", "tipoModello", "tipoBollettino", "tipoIncasso", "tipoPagamento", "tipologiaBonifico", "tipologiaEffetto", "tipologiaVerbale", "tipologiaMulta" })
public class DisposizioneRevocabile implements Parcelable {

    // Each field pairs a JSON key with a Parcel slot. This one is slot 1 of 93 and travels as a
    // nullable string, so a missing key and an explicit null both end up as null here.
    @JsonProperty("abiCedente")
    private String abiCedente;
    // Boxed Boolean rather than boolean, so three states survive: true, false, and null when the
    // key is absent. It takes slot 2, and writeValue tags it with its type, which is what lets a
    // null cross the Parcel.
    @JsonProperty("annullabile")
    private Boolean annullabile;
    // Nested object whose type comes from another package. Because writeParcelable puts it in slot
    // 3, that type must implement Parcelable, and a null reference is carried through as null.
    @JsonProperty("beneficiario")
    private Beneficiario beneficiario;
    // Slots 4 and 5 hold this Boolean and the next one, both written with writeValue. A reader
    // must cast them back to Boolean in the same order.
    @JsonProperty("bonificoContoTerzi")
    private Boolean bonificoContoTerzi;
    @JsonProperty("bonificoFiscale")
    private Boolean bonificoFiscale;
    // Slots 6 through 23 are a run of eighteen plain strings written with writeString, from this
    // field down to cognome.
    @JsonProperty("cabCedente")
    private String cabCedente;
    @JsonProperty("canaleInserimento")
    private String canaleInserimento;
    @JsonProperty("canaleOperazione")
    private String canaleOperazione;
    @JsonProperty("causale")
    private String causale;
    @JsonProperty("causaleBonifico")
    private String causaleBonifico;
    @JsonProperty("cedente")
    private String cedente;
    @JsonProperty("chiaveOperazione")
    private String chiaveOperazione;
    @JsonProperty("codice")
    private String codice;
    @JsonProperty("codiceBanca")
    private String codiceBanca;
    @JsonProperty("codiceContratto")
    private String codiceContratto;
    @JsonProperty("codiceDisposizione")
    private String codiceDisposizione;
    @JsonProperty("codiceDivisa")
    private String codiceDivisa;
    @JsonProperty("codiceInternoDisposizione")
    private String codiceInternoDisposizione;
    @JsonProperty("codiceMav")
    private String codiceMav;
    @JsonProperty("codiceOperazione")
    private String codiceOperazione;
    @JsonProperty("codiceRisorsa")
    private String codiceRisorsa;
    @JsonProperty("codOperazioneFattibile")
    private String codOperazioneFattibile;
    @JsonProperty("cognome")
    private String cognome;
    // Boxed Double in slot 24, so a missing amount stays null and is not confused with 0.0.
    // Callers that unbox it must check for null first.
    @JsonProperty("commissioni")
    private Double commissioni;
    @JsonProperty("comunicazioneValutaria")
    private String comunicazioneValutaria;
    // Same-package type, since there is no import for it. It is flattened in slot 26 through its
    // own writeToParcel.
    @JsonProperty("creditore")
    private Creditore creditore;
    // First of fourteen Long fields, from this one down to dataValuta, that fill slots 27 to 40
    // one after another. Each is boxed, so a date missing from the JSON stays null instead of
    // becoming 0.
    @JsonProperty("dataAddebito")
    private Long dataAddebito;
    @JsonProperty("dataContabile")
    private Long dataContabile;
    @JsonProperty("dataCutoff")
    private Long dataCutoff;
    @JsonProperty("dataEsecuzione")
    private Long dataEsecuzione;
    @JsonProperty("dataInserimento")
    private Long dataInserimento;
    @JsonProperty("dataOperazione")
    private Long dataOperazione;
    @JsonProperty("dataPagamento")
    private Long dataPagamento;
    @JsonProperty("dataRegolamento")
    private Long dataRegolamento;
    @JsonProperty("dataRevoca")
    private Long dataRevoca;
    @JsonProperty("dataRevocabilita")
    private Long dataRevocabilita;
    @JsonProperty("dataRichiestaEsecuzione")
    private Long dataRichiestaEsecuzione;
    @JsonProperty("dataScadenza")
    private Long dataScadenza;
    @JsonProperty("dataSolare")
    private Long dataSolare;
    @JsonProperty("dataValuta")
    private Long dataValuta;
    // Nested object in slot 41, with debitore right after it in slot 42. Both are read with
    // readParcelable, which needs each type's CREATOR.
    @JsonProperty("datiAggiuntivi")
    private DatiAggiuntivi datiAggiuntivi;
    @JsonProperty("debitore")
    private Debitore debitore;
    // This string and the next two, descrizioneCanaleInserimento and emittente, take slots 43 to
    // 45.
    @JsonProperty("descrizioneAzienda")
    private String descrizioneAzienda;
    @JsonProperty("descrizioneCanaleInserimento")
    private String descrizioneCanaleInserimento;
    @JsonProperty("emittente")
    private String emittente;
    // Nested object in slot 46. It sits between strings, so a type change here would shift how
    // every later slot is decoded.
    @JsonProperty("ente")
    private Ente ente;
    @JsonProperty("filialeIncasso")
    private String filialeIncasso;
    // Day counts stored as boxed Long in slots 48 and 49, this one and giorniValuta. Null means
    // the key was absent, not zero days.
    @JsonProperty("giorniAddebito")
    private Long giorniAddebito;
    @JsonProperty("giorniValuta")
    private Long giorniValuta;
    @JsonProperty("idRapporto")
    private String idRapporto;
    // First of seven Double amounts, from importo to importoTotale, in slots 51 to 57. Nothing in
    // this class computes one amount from another; each keeps the value exactly as received or
    // set.
    @JsonProperty("importo")
    private Double importo;
    @JsonProperty("importoCommissioniBanca")
    private Double importoCommissioniBanca;
    @JsonProperty("importoCommissioniSpesePostali")
    private Double importoCommissioniSpesePostali;
    @JsonProperty("importoCommissioniInvioCartaceo")
    private Double importoCommissioniInvioCartaceo;
    @JsonProperty("importoNetto")
    private Double importoNetto;
    @JsonProperty("importoOperazione")
    private Double importoOperazione;
    @JsonProperty("importoTotale")
    private Double importoTotale;
    // This name string and the following five string fields, up to numeroRiba, fill slots 58 to
    // 64.
    @JsonProperty("nome")
    private String nome;
    @JsonProperty("nomeUltimoDebitoreBonificoContoTerzi")
    private String nomeUltimoDebitoreBonificoContoTerzi;
    @JsonProperty("numero")
    private String numero;
    @JsonProperty("numeroInternoPortafoglio")
    private String numeroInternoPortafoglio;
    @JsonProperty("numeroOperazione")
    private String numeroOperazione;
    @JsonProperty("numeroOperazionePtf")
    private String numeroOperazionePtf;
    @JsonProperty("numeroRiba")
    private String numeroRiba;
    // A Long, kept apart from the string numeroOperazione above. The two are distinct JSON keys
    // with distinct slots, 65 and 62.
    @JsonProperty("numOperazione")
    private Long numOperazione;
    // The four time fields, from this one to oraRevocabilita, are strings in slots 66 to 69. They
    // are kept as received text with no parsing.
    @JsonProperty("oraCutoff")
    private String oraCutoff;
    @JsonProperty("oraEsecuzione")
    private String oraEsecuzione;
    @JsonProperty("oraRevoca")
    private String oraRevoca;
    @JsonProperty("oraRevocabilita")
    private String oraRevocabilita;
    // Boxed Long in slot 70, directly followed by the two Bolletta counters.
    @JsonProperty("progressivo")
    private Long progressivo;
    // Two keys that differ by one letter map to two separate fields, this one in slot 71 and the
    // next in slot 72. Jackson fills each only from its own key, so a response carrying just one
    // of them leaves the other null.
    @JsonProperty("prograssivoBolletta")
    private Long prograssivoBolletta;
    @JsonProperty("progressivoBolletta")
    private Long progressivoBolletta;
    @JsonProperty("riferimentoDebito")
    private String riferimentoDebito;
    // A Long, unlike the string riferimentoDebito before it. It occupies slot 74.
    @JsonProperty("riferimentoIncasso")
    private Long riferimentoIncasso;
    // This string and the following strings through tipologiaEffetto fill slots 75 to 85.
    @JsonProperty("risorsa")
    private String risorsa;
    @JsonProperty("statoDocumento")
    private String statoDocumento;
    @JsonProperty("statoEffetto")
    private String statoEffetto;
    @JsonProperty("statoIncasso")
    private String statoIncasso;
    @JsonProperty("terminaleIncasso")
    private String terminaleIncasso;
    @JsonProperty("tipoBonifico")
    private String tipoBonifico;
    @JsonProperty("tipoBollettino")
    private String tipoBollettino;
    @JsonProperty("tipoIncasso")
    private String tipoIncasso;
    @JsonProperty("tipoPagamento")
    private String tipoPagamento;
    @JsonProperty("tipologiaBonifico")
    private String tipologiaBonifico;
    @JsonProperty("tipologiaEffetto")
    private String tipologiaEffetto;
    // Declared here but written at the very end of the Parcel, in slot 92. Declaration order is
    // therefore no guide to Parcel order.
    @JsonProperty("tipologiaVerbale")
    private TipologiaVerbale tipologiaVerbale;
    // Last slot, 93, written and read after idDelega.
    @JsonProperty("tipologiaMulta")
    private TipologiaMulta tipologiaMulta;

    // This field and the five after it, stato through idDelega, take slots 86 to 91. Those slots
    // come after tipologiaEffetto and before tipologiaVerbale.
    @JsonProperty("stato")
    private String stato;
    @JsonProperty("canale")
    private String canale;
    @JsonProperty("tipoModello")
    private String tipoModello;
    @JsonProperty("codiceFiscale")
    private String codiceFiscale;
    // Boxed Double in slot 90; null means no value was supplied.
    @JsonProperty("saldoDelega")
    private Double saldoDelega;
    // String in slot 91, the last value before the two nested objects.
    @JsonProperty("idDelega")
    private String idDelega;

    // Jackson's default bean deserialization needs this no-argument constructor. Every field stays
    // null until Jackson sets the keys present in the input.
    public DisposizioneRevocabile() {
    }

    // Rebuilds an instance by reading the 93 slots in exactly the order writeToParcel wrote them.
    // A mismatch shifts every later value. For example, a value written after cabCedente but not
    // read here would land in canaleInserimento, and each following field would take its
    // neighbour's data, or the cast would fail with a ClassCastException.
    protected DisposizioneRevocabile(Parcel in) {
        // readString gives back null where writeString was given null, so an absent string
        // survives the round trip.
        abiCedente = in.readString();
        // readValue reads the type tag written by writeValue, then the value. The cast to Boolean
        // holds only while slot 2 is still written from a Boolean, and a written null comes back
        // as null.
        annullabile = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // readParcelable reads the class name stored by writeParcelable and uses this loader to
        // find that class's CREATOR. It returns null for a slot that held null.
        beneficiario = in.readParcelable(Beneficiario.class.getClassLoader());
        bonificoContoTerzi = (Boolean) in.readValue(Boolean.class.getClassLoader());
        bonificoFiscale = (Boolean) in.readValue(Boolean.class.getClassLoader());
        cabCedente = in.readString();
        canaleInserimento = in.readString();
        canaleOperazione = in.readString();
        causale = in.readString();
        causaleBonifico = in.readString();
        cedente = in.readString();
        chiaveOperazione = in.readString();
        codice = in.readString();
        codiceBanca = in.readString();
        codiceContratto = in.readString();
        codiceDisposizione = in.readString();
        codiceDivisa = in.readString();
        codiceInternoDisposizione = in.readString();
        codiceMav = in.readString();
        codiceOperazione = in.readString();
        codiceRisorsa = in.readString();
        codOperazioneFattibile = in.readString();
        cognome = in.readString();
        // Slot 24 must still be a Double on the write side. Otherwise this cast throws, because
        // readValue returns whatever boxed type was tagged.
        commissioni = (Double) in.readValue(Double.class.getClassLoader());
        comunicazioneValutaria = in.readString();
        // Nested read for slot 26, done through the same-package type's class loader.
        creditore = in.readParcelable(Creditore.class.getClassLoader());
        // Start of the fourteen consecutive Long reads for slots 27 to 40. Their order must match
        // the writes at the same names, one for one.
        dataAddebito = (Long) in.readValue(Long.class.getClassLoader());
        dataContabile = (Long) in.readValue(Long.class.getClassLoader());
        dataCutoff = (Long) in.readValue(Long.class.getClassLoader());
        dataEsecuzione = (Long) in.readValue(Long.class.getClassLoader());
        dataInserimento = (Long) in.readValue(Long.class.getClassLoader());
        dataOperazione = (Long) in.readValue(Long.class.getClassLoader());
        dataPagamento = (Long) in.readValue(Long.class.getClassLoader());
        dataRegolamento = (Long) in.readValue(Long.class.getClassLoader());
        dataRevoca = (Long) in.readValue(Long.class.getClassLoader());
        dataRevocabilita = (Long) in.readValue(Long.class.getClassLoader());
        dataRichiestaEsecuzione = (Long) in.readValue(Long.class.getClassLoader());
        dataScadenza = (Long) in.readValue(Long.class.getClassLoader());
        dataSolare = (Long) in.readValue(Long.class.getClassLoader());
        dataValuta = (Long) in.readValue(Long.class.getClassLoader());
        // Slots 41 and 42 are two nested objects read back to back, in the order datiAggiuntivi,
        // then debitore.
        datiAggiuntivi = in.readParcelable(DatiAggiuntivi.class.getClassLoader());
        debitore = in.readParcelable(Debitore.class.getClassLoader());
        descrizioneAzienda = in.readString();
        descrizioneCanaleInserimento = in.readString();
        emittente = in.readString();
        // Slot 46, a nested object placed between strings. Its position must match the write.
        ente = in.readParcelable(Ente.class.getClassLoader());
        filialeIncasso = in.readString();
        // Slots 48 and 49, both Long.
        giorniAddebito = (Long) in.readValue(Long.class.getClassLoader());
        giorniValuta = (Long) in.readValue(Long.class.getClassLoader());
        idRapporto = in.readString();
        // Start of the seven Double reads for slots 51 to 57. A null written for any amount reads
        // back as null, not 0.0.
        importo = (Double) in.readValue(Double.class.getClassLoader());
        importoCommissioniBanca = (Double) in.readValue(Double.class.getClassLoader());
        importoCommissioniSpesePostali = (Double) in.readValue(Double.class.getClassLoader());
        importoCommissioniInvioCartaceo = (Double) in.readValue(Double.class.getClassLoader());
        importoNetto = (Double) in.readValue(Double.class.getClassLoader());
        importoOperazione = (Double) in.readValue(Double.class.getClassLoader());
        importoTotale = (Double) in.readValue(Double.class.getClassLoader());
        nome = in.readString();
        nomeUltimoDebitoreBonificoContoTerzi = in.readString();
        numero = in.readString();
        numeroInternoPortafoglio = in.readString();
        numeroOperazione = in.readString();
        numeroOperazionePtf = in.readString();
        numeroRiba = in.readString();
        // Slot 65 is read as a Long here, while numeroOperazione three lines up is read as a
        // String.
        numOperazione = (Long) in.readValue(Long.class.getClassLoader());
        oraCutoff = in.readString();
        oraEsecuzione = in.readString();
        oraRevoca = in.readString();
        oraRevocabilita = in.readString();
        progressivo = (Long) in.readValue(Long.class.getClassLoader());
        // The two Bolletta counters are read in the same order they were written, slots 71 then
        // 72. Swapping them would exchange their values without any error.
        prograssivoBolletta = (Long) in.readValue(Long.class.getClassLoader());
        progressivoBolletta = (Long) in.readValue(Long.class.getClassLoader());
        riferimentoDebito = in.readString();
        // Slot 74 is a Long, placed between two strings.
        riferimentoIncasso = (Long) in.readValue(Long.class.getClassLoader());
        risorsa = in.readString();
        statoDocumento = in.readString();
        statoEffetto = in.readString();
        statoIncasso = in.readString();
        terminaleIncasso = in.readString();
        tipoBonifico = in.readString();
        tipoBollettino = in.readString();
        tipoIncasso = in.readString();
        tipoPagamento = in.readString();
        tipologiaBonifico = in.readString();
        tipologiaEffetto = in.readString();
        // Slots 86 to 91 follow tipologiaEffetto, which matches the write sequence rather than
        // field declaration order.
        stato = in.readString();
        canale = in.readString();
        tipoModello = in.readString();
        codiceFiscale = in.readString();
        // Slot 90 is a Double, between string slots 89 and 91.
        saldoDelega = (Double) in.readValue(Double.class.getClassLoader());
        idDelega = in.readString();
        // The two nested objects declared earlier are read last, in slots 92 and 93, because
        // writeToParcel writes them last.
        tipologiaVerbale = in.readParcelable(TipologiaVerbale.class.getClassLoader());
        tipologiaMulta = in.readParcelable(TipologiaMulta.class.getClassLoader());
    }

    // Android finds this public static field by the name CREATOR when it rebuilds an instance from
    // a Parcel. Removing or renaming it breaks unparcelling. Both of its methods are stateless.
    public final static Parcelable.Creator<DisposizioneRevocabile> CREATOR = new Parcelable.Creator<DisposizioneRevocabile>() {


        // Hands the Parcel to the constructor. The Parcel must be positioned at slot 1, which
        // holds when it was produced by writeToParcel on this class.
        @SuppressWarnings({"unchecked"})
        public DisposizioneRevocabile createFromParcel(Parcel in) {
            return new DisposizioneRevocabile(in);
        }

        // Returns an array of the requested size filled with nulls, for typed arrays of this
        // class. A size of 0 gives an empty array.
        public DisposizioneRevocabile[] newArray(int size) {
            return (new DisposizioneRevocabile[size]);
        }
    };

    /**
     * @return the importoNetto
     */
    public Double getImportoNetto() {
        // This getter and setter carry no annotation. Jackson still binds them to the annotated
        // field through the bean name importoNetto, so the JSON key is the same either way.
        return importoNetto;
    }

    /**
     * @param importoNetto the importoNetto to set
     */
    public void setImportoNetto(Double importoNetto) {
        this.importoNetto = importoNetto;
    }

    /**
     * @return the tipoBollettino
     */
    public String getTipoBollettino() {
        // Unannotated accessor pair, bound by Jackson through the bean name tipoBollettino to the
        // field's key.
        return tipoBollettino;
    }

    /**
     * @param tipoBollettino the tipoBollettino to set
     */
    public void setTipoBollettino(String tipoBollettino) {
        this.tipoBollettino = tipoBollettino;
    }

    /**
     * @return the progressivoBolletta
     */
    public Long getProgressivoBolletta() {
        // Unannotated accessor pair, linked through the bean name progressivoBolletta. It reads
        // this field only, never its near namesake prograssivoBolletta.
        return progressivoBolletta;
    }

    /**
     * @param progressivoBolletta the progressivoBolletta to set
     */
    public void setProgressivoBolletta(Long progressivoBolletta) {
        this.progressivoBolletta = progressivoBolletta;
    }

    /**
     *
     * @return
     * The abiCedente
     */
    @JsonProperty("abiCedente")
    public String getAbiCedente() {
        // Returns the stored value as is. It is null when the key was absent and nothing set it.
        return abiCedente;
    }

    /**
     *
     * @param abiCedente
     * The abiCedente
     */
    @JsonProperty("abiCedente")
    public void setAbiCedente(String abiCedente) {
        this.abiCedente = abiCedente;
    }

    /**
     *
     * @return
     * The annullabile
     */
    @JsonProperty("annullabile")
    public Boolean getAnnullabile() {
        // Returns the boxed value. A caller writing if (getAnnullabile()) throws a
        // NullPointerException when it is null, so null must be checked first.
        return annullabile;
    }

    /**
     *
     * @param annullabile
     * The annullabile
     */
    @JsonProperty("annullabile")
    public void setAnnullabile(Boolean annullabile) {
        this.annullabile = annullabile;
    }


    /**
     *
     * @return
     * The beneficiario
     */
    @JsonProperty("beneficiario")
    public Beneficiario getBeneficiario() {
        // Returns the held reference itself, not a copy, so changes made through it show up in
        // this object and in what writeToParcel later writes.
        return beneficiario;
    }

    /**
     *
     * @param beneficiario
     * The beneficiario
     */
    @JsonProperty("beneficiario")
    public void setBeneficiario(Beneficiario beneficiario) {
        // Stores the given reference with no copy and no null check. Later changes the caller
        // makes to that object are visible here.
        this.beneficiario = beneficiario;
    }

    /**
     *
     * @return
     * The bonificoContoTerzi
     */
    @JsonProperty("bonificoContoTerzi")
    public Boolean getBonificoContoTerzi() {
        // Boxed result; null means the key was absent, so check for null before unboxing.
        return bonificoContoTerzi;
    }

    /**
     *
     * @param bonificoContoTerzi
     * The bonificoContoTerzi
     */
    @JsonProperty("bonificoContoTerzi")
    public void setBonificoContoTerzi(Boolean bonificoContoTerzi) {
        this.bonificoContoTerzi = bonificoContoTerzi;
    }

    /**
     *
     * @return
     * The bonificoFiscale
     */
    @JsonProperty("bonificoFiscale")
    public Boolean getBonificoFiscale() {
        // Same three-state Boolean as the two above; unboxing a null throws.
        return bonificoFiscale;
    }

    /**
     *
     * @param bonificoFiscale
     * The bonificoFiscale
     */
    @JsonProperty("bonificoFiscale")
    public void setBonificoFiscale(Boolean bonificoFiscale) {
        this.bonificoFiscale = bonificoFiscale;
    }

    /**
     *
     * @return
     * The cabCedente
     */
    @JsonProperty("cabCedente")
    public String getCabCedente() {
        return cabCedente;
    }

    /**
     *
     * @param cabCedente
     * The cabCedente
     */
    @JsonProperty("cabCedente")
    public void setCabCedente(String cabCedente) {
        this.cabCedente = cabCedente;
    }

    /**
     *
     * @return
     * The canaleInserimento
     */
    @JsonProperty("canaleInserimento")
    public String getCanaleInserimento() {
        return canaleInserimento;
    }

    /**
     *
     * @param canaleInserimento
     * The canaleInserimento
     */
    @JsonProperty("canaleInserimento")
    public void setCanaleInserimento(String canaleInserimento) {
        this.canaleInserimento = canaleInserimento;
    }

    /**
     *
     * @return
     * The canaleOperazione
     */
    @JsonProperty("canaleOperazione")
    public String getCanaleOperazione() {
        return canaleOperazione;
    }

    /**
     *
     * @param canaleOperazione
     * The canaleOperazione
     */
    @JsonProperty("canaleOperazione")
    public void setCanaleOperazione(String canaleOperazione) {
        this.canaleOperazione = canaleOperazione;
    }

    /**
     *
     * @return
     * The causale
     */
    @JsonProperty("causale")
    public String getCausale() {
        return causale;
    }

    /**
     *
     * @param causale
     * The causale
     */
    @JsonProperty("causale")
    public void setCausale(String causale) {
        this.causale = causale;
    }

    /**
     *
     * @return
     * The causaleBonifico
     */
    @JsonProperty("causaleBonifico")
    public String getCausaleBonifico() {
        return causaleBonifico;
    }

    /**
     *
     * @param causaleBonifico
     * The causaleBonifico
     */
    @JsonProperty("causaleBonifico")
    public void setCausaleBonifico(String causaleBonifico) {
        this.causaleBonifico = causaleBonifico;
    }

    /**
     *
     * @return
     * The cedente
     */
    @JsonProperty("cedente")
    public String getCedente() {
        return cedente;
    }

    /**
     *
     * @param cedente
     * The cedente
     */
    @JsonProperty("cedente")
    public void setCedente(String cedente) {
        this.cedente = cedente;
    }

    /**
     *
     * @return
     * The chiaveOperazione
     */
    @JsonProperty("chiaveOperazione")
    public String getChiaveOperazione() {
        return chiaveOperazione;
    }

    /**
     *
     * @param chiaveOperazione
     * The chiaveOperazione
     */
    @JsonProperty("chiaveOperazione")
    public void setChiaveOperazione(String chiaveOperazione) {
        this.chiaveOperazione = chiaveOperazione;
    }

    /**
     *
     * @return
     * The codice
     */
    @JsonProperty("codice")
    public String getCodice() {
        return codice;
    }

    /**
     *
     * @param codice
     * The codice
     */
    @JsonProperty("codice")
    public void setCodice(String codice) {
        this.codice = codice;
    }

    /**
     *
     * @return
     * The codiceBanca
     */
    @JsonProperty("codiceBanca")
    public String getCodiceBanca() {
        return codiceBanca;
    }

    /**
     *
     * @param codiceBanca
     * The codiceBanca
     */
    @JsonProperty("codiceBanca")
    public void setCodiceBanca(String codiceBanca) {
        this.codiceBanca = codiceBanca;
    }

    /**
     *
     * @return
     * The codiceContratto
     */
    @JsonProperty("codiceContratto")
    public String getCodiceContratto() {
        return codiceContratto;
    }

    /**
     *
     * @param codiceContratto
     * The codiceContratto
     */
    @JsonProperty("codiceContratto")
    public void setCodiceContratto(String codiceContratto) {
        this.codiceContratto = codiceContratto;
    }

    /**
     *
     * @return
     * The codiceDisposizione
     */
    @JsonProperty("codiceDisposizione")
    public String getCodiceDisposizione() {
        return codiceDisposizione;
    }

    /**
     *
     * @param codiceDisposizione
     * The codiceDisposizione
     */
    @JsonProperty("codiceDisposizione")
    public void setCodiceDisposizione(String codiceDisposizione) {
        this.codiceDisposizione = codiceDisposizione;
    }

    /**
     *
     * @return
     * The codiceDivisa
     */
    @JsonProperty("codiceDivisa")
    public String getCodiceDivisa() {
        return codiceDivisa;
    }

    /**
     *
     * @param codiceDivisa
     * The codiceDivisa
     */
    @JsonProperty("codiceDivisa")
    public void setCodiceDivisa(String codiceDivisa) {
        this.codiceDivisa = codiceDivisa;
    }

    /**
     *
     * @return
     * The codiceFiscale
     */
    @JsonProperty("codiceFiscale")
    public String getCodiceFiscale() {
        return codiceFiscale;
    }

    /**
     *
     * @param codiceFiscale
     * The codiceFiscale
     */
    @JsonProperty("codiceFiscale")
    public void setCodiceFiscale(String codiceFiscale) {
        this.codiceFiscale = codiceFiscale;
    }

    /**
     *
     * @return
     * The codiceInternoDisposizione
     */
    @JsonProperty("codiceInternoDisposizione")
    public String getCodiceInternoDisposizione() {
        return codiceInternoDisposizione;
    }

    /**
     *
     * @param codiceInternoDisposizione
     * The codiceInternoDisposizione
     */
    @JsonProperty("codiceInternoDisposizione")
    public void setCodiceInternoDisposizione(String codiceInternoDisposizione) {
        this.codiceInternoDisposizione = codiceInternoDisposizione;
    }

    /**
     *
     * @return
     * The codiceMav
     */
    @JsonProperty("codiceMav")
    public String getCodiceMav() {
        return codiceMav;
    }

    /**
     *
     * @param codiceMav
     * The codiceMav
     */
    @JsonProperty("codiceMav")
    public void setCodiceMav(String codiceMav) {
        this.codiceMav = codiceMav;
    }

    /**
     *
     * @return
     * The codiceOperazione
     */
    @JsonProperty("codiceOperazione")
    public String getCodiceOperazione() {
        return codiceOperazione;
    }

    /**
     *
     * @param codiceOperazione
     * The codiceOperazione
     */
    @JsonProperty("codiceOperazione")
    public void setCodiceOperazione(String codiceOperazione) {
        this.codiceOperazione = codiceOperazione;
    }

    /**
     *
     * @return
     * The codiceRisorsa
     */
    @JsonProperty("codiceRisorsa")
    public String getCodiceRisorsa() {
        return codiceRisorsa;
    }

    /**
     *
     * @param codiceRisorsa
     * The codiceRisorsa
     */
    @JsonProperty("codiceRisorsa")
    public void setCodiceRisorsa(String codiceRisorsa) {
        this.codiceRisorsa = codiceRisorsa;
    }

    /**
     *
     * @return
     * The codOperazioneFattibile
     */
    @JsonProperty("codOperazioneFattibile")
    public String getCodOperazioneFattibile() {
        return codOperazioneFattibile;
    }

    /**
     *
     * @param codOperazioneFattibile
     * The codOperazioneFattibile
     */
    @JsonProperty("codOperazioneFattibile")
    public void setCodOperazioneFattibile(String codOperazioneFattibile) {
        this.codOperazioneFattibile = codOperazioneFattibile;
    }

    /**
     *
     * @return
     * The cognome
     */
    @JsonProperty("cognome")
    public String getCognome() {
        return cognome;
    }

    /**
     *
     * @param cognome
     * The cognome
     */
    @JsonProperty("cognome")
    public void setCognome(String cognome) {
        this.cognome = cognome;
    }

    /**
     *
     * @return
     * The commissioni
     */
    @JsonProperty("commissioni")
    public Double getCommissioni() {
        // Null and 0.0 mean different things here: no value versus a zero amount. Unboxing a null
        // throws.
        return commissioni;
    }

    /**
     *
     * @param commissioni
     * The commissioni
     */
    @JsonProperty("commissioni")
    public void setCommissioni(Double commissioni) {
        this.commissioni = commissioni;
    }

    /**
     *
     * @return
     * The comunicazioneValutaria
     */
    @JsonProperty("comunicazioneValutaria")
    public String getComunicazioneValutaria() {
        return comunicazioneValutaria;
    }

    /**
     *
     * @param comunicazioneValutaria
     * The comunicazioneValutaria
     */
    @JsonProperty("comunicazioneValutaria")
    public void setComunicazioneValutaria(String comunicazioneValutaria) {
        this.comunicazioneValutaria = comunicazioneValutaria;
    }

    /**
     *
     * @return
     * The creditore
     */
    @JsonProperty("creditore")
    public Creditore getCreditore() {
        // Shared reference to the nested object; edits through it change this instance.
        return creditore;
    }

    /**
     *
     * @param creditore
     * The creditore
     */
    @JsonProperty("creditore")
    public void setCreditore(Creditore creditore) {
        this.creditore = creditore;
    }

    /**
     *
     * @return
     * The dataAddebito
     */
    @JsonProperty("dataAddebito")
    public Long getDataAddebito() {
        // Boxed Long, returned as stored; null when the date was not supplied.
        return dataAddebito;
    }

    /**
     *
     * @param dataAddebito
     * The dataAddebito
     */
    @JsonProperty("dataAddebito")
    public void setDataAddebito(Long dataAddebito) {
        this.dataAddebito = dataAddebito;
    }

    /**
     *
     * @return
     * The dataContabile
     */
    @JsonProperty("dataContabile")
    public Long getDataContabile() {
        return dataContabile;
    }

    /**
     *
     * @param dataContabile
     * The dataContabile
     */
    @JsonProperty("dataContabile")
    public void setDataContabile(Long dataContabile) {
        this.dataContabile = dataContabile;
    }

    /**
     *
     * @return
     * The dataCutoff
     */
    @JsonProperty("dataCutoff")
    public Long getDataCutoff() {
        return dataCutoff;
    }

    /**
     *
     * @param dataCutoff
     * The dataCutoff
     */
    @JsonProperty("dataCutoff")
    public void setDataCutoff(Long dataCutoff) {
        this.dataCutoff = dataCutoff;
    }

    /**
     *
     * @return
     * The dataEsecuzione
     */
    @JsonProperty("dataEsecuzione")
    public Long getDataEsecuzione() {
        return dataEsecuzione;
    }

    /**
     *
     * @param dataEsecuzione
     * The dataEsecuzione
     */
    @JsonProperty("dataEsecuzione")
    public void setDataEsecuzione(Long dataEsecuzione) {
        this.dataEsecuzione = dataEsecuzione;
    }

    /**
     *
     * @return
     * The dataInserimento
     */
    @JsonProperty("dataInserimento")
    public Long getDataInserimento() {
        return dataInserimento;
    }

    /**
     *
     * @param dataInserimento
     * The dataInserimento
     */
    @JsonProperty("dataInserimento")
    public void setDataInserimento(Long dataInserimento) {
        this.dataInserimento = dataInserimento;
    }

    /**
     *
     * @return
     * The dataOperazione
     */
    @JsonProperty("dataOperazione")
    public Long getDataOperazione() {
        return dataOperazione;
    }

    /**
     *
     * @param dataOperazione
     * The dataOperazione
     */
    @JsonProperty("dataOperazione")
    public void setDataOperazione(Long dataOperazione) {
        this.dataOperazione = dataOperazione;
    }

    /**
     *
     * @return
     * The dataPagamento
     */
    @JsonProperty("dataPagamento")
    public Long getDataPagamento() {
        return dataPagamento;
    }

    /**
     *
     * @param dataPagamento
     * The dataPagamento
     */
    @JsonProperty("dataPagamento")
    public void setDataPagamento(Long dataPagamento) {
        this.dataPagamento = dataPagamento;
    }

    /**
     *
     * @return
     * The dataRegolamento
     */
    @JsonProperty("dataRegolamento")
    public Long getDataRegolamento() {
        return dataRegolamento;
    }

    /**
     *
     * @param dataRegolamento
     * The dataRegolamento
     */
    @JsonProperty("dataRegolamento")
    public void setDataRegolamento(Long dataRegolamento) {
        this.dataRegolamento = dataRegolamento;
    }

    /**
     *
     * @return
     * The dataRevoca
     */
    @JsonProperty("dataRevoca")
    public Long getDataRevoca() {
        return dataRevoca;
    }

    /**
     *
     * @param dataRevoca
     * The dataRevoca
     */
    @JsonProperty("dataRevoca")
    public void setDataRevoca(Long dataRevoca) {
        this.dataRevoca = dataRevoca;
    }

    /**
     *
     * @return
     * The dataRevocabilita
     */
    @JsonProperty("dataRevocabilita")
    public Long getDataRevocabilita() {
        return dataRevocabilita;
    }

    /**
     *
     * @param dataRevocabilita
     * The dataRevocabilita
     */
    @JsonProperty("dataRevocabilita")
    public void setDataRevocabilita(Long dataRevocabilita) {
        this.dataRevocabilita = dataRevocabilita;
    }

    /**
     *
     * @return
     * The dataRichiestaEsecuzione
     */
    @JsonProperty("dataRichiestaEsecuzione")
    public Long getDataRichiestaEsecuzione() {
        return dataRichiestaEsecuzione;
    }

    /**
     *
     * @param dataRichiestaEsecuzione
     * The dataRichiestaEsecuzione
     */
    @JsonProperty("dataRichiestaEsecuzione")
    public void setDataRichiestaEsecuzione(Long dataRichiestaEsecuzione) {
        this.dataRichiestaEsecuzione = dataRichiestaEsecuzione;
    }

    /**
     *
     * @return
     * The dataScadenza
     */
    @JsonProperty("dataScadenza")
    public Long getDataScadenza() {
        return dataScadenza;
    }

    /**
     *
     * @param dataScadenza
     * The dataScadenza
     */
    @JsonProperty("dataScadenza")
    public void setDataScadenza(Long dataScadenza) {
        this.dataScadenza = dataScadenza;
    }

    /**
     *
     * @return
     * The dataSolare
     */
    @JsonProperty("dataSolare")
    public Long getDataSolare() {
        return dataSolare;
    }

    /**
     *
     * @param dataSolare
     * The dataSolare
     */
    @JsonProperty("dataSolare")
    public void setDataSolare(Long dataSolare) {
        this.dataSolare = dataSolare;
    }

    /**
     *
     * @return
     * The dataValuta
     */
    @JsonProperty("dataValuta")
    public Long getDataValuta() {
        return dataValuta;
    }

    /**
     *
     * @param dataValuta
     * The dataValuta
     */
    @JsonProperty("dataValuta")
    public void setDataValuta(Long dataValuta) {
        this.dataValuta = dataValuta;
    }

    /**
     *
     * @return
     * The datiAggiuntivi
     */
    @JsonProperty("datiAggiuntivi")
    public DatiAggiuntivi getDatiAggiuntivi() {
        // Returns the nested object directly, so it is shared with the caller.
        return datiAggiuntivi;
    }

    /**
     *
     * @param datiAggiuntivi
     * The datiAggiuntivi
     */
    @JsonProperty("datiAggiuntivi")
    public void setDatiAggiuntivi(DatiAggiuntivi datiAggiuntivi) {
        this.datiAggiuntivi = datiAggiuntivi;
    }

    /**
     *
     * @return
     * The debitore
     */
    @JsonProperty("debitore")
    public Debitore getDebitore() {
        // Shared reference, as with the other nested getters.
        return debitore;
    }

    /**
     *
     * @param debitore
     * The debitore
     */
    @JsonProperty("debitore")
    public void setDebitore(Debitore debitore) {
        this.debitore = debitore;
    }

    /**
     *
     * @return
     * The descrizioneAzienda
     */
    @JsonProperty("descrizioneAzienda")
    public String getDescrizioneAzienda() {
        return descrizioneAzienda;
    }

    /**
     *
     * @param descrizioneAzienda
     * The descrizioneAzienda
     */
    @JsonProperty("descrizioneAzienda")
    public void setDescrizioneAzienda(String descrizioneAzienda) {
        this.descrizioneAzienda = descrizioneAzienda;
    }

    /**
     *
     * @return
     * The descrizioneCanaleInserimento
     */
    @JsonProperty("descrizioneCanaleInserimento")
    public String getDescrizioneCanaleInserimento() {
        return descrizioneCanaleInserimento;
    }

    /**
     *
     * @param descrizioneCanaleInserimento
     * The descrizioneCanaleInserimento
     */
    @JsonProperty("descrizioneCanaleInserimento")
    public void setDescrizioneCanaleInserimento(String descrizioneCanaleInserimento) {
        this.descrizioneCanaleInserimento = descrizioneCanaleInserimento;
    }

    /**
     *
     * @return
     * The emittente
     */
    @JsonProperty("emittente")
    public String getEmittente() {
        return emittente;
    }

    /**
     *
     * @param emittente
     * The emittente
     */
    @JsonProperty("emittente")
    public void setEmittente(String emittente) {
        this.emittente = emittente;
    }

    /**
     *
     * @return
     * The ente
     */
    @JsonProperty("ente")
    public Ente getEnte() {
        // Returns the nested object as held; null if the JSON lacked the key.
        return ente;
    }

    /**
     *
     * @param ente
     * The ente
     */
    @JsonProperty("ente")
    public void setEnte(Ente ente) {
        this.ente = ente;
    }

    /**
     *
     * @return
     * The filialeIncasso
     */
    @JsonProperty("filialeIncasso")
    public String getFilialeIncasso() {
        return filialeIncasso;
    }

    /**
     *
     * @param filialeIncasso
     * The filialeIncasso
     */
    @JsonProperty("filialeIncasso")
    public void setFilialeIncasso(String filialeIncasso) {
        this.filialeIncasso = filialeIncasso;
    }

    /**
     *
     * @return
     * The giorniAddebito
     */
    @JsonProperty("giorniAddebito")
    public Long getGiorniAddebito() {
        // Null means no day count was supplied, which is distinct from 0.
        return giorniAddebito;
    }

    /**
     *
     * @param giorniAddebito
     * The giorniAddebito
     */
    @JsonProperty("giorniAddebito")
    public void setGiorniAddebito(Long giorniAddebito) {
        this.giorniAddebito = giorniAddebito;
    }

    /**
     *
     * @return
     * The giorniValuta
     */
    @JsonProperty("giorniValuta")
    public Long getGiorniValuta() {
        return giorniValuta;
    }

    /**
     *
     * @param giorniValuta
     * The giorniValuta
     */
    @JsonProperty("giorniValuta")
    public void setGiorniValuta(Long giorniValuta) {
        this.giorniValuta = giorniValuta;
    }

    /**
     *
     * @return
     * The idRapporto
     */
    @JsonProperty("idRapporto")
    public String getIdRapporto() {
        return idRapporto;
    }

    /**
     *
     * @param idRapporto
     * The idRapporto
     */
    @JsonProperty("idRapporto")
    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }

    /**
     *
     * @return
     * The importo
     */
    @JsonProperty("importo")
    public Double getImporto() {
        // Returns the amount exactly as received; nothing here rounds it or combines it with other
        // amounts.
        return importo;
    }

    /**
     *
     * @param importo
     * The importo
     */
    @JsonProperty("importo")
    public void setImporto(Double importo) {
        // Accepts null, which clears the amount so that slot 51 then carries null.
        this.importo = importo;
    }


    /**
     *
     * @param saldoDelega
     * The saldoDelega
     */
    @JsonProperty("saldoDelega")
    public void setSaldoDelega(Double saldoDelega) {
        // Stores the Double as given; slot 90 then carries it through the Parcel.
        this.saldoDelega = saldoDelega;
    }

    /**
     *
     * @return
     * The saldoDelega
     */
    @JsonProperty("saldoDelega")
    public Double getSaldoDelega() {
        // Boxed Double; null when no value was supplied.
        return saldoDelega;
    }

    /**
     *
     * @param idDelega
     * The idDelega
     */
    @JsonProperty("idDelega")
    public void setSaldoDelega(String idDelega) { this.idDelega = idDelega;}

    /**
     *
     * @return
     * The idDelega
     */
    @JsonProperty("idDelega")
    public String getidDelega() {return idDelega;}

    /**
     *
     * @return
     * The importoCommissioniBanca
     */
    @JsonProperty("importoCommissioniBanca")
    public Double getImportoCommissioniBanca() {
        // One of the seven amount fields; no total is recomputed from it.
        return importoCommissioniBanca;
    }

    /**
     *
     * @param importoCommissioniBanca
     * The importoCommissioniBanca
     */
    @JsonProperty("importoCommissioniBanca")
    public void setImportoCommissioniBanca(Double importoCommissioniBanca) {
        this.importoCommissioniBanca = importoCommissioniBanca;
    }

    /**
     *
     * @return
     * The importoCommissioniSpesePostali
     */
    @JsonProperty("importoCommissioniSpesePostali")
    public Double getImportoCommissioniSpesePostali() {
        return importoCommissioniSpesePostali;
    }

    /**
     *
     * @param importoCommissioniSpesePostali
     * The importoCommissioniSpesePostali
     */
    @JsonProperty("importoCommissioniSpesePostali")
    public void setImportoCommissioniSpesePostali(Double importoCommissioniSpesePostali) {
        this.importoCommissioniSpesePostali = importoCommissioniSpesePostali;
    }

    /**
     *
     * @return
     * The importoCommissioniInvioCartaceo
     */
    @JsonProperty("importoCommissioniInvioCartaceo")
    public Double getImportoCommissioniInvioCartaceo() {
        return importoCommissioniInvioCartaceo;
    }

    /**
     *
     * @param importoCommissioniInvioCartaceo
     * The importoCommissioniInvioCartaceo
     */
    @JsonProperty("importoCommissioniInvioCartaceo")
    public void setImportoCommissioniInvioCartaceo(Double importoCommissioniInvioCartaceo) {
        this.importoCommissioniInvioCartaceo = importoCommissioniInvioCartaceo;
    }

    /**
     *
     * @return
     * The importoOperazione
     */
    @JsonProperty("importoOperazione")
    public Double getImportoOperazione() {
        // Returned unchanged; nothing here relates it to importo or importoTotale.
        return importoOperazione;
    }

    /**
     *
     * @param importoOperazione
     * The importoOperazione
     */
    @JsonProperty("importoOperazione")
    public void setImportoOperazione(Double importoOperazione) {
        this.importoOperazione = importoOperazione;
    }

    /**
     *
     * @return
     * The importoTotale
     */
    @JsonProperty("importoTotale")
    public Double getImportoTotale() {
        // Stored as received, not summed from the other amounts.
        return importoTotale;
    }

    /**
     *
     * @param importoTotale
     * The importoTotale
     */
    @JsonProperty("importoTotale")
    public void setImportoTotale(Double importoTotale) {
        this.importoTotale = importoTotale;
    }

    /**
     *
     * @return
     * The nome
     */
    @JsonProperty("nome")
    public String getNome() {
        return nome;
    }

    /**
     *
     * @param nome
     * The nome
     */
    @JsonProperty("nome")
    public void setNome(String nome) {
        this.nome = nome;
    }

    /**
     *
     * @return
     * The nomeUltimoDebitoreBonificoContoTerzi
     */
    @JsonProperty("nomeUltimoDebitoreBonificoContoTerzi")
    public String getNomeUltimoDebitoreBonificoContoTerzi() {
        return nomeUltimoDebitoreBonificoContoTerzi;
    }

    /**
     *
     * @param nomeUltimoDebitoreBonificoContoTerzi
     * The nomeUltimoDebitoreBonificoContoTerzi
     */
    @JsonProperty("nomeUltimoDebitoreBonificoContoTerzi")
    public void setNomeUltimoDebitoreBonificoContoTerzi(String nomeUltimoDebitoreBonificoContoTerzi) {
        this.nomeUltimoDebitoreBonificoContoTerzi = nomeUltimoDebitoreBonificoContoTerzi;
    }

    /**
     *
     * @return
     * The numero
     */
    @JsonProperty("numero")
    public String getNumero() {
        return numero;
    }

    /**
     *
     * @param numero
     * The numero
     */
    @JsonProperty("numero")
    public void setNumero(String numero) {
        this.numero = numero;
    }

    /**
     *
     * @return
     * The numeroInternoPortafoglio
     */
    @JsonProperty("numeroInternoPortafoglio")
    public String getNumeroInternoPortafoglio() {
        return numeroInternoPortafoglio;
    }

    /**
     *
     * @param numeroInternoPortafoglio
     * The numeroInternoPortafoglio
     */
    @JsonProperty("numeroInternoPortafoglio")
    public void setNumeroInternoPortafoglio(String numeroInternoPortafoglio) {
        this.numeroInternoPortafoglio = numeroInternoPortafoglio;
    }

    /**
     *
     * @return
     * The numeroOperazione
     */
    @JsonProperty("numeroOperazione")
    public String getNumeroOperazione() {
        return numeroOperazione;
    }

    /**
     *
     * @param numeroOperazione
     * The numeroOperazione
     */
    @JsonProperty("numeroOperazione")
    public void setNumeroOperazione(String numeroOperazione) {
        this.numeroOperazione = numeroOperazione;
    }

    /**
     *
     * @return
     * The numeroOperazionePtf
     */
    @JsonProperty("numeroOperazionePtf")
    public String getNumeroOperazionePtf() {
        return numeroOperazionePtf;
    }

    /**
     *
     * @param numeroOperazionePtf
     * The numeroOperazionePtf
     */
    @JsonProperty("numeroOperazionePtf")
    public void setNumeroOperazionePtf(String numeroOperazionePtf) {
        this.numeroOperazionePtf = numeroOperazionePtf;
    }

    /**
     *
     * @return
     * The numeroRiba
     */
    @JsonProperty("numeroRiba")
    public String getNumeroRiba() {
        return numeroRiba;
    }

    /**
     *
     * @param numeroRiba
     * The numeroRiba
     */
    @JsonProperty("numeroRiba")
    public void setNumeroRiba(String numeroRiba) {
        this.numeroRiba = numeroRiba;
    }

    /**
     *
     * @return
     * The numOperazione
     */
    @JsonProperty("numOperazione")
    public Long getNumOperazione() {
        // Long accessor, separate from the string getNumeroOperazione.
        return numOperazione;
    }

    /**
     *
     * @param numOperazione
     * The numOperazione
     */
    @JsonProperty("numOperazione")
    public void setNumOperazione(Long numOperazione) {
        this.numOperazione = numOperazione;
    }

    /**
     *
     * @return
     * The oraCutoff
     */
    @JsonProperty("oraCutoff")
    public String getOraCutoff() {
        return oraCutoff;
    }

    /**
     *
     * @param oraCutoff
     * The oraCutoff
     */
    @JsonProperty("oraCutoff")
    public void setOraCutoff(String oraCutoff) {
        this.oraCutoff = oraCutoff;
    }

    /**
     *
     * @return
     * The oraEsecuzione
     */
    @JsonProperty("oraEsecuzione")
    public String getOraEsecuzione() {
        return oraEsecuzione;
    }

    /**
     *
     * @param oraEsecuzione
     * The oraEsecuzione
     */
    @JsonProperty("oraEsecuzione")
    public void setOraEsecuzione(String oraEsecuzione) {
        this.oraEsecuzione = oraEsecuzione;
    }

    /**
     *
     * @return
     * The oraRevoca
     */
    @JsonProperty("oraRevoca")
    public String getOraRevoca() {
        return oraRevoca;
    }

    /**
     *
     * @param oraRevoca
     * The oraRevoca
     */
    @JsonProperty("oraRevoca")
    public void setOraRevoca(String oraRevoca) {
        this.oraRevoca = oraRevoca;
    }

    /**
     *
     * @return
     * The oraRevocabilita
     */
    @JsonProperty("oraRevocabilita")
    public String getOraRevocabilita() {
        return oraRevocabilita;
    }

    /**
     *
     * @param oraRevocabilita
     * The oraRevocabilita
     */
    @JsonProperty("oraRevocabilita")
    public void setOraRevocabilita(String oraRevocabilita) {
        this.oraRevocabilita = oraRevocabilita;
    }

    /**
     *
     * @return
     * The progressivo
     */
    @JsonProperty("progressivo")
    public Long getProgressivo() {
        return progressivo;
    }

    /**
     *
     * @param progressivo
     * The progressivo
     */
    @JsonProperty("progressivo")
    public void setProgressivo(Long progressivo) {
        this.progressivo = progressivo;
    }

    /**
     *
     * @return
     * The prograssivoBolletta
     */
    @JsonProperty("prograssivoBolletta")
    public Long getPrograssivoBolletta() {
        // Reads only the field bound to the key prograssivoBolletta; progressivoBolletta has its
        // own accessors above.
        return prograssivoBolletta;
    }

    /**
     *
     * @param prograssivoBolletta
     * The prograssivoBolletta
     */
    @JsonProperty("prograssivoBolletta")
    public void setPrograssivoBolletta(Long prograssivoBolletta) {
        this.prograssivoBolletta = prograssivoBolletta;
    }

    /**
     *
     * @return
     * The stato
     */
    @JsonProperty("stato")
    public String getStato() {
        return stato;
    }

    /**
     *
     * @param stato
     * The stato
     */
    @JsonProperty("stato")
    public void setStato(String stato) {
        this.stato = stato;
    }

    /**
     *
     * @return
     * The canale
     */
    @JsonProperty("canale")
    public String getCanale() {
        return canale;
    }

    /**
     *
     * @param canale
     * The canale
     */
    @JsonProperty("canale")
    public void setCanale(String canale) {
        this.canale = canale;
    }

    /**
     *
     * @return
     * The tipoModello
     */
    @JsonProperty("tipoModello")
    public String getTipoModello() {
        return tipoModello;
    }

    /**
     *
     * @param tipoModello
     * The tipoModello
     */
    @JsonProperty("tipoModello")
    public void setTipoModello(String tipoModello) {
        this.tipoModello = tipoModello;
    }

    /**
     *
     * @return
     * The riferimentoDebito
     */
    @JsonProperty("riferimentoDebito")
    public String getRiferimentoDebito() {
        return riferimentoDebito;
    }

    /**
     *
     * @param riferimentoDebito
     * The riferimentoDebito
     */
    @JsonProperty("riferimentoDebito")
    public void setRiferimentoDebito(String riferimentoDebito) {
        this.riferimentoDebito = riferimentoDebito;
    }

    /**
     *
     * @return
     * The riferimentoIncasso
     */
    @JsonProperty("riferimentoIncasso")
    public Long getRiferimentoIncasso() {
        return riferimentoIncasso;
    }

    /**
     *
     * @param riferimentoIncasso
     * The riferimentoIncasso
     */
    @JsonProperty("riferimentoIncasso")
    public void setRiferimentoIncasso(Long riferimentoIncasso) {
        // Boxed Long; unboxing a null throws.
        this.riferimentoIncasso = riferimentoIncasso;
    }

    /**
     *
     * @return
     * The risorsa
     */
    @JsonProperty("risorsa")
    public String getRisorsa() {
        return risorsa;
    }

    /**
     *
     * @param risorsa
     * The risorsa
     */
    @JsonProperty("risorsa")
    public void setRisorsa(String risorsa) {
        this.risorsa = risorsa;
    }

    /**
     *
     * @return
     * The statoDocumento
     */
    @JsonProperty("statoDocumento")
    public String getStatoDocumento() {
        return statoDocumento;
    }

    /**
     *
     * @param statoDocumento
     * The statoDocumento
     */
    @JsonProperty("statoDocumento")
    public void setStatoDocumento(String statoDocumento) {
        this.statoDocumento = statoDocumento;
    }

    /**
     *
     * @return
     * The statoEffetto
     */
    @JsonProperty("statoEffetto")
    public String getStatoEffetto() {
        return statoEffetto;
    }

    /**
     *
     * @param statoEffetto
     * The statoEffetto
     */
    @JsonProperty("statoEffetto")
    public void setStatoEffetto(String statoEffetto) {
        this.statoEffetto = statoEffetto;
    }

    /**
     *
     * @return
     * The statoIncasso
     */
    @JsonProperty("statoIncasso")
    public String getStatoIncasso() {
        return statoIncasso;
    }

    /**
     *
     * @param statoIncasso
     * The statoIncasso
     */
    @JsonProperty("statoIncasso")
    public void setStatoIncasso(String statoIncasso) {
        this.statoIncasso = statoIncasso;
    }

    /**
     *
     * @return
     * The terminaleIncasso
     */
    @JsonProperty("terminaleIncasso")
    public String getTerminaleIncasso() {
        return terminaleIncasso;
    }

    /**
     *
     * @param terminaleIncasso
     * The terminaleIncasso
     */
    @JsonProperty("terminaleIncasso")
    public void setTerminaleIncasso(String terminaleIncasso) {
        this.terminaleIncasso = terminaleIncasso;
    }

    /**
     *
     * @return
     * The tipoBonifico
     */
    @JsonProperty("tipoBonifico")
    public String getTipoBonifico() {
        return tipoBonifico;
    }

    /**
     *
     * @param tipoBonifico
     * The tipoBonifico
     */
    @JsonProperty("tipoBonifico")
    public void setTipoBonifico(String tipoBonifico) {
        this.tipoBonifico = tipoBonifico;
    }

    /**
     * 
     * @return
     *     The tipoIncasso
     */
    @JsonProperty("tipoIncasso")
    public String getTipoIncasso() {
        return tipoIncasso;
    }

    /**
     * 
     * @param tipoIncasso
     *     The tipoIncasso
     */
    @JsonProperty("tipoIncasso")
    public void setTipoIncasso(String tipoIncasso) {
        this.tipoIncasso = tipoIncasso;
    }

    /**
     * 
     * @return
     *     The tipoPagamento
     */
    @JsonProperty("tipoPagamento")
    public String getTipoPagamento() {
        return tipoPagamento;
    }

    /**
     * 
     * @param tipoPagamento
     *     The tipoPagamento
     */
    @JsonProperty("tipoPagamento")
    public void setTipoPagamento(String tipoPagamento) {
        this.tipoPagamento = tipoPagamento;
    }

    /**
     * 
     * @return
     *     The tipologiaBonifico
     */
    @JsonProperty("tipologiaBonifico")
    public String getTipologiaBonifico() {
        return tipologiaBonifico;
    }

    /**
     * 
     * @param tipologiaBonifico
     *     The tipologiaBonifico
     */
    @JsonProperty("tipologiaBonifico")
    public void setTipologiaBonifico(String tipologiaBonifico) {
        this.tipologiaBonifico = tipologiaBonifico;
    }

    /**
     * 
     * @return
     *     The tipologiaEffetto
     */
    @JsonProperty("tipologiaEffetto")
    public String getTipologiaEffetto() {
        return tipologiaEffetto;
    }

    /**
     * 
     * @param tipologiaEffetto
     *     The tipologiaEffetto
     */
    @JsonProperty("tipologiaEffetto")
    public void setTipologiaEffetto(String tipologiaEffetto) {
        this.tipologiaEffetto = tipologiaEffetto;
    }

    /**
     * 
     * @return
     *     The tipologiaVerbale
     */
    @JsonProperty("tipologiaVerbale")
    public TipologiaVerbale getTipologiaVerbale() {
        // Shared reference to the nested object carried in slot 92.
        return tipologiaVerbale;
    }

    /**
     * 
     * @param tipologiaVerbale
     *     The tipologiaVerbale
     */
    @JsonProperty("tipologiaVerbale")
    public void setTipologiaVerbale(TipologiaVerbale tipologiaVerbale) {
        this.tipologiaVerbale = tipologiaVerbale;
    }

    /**
     * 
     * @return
     *     The tipologiaMulta
     */
    @JsonProperty("tipologiaMulta")
    public TipologiaMulta getTipologiaMulta() {
        // Shared reference to the nested object carried in slot 93.
        return tipologiaMulta;
    }

    /**
     * 
     * @param tipologiaMulta
     *     The tipologiaMulta
     */
    @JsonProperty("tipologiaMulta")
    public void setTipologiaMulta(TipologiaMulta tipologiaMulta) {
        this.tipologiaMulta = tipologiaMulta;
    }

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are among the flattened values. All 93 slots are
        // strings, boxed numbers, booleans or nested Parcelables.
        return 0;
    }

    // Writes the 93 slots in the fixed order the Parcel constructor reads. Any field added,
    // removed or retyped must change both methods at the same position. Nested objects receive 0
    // as their flags, whatever flags this call was given.
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeString accepts null and records it, so readString can return null for this slot.
        out.writeString(abiCedente);
        // writeValue writes a type tag before the value, with a separate tag for null. That is why
        // a null Boolean survives and why the reader's cast depends on this type.
        out.writeValue(annullabile);
        // writeParcelable writes the object's class name, then lets the object write its own
        // fields. A null reference is recorded so that readParcelable returns null.
        out.writeParcelable(beneficiario, 0);
        out.writeValue(bonificoContoTerzi);
        out.writeValue(bonificoFiscale);
        out.writeString(cabCedente);
        out.writeString(canaleInserimento);
        out.writeString(canaleOperazione);
        out.writeString(causale);
        out.writeString(causaleBonifico);
        out.writeString(cedente);
        out.writeString(chiaveOperazione);
        out.writeString(codice);
        out.writeString(codiceBanca);
        out.writeString(codiceContratto);
        out.writeString(codiceDisposizione);
        out.writeString(codiceDivisa);
        out.writeString(codiceInternoDisposizione);
        out.writeString(codiceMav);
        out.writeString(codiceOperazione);
        out.writeString(codiceRisorsa);
        out.writeString(codOperazioneFattibile);
        out.writeString(cognome);
        // Slot 24, tagged as a Double, or as null when there is no value.
        out.writeValue(commissioni);
        out.writeString(comunicazioneValutaria);
        // Slot 26; the nested type writes its own contents here.
        out.writeParcelable(creditore, 0);
        // Start of the fourteen Long writes for slots 27 to 40, in the same order as the reads.
        out.writeValue(dataAddebito);
        out.writeValue(dataContabile);
        out.writeValue(dataCutoff);
        out.writeValue(dataEsecuzione);
        out.writeValue(dataInserimento);
        out.writeValue(dataOperazione);
        out.writeValue(dataPagamento);
        out.writeValue(dataRegolamento);
        out.writeValue(dataRevoca);
        out.writeValue(dataRevocabilita);
        out.writeValue(dataRichiestaEsecuzione);
        out.writeValue(dataScadenza);
        out.writeValue(dataSolare);
        out.writeValue(dataValuta);
        // Slots 41 and 42, two nested objects written one after the other.
        out.writeParcelable(datiAggiuntivi, 0);
        out.writeParcelable(debitore, 0);
        out.writeString(descrizioneAzienda);
        out.writeString(descrizioneCanaleInserimento);
        out.writeString(emittente);
        // Slot 46, a nested object between strings.
        out.writeParcelable(ente, 0);
        out.writeString(filialeIncasso);
        // Slots 48 and 49, tagged Long values.
        out.writeValue(giorniAddebito);
        out.writeValue(giorniValuta);
        out.writeString(idRapporto);
        // Start of the seven Double writes for slots 51 to 57. A null amount is tagged as null
        // rather than written as 0.0.
        out.writeValue(importo);
        out.writeValue(importoCommissioniBanca);
        out.writeValue(importoCommissioniSpesePostali);
        out.writeValue(importoCommissioniInvioCartaceo);
        out.writeValue(importoNetto);
        out.writeValue(importoOperazione);
        out.writeValue(importoTotale);
        out.writeString(nome);
        out.writeString(nomeUltimoDebitoreBonificoContoTerzi);
        out.writeString(numero);
        out.writeString(numeroInternoPortafoglio);
        out.writeString(numeroOperazione);
        out.writeString(numeroOperazionePtf);
        out.writeString(numeroRiba);
        // Slot 65, tagged as a Long, unlike the string numeroOperazione in slot 62.
        out.writeValue(numOperazione);
        out.writeString(oraCutoff);
        out.writeString(oraEsecuzione);
        out.writeString(oraRevoca);
        out.writeString(oraRevocabilita);
        out.writeValue(progressivo);
        // Slots 71 then 72. The reader depends on this order to keep the two counters from
        // swapping.
        out.writeValue(prograssivoBolletta);
        out.writeValue(progressivoBolletta);
        out.writeString(riferimentoDebito);
        // Slot 74, a tagged Long placed between strings.
        out.writeValue(riferimentoIncasso);
        out.writeString(risorsa);
        out.writeString(statoDocumento);
        out.writeString(statoEffetto);
        out.writeString(statoIncasso);
        out.writeString(terminaleIncasso);
        out.writeString(tipoBonifico);
        out.writeString(tipoBollettino);
        out.writeString(tipoIncasso);
        out.writeString(tipoPagamento);
        out.writeString(tipologiaBonifico);
        out.writeString(tipologiaEffetto);
        // Slots 86 to 91 start here, after tipologiaEffetto and in the same order the constructor
        // reads them.
        out.writeString(stato);
        out.writeString(canale);
        out.writeString(tipoModello);
        out.writeString(codiceFiscale);
        // Slot 90, a tagged Double; null is preserved.
        out.writeValue(saldoDelega);
        out.writeString(idDelega);
        // The two nested objects go last, in slots 92 and 93, matching the final two reads in the
        // constructor.
        out.writeParcelable(tipologiaVerbale, 0);
        out.writeParcelable(tipologiaMulta, 0);
    }

}
