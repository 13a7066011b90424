/*
 * Describes one branch as returned by the geographic-detail service: address, coordinates,
 * contacts, opening hours and a nested DatiSoa block. Jackson fills it from JSON through the
 * annotated setters. Android's Parcelable lets the object travel between components, with
 * writeToParcel and the Parcel constructor walking the same fields in the same fixed order. Any
 * field added to one of those two methods must be added at the same position in the other, or
 * every later field is read from the wrong slot.
 */
package com.velvonia.model.networking.services.commondettagliofilialegeo.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Unknown JSON keys are skipped on read, and null fields are left out on write.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CommonFilialeGeo implements Parcelable {
    /**
     * Starts as an empty list, so a response without "orari" still gives a non-null list. An
     * explicit JSON null, or a Parcel that carried null, replaces it with null.
     */
    @JsonProperty("orari")
    private List<Orario> orari = new ArrayList<>();
    @JsonProperty("orariCassa")
    private List<Orario> orariCassa = new ArrayList<>();
    /**
     * Keyed by String. Unlike the two lists, it crosses a Parcel through writeSerializable, not
     * Orario.CREATOR.
     */
    @JsonProperty("orariMap")
    private HashMap<String,Orario> orariMap = new HashMap<>();
    @JsonProperty("chiave")
    private String chiave;
    @JsonProperty("descrizioneAzienda")
    private String descrizioneAzienda;
    /**
     * Kept as BigDecimal so coordinates keep their decimal digits. Parcel has no BigDecimal
     * writer, so both coordinates go through writeSerializable.
     */
    @JsonProperty("latitudine")
    private BigDecimal latitudine;
    @JsonProperty("longitudine")
    private BigDecimal longitudine;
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
     * Primitive long, so it is 0 when the JSON has no such key. The accessors box it as Long.
     */
    @JsonProperty("dataAggiornamento")
    private long dataAggiornamento;
    @JsonProperty("geolocLevel")
    private String geolocLevel;
    @JsonProperty("cab")
    private String cab;
    @JsonProperty("codiceFiliale")
    private String codiceFiliale;
    @JsonProperty("codiceSocieta")
    private String codiceSocieta;
    @JsonProperty("numeroTelefono")
    private String numeroTelefono;
    @JsonProperty("numeroFax")
    private String numeroFax;
    @JsonProperty("categoria1")
    private String categoria1;
    @JsonProperty("categoria2")
    private String categoria2;
    @JsonProperty("mailDirettore")
    private String mailDirettore;
    @JsonProperty("fasciaOrarioCassaFiliale")
    private FasciaOraria fasciaOrarioCassaFiliale;
    @JsonProperty("fasciaOrarioSportelloFiliale")
    private FasciaOraria fasciaOrarioSportelloFiliale;
    @JsonProperty("codiceTipoFiliale")
    private String codiceTipoFiliale;
    @JsonProperty("datiSoa")
    private DatiSoa datiSoa;
    @JsonProperty("nomeBanca")
    private String nomeBanca;
    @JsonProperty("ctf")
    private String ctf;

    public CommonFilialeGeo() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: strings first, the two coordinates, the
     * long, more strings, the two lists, the two FasciaOraria objects, then DatiSoa, the last
     * strings and finally the map.
     */
    protected CommonFilialeGeo(final Parcel in) {
        this.chiave = in.readString();
        this.descrizioneAzienda = in.readString();
        // Cast back from readSerializable; a null written at that position comes back as null.
        this.latitudine = (BigDecimal)in.readSerializable();
        this.longitudine = (BigDecimal)in.readSerializable();
        this.abi = in.readString();
        this.indirizzo = in.readString();
        this.comune = in.readString();
        this.cap = in.readString();
        this.codiceProvincia = in.readString();
        // The long sits between codiceProvincia and geolocLevel. Moving it in only one of the two
        // methods would shift every following read.
        this.dataAggiornamento = in.readLong();
        this.geolocLevel = in.readString();
        this.cab = in.readString();
        this.codiceFiliale = in.readString();
        this.codiceSocieta = in.readString();
        this.numeroTelefono = in.readString();
        this.numeroFax = in.readString();
        this.categoria1 = in.readString();
        this.categoria2 = in.readString();
        this.mailDirettore = in.readString();
        // createTypedArrayList returns null if null was written, so after unparceling these lists
        // may be null even though the field initialisers are empty lists.
        this.orari = in.createTypedArrayList(Orario.CREATOR);
        this.orariCassa = in.createTypedArrayList(Orario.CREATOR);
        // The FasciaOraria class loader is passed so the nested Parcelable can be rebuilt; a null
        // written by writeParcelable reads back as null.
        this.fasciaOrarioCassaFiliale = in.readParcelable(FasciaOraria.class.getClassLoader());
        this.fasciaOrarioSportelloFiliale = in.readParcelable(FasciaOraria.class.getClassLoader());
        this.codiceTipoFiliale = in.readString();
        this.datiSoa = in.readParcelable(DatiSoa.class.getClassLoader());
        this.nomeBanca = in.readString();
        this.ctf = in.readString();
        // Unchecked cast: readSerializable returns Object, and the map was the last value written,
        // so it is read last.
        this.orariMap = (HashMap<String,Orario>) in.readSerializable();
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order defines the layout that the Parcel constructor expects. For example, after
     * codiceProvincia comes the long dataAggiornamento, then geolocLevel.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(chiave);
        dest.writeString(descrizioneAzienda);
        dest.writeSerializable(latitudine);
        dest.writeSerializable(longitudine);
        dest.writeString(abi);
        dest.writeString(indirizzo);
        dest.writeString(comune);
        dest.writeString(cap);
        dest.writeString(codiceProvincia);
        dest.writeLong(dataAggiornamento);
        dest.writeString(geolocLevel);
        dest.writeString(cab);
        dest.writeString(codiceFiliale);
        dest.writeString(codiceSocieta);
        dest.writeString(numeroTelefono);
        dest.writeString(numeroFax);
        dest.writeString(categoria1);
        dest.writeString(categoria2);
        dest.writeString(mailDirettore);
        // writeTypedList writes each Orario through its own writeToParcel, matched by
        // createTypedArrayList(Orario.CREATOR) on the read side.
        dest.writeTypedList(orari);
        dest.writeTypedList(orariCassa);
        // The same flags are passed down so nested objects are written under the same Parcelable
        // flags as this one.
        dest.writeParcelable(fasciaOrarioCassaFiliale, flags);
        dest.writeParcelable(fasciaOrarioSportelloFiliale, flags);
        dest.writeString(codiceTipoFiliale);
        dest.writeParcelable(datiSoa, flags);
        dest.writeString(nomeBanca);
        dest.writeString(ctf);
        // Written last, matching the final readSerializable in the constructor.
        dest.writeSerializable(orariMap);
    }

    /**
     * Android needs this static CREATOR field to rebuild the object from a Parcel; newArray only
     * allocates an array of nulls of the given size.
     */
    public static final Creator<CommonFilialeGeo> CREATOR = new Creator<CommonFilialeGeo>() {
        @Override
        public CommonFilialeGeo createFromParcel(final Parcel in) {
            return new CommonFilialeGeo(in);
        }

        @Override
        public CommonFilialeGeo[] newArray(final int size) {
            return new CommonFilialeGeo[size];
        }
    };

    @JsonProperty("chiave")
    public String getChiave() {
        return chiave;
    }

    @JsonProperty("chiave")
    public void setChiave(String chiave) {
        this.chiave = chiave;
    }

    @JsonProperty("descrizioneAzienda")
    public String getDescrizioneAzienda() {
        return descrizioneAzienda;
    }

    @JsonProperty("descrizioneAzienda")
    public void setDescrizioneAzienda(String descrizioneAzienda) {
        this.descrizioneAzienda = descrizioneAzienda;
    }

    @JsonProperty("latitudine")
    public BigDecimal getLatitudine() {
        return latitudine;
    }

    @JsonProperty("latitudine")
    public void setLatitudine(BigDecimal latitudine) {
        this.latitudine = latitudine;
    }

    @JsonProperty("longitudine")
    public BigDecimal getLongitudine() {
        return longitudine;
    }

    @JsonProperty("longitudine")
    public void setLongitudine(BigDecimal longitudine) {
        this.longitudine = longitudine;
    }

    @JsonProperty("abi")
    public String getAbi() {
        return abi;
    }

    @JsonProperty("abi")
    public void setAbi(String abi) {
        this.abi = abi;
    }

    @JsonProperty("indirizzo")
    public String getIndirizzo() {
        return indirizzo;
    }

    @JsonProperty("indirizzo")
    public void setIndirizzo(String indirizzo) {
        this.indirizzo = indirizzo;
    }

    @JsonProperty("comune")
    public String getComune() {
        return comune;
    }

    @JsonProperty("comune")
    public void setComune(String comune) {
        this.comune = comune;
    }

    @JsonProperty("cap")
    public String getCap() {
        return cap;
    }

    @JsonProperty("cap")
    public void setCap(String cap) {
        this.cap = cap;
    }

    @JsonProperty("codiceProvincia")
    public String getCodiceProvincia() {
        return codiceProvincia;
    }

    @JsonProperty("codiceProvincia")
    public void setCodiceProvincia(String codiceProvincia) {
        this.codiceProvincia = codiceProvincia;
    }

    /**
     * Boxes the primitive, so it never returns null; a missing date reads as 0.
     */
    @JsonProperty("dataAggiornamento")
    public Long getDataAggiornamento() {
        return dataAggiornamento;
    }

    /**
     * A null Long, such as a JSON null handed over by Jackson, is stored as 0L. For example,
     * setDataAggiornamento(null) followed by getDataAggiornamento() gives 0.
     */
    @JsonProperty("dataAggiornamento")
    public void setDataAggiornamento(Long dataAggiornamento) {
        this.dataAggiornamento = dataAggiornamento != null ? dataAggiornamento : 0L;
    }

    @JsonProperty("geolocLevel")
    public String getGeolocLevel() {
        return geolocLevel;
    }

    @JsonProperty("geolocLevel")
    public void setGeolocLevel(String geolocLevel) {
        this.geolocLevel = geolocLevel;
    }

    @JsonProperty("cab")
    public String getCab() {
        return cab;
    }

    @JsonProperty("cab")
    public void setCab(String cab) {
        this.cab = cab;
    }

    @JsonProperty("codiceFiliale")
    public String getCodiceFiliale() {
        return codiceFiliale;
    }

    @JsonProperty("codiceFiliale")
    public void setCodiceFiliale(String codiceFiliale) {
        this.codiceFiliale = codiceFiliale;
    }

    @JsonProperty("codiceSocieta")
    public String getCodiceSocieta() {
        return codiceSocieta;
    }

    @JsonProperty("codiceSocieta")
    public void setCodiceSocieta(String codiceSocieta) {
        this.codiceSocieta = codiceSocieta;
    }

    @JsonProperty("numeroTelefono")
    public String getNumeroTelefono() {
        return numeroTelefono;
    }

    @JsonProperty("numeroTelefono")
    public void setNumeroTelefono(String numeroTelefono) {
        this.numeroTelefono = numeroTelefono;
    }

    @JsonProperty("numeroFax")
    public String getNumeroFax() {
        return numeroFax;
    }

    @JsonProperty("numeroFax")
    public void setNumeroFax(String numeroFax) {
        this.numeroFax = numeroFax;
    }

    @JsonProperty("categoria1")
    public String getCategoria1() {
        return categoria1;
    }

    @JsonProperty("categoria1")
    public void setCategoria1(String categoria1) {
        this.categoria1 = categoria1;
    }

    @JsonProperty("categoria2")
    public String getCategoria2() {
        return categoria2;
    }

    @JsonProperty("categoria2")
    public void setCategoria2(String categoria2) {
        this.categoria2 = categoria2;
    }

    @JsonProperty("mailDirettore")
    public String getMailDirettore() {
        return mailDirettore;
    }

    @JsonProperty("mailDirettore")
    public void setMailDirettore(String mailDirettore) {
        this.mailDirettore = mailDirettore;
    }

    /**
     * Returns the field itself, not a copy, so changes made by the caller show up in this object.
     */
    @JsonProperty("orari")
    public List<Orario> getOrari() {
        return orari;
    }

    /**
     * Stores the given reference as-is; null is accepted and replaces the default empty list.
     */
    @JsonProperty("orari")
    public void setOrari(final List<Orario> orari) {
        this.orari = orari;
    }

    @JsonProperty("orariCassa")
    public List<Orario> getOrariCassa() {
        return orariCassa;
    }

    @JsonProperty("orariCassa")
    public void setOrariCassa(final List<Orario> orariCassa) {
        this.orariCassa = orariCassa;
    }

    @JsonProperty("fasciaOrarioCassaFiliale")
    public FasciaOraria getFasciaOrarioCassaFiliale() {
        return fasciaOrarioCassaFiliale;
    }

    @JsonProperty("fasciaOrarioCassaFiliale")
    public void setFasciaOrarioCassaFiliale(FasciaOraria fasciaOrarioCassaFiliale) {
        this.fasciaOrarioCassaFiliale = fasciaOrarioCassaFiliale;
    }

    @JsonProperty("fasciaOrarioSportelloFiliale")
    public FasciaOraria getFasciaOrarioSportelloFiliale() {
        return fasciaOrarioSportelloFiliale;
    }

    @JsonProperty("fasciaOrarioSportelloFiliale")
    public void setFasciaOrarioSportelloFiliale(FasciaOraria fasciaOrarioSportelloFiliale) {
        this.fasciaOrarioSportelloFiliale = fasciaOrarioSportelloFiliale;
    }

    @JsonProperty("codiceTipoFiliale")
    public String getCodiceTipoFiliale() {
        return codiceTipoFiliale;
    }

    @JsonProperty("codiceTipoFiliale")
    public void setCodiceTipoFiliale(String codiceTipoFiliale) {
        this.codiceTipoFiliale = codiceTipoFiliale;
    }

    @JsonProperty("datiSoa")
    public DatiSoa getDatiSoa() {
        return datiSoa;
    }

    @JsonProperty("datiSoa")
    public void setDatiSoa(final DatiSoa datiSoa) {
        this.datiSoa = datiSoa;
    }

    @JsonProperty("nomeBanca")
    public String getNomeBanca() {
        return nomeBanca;
    }

    @JsonProperty("nomeBanca")
    public void setNomeBanca(String nomeBanca) {
        this.nomeBanca = nomeBanca;
    }

    @JsonProperty("ctf")
    public String getCtf() {
        return ctf;
    }

    @JsonProperty("ctf")
    public void setCtf(String ctf) {
        this.ctf = ctf;
    }

    /**
     * Returns the live map, as with the lists; it may be null after a JSON null, a null set here,
     * or unparceling a null.
     */
    @JsonProperty("orariMap")
    public HashMap<String, Orario> getOrariMap() {
        return orariMap;
    }

    @JsonProperty("orariMap")
    public void setOrariMap(final HashMap<String, Orario> orariMap) {
        this.orariMap = orariMap;
    }
}
