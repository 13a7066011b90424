package com.velvonia.model.networking.services.revokeMultaPayment;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.getRevocableList.Indirizzo;

/**
 * Extra data that is mapped to JSON, with null fields omitted, and also passed between Android
 * components as a Parcelable.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "flagInvioCartaceo",
        "ravvedimento",
        "indirizzo",
        "targa",
        "codeline",
        "dataVerbale",
        "numVerbale",
        "numCCPostale",
        "terreniAgricoli",
        "codFiscale"
})
public class DatiAggiuntivi implements Parcelable {

    @JsonProperty("flagInvioCartaceo")
    private Boolean flagInvioCartaceo;
    @JsonProperty("ravvedimento")
    private Boolean ravvedimento;
    @JsonProperty("indirizzo")
    private Indirizzo indirizzo;
    @JsonProperty("targa")
    private String targa;
    @JsonProperty("codeline")
    private String codeline;
    @JsonProperty("dataVerbale")
    private Long dataVerbale;
    @JsonProperty("numVerbale")
    private String numVerbale;
    @JsonProperty("numCCPostale")
    private String numCCPostale;
    @JsonProperty("terreniAgricoli")
    private Long terreniAgricoli;
    @JsonProperty("codFiscale")
    private String codFiscale;


    /**
     * Ritorna flagInvioCartaceo
     *
     * @return flagInvioCartaceo
     */
    @JsonProperty("flagInvioCartaceo")
    public Boolean getFlagInvioCartaceo() {
        return flagInvioCartaceo;
    }

    /**
     * Imposta flagInvioCartaceo
     *
     * @param flagInvioCartaceo flagInvioCartaceo da impostare
     */
    @JsonProperty("flagInvioCartaceo")
    public void setFlagInvioCartaceo(Boolean flagInvioCartaceo) {
        this.flagInvioCartaceo = flagInvioCartaceo;
    }

    /**
     * Ritorna ravvedimento
     *
     * @return ravvedimento
     */
    @JsonProperty("ravvedimento")
    public Boolean getRavvedimento() {
        return ravvedimento;
    }

    /**
     * Imposta ravvedimento
     *
     * @param ravvedimento ravvedimento da impostare
     */
    @JsonProperty("ravvedimento")
    public void setRavvedimento(Boolean ravvedimento) {
        this.ravvedimento = ravvedimento;
    }

    /**
     * Ritorna indirizzo
     *
     * @return indirizzo
     */
    @JsonProperty("indirizzo")
    public Indirizzo getIndirizzo() {
        return indirizzo;
    }

    /**
     * Imposta indirizzo
     *
     * @param indirizzo indirizzo da impostare
     */
    @JsonProperty("indirizzo")
    public void setIndirizzo(Indirizzo indirizzo) {
        this.indirizzo = indirizzo;
    }

    /**
     * Ritorna targa
     *
     * @return targa
     */
    @JsonProperty("targa")
    public String getTarga() {
        return targa;
    }

    /**
     * Imposta targa
     *
     * @param targa targa da impostare
     */
    @JsonProperty("targa")
    public void setTarga(String targa) {
        this.targa = targa;
    }

    /**
     * Ritorna codeline
     *
     * @return codeline
     */
    @JsonProperty("codeline")
    public String getCodeline() {
        return codeline;
    }

    /**
     * Imposta codeline
     *
     * @param codeline codeline da impostare
     */
    @JsonProperty("codeline")
    public void setCodeline(String codeline) {
        this.codeline = codeline;
    }

    /**
     * Ritorna dataVerbale
     *
     * @return dataVerbale
     */
    @JsonProperty("dataVerbale")
    public Long getDataVerbale() {
        return dataVerbale;
    }

    /**
     * Imposta dataVerbale
     *
     * @param dataVerbale dataVerbale da impostare
     */
    @JsonProperty("dataVerbale")
    public void setDataVerbale(Long dataVerbale) {
        this.dataVerbale = dataVerbale;
    }

    /**
     * Ritorna numVerbale
     *
     * @return numVerbale
     */
    @JsonProperty("numVerbale")
    public String getNumVerbale() {
        return numVerbale;
    }

    /**
     * Imposta numVerbale
     *
     * @param numVerbale numVerbale da impostare
     */
    @JsonProperty("numVerbale")
    public void setNumVerbale(String numVerbale) {
        this.numVerbale = numVerbale;
    }

    /**
     * Ritorna numCCPostale
     *
     * @return numCCPostale
     */
    @JsonProperty("numCCPostale")
    public String getNumCCPostale() {
        return numCCPostale;
    }

    /**
     * Imposta numCCPostale
     *
     * @param numCCPostale numCCPostale da impostare
     */
    @JsonProperty("numCCPostale")
    public void setNumCCPostale(String numCCPostale) {
        this.numCCPostale = numCCPostale;
    }

    /**
     * Ritorna terreniAgricoli
     *
     * @return terreniAgricoli
     */
    @JsonProperty("terreniAgricoli")
    public Long getTerreniAgricoli() {
        return terreniAgricoli;
    }

    /**
     * Imposta terreniAgricoli
     *
     * @param terreniAgricoli terreniAgricoli da impostare
     */
    @JsonProperty("terreniAgricoli")
    public void setTerreniAgricoli(Long terreniAgricoli) {
        this.terreniAgricoli = terreniAgricoli;
    }

    /**
     * Ritorna codFiscale
     *
     * @return codFiscale
     */
    @JsonProperty("codFiscale")
    public String getCodFiscale() {
        return codFiscale;
    }

    /**
     * Imposta codFiscale
     *
     * @param codFiscale codFiscale da impostare
     */
    @JsonProperty("codFiscale")
    public void setCodFiscale(String codFiscale) {
        this.codFiscale = codFiscale;
    }

    /**
     * Metodo utile a far si che parcelable funzioni
     */
    @Override
    public int describeContents() {
        // No file descriptors are held, so no content flags are reported.
        return 0;
    }

    /**
     * Stream operation to convert the class into a parcelable format
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in exactly the order the Parcel constructor reads them. Adding,
        // removing or reordering one means changing both, or every later value is read from the
        // wrong position. writeValue tags the type and keeps null, so the boxed Boolean and Long
        // fields survive the trip as null or as their value.
        dest.writeValue(this.flagInvioCartaceo);
        dest.writeValue(this.ravvedimento);
        // Indirizzo is written as a nested Parcelable. A null indirizzo is written as a null
        // marker and read back as null.
        dest.writeParcelable(this.indirizzo, 0);
        // writeString and readString carry null strings through as null.
        dest.writeString(this.targa);
        dest.writeString(this.codeline);
        dest.writeValue(this.dataVerbale);
        dest.writeString(this.numVerbale);
        dest.writeString(this.numCCPostale);
        dest.writeValue(this.terreniAgricoli);
        dest.writeString(this.codFiscale);
    }

    // Jackson needs a no-argument constructor, and declaring the Parcel constructor removes the
    // implicit one.
    public DatiAggiuntivi() {
    }

    /**
     * Create a class instance from an incoming parcel
     */
    protected DatiAggiuntivi(final Parcel in) {
        // Must mirror writeToParcel one for one. Each cast holds only while the matching write
        // used writeValue with the same boxed type.
        this.flagInvioCartaceo = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.ravvedimento = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // Indirizzo's class loader is passed so its CREATOR can be found when the nested object is
        // rebuilt.
        this.indirizzo = in.readParcelable(Indirizzo.class.getClassLoader());
        this.targa = in.readString();
        this.codeline = in.readString();
        this.dataVerbale = (Long) in.readValue(Long.class.getClassLoader());
        this.numVerbale = in.readString();
        this.numCCPostale = in.readString();
        this.terreniAgricoli = (Long) in.readValue(Long.class.getClassLoader());
        this.codFiscale = in.readString();
    }

    /**
     * Creator to use when reconstructing a class from Parcel
     */
    public static final Creator<DatiAggiuntivi> CREATOR = new Creator<DatiAggiuntivi>() {

        /**
         * Create a class instance from an incoming parcel
         */
        @Override
        public DatiAggiuntivi createFromParcel(final Parcel in) {
            return new DatiAggiuntivi(in);
        }

        /**
         * Method to instanciate arrays of this class
         */
        @Override
        public DatiAggiuntivi[] newArray(final int size) {
            // Returns an array of the requested size, with every element null.
            return new DatiAggiuntivi[size];
        }
    };

}
