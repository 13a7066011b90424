/*
 * Holds the full record of one bank branch as returned by the geolocated branch-detail call. It
 * carries identity codes, address, contacts, coordinates, update stamp, two lists of daily hours
 * (desk and cash) and two hours bands. Jackson fills it from the "filialeGeoloc" key of the
 * response payload. Android parcelling lets the whole tree move between components: nested
 * FilialiServiceOrario lists and FilialiServiceFasciaOraria objects are written through their own
 * Parcelable code. The parcel constructor and writeToParcel walk the 26 fields in one shared
 * order, and any new field must go into both at the same position.
 */
package com.velvonia.model.networking.services.filialiservicedettagliofilialegeoloc.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Unknown keys in the branch object are ignored. NON_NULL leaves out null strings, lists and
 * objects on output, but the float and long fields are always written, as 0 when unset.
 */
@JsonIgnoreProperties(
        ignoreUnknown = true
)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FilialiServiceGeoloc implements Parcelable {

    /**
     * Used when this object is read back from a Parcel or an Intent extra. newArray returns an
     * array of null slots.
     */
    public static final Parcelable.Creator<FilialiServiceGeoloc> CREATOR = new Parcelable.Creator<FilialiServiceGeoloc>() {

        public FilialiServiceGeoloc createFromParcel(Parcel parcel) {
            return new FilialiServiceGeoloc(parcel);
        }

        public FilialiServiceGeoloc[] newArray(int size) {
            return new FilialiServiceGeoloc[size];
        }
    };

    @JsonProperty("chiave")
    private String chiave;

    @JsonProperty("descrizioneAzienda")
    private String descrizioneAzienda;

    /**
     * Stored as float, so precision is limited. Near 45 degrees a float step is 2^-18, about
     * 3.8e-6 degrees or roughly 0.4 m, so a longer decimal from the server is rounded to that
     * grid. A branch with no coordinates in the JSON reads as 0.0.
     */
    @JsonProperty("latitudine")
    private float latitudine;

    @JsonProperty("longitudine")
    private float longitudine;

    @JsonProperty("abi")
    private String abi;

    @JsonProperty("indirizzo")
    private String indirizzo;

    @JsonProperty("comune")
    private String comune;

    @JsonProperty("cap")
    private String cap;

    @JsonProperty("codiceProvincia")
    private String codiceProvincia;

    /**
     * Kept as the raw long the server sends, with no conversion. It is 0 when the key is missing.
     */
    @JsonProperty("dataAggiornamento")
    private long dataAggiornamento;

    @JsonProperty("cab")
    private String cab;

    @JsonProperty("codiceFiliale")
    private String codiceFiliale;

    @JsonProperty("codiceSocieta")
    private String codiceSocieta;

    @JsonProperty("numeroFax")
    private String numeroFax;

    @JsonProperty("numeroTelefono")
    private String numeroTelefono;

    @JsonProperty("categoria1")
    private String categoria1;

    @JsonProperty("categoria2")
    private String categoria2;

    @JsonProperty("mailDirettore")
    private String mailDirettore;

    @JsonProperty("codiceTipoFiliale")
    private String codiceTipoFiliale;

    /**
     * Desk opening times, one FilialiServiceOrario per entry, in the order the server sends them.
     * It is null, not empty, when the key is absent.
     */
    @JsonProperty("orari")
    private List<FilialiServiceOrario> orari;

    @JsonProperty("orariCassa")
    private List<FilialiServiceOrario> orariCassa;

    @JsonProperty("descrizioneFiliale")
    private String descrizioneFiliale;

    @JsonProperty("nomeBanca")
    private String nomeBanca;

    /**
     * Held as text exactly as received. No numeric parsing is done here, so sorting by distance
     * needs a conversion elsewhere.
     */
    @JsonProperty("distanza")
    private String distanza;

    /**
     * Nested band object that can be null. It is parcelled with writeParcelable, which records its
     * class so it can be rebuilt on read.
     */
    @JsonProperty("fasciaOrarioSportelloFiliale")
    private FilialiServiceFasciaOraria fasciaOrarioSportelloFiliale;

    @JsonProperty("fasciaOrarioCassaFiliale")
    private FilialiServiceFasciaOraria fasciaOrarioCassaFiliale;

    /**
     * Jackson needs this no-argument constructor to create the instance before it sets the
     * annotated fields.
     */
    public FilialiServiceGeoloc() {}

    /**
     * Mirrors writeToParcel step by step: strings, two floats, strings, a long, strings, two typed
     * lists, three strings, then two parcelables. If one read is out of place, every later field
     * gets the wrong bytes.
     */
    protected FilialiServiceGeoloc(Parcel in) {

        this.chiave = in.readString();
        this.descrizioneAzienda = in.readString();
        this.latitudine = in.readFloat();
        this.longitudine = in.readFloat();
        this.abi = in.readString();
        this.indirizzo = in.readString();
        this.comune = in.readString();
        this.cap = in.readString();
        this.codiceProvincia = in.readString();
        this.dataAggiornamento = in.readLong();
        this.cab = in.readString();
        this.codiceFiliale = in.readString();
        this.codiceSocieta = in.readString();
        this.numeroFax = in.readString();
        this.numeroTelefono = in.readString();
        this.categoria1 = in.readString();
        this.categoria2 = in.readString();
        this.mailDirettore = in.readString();
        this.codiceTipoFiliale = in.readString();
        // createTypedArrayList rebuilds each entry through FilialiServiceOrario.CREATOR and
        // returns null when writeTypedList was given null, so a missing list stays null.
        this.orari = in.createTypedArrayList(FilialiServiceOrario.CREATOR);
        this.orariCassa = in.createTypedArrayList(FilialiServiceOrario.CREATOR);
        this.descrizioneFiliale = in.readString();
        this.nomeBanca = in.readString();
        this.distanza = in.readString();
        // readParcelable reads the class name that writeParcelable stored and resolves it with
        // this class loader. A null band written on the other side comes back as null.
        this.fasciaOrarioSportelloFiliale = in.readParcelable(FilialiServiceFasciaOraria.class.getClassLoader());
        this.fasciaOrarioCassaFiliale = in.readParcelable(FilialiServiceFasciaOraria.class.getClassLoader());

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writing order is the contract with the Parcel constructor above, and the flags value is
     * passed down to both nested bands.
     */
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(chiave);
        dest.writeString(descrizioneAzienda);
        dest.writeFloat(latitudine);
        dest.writeFloat(longitudine);
        dest.writeString(abi);
        dest.writeString(indirizzo);
        dest.writeString(comune);
        dest.writeString(cap);
        dest.writeString(codiceProvincia);
        dest.writeLong(dataAggiornamento);
        dest.writeString(cab);
        dest.writeString(codiceFiliale);
        dest.writeString(codiceSocieta);
        dest.writeString(numeroFax);
        dest.writeString(numeroTelefono);
        dest.writeString(categoria1);
        dest.writeString(categoria2);
        dest.writeString(mailDirettore);
        dest.writeString(codiceTipoFiliale);
        // writeTypedList writes the entries without their class names, which is why the reader
        // must name FilialiServiceOrario.CREATOR explicitly.
        dest.writeTypedList(orari);
        dest.writeTypedList(orariCassa);
        dest.writeString(descrizioneFiliale);
        dest.writeString(nomeBanca);
        dest.writeString(distanza);
        // writeParcelable handles a null band by writing a null marker, so both band fields may be
        // left unset.
        dest.writeParcelable(fasciaOrarioSportelloFiliale, flags);
        dest.writeParcelable(fasciaOrarioCassaFiliale, flags);
    }

    public String getChiave() {
        return chiave;
    }

    public void setChiave(String chiave) {
        this.chiave = chiave;
    }

    public String getDescrizioneAzienda() {
        return descrizioneAzienda;
    }

    public void setDescrizioneAzienda(String descrizioneAzienda) {
        this.descrizioneAzienda = descrizioneAzienda;
    }

    /**
     * Returns 0.0 when the server sent no latitude, which cannot be told apart from a real zero.
     */
    public float getLatitudine() {
        return latitudine;
    }

    public void setLatitudine(float latitudine) {
        this.latitudine = latitudine;
    }

    public float getLongitudine() {
        return longitudine;
    }

    public void setLongitudine(float longitudine) {
        this.longitudine = longitudine;
    }

    public String getAbi() {
        return abi;
    }

    public void setAbi(String abi) {
        this.abi = abi;
    }

    public String getIndirizzo() {
        return indirizzo;
    }

    public void setIndirizzo(String indirizzo) {
        this.indirizzo = indirizzo;
    }

    public String getComune() {
        return comune;
    }

    public void setComune(String comune) {
        this.comune = comune;
    }

    public String getCap() {
        return cap;
    }

    public void setCap(String cap) {
        this.cap = cap;
    }

    public String getCodiceProvincia() {
        return codiceProvincia;
    }

    public void setCodiceProvincia(String codiceProvincia) {
        this.codiceProvincia = codiceProvincia;
    }

    public long getDataAggiornamento() {
        return dataAggiornamento;
    }

    public void setDataAggiornamento(long dataAggiornamento) {
        this.dataAggiornamento = dataAggiornamento;
    }

    public String getCab() {
        return cab;
    }

    public void setCab(String cab) {
        this.cab = cab;
    }

    public String getCodiceFiliale() {
        return codiceFiliale;
    }

    public void setCodiceFiliale(String codiceFiliale) {
        this.codiceFiliale = codiceFiliale;
    }

    public String getCodiceSocieta() {
        return codiceSocieta;
    }

    public void setCodiceSocieta(String codiceSocieta) {
        this.codiceSocieta = codiceSocieta;
    }

    public String getNumeroFax() {
        return numeroFax;
    }

    public void setNumeroFax(String numeroFax) {
        this.numeroFax = numeroFax;
    }

    public String getNumeroTelefono() {
        return numeroTelefono;
    }

    public void setNumeroTelefono(String numeroTelefono) {
        this.numeroTelefono = numeroTelefono;
    }

    public String getCategoria1() {
        return categoria1;
    }

    public void setCategoria1(String categoria1) {
        this.categoria1 = categoria1;
    }

    public String getCategoria2() {
        return categoria2;
    }

    public void setCategoria2(String categoria2) {
        this.categoria2 = categoria2;
    }

    public String getMailDirettore() {
        return mailDirettore;
    }

    public void setMailDirettore(String mailDirettore) {
        this.mailDirettore = mailDirettore;
    }

    public String getCodiceTipoFiliale() {
        return codiceTipoFiliale;
    }

    public void setCodiceTipoFiliale(String codiceTipoFiliale) {
        this.codiceTipoFiliale = codiceTipoFiliale;
    }

    /**
     * Returns the list object held internally, not a copy, so changes made by the caller show up
     * in this instance.
     */
    public List<FilialiServiceOrario> getOrari() {
        return orari;
    }

    public void setOrari(List<FilialiServiceOrario> orari) {
        this.orari = orari;
    }

    public List<FilialiServiceOrario> getOrariCassa() {
        return orariCassa;
    }

    public void setOrariCassa(List<FilialiServiceOrario> orariCassa) {
        this.orariCassa = orariCassa;
    }

    public String getDescrizioneFiliale() {
        return descrizioneFiliale;
    }

    public void setDescrizioneFiliale(String descrizioneFiliale) {
        this.descrizioneFiliale = descrizioneFiliale;
    }

    public String getNomeBanca() {
        return nomeBanca;
    }

    public void setNomeBanca(String nomeBanca) {
        this.nomeBanca = nomeBanca;
    }

    public String getDistanza() {
        return distanza;
    }

    public void setDistanza(String distanza) {
        this.distanza = distanza;
    }

    public FilialiServiceFasciaOraria getFasciaOrarioSportelloFiliale() {
        return fasciaOrarioSportelloFiliale;
    }

    public void setFasciaOrarioSportelloFiliale(FilialiServiceFasciaOraria fasciaOrarioSportelloFiliale) {
        this.fasciaOrarioSportelloFiliale = fasciaOrarioSportelloFiliale;
    }

    public FilialiServiceFasciaOraria getFasciaOrarioCassaFiliale() {
        return fasciaOrarioCassaFiliale;
    }

    public void setFasciaOrarioCassaFiliale(FilialiServiceFasciaOraria fasciaOrarioCassaFiliale) {
        this.fasciaOrarioCassaFiliale = fasciaOrarioCassaFiliale;
    }
}
