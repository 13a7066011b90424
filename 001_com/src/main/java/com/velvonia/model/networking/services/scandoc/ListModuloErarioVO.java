/*
 * Holds one tax row of an F24 Ordinario Erario payment list for JSON and Android parcels, and
 * Jackson writes its five keys in the @JsonPropertyOrder order. Strings start as empty text and
 * both amounts at zero. isValid is a public flag kept out of both JSON and the parcel. It is true
 * on every new instance, including those built by Jackson or from a Parcel, and only a direct
 * assignment changes it.
 */
package com.velvonia.model.networking.services.scandoc;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;

/**
 * Model per la lista dei pagamenti relativi ad un F24 Ordinario Erario.
 */
@JsonPropertyOrder({
        "codiceTributo",
        "rateazioneMeseRif",
        "annoRif",
        "importoDebito",
        "importoCredito"
})
public class ListModuloErarioVO implements Parcelable {

    @JsonProperty("codiceTributo")
    private String codiceTributo = "";
    @JsonProperty("rateazioneMeseRif")
    private String rateazioneMeseRif = "";
    @JsonProperty("annoRif")
    private String annoRif = "";
    @JsonProperty("importoDebito")
    private BigDecimal importoDebito = BigDecimal.ZERO;
    @JsonProperty("importoCredito")
    private BigDecimal importoCredito = BigDecimal.ZERO;
    // Has no accessors and is assigned directly. The Parcel constructor never reads it, so a copy
    // rebuilt from a Parcel has it true whatever the original held.
    @JsonIgnore
    public boolean isValid = true ;

    /**
     * @return The codiceTributo
     */
    @JsonProperty("codiceTributo")
    public String getCodiceTributo() {
        return codiceTributo;
    }

    /**
     * @param codiceTributo The codiceTributo
     */
    @JsonProperty("codiceTributo")
    public void setCodiceTributo(String codiceTributo) {
        this.codiceTributo = codiceTributo;
    }

    /**
     * @return The rateazioneMeseRif
     */
    @JsonProperty("rateazioneMeseRif")
    public String getRateazioneMeseRif() {
        return rateazioneMeseRif;
    }

    /**
     * @param rateazioneMeseRif The rateazioneMeseRif
     */
    @JsonProperty("rateazioneMeseRif")
    public void setRateazioneMeseRif(String rateazioneMeseRif) {
        this.rateazioneMeseRif = rateazioneMeseRif;
    }

    /**
     * @return The annoRif
     */
    @JsonProperty("annoRif")
    public String getAnnoRif() {
        return annoRif;
    }

    /**
     * @param annoRif The annoRif
     */
    @JsonProperty("annoRif")
    public void setAnnoRif(String annoRif) {
        this.annoRif = annoRif;
    }

    /**
     * @return The importoDebito
     */
    @JsonProperty("importoDebito")
    public BigDecimal getImportoDebito() {
        return importoDebito;
    }

    /**
     * @param importoDebito The importoDebito
     */
    @JsonProperty("importoDebito")
    public void setImportoDebito(BigDecimal importoDebito) {
        this.importoDebito = importoDebito;
    }

    /**
     * @return The importoCredito
     */
    @JsonProperty("importoCredito")
    public BigDecimal getImportoCredito() {
        return importoCredito;
    }

    /**
     * @param importoCredito The importoCredito
     */
    @JsonProperty("importoCredito")
    public void setImportoCredito(BigDecimal importoCredito) {
        this.importoCredito = importoCredito;
    }


    // Returns 0, the value that flags no special contents such as file descriptors.
    @Override
    public int describeContents() {
        return 0;
    }

    // Writes the three strings and then both amounts, in the order the Parcel constructor reads
    // them. Any change here must be mirrored there.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.codiceTributo);
        dest.writeString(this.rateazioneMeseRif);
        dest.writeString(this.annoRif);
        // writeValue writes a type tag before each amount, so readValue in the constructor can
        // rebuild the value, or null, from that tag.
        dest.writeValue(this.importoDebito);
        dest.writeValue(this.importoCredito);
    }

    // Jackson uses this no-argument constructor before it applies the setters.
    public ListModuloErarioVO() {
    }

    protected ListModuloErarioVO(Parcel in) {
        this.codiceTributo = in.readString();
        this.rateazioneMeseRif = in.readString();
        this.annoRif = in.readString();
        // These casts rely on writeToParcel having put BigDecimal values, or null, at these two
        // positions.
        this.importoDebito = (BigDecimal) in.readValue(Integer.class.getClassLoader());
        this.importoCredito = (BigDecimal) in.readValue(Integer.class.getClassLoader());
    }

    // Android finds this CREATOR field by name. createFromParcel hands off to the Parcel
    // constructor, and newArray only allocates an array of nulls.
    public static final Parcelable.Creator<ListModuloErarioVO> CREATOR = new Parcelable.Creator<ListModuloErarioVO>() {
        @Override
        public ListModuloErarioVO createFromParcel(Parcel source) {
            return new ListModuloErarioVO(source);
        }

        @Override
        public ListModuloErarioVO[] newArray(int size) {
            return new ListModuloErarioVO[size];
        }
    };
}
