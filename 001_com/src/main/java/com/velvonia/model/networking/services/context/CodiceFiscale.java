/*
 * Wraps a single identification code string, bound to the JSON field codiceIdentificativo by
 * Jackson and passed between Android components as a Parcelable; a null code is left out of JSON
 * output.
 */
package com.velvonia.model.networking.services.context;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "codiceIdentificativo"
})
public class CodiceFiscale implements Parcelable{

    @JsonProperty("codiceIdentificativo")
    private String codiceIdentificativo;

    /**
     * @return The codiceIdentificativo
     */
    @JsonProperty("codiceIdentificativo")
    public String getCodiceIdentificativo() {
        return codiceIdentificativo;
    }

    /**
     * @param codiceIdentificativo The codiceIdentificativo
     */
    @JsonProperty("codiceIdentificativo")
    public void setCodiceIdentificativo(String codiceIdentificativo) {
        this.codiceIdentificativo = codiceIdentificativo;
    }

    @Override
    public String toString() {
        // The code is printed between single quotes, so a null value shows as 'null' and an empty
        // one as ''.
        return "CodiceFiscale{" +
                "codiceIdentificativo='" + codiceIdentificativo + '\'' +
                '}';
    }
    public static final Creator<CodiceFiscale> CREATOR = new Creator<CodiceFiscale>() {
        @Override
        public CodiceFiscale createFromParcel(Parcel in) {
            return new CodiceFiscale(in);
        }

        @Override
        public CodiceFiscale[] newArray(int size) {
            return new CodiceFiscale[size];
        }
    };

    public CodiceFiscale(){
        
    }

    protected CodiceFiscale(Parcel in) {
        // Reads back the one string writeToParcel writes; writeString and readString both carry
        // null, so a missing code survives the parcel round trip unchanged.
        codiceIdentificativo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(codiceIdentificativo);
    }
}
