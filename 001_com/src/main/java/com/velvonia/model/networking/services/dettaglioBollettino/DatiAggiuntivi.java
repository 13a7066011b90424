/*
 * Holds the extra detail fields of a payment slip, filled from JSON by Jackson and carried between
 * Android components as a Parcelable. Jackson builds an instance with the no-argument constructor
 * and then calls the annotated setters, one per JSON key. To move the object through a Parcel,
 * writeToParcel writes every field in a fixed order and the protected Parcel constructor reads
 * them back in that same order. CREATOR is the entry point Android uses to rebuild it. The one
 * nested object, Indirizzo, travels the same way through its own Parcelable code.
 */
package com.velvonia.model.networking.services.dettaglioBollettino;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Keys in the incoming JSON that match no property are dropped instead of failing the whole parse,
 * so a server that adds fields does not break reading. On output, any field still null is left out
 * rather than written as null. The order list sets only the key order of serialized JSON and has
 * no effect on the Parcel layout, which writeToParcel fixes on its own.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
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
public class DatiAggiuntivi implements Parcelable {
    // Each field carries the same JSON key as its getter and setter, so Jackson merges the three
    // into a single property. Renaming a key means changing all three annotations and the order
    // list above. Every field is a reference type, so a key missing from the JSON stays null
    // rather than becoming a default such as false or 0.
    @JsonProperty("comuneUbicazione")
    private String comuneUbicazione;
    @JsonProperty("flagInvioCartaceo")
    private Boolean flagInvioCartaceo;
    @JsonProperty("ravvedimento")
    private Boolean ravvedimento;
    // This nested object is the only field not stored as a String, Boolean or Integer. It goes
    // through the Parcel with writeParcelable and readParcelable, so Indirizzo must itself
    // implement Parcelable.
    @JsonProperty("indirizzo")
    private Indirizzo indirizzo;
    @JsonProperty("targa")
    private String targa;
    // The numeric fields are boxed Integers, not int. That lets null ("not sent") stay separate
    // from 0 through both JSON and the Parcel, and it is why they go through writeValue and
    // readValue instead of writeInt.
    @JsonProperty("detrazione")
    private Integer detrazione;
    @JsonProperty("sanzioni")
    private Integer sanzioni;
    @JsonProperty("multiID")
    private String multiID;
    @JsonProperty("alCanone")
    private String alCanone;
    @JsonProperty("autoveicolo")
    private String autoveicolo;
    @JsonProperty("codeline")
    private String codeline;
    @JsonProperty("importoTassa")
    private Integer importoTassa;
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
    private Integer interessi;
    @JsonProperty("motoveicolo")
    private String motoveicolo;
    @JsonProperty("terreniAgricoli")
    private Integer terreniAgricoli;
    @JsonProperty("intestatario")
    private String intestatario;
    @JsonProperty("codFiscale")
    private String codFiscale;
    @JsonProperty("areeFabbricabili")
    private Integer areeFabbricabili;
    @JsonProperty("saldo")
    private String saldo;
    @JsonProperty("riduzione")
    private String riduzione;
    @JsonProperty("ordinante")
    private String ordinante;
    @JsonProperty("altriFabbricati")
    private Integer altriFabbricati;
    @JsonProperty("rimorchio")
    private String rimorchio;
    @JsonProperty("abitPrincipale")
    private Integer abitPrincipale;
    // This field and mesiValidita, mese and numFabbricati are Strings even where the content may
    // look numeric. The JSON value is kept as text, and nothing here parses or checks it.
    @JsonProperty("anno")
    private String anno;
    @JsonProperty("mesiValidita")
    private String mesiValidita;
    @JsonProperty("numFabbricati")
    private String numFabbricati;

    // Android looks up this static field by name when it rebuilds the object from a Parcel.
    // createFromParcel hands the whole Parcel to the protected constructor, which expects the
    // layout that writeToParcel produced. newArray gives a typed, empty array of the requested
    // size for Parcel code that reads arrays of this type.
    public static final Creator<DatiAggiuntivi> CREATOR = new Creator<DatiAggiuntivi>() {
        @Override
        public DatiAggiuntivi createFromParcel(Parcel in) {
            return new DatiAggiuntivi(in);
        }

        @Override
        public DatiAggiuntivi[] newArray(int size) {
            return new DatiAggiuntivi[size];
        }
    };

    // The accessors only read and assign. They do no copying, validation or trimming, so a caller
    // holding the Indirizzo from getIndirizzo shares the same instance the object keeps.
    @JsonProperty("comuneUbicazione")
    public String getComuneUbicazione() {
        return comuneUbicazione;
    }

    @JsonProperty("comuneUbicazione")
    public void setComuneUbicazione(String comuneUbicazione) {
        this.comuneUbicazione = comuneUbicazione;
    }

    @JsonProperty("flagInvioCartaceo")
    public Boolean getFlagInvioCartaceo() {
        return flagInvioCartaceo;
    }

    @JsonProperty("flagInvioCartaceo")
    public void setFlagInvioCartaceo(Boolean flagInvioCartaceo) {
        this.flagInvioCartaceo = flagInvioCartaceo;
    }

    @JsonProperty("ravvedimento")
    public Boolean getRavvedimento() {
        return ravvedimento;
    }

    @JsonProperty("ravvedimento")
    public void setRavvedimento(Boolean ravvedimento) {
        this.ravvedimento = ravvedimento;
    }

    @JsonProperty("indirizzo")
    public Indirizzo getIndirizzo() {
        return indirizzo;
    }

    @JsonProperty("indirizzo")
    public void setIndirizzo(Indirizzo indirizzo) {
        this.indirizzo = indirizzo;
    }

    @JsonProperty("targa")
    public String getTarga() {
        return targa;
    }

    @JsonProperty("targa")
    public void setTarga(String targa) {
        this.targa = targa;
    }

    @JsonProperty("detrazione")
    public Integer getDetrazione() {
        return detrazione;
    }

    @JsonProperty("detrazione")
    public void setDetrazione(Integer detrazione) {
        this.detrazione = detrazione;
    }

    @JsonProperty("sanzioni")
    public Integer getSanzioni() {
        return sanzioni;
    }

    @JsonProperty("sanzioni")
    public void setSanzioni(Integer sanzioni) {
        this.sanzioni = sanzioni;
    }

    @JsonProperty("multiID")
    public String getMultiID() {
        return multiID;
    }

    @JsonProperty("multiID")
    public void setMultiID(String multiID) {
        this.multiID = multiID;
    }

    @JsonProperty("alCanone")
    public String getAlCanone() {
        return alCanone;
    }

    @JsonProperty("alCanone")
    public void setAlCanone(String alCanone) {
        this.alCanone = alCanone;
    }

    @JsonProperty("autoveicolo")
    public String getAutoveicolo() {
        return autoveicolo;
    }

    @JsonProperty("autoveicolo")
    public void setAutoveicolo(String autoveicolo) {
        this.autoveicolo = autoveicolo;
    }

    @JsonProperty("codeline")
    public String getCodeline() {
        return codeline;
    }

    @JsonProperty("codeline")
    public void setCodeline(String codeline) {
        this.codeline = codeline;
    }

    @JsonProperty("importoTassa")
    public Integer getImportoTassa() {
        return importoTassa;
    }

    @JsonProperty("importoTassa")
    public void setImportoTassa(Integer importoTassa) {
        this.importoTassa = importoTassa;
    }

    @JsonProperty("mese")
    public String getMese() {
        return mese;
    }

    @JsonProperty("mese")
    public void setMese(String mese) {
        this.mese = mese;
    }

    @JsonProperty("dalCanone")
    public String getDalCanone() {
        return dalCanone;
    }

    @JsonProperty("dalCanone")
    public void setDalCanone(String dalCanone) {
        this.dalCanone = dalCanone;
    }

    @JsonProperty("numVerbale")
    public String getNumVerbale() {
        return numVerbale;
    }

    @JsonProperty("numVerbale")
    public void setNumVerbale(String numVerbale) {
        this.numVerbale = numVerbale;
    }

    @JsonProperty("causale")
    public String getCausale() {
        return causale;
    }

    @JsonProperty("causale")
    public void setCausale(String causale) {
        this.causale = causale;
    }

    @JsonProperty("numCCPostale")
    public String getNumCCPostale() {
        return numCCPostale;
    }

    @JsonProperty("numCCPostale")
    public void setNumCCPostale(String numCCPostale) {
        this.numCCPostale = numCCPostale;
    }

    @JsonProperty("acconto")
    public String getAcconto() {
        return acconto;
    }

    @JsonProperty("acconto")
    public void setAcconto(String acconto) {
        this.acconto = acconto;
    }

    @JsonProperty("interessi")
    public Integer getInteressi() {
        return interessi;
    }

    @JsonProperty("interessi")
    public void setInteressi(Integer interessi) {
        this.interessi = interessi;
    }

    @JsonProperty("motoveicolo")
    public String getMotoveicolo() {
        return motoveicolo;
    }

    @JsonProperty("motoveicolo")
    public void setMotoveicolo(String motoveicolo) {
        this.motoveicolo = motoveicolo;
    }

    @JsonProperty("terreniAgricoli")
    public Integer getTerreniAgricoli() {
        return terreniAgricoli;
    }

    @JsonProperty("terreniAgricoli")
    public void setTerreniAgricoli(Integer terreniAgricoli) {
        this.terreniAgricoli = terreniAgricoli;
    }

    @JsonProperty("intestatario")
    public String getIntestatario() {
        return intestatario;
    }

    @JsonProperty("intestatario")
    public void setIntestatario(String intestatario) {
        this.intestatario = intestatario;
    }

    @JsonProperty("codFiscale")
    public String getCodFiscale() {
        return codFiscale;
    }

    @JsonProperty("codFiscale")
    public void setCodFiscale(String codFiscale) {
        this.codFiscale = codFiscale;
    }

    @JsonProperty("areeFabbricabili")
    public Integer getAreeFabbricabili() {
        return areeFabbricabili;
    }

    @JsonProperty("areeFabbricabili")
    public void setAreeFabbricabili(Integer areeFabbricabili) {
        this.areeFabbricabili = areeFabbricabili;
    }

    @JsonProperty("saldo")
    public String getSaldo() {
        return saldo;
    }

    @JsonProperty("saldo")
    public void setSaldo(String saldo) {
        this.saldo = saldo;
    }

    @JsonProperty("riduzione")
    public String getRiduzione() {
        return riduzione;
    }

    @JsonProperty("riduzione")
    public void setRiduzione(String riduzione) {
        this.riduzione = riduzione;
    }

    @JsonProperty("ordinante")
    public String getOrdinante() {
        return ordinante;
    }

    @JsonProperty("ordinante")
    public void setOrdinante(String ordinante) {
        this.ordinante = ordinante;
    }

    @JsonProperty("altriFabbricati")
    public Integer getAltriFabbricati() {
        return altriFabbricati;
    }

    @JsonProperty("altriFabbricati")
    public void setAltriFabbricati(Integer altriFabbricati) {
        this.altriFabbricati = altriFabbricati;
    }

    @JsonProperty("rimorchio")
    public String getRimorchio() {
        return rimorchio;
    }

    @JsonProperty("rimorchio")
    public void setRimorchio(String rimorchio) {
        this.rimorchio = rimorchio;
    }

    @JsonProperty("abitPrincipale")
    public Integer getAbitPrincipale() {
        return abitPrincipale;
    }

    @JsonProperty("abitPrincipale")
    public void setAbitPrincipale(Integer abitPrincipale) {
        this.abitPrincipale = abitPrincipale;
    }

    @JsonProperty("anno")
    public String getAnno() {
        return anno;
    }

    @JsonProperty("anno")
    public void setAnno(String anno) {
        this.anno = anno;
    }

    @JsonProperty("mesiValidita")
    public String getMesiValidita() {
        return mesiValidita;
    }

    @JsonProperty("mesiValidita")
    public void setMesiValidita(String mesiValidita) {
        this.mesiValidita = mesiValidita;
    }

    @JsonProperty("numFabbricati")
    public String getNumFabbricati() {
        return numFabbricati;
    }

    @JsonProperty("numFabbricati")
    public void setNumFabbricati(String numFabbricati) {
        this.numFabbricati = numFabbricati;
    }

    // Returning 0 reports that no file descriptors are flagged in the flattened content.
    @Override
    public int describeContents() {
        return 0;
    }

    // A Parcel holds no keys, only a sequence of values, so this write order and the read order in
    // the Parcel constructor must match field for field. Writing 33 values and reading them in a
    // different order, or dropping one, shifts every later value into the wrong field or into a
    // cast failure. Any field added, removed or moved has to change both methods together.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.comuneUbicazione);
        // writeValue stores a type tag before the value, so a null Boolean goes across as null and
        // comes back as null. For example, flagInvioCartaceo = null is written with the null tag,
        // and readValue later returns null, not false.
        dest.writeValue(this.flagInvioCartaceo);
        dest.writeValue(this.ravvedimento);
        // The flags are passed on unchanged to the nested object's own writeToParcel. A null
        // indirizzo is written as a null marker, and readParcelable returns null for it.
        dest.writeParcelable(this.indirizzo, flags);
        // writeString accepts null and readString gives null back, so the String fields need no
        // null check on either side.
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

    // Jackson needs this no-argument constructor to create the object before it calls the setters.
    // Every field starts null here.
    public DatiAggiuntivi() {
    }

    // Reads the values in exactly the order writeToParcel wrote them. Each readValue result is
    // cast to the type its field had when written, so Boolean and Integer slots must stay in the
    // same positions. If the order drifts, a cast can throw ClassCastException while reading.
    protected DatiAggiuntivi(Parcel in) {
        this.comuneUbicazione = in.readString();
        // The class loader argument only matters for types that need custom loading. For boxed
        // Boolean and Integer values a platform type is enough, but the same form is used for
        // every boxed field.
        this.flagInvioCartaceo = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.ravvedimento = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // Using Indirizzo's class loader lets the Parcel find the nested type and its CREATOR when
        // rebuilding it. The result is assigned without a cast, so the Parcel must hold an
        // Indirizzo at this position.
        this.indirizzo = in.readParcelable(Indirizzo.class.getClassLoader());
        this.targa = in.readString();
        this.detrazione = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sanzioni = (Integer) in.readValue(Integer.class.getClassLoader());
        this.multiID = in.readString();
        this.alCanone = in.readString();
        this.autoveicolo = in.readString();
        this.codeline = in.readString();
        this.importoTassa = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mese = in.readString();
        this.dalCanone = in.readString();
        this.numVerbale = in.readString();
        this.causale = in.readString();
        this.numCCPostale = in.readString();
        this.acconto = in.readString();
        this.interessi = (Integer) in.readValue(Integer.class.getClassLoader());
        this.motoveicolo = in.readString();
        this.terreniAgricoli = (Integer) in.readValue(Integer.class.getClassLoader());
        this.intestatario = in.readString();
        this.codFiscale = in.readString();
        this.areeFabbricabili = (Integer) in.readValue(Integer.class.getClassLoader());
        this.saldo = in.readString();
        this.riduzione = in.readString();
        this.ordinante = in.readString();
        this.altriFabbricati = (Integer) in.readValue(Integer.class.getClassLoader());
        this.rimorchio = in.readString();
        this.abitPrincipale = (Integer) in.readValue(Integer.class.getClassLoader());
        this.anno = in.readString();
        this.mesiValidita = in.readString();
        // This is the last value read, matching the last value written in writeToParcel. Any field
        // added later must be appended at the same point in both methods.
        this.numFabbricati = in.readString();
    }
}
