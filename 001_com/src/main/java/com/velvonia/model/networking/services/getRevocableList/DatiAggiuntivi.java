package com.velvonia.model.networking.services.getRevocableList;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;

/**
 * Additional data for an entry of the revocable list. Jackson reads and writes it as JSON, and it
 * can also be passed as a Parcel or through Java serialization. NON_NULL leaves null fields out of
 * the JSON that is written. This class does not set ignoreUnknown, so under Jackson's default
 * settings an unknown property in the JSON makes deserialization fail unless the ObjectMapper
 * disables FAIL_ON_UNKNOWN_PROPERTIES. The property order below only controls the JSON output. The
 * Parcel layout is set separately by writeToParcel and the Parcel constructor.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "dataVerbale",
    "comuneUbicazione",
    "flagInvioCartaceo",
    "ravvedimento",
    "indirizzo",
    "targa",
    "detrazione",
    "sanzioni",
    "multiID",
    "alCanone",
    "autoveicolo",
    "codeline",
    "importoTassa",
    "mese",
    "dalCanone",
    "numVerbale",
    "causale",
    "numCCPostale",
    "acconto",
    "interessi",
    "motoveicolo",
    "terreniAgricoli",
    "intestatario",
    "codFiscale",
    "areeFabbricabili",
    "saldo",
    "riduzione",
    "ordinante",
    "altriFabbricati",
    "rimorchio",
    "abitPrincipale",
    "anno",
    "mesiValidita",
    "numFabbricati"
})
public class DatiAggiuntivi implements Parcelable,Serializable {

    // Every field uses a boxed type, so null means the property was absent from the JSON. The
    // Parcel code keeps that null: Long and Boolean fields use writeValue and readValue, and
    // String fields use writeString and readString. Callers should check for null before unboxing,
    // because unboxing a null throws NullPointerException.
    @JsonProperty("dataVerbale")
    private Long dataVerbale;
    @JsonProperty("comuneUbicazione")
    private String comuneUbicazione;
    @JsonProperty("flagInvioCartaceo")
    private Boolean flagInvioCartaceo;
    @JsonProperty("ravvedimento")
    private Boolean ravvedimento;
    // Nested object. It is parceled with writeParcelable. Because this class is Serializable, Java
    // serialization also writes it, which requires Indirizzo to be Serializable whenever this
    // field is not null.
    @JsonProperty("indirizzo")
    private Indirizzo indirizzo;
    @JsonProperty("targa")
    private String targa;
    @JsonProperty("detrazione")
    private Long detrazione;
    // Some amounts are Long, such as sanzioni, interessi and importoTassa, while acconto and saldo
    // are String. Changing a field's type changes how Jackson parses the JSON value. It must also
    // be changed in writeToParcel and in the Parcel constructor, where a String would move from
    // writeValue to writeString.
    @JsonProperty("sanzioni")
    private Long sanzioni;
    @JsonProperty("multiID")
    private String multiID;
    @JsonProperty("alCanone")
    private String alCanone;
    @JsonProperty("autoveicolo")
    private String autoveicolo;
    @JsonProperty("codeline")
    private String codeline;
    @JsonProperty("importoTassa")
    private Long importoTassa;
    @JsonProperty("mese")
    private String mese;
    @JsonProperty("dalCanone")
    private String dalCanone;
    @JsonProperty("numVerbale")
    private String numVerbale;
    @JsonProperty("causale")
    private String causale;
    @JsonProperty("numCCPostale")
    private String numCCPostale;
    @JsonProperty("acconto")
    private String acconto;
    @JsonProperty("interessi")
    private Long interessi;
    @JsonProperty("motoveicolo")
    private String motoveicolo;
    @JsonProperty("terreniAgricoli")
    private Long terreniAgricoli;
    @JsonProperty("intestatario")
    private String intestatario;
    @JsonProperty("codFiscale")
    private String codFiscale;
    @JsonProperty("areeFabbricabili")
    private Long areeFabbricabili;
    @JsonProperty("saldo")
    private String saldo;
    @JsonProperty("riduzione")
    private String riduzione;
    @JsonProperty("ordinante")
    private String ordinante;
    @JsonProperty("altriFabbricati")
    private Long altriFabbricati;
    @JsonProperty("rimorchio")
    private String rimorchio;
    @JsonProperty("abitPrincipale")
    private Long abitPrincipale;
    @JsonProperty("anno")
    private String anno;
    @JsonProperty("mesiValidita")
    private String mesiValidita;
    @JsonProperty("numFabbricati")
    private String numFabbricati;

    /**
     * Restituisce la data del verbale.
     * {@link Long}
     *
     * @return  The dataVerbale
     */
    public Long getDataVerbale() {
        return dataVerbale;
    }

    /**
     * Imposta la data del verbale.
     * {@link Long}
     *
     * @param dataVerbale
     */
    public void setDataVerbale(Long dataVerbale) {
        this.dataVerbale = dataVerbale;
    }

    /**
     * Restituisce il comune di ubicazione.
     * {@link String}
     *
     * @return  The comuneUbicazione
     */
    @JsonProperty("comuneUbicazione")
    public String getComuneUbicazione() {
        return comuneUbicazione;
    }

    /**
     * Imposta il comune di ubicazione.
     * {@link String}
     *
     * @param comuneUbicazione
     */
    @JsonProperty("comuneUbicazione")
    public void setComuneUbicazione(String comuneUbicazione) {
        this.comuneUbicazione = comuneUbicazione;
    }

    /**
     * Restituisce il flag di invio cartaceo.
     * {@link Boolean}
     *
     * @return  The flagInvioCartaceo
     */
    @JsonProperty("flagInvioCartaceo")
    public Boolean getFlagInvioCartaceo() {
        return flagInvioCartaceo;
    }

    /**
     * Imposta il flag di invio cartaceo.
     * {@link Boolean}
     *
     * @param flagInvioCartaceo
     */
    @JsonProperty("flagInvioCartaceo")
    public void setFlagInvioCartaceo(Boolean flagInvioCartaceo) {
        this.flagInvioCartaceo = flagInvioCartaceo;
    }

    /**
     * Restituisce il flag di ravvedimento.
     * {@link Boolean}
     *
     * @return  The ravvedimento
     */
    @JsonProperty("ravvedimento")
    public Boolean getRavvedimento() {
        return ravvedimento;
    }

    /**
     * Imposta il flag di ravvedimento.
     * {@link Boolean}
     *
     * @param ravvedimento
     */
    @JsonProperty("ravvedimento")
    public void setRavvedimento(Boolean ravvedimento) {
        this.ravvedimento = ravvedimento;
    }

    /**
     * Restituisce l'indirizzo
     * {@link Indirizzo}
     *
     * @return  The indirizzo
     */
    @JsonProperty("indirizzo")
    public Indirizzo getIndirizzo() {
        return indirizzo;
    }

    /**
     * Imposta l'indirizzo.
     * {@link Indirizzo}
     *
     * @param indirizzo
     */
    @JsonProperty("indirizzo")
    public void setIndirizzo(Indirizzo indirizzo) {
        this.indirizzo = indirizzo;
    }

    /**
     * Restituisce la targa.
     * {@link String}
     *
     * @return  The targa
     */
    @JsonProperty("targa")
    public String getTarga() {
        return targa;
    }

    /**
     * Imposta la targa.
     * {@link String}
     *
     * @param targa
     */
    @JsonProperty("targa")
    public void setTarga(String targa) {
        this.targa = targa;
    }

    /**
     * Restituisce la detrazione.
     * {@link Long}
     *
     * @return  The detrazione
     */
    @JsonProperty("detrazione")
    public Long getDetrazione() {
        return detrazione;
    }

    /**
     * Imposta la detrazione.
     * {@link Long}
     *
     * @param detrazione
     */
    @JsonProperty("detrazione")
    public void setDetrazione(Long detrazione) {
        this.detrazione = detrazione;
    }

    /**
     * Restituisce l'ammontare delle sanzioni.
     * {@link Long}
     *
     * @return  The sanzioni
     */
    @JsonProperty("sanzioni")
    public Long getSanzioni() {
        return sanzioni;
    }

    /**
     * Imposta l'ammontare delle sanzioni.
     * {@link Long}
     *
     * @param sanzioni
     */
    @JsonProperty("sanzioni")
    public void setSanzioni(Long sanzioni) {
        this.sanzioni = sanzioni;
    }

    /**
     * Restituisce il multiID.
     * {@link String}
     *
     * @return  The multiID
     */
    @JsonProperty("multiID")
    public String getMultiID() {
        return multiID;
    }

    /**
     * Imposta il multiID.
     * {@link String}
     *
     * @param multiID
     */
    @JsonProperty("multiID")
    public void setMultiID(String multiID) {
        this.multiID = multiID;
    }

    /**
     * Restituisce il canone.
     * {@link String}
     *
     * @return  The alCanone
     */
    @JsonProperty("alCanone")
    public String getAlCanone() {
        return alCanone;
    }

    /**
     * Imposta il canone.
     * {@link String}
     *
     * @param alCanone
     */
    @JsonProperty("alCanone")
    public void setAlCanone(String alCanone) {
        this.alCanone = alCanone;
    }

    /**
     * Restituisce l'autoveicolo.
     * {@link String}
     *
     * @return  The autoveicolo
     */
    @JsonProperty("autoveicolo")
    public String getAutoveicolo() {
        return autoveicolo;
    }

    /**
     * Imposta l'autoveicolo.
     * {@link String}
     *
     * @param autoveicolo
     */
    @JsonProperty("autoveicolo")
    public void setAutoveicolo(String autoveicolo) {
        this.autoveicolo = autoveicolo;
    }

    /**
     * Restituisce la codeline
     * {@link String}
     *
     * @return  The codeline
     */
    @JsonProperty("codeline")
    public String getCodeline() {
        return codeline;
    }

    /**
     * Imposta la codeline.
     * {@link String}
     *
     * @param codeline
     */
    @JsonProperty("codeline")
    public void setCodeline(String codeline) {
        this.codeline = codeline;
    }

    /**
     * Restituisce l'importo tassa.
     * {@link Long}
     *
     * @return  The importoTassa
     */
    @JsonProperty("importoTassa")
    public Long getImportoTassa() {
        return importoTassa;
    }

    /**
     * Imposta l'importo tassa.
     * {@link Long}
     *
     * @param importoTassa
     */
    @JsonProperty("importoTassa")
    public void setImportoTassa(Long importoTassa) {
        this.importoTassa = importoTassa;
    }

    /**
     * Restituisce il mese.
     * {@link String}
     *
     * @return  The mese
     */
    @JsonProperty("mese")
    public String getMese() {
        return mese;
    }

    /**
     * Imposta il mese.
     * {@link String}
     *
     * @param mese
     */
    @JsonProperty("mese")
    public void setMese(String mese) {
        this.mese = mese;
    }

    /**
     * Restituisce il dal canone.
     * {@link String}
     *
     * @return  The dalCanone
     */
    @JsonProperty("dalCanone")
    public String getDalCanone() {
        return dalCanone;
    }

    /**
     * Imposta il dal canone
     *
     * @param dalCanone
     */
    @JsonProperty("dalCanone")
    public void setDalCanone(String dalCanone) {
        this.dalCanone = dalCanone;
    }

    /**
     * Restituisce il numero verbale.
     * {@link String}
     *
     * @return  The numVerbale
     */
    @JsonProperty("numVerbale")
    public String getNumVerbale() {
        return numVerbale;
    }

    /**
     * Imposta il numero verbale.
     * {@link String}
     *
     * @param numVerbale
     */
    @JsonProperty("numVerbale")
    public void setNumVerbale(String numVerbale) {
        this.numVerbale = numVerbale;
    }

    /**
     * Restituisce la causale.
     * {@link String}
     *
     * @return  The causale
     */
    @JsonProperty("causale")
    public String getCausale() {
        return causale;
    }

    /**
     * Imposta la causale.
     * {@link String}
     *
     * @param causale
     */
    @JsonProperty("causale")
    public void setCausale(String causale) {
        this.causale = causale;
    }

    /**
     * Restituisce il numero conto corrente postale.
     * {@link String}
     *
     * @return  The numCCPostale
     */
    @JsonProperty("numCCPostale")
    public String getNumCCPostale() {
        return numCCPostale;
    }

    /**
     * Imposta il numero conto corrente postale.
     * {@link String}
     *
     * @param numCCPostale
     */
    @JsonProperty("numCCPostale")
    public void setNumCCPostale(String numCCPostale) {
        this.numCCPostale = numCCPostale;
    }

    /**
     * Restituisce l'acconto.
     * {@link String}
     *
     * @return  The acconto
     */
    @JsonProperty("acconto")
    public String getAcconto() {
        return acconto;
    }

    /**
     * Imposta l'acconto.
     * {@link String}
     *
     * @param acconto
     */
    @JsonProperty("acconto")
    public void setAcconto(String acconto) {
        this.acconto = acconto;
    }

    /**
     * Restituisce gli interessi.
     * {@link Long}
     *
     * @return  The interessi
     */
    @JsonProperty("interessi")
    public Long getInteressi() {
        return interessi;
    }

    /**
     * Imposta gli interessi.
     * {@link Long}
     *
     * @param interessi
     */
    @JsonProperty("interessi")
    public void setInteressi(Long interessi) {
        this.interessi = interessi;
    }

    /**
     * Restituisce il motoveicolo.
     * {@link String}
     *
     * @return  The motoveicolo
     */
    @JsonProperty("motoveicolo")
    public String getMotoveicolo() {
        return motoveicolo;
    }

    /**
     * Imposta il motoveicolo.
     * {@link String}
     *
     * @param motoveicolo
     */
    @JsonProperty("motoveicolo")
    public void setMotoveicolo(String motoveicolo) {
        this.motoveicolo = motoveicolo;
    }

    /**
     * Restituisce i terreni agricoli.
     * {@link Long}
     *
     * @return  The terreniAgricoli
     */
    @JsonProperty("terreniAgricoli")
    public Long getTerreniAgricoli() {
        return terreniAgricoli;
    }

    /**
     * Imposta i terreni agricoli.
     * {@link Long}
     *
     * @param terreniAgricoli
     */
    @JsonProperty("terreniAgricoli")
    public void setTerreniAgricoli(Long terreniAgricoli) {
        this.terreniAgricoli = terreniAgricoli;
    }

    /**
     * Restituisce l'intestatario.
     * {@link String}
     *
     * @return  The intestatario
     */
    @JsonProperty("intestatario")
    public String getIntestatario() {
        return intestatario;
    }

    /**
     * Imposta l'intestatario.
     * {@link String}
     *
     * @param intestatario
     */
    @JsonProperty("intestatario")
    public void setIntestatario(String intestatario) {
        this.intestatario = intestatario;
    }

    /**
     * Restituisce il codice fiscale.
     * {@link String}
     *
     * @return  The codFiscale
     */
    @JsonProperty("codFiscale")
    public String getCodFiscale() {
        return codFiscale;
    }

    /**
     * Imposta il codice fiscale.
     * {@link String}
     *
     * @param codFiscale
     */
    @JsonProperty("codFiscale")
    public void setCodFiscale(String codFiscale) {
        this.codFiscale = codFiscale;
    }

    /**
     * Restituisce le aree fabbricabili.
     * {@link Long}
     *
     * @return  The areeFabbricabili
     */
    @JsonProperty("areeFabbricabili")
    public Long getAreeFabbricabili() {
        return areeFabbricabili;
    }

    /**
     * Imposta le aree fabbricabili.
     * {@link Long}
     *
     * @param areeFabbricabili
     */
    @JsonProperty("areeFabbricabili")
    public void setAreeFabbricabili(Long areeFabbricabili) {
        this.areeFabbricabili = areeFabbricabili;
    }

    /**
     * Restituisce il saldo.
     * {@link String}
     *
     * @return  The saldo
     */
    @JsonProperty("saldo")
    public String getSaldo() {
        return saldo;
    }

    /**
     * Imposta il saldo.
     * {@link String}
     *
     * @param saldo
     */
    @JsonProperty("saldo")
    public void setSaldo(String saldo) {
        this.saldo = saldo;
    }

    /**
     * Restituisce la riduzione.
     * {@link String}
     *
     * @return  The riduzione
     */
    @JsonProperty("riduzione")
    public String getRiduzione() {
        return riduzione;
    }

    /**
     * Imposta la riduzione.
     * {@link String}
     *
     * @param riduzione
     */
    @JsonProperty("riduzione")
    public void setRiduzione(String riduzione) {
        this.riduzione = riduzione;
    }

    // Returns the ordinante. {@link String}
    @JsonProperty("ordinante")
    public String getOrdinante() {
        return ordinante;
    }

    /**
     * Imposta l'ordinante.
     * {@link String}
     *
     * @param ordinante
     */
    @JsonProperty("ordinante")
    public void setOrdinante(String ordinante) {
        this.ordinante = ordinante;
    }

    /**
     * Restituisce gli altri fabbricati.
     * {@link Long}
     *
     * @return  The altriFabbricati
     */
    @JsonProperty("altriFabbricati")
    public Long getAltriFabbricati() {
        return altriFabbricati;
    }

    /**
     * Imposta gli altri fabbricati.
     * {@link Long}
     *
     * @param altriFabbricati
     */
    @JsonProperty("altriFabbricati")
    public void setAltriFabbricati(Long altriFabbricati) {
        this.altriFabbricati = altriFabbricati;
    }

    /**
     * Restituisce il rimorchio.
     * {@link String}
     *
     * @return  The rimorchio
     */
    @JsonProperty("rimorchio")
    public String getRimorchio() {
        return rimorchio;
    }

    /**
     * Imposta il rimorchio.
     * {@link String}
     *
     * @param rimorchio
     */
    @JsonProperty("rimorchio")
    public void setRimorchio(String rimorchio) {
        this.rimorchio = rimorchio;
    }

    /**
     * Restituisce l'abitazione principale.
     * {@link Long}
     *
     * @return  The abitPrincipale
     */
    @JsonProperty("abitPrincipale")
    public Long getAbitPrincipale() {
        return abitPrincipale;
    }

    /**
     * Imposta l'abitazione principale.
     * {@link Long}
     *
     * @param abitPrincipale
     */
    @JsonProperty("abitPrincipale")
    public void setAbitPrincipale(Long abitPrincipale) {
        this.abitPrincipale = abitPrincipale;
    }

    /**
     * Restituisce l'anno.
     * {@link String}
     *
     * @return  The anno
     */
    @JsonProperty("anno")
    public String getAnno() {
        return anno;
    }

    /**
     * Imposta l'anno.
     * {@link String}
     *
     * @param anno
     */
    @JsonProperty("anno")
    public void setAnno(String anno) {
        this.anno = anno;
    }

    /**
     * Restituisce i mesi di validità.
     * {@link String}
     *
     * @return  The mesiValidita
     */
    @JsonProperty("mesiValidita")
    public String getMesiValidita() {
        return mesiValidita;
    }

    /**
     * Imposta i mesi di validità.
     * {@link String}
     *
     * @param mesiValidita
     */
    @JsonProperty("mesiValidita")
    public void setMesiValidita(String mesiValidita) {
        this.mesiValidita = mesiValidita;
    }

    /**
     * Restituisce il numero fabbricati.
     * {@link String}
     *
     * @return  The numFabbricati
     */
    @JsonProperty("numFabbricati")
    public String getNumFabbricati() {
        return numFabbricati;
    }

    /**
     * Imposta il numero fabbricati.
     * {@link String}
     *
     * @param numFabbricati
     */
    @JsonProperty("numFabbricati")
    public void setNumFabbricati(String numFabbricati) {
        this.numFabbricati = numFabbricati;
    }

    /**
     * Costruttore.
     */
    public DatiAggiuntivi() {
    }

    // No file descriptors are written into the Parcel, so no content flags are reported.
    @Override
    public int describeContents() {
        return 0;
    }

    // Writes all 34 fields in a fixed order, and the Parcel constructor reads them back by
    // position. Adding, removing or reordering a field here without the same change there shifts
    // every later value. The reads then return wrong data, or the casts to Long and Boolean fail
    // with ClassCastException.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag before the value, so a null Long or Boolean comes back as
        // null rather than 0 or false.
        dest.writeValue(this.dataVerbale);
        dest.writeString(this.comuneUbicazione);
        dest.writeValue(this.flagInvioCartaceo);
        dest.writeValue(this.ravvedimento);
        // flags are passed on to Indirizzo's own writeToParcel. A null indirizzo is written as a
        // null marker and read back as null.
        dest.writeParcelable(this.indirizzo, flags);
        dest.writeString(this.targa);
        dest.writeValue(this.detrazione);
        dest.writeValue(this.sanzioni);
        dest.writeString(this.multiID);
        dest.writeString(this.alCanone);
        dest.writeString(this.autoveicolo);
        dest.writeString(this.codeline);
        dest.writeValue(this.importoTassa);
        dest.writeString(this.mese);
        dest.writeString(this.dalCanone);
        dest.writeString(this.numVerbale);
        dest.writeString(this.causale);
        dest.writeString(this.numCCPostale);
        dest.writeString(this.acconto);
        dest.writeValue(this.interessi);
        dest.writeString(this.motoveicolo);
        dest.writeValue(this.terreniAgricoli);
        dest.writeString(this.intestatario);
        dest.writeString(this.codFiscale);
        dest.writeValue(this.areeFabbricabili);
        dest.writeString(this.saldo);
        dest.writeString(this.riduzione);
        dest.writeString(this.ordinante);
        dest.writeValue(this.altriFabbricati);
        dest.writeString(this.rimorchio);
        dest.writeValue(this.abitPrincipale);
        dest.writeString(this.anno);
        dest.writeString(this.mesiValidita);
        dest.writeString(this.numFabbricati);
    }

    // Rebuilds the object from a Parcel produced by writeToParcel. It reads the same 34 fields in
    // the same order, from dataVerbale through numFabbricati.
    protected DatiAggiuntivi(Parcel in) {
        // readValue uses the type tag to rebuild the value. The cast throws ClassCastException if
        // the value at this position is not a Long, as happens when the write and read orders
        // differ.
        this.dataVerbale = (Long) in.readValue(Long.class.getClassLoader());
        this.comuneUbicazione = in.readString();
        // A Boolean written as null is read back as null, so the three-way state of true, false or
        // absent is kept.
        this.flagInvioCartaceo = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.ravvedimento = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // readParcelable uses this loader to find Indirizzo's CREATOR from the class name stored
        // in the Parcel.
        this.indirizzo = in.readParcelable(Indirizzo.class.getClassLoader());
        this.targa = in.readString();
        this.detrazione = (Long) in.readValue(Long.class.getClassLoader());
        this.sanzioni = (Long) in.readValue(Long.class.getClassLoader());
        this.multiID = in.readString();
        this.alCanone = in.readString();
        this.autoveicolo = in.readString();
        this.codeline = in.readString();
        this.importoTassa = (Long) in.readValue(Long.class.getClassLoader());
        this.mese = in.readString();
        this.dalCanone = in.readString();
        this.numVerbale = in.readString();
        this.causale = in.readString();
        this.numCCPostale = in.readString();
        this.acconto = in.readString();
        this.interessi = (Long) in.readValue(Long.class.getClassLoader());
        this.motoveicolo = in.readString();
        this.terreniAgricoli = (Long) in.readValue(Long.class.getClassLoader());
        this.intestatario = in.readString();
        this.codFiscale = in.readString();
        this.areeFabbricabili = (Long) in.readValue(Long.class.getClassLoader());
        this.saldo = in.readString();
        this.riduzione = in.readString();
        this.ordinante = in.readString();
        this.altriFabbricati = (Long) in.readValue(Long.class.getClassLoader());
        this.rimorchio = in.readString();
        this.abitPrincipale = (Long) in.readValue(Long.class.getClassLoader());
        this.anno = in.readString();
        this.mesiValidita = in.readString();
        this.numFabbricati = in.readString();
    }

    /**
     * Implementazione del tipo {@link Parcelable.Creator}.
     */
    public static final Parcelable.Creator<DatiAggiuntivi> CREATOR = new Parcelable.Creator<DatiAggiuntivi>() {
        // Called by the framework to rebuild an instance. It delegates to the protected Parcel
        // constructor, which holds the read order.
        @Override
        public DatiAggiuntivi createFromParcel(Parcel source) {
            return new DatiAggiuntivi(source);
        }

        @Override
        public DatiAggiuntivi[] newArray(int size) {
            return new DatiAggiuntivi[size];
        }
    };
}
