/*
 * Holds four string codes and a Boolean flag; Jackson maps them from JSON and Android carries them
 * as a Parcelable, nested inside Dettaglio. writeToParcel and the Parcel constructor move the five
 * fields in one shared order. CREATOR is how the platform rebuilds an instance, including when
 * Dettaglio's constructor calls readParcelable.
 */
package com.velvonia.model.networking.services.multePaymentDetail;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * JSON keys with no matching property are ignored when decoding, and null fields are left out when
 * encoding.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "abi",
    "codiceContratto",
    "ragioneSociale",
    "codiceAzienda",
    "flagCensita"
})
public class Ente implements Parcelable
{

    @JsonProperty("abi")
    private String abi;
    // This is separate from Dettaglio's own codiceContratto, and no code here compares or syncs
    // the two.
    @JsonProperty("codiceContratto")
    private String codiceContratto;
    @JsonProperty("ragioneSociale")
    private String ragioneSociale;
    @JsonProperty("codiceAzienda")
    private String codiceAzienda;
    // This is a boxed Boolean, so an absent flag stays null instead of false, and NON_NULL omits
    // it from JSON output.
    @JsonProperty("flagCensita")
    private Boolean flagCensita;

    /**
     * 
     * @return
     *     The abi
     */
    @JsonProperty("abi")
    public String getAbi() {
        return abi;
    }

    /**
     * 
     * @param abi
     *     The abi
     */
    @JsonProperty("abi")
    public void setAbi(String abi) {
        this.abi = abi;
    }

    /**
     * 
     * @return
     *     The codiceContratto
     */
    @JsonProperty("codiceContratto")
    public String getCodiceContratto() {
        return codiceContratto;
    }

    /**
     * 
     * @param codiceContratto
     *     The codiceContratto
     */
    @JsonProperty("codiceContratto")
    public void setCodiceContratto(String codiceContratto) {
        this.codiceContratto = codiceContratto;
    }

    /**
     * 
     * @return
     *     The ragioneSociale
     */
    @JsonProperty("ragioneSociale")
    public String getRagioneSociale() {
        return ragioneSociale;
    }

    /**
     * 
     * @param ragioneSociale
     *     The ragioneSociale
     */
    @JsonProperty("ragioneSociale")
    public void setRagioneSociale(String ragioneSociale) {
        this.ragioneSociale = ragioneSociale;
    }

    /**
     * 
     * @return
     *     The codiceAzienda
     */
    @JsonProperty("codiceAzienda")
    public String getCodiceAzienda() {
        return codiceAzienda;
    }

    /**
     * 
     * @param codiceAzienda
     *     The codiceAzienda
     */
    @JsonProperty("codiceAzienda")
    public void setCodiceAzienda(String codiceAzienda) {
        this.codiceAzienda = codiceAzienda;
    }

    /**
     * 
     * @return
     *     The flagCensita
     */
    @JsonProperty("flagCensita")
    public Boolean getFlagCensita() {
        return flagCensita;
    }

    /**
     * 
     * @param flagCensita
     *     The flagCensita
     */
    @JsonProperty("flagCensita")
    public void setFlagCensita(Boolean flagCensita) {
        this.flagCensita = flagCensita;
    }

    // Zero means this parcel declares no file descriptors.
    @Override
    public int describeContents() {
        return 0;
    }

    // The order here must match the Parcel constructor field for field, because values are read
    // back by position.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.abi);
        dest.writeString(this.codiceContratto);
        dest.writeString(this.ragioneSociale);
        dest.writeString(this.codiceAzienda);
        // writeValue stores a type tag, so null survives the round trip. true comes back as true
        // and null comes back as null, never as false.
        dest.writeValue(this.flagCensita);
    }

    // Jackson needs this no-argument constructor to create the instance before calling the
    // setters.
    public Ente() {
    }

    // Reads the four strings and then the tagged Boolean, in the same order they were written.
    protected Ente(Parcel in) {
        this.abi = in.readString();
        this.codiceContratto = in.readString();
        this.ragioneSociale = in.readString();
        this.codiceAzienda = in.readString();
        this.flagCensita = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    // The platform finds this static field by name when it rebuilds an Ente from a Parcel or reads
    // an array of them.
    public static final Creator<Ente> CREATOR = new Creator<Ente>() {
        @Override
        public Ente createFromParcel(Parcel source) {
            return new Ente(source);
        }

        @Override
        public Ente[] newArray(int size) {
            return new Ente[size];
        }
    };
}
