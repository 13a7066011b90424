/*
 * Models a phone number as an international prefix, a phone prefix and a number, mapped to JSON by
 * Jackson and passable as a Parcelable. The plain getter falls back to 0039 when the international
 * prefix is missing. The static helpers turn a leading plus into 00, and writeToParcel and the
 * Parcel constructor share one three-string order.
 */
package com.velvonia.model.networking.services.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "prefissoInternazionale",
        "prefissoTelefono",
        "numeroTelefono"
})
public class Telefono implements Parcelable {
    @JsonProperty("prefissoInternazionale")
    private String prefissoInternazionale;
    @JsonProperty("prefissoTelefono")
    private String prefissoTelefono;
    @JsonProperty("numeroTelefono")
    private String numeroTelefono;

    public final static String DEFAULT_ITALIAN_INTERNATIONAL_PREFIX = "0039";

    // Jackson serializes through this annotated getter, so a null field is written out as 0039
    // rather than omitted. An empty string is returned unchanged.
    @JsonProperty("prefissoInternazionale")
    public String getPrefissoInternazionale() {
        return prefissoInternazionale != null ? prefissoInternazionale : DEFAULT_ITALIAN_INTERNATIONAL_PREFIX;
    }

    // Unlike the plain getter, this falls back to the given countryCode when the stored prefix is
    // null, empty or only whitespace. For example, a stored "  " with countryCode "0041" gives
    // "0041".
    public String getPrefissoInternazionale(String countryCode) {
        if (prefissoInternazionale == null || prefissoInternazionale.trim().isEmpty())
            return countryCode;
        else return prefissoInternazionale;
    }

    @JsonProperty("prefissoInternazionale")
    public void setPrefissoInternazionale(String prefissoInternazionale) {
        this.prefissoInternazionale = prefissoInternazionale;
    }

    @JsonProperty("prefissoTelefono")
    public String getPrefissoTelefono() {
        return prefissoTelefono;
    }

    @JsonProperty("prefissoTelefono")
    public void setPrefissoTelefono(String prefissoTelefono) {
        this.prefissoTelefono = prefissoTelefono;
    }

    @JsonProperty("numeroTelefono")
    public String getNumeroTelefono() {
        return numeroTelefono;
    }

    @JsonProperty("numeroTelefono")
    public void setNumeroTelefono(String numeroTelefono) {
        this.numeroTelefono = numeroTelefono;
    }

    public Telefono(){}

    protected Telefono(Parcel in) {
        this.prefissoInternazionale = in.readString();
        this.prefissoTelefono = in.readString();
        this.numeroTelefono = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.prefissoInternazionale);
        dest.writeString(this.prefissoTelefono);
        dest.writeString(this.numeroTelefono);
    }

    public static final Creator<Telefono> CREATOR = new Creator<Telefono>() {
        @Override
        public Telefono createFromParcel(Parcel source) {
            return new Telefono(source);
        }

        @Override
        public Telefono[] newArray(int size) {
            return new Telefono[size];
        }
    };

    // Checks the raw fields, so a null international prefix makes the phone invalid even though
    // its getter would return 0039.
    public boolean isValid(){
        if(prefissoInternazionale != null && prefissoTelefono != null && numeroTelefono != null){
            return true;
        } else {
            return false;
        }
    }

    // Null or empty input becomes 0039, and a leading plus is replaced by 00. So "+39" gives
    // "0039", while "0044" is returned unchanged.
    public static String formatInternationalPrefix(String prefixInt) {

        if(prefixInt == null || prefixInt.isEmpty()) {
            prefixInt = DEFAULT_ITALIAN_INTERNATIONAL_PREFIX;
        }

        if(prefixInt.startsWith("+")) {
            prefixInt = prefixInt.replaceFirst("\\+", "00");
        }
        return prefixInt;
    }

    public static Telefono formatPhoneInternationalPrefix(final Telefono telefono) {
        if (telefono != null) {
            // Reading through the getter turns a null prefix into 0039 before formatting, so
            // afterwards the field is non-null. The phone is changed in place and returned, and a
            // null phone comes back as null.
            telefono.setPrefissoInternazionale(Telefono.formatInternationalPrefix(new String(telefono.getPrefissoInternazionale())));
        }
        return telefono;
    }
}
