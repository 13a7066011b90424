/*
 * Holds a country's phone-prefix data. Jackson fills it from the prefissoInternazionale and
 * codicePaese keys, and it travels inside Country parcels. The raw getter returns the prefix
 * unchanged. getFormatPrefissoInternazionale passes the prefix through
 * Telefono.formatInternationalPrefix for display. Writing to and reading from a Parcel both follow
 * the order prefissoInternazionale, then codicePaese.
 */
package com.velvonia.model.networking.services.getcountries;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.common.Telefono;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "prefissoInternazionale","codicePaese" })
public class Prefisso implements Parcelable{

    @JsonProperty("prefissoInternazionale")
    private String prefissoInternazionale;
    @JsonProperty("codicePaese")
    private String codicePaese;

    /**
     *
     * @return
     *     The prefissoInternazionale
     */
    @JsonProperty("prefissoInternazionale")
    public String getPrefissoInternazionale() {
        return prefissoInternazionale;
    }


    /**
     *
     * @return
     *     The prefissoInternazionale formatted
     */
    public String getFormatPrefissoInternazionale() {
        // Formats on every call and caches nothing, so a value set later shows up in the next
        // result.
        return Telefono.formatInternationalPrefix(prefissoInternazionale);
    }

    /**
     *
     * @param prefissoInternazionale
     *     The prefissoInternazionale
     */
    @JsonProperty("prefissoInternazionale")
    public void setPrefissoInternazionale(String prefissoInternazionale) {
        this.prefissoInternazionale = prefissoInternazionale;
    }

    /**
     *
     * @return
     *     The codicePaese
     */
    @JsonProperty("codicePaese")
    public String getCodicePaese() {
        return codicePaese;
    }

    /**
     *
     * @param codicePaese
     *     The codicePaese
     */
    @JsonProperty("codicePaese")
    public void setCodicePaese(String codicePaese) {
        this.codicePaese = codicePaese;
    }



    /*******************************
     *
     * Parcelable stuff
     *
     *******************************/

    @Override
    public int describeContents() {
        return 0;
    }

    // Writes the two strings in the order the Parcel constructor reads them; writeString and
    // readString carry a null through as null.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.prefissoInternazionale);
        dest.writeString(this.codicePaese);
    }


    // Jackson needs this no-argument constructor to create the object before setting its fields.
    public Prefisso() {
    }

    // Must read the fields in the same order that writeToParcel writes them.
    protected Prefisso(Parcel in) {
        this.prefissoInternazionale = in.readString();
        this.codicePaese = in.readString();
    }

    // Country's readParcelable call rebuilds the nested prefix through this CREATOR field.
    public static final Creator<Prefisso> CREATOR = new Creator<Prefisso>() {
        @Override
        public Prefisso createFromParcel(Parcel source) {
            return new Prefisso(source);
        }

        @Override
        public Prefisso[] newArray(int size) {
            return new Prefisso[size];
        }
    };
}
