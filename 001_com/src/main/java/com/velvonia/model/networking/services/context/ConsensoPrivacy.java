/*
 * Describes one privacy consent entry with three strings and a nullable Long, bound to JSON by
 * Jackson and passed as a Parcelable. writeToParcel writes the fields in declaration order and the
 * parcel constructor reads them back in that same order, which a Parcel requires because it stores
 * no field names.
 */
package com.velvonia.model.networking.services.context;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "descrizioneHost",
        "codice",
        "flag",
        "dataSottoscrizione"
})
public class ConsensoPrivacy implements Parcelable {

    @JsonProperty("descrizioneHost")
    private String descrizioneHost;
    @JsonProperty("codice")
    private String codice;
    @JsonProperty("flag")
    private String flag;
    @JsonProperty("dataSottoscrizione")
    private Long dataSottoscrizione;

    /**
     * @return The descrizioneHost
     */
    @JsonProperty("descrizioneHost")
    public String getDescrizioneHost() {
        return descrizioneHost;
    }

    /**
     * @param descrizioneHost The descrizioneHost
     */
    @JsonProperty("descrizioneHost")
    public void setDescrizioneHost(String descrizioneHost) {
        this.descrizioneHost = descrizioneHost;
    }

    /**
     * @return The codice
     */
    @JsonProperty("codice")
    public String getCodice() {
        return codice;
    }

    /**
     * @param codice The codice
     */
    @JsonProperty("codice")
    public void setCodice(String codice) {
        this.codice = codice;
    }

    /**
     * @return The flag
     */
    @JsonProperty("flag")
    public String getFlag() {
        return flag;
    }

    /**
     * @param flag The flag
     */
    @JsonProperty("flag")
    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * @return The dataSottoscrizione
     */
    @JsonProperty("dataSottoscrizione")
    public Long getDataSottoscrizione() {
        return dataSottoscrizione;
    }

    /**
     * @param dataSottoscrizione The dataSottoscrizione
     */
    @JsonProperty("dataSottoscrizione")
    public void setDataSottoscrizione(Long dataSottoscrizione) {
        this.dataSottoscrizione = dataSottoscrizione;
    }

    public static final Creator<ConsensoPrivacy> CREATOR = new Creator<ConsensoPrivacy>() {
        @Override
        public ConsensoPrivacy createFromParcel(Parcel in) {
            return new ConsensoPrivacy(in);
        }

        @Override
        public ConsensoPrivacy[] newArray(int size) {
            return new ConsensoPrivacy[size];
        }
    };

    public ConsensoPrivacy(){}

    // Order must match writeToParcel exactly: descrizioneHost, codice, flag, then
    // dataSottoscrizione; swapping two string reads would silently swap their values without any
    // error.
    protected ConsensoPrivacy(Parcel in) {
        descrizioneHost = in.readString();
        codice = in.readString();
        flag = in.readString();
        // readValue restores the type tag stored by writeValue, so a null comes back as null and a
        // set value as a Long; the cast holds because writeToParcel only writes a Long or null
        // here.
        dataSottoscrizione = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(descrizioneHost);
        dest.writeString(codice);
        dest.writeString(flag);
        // writeValue is used instead of writeLong because writeLong takes a primitive and cannot
        // carry null.
        dest.writeValue(dataSottoscrizione);
    }
}
