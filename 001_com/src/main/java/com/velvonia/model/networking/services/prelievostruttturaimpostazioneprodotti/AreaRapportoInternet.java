/*
 * Holds one string code that Jackson maps to and from the JSON key codiceAreaRapporto, and that
 * Android can pass between components as a Parcelable. Jackson builds it through the public
 * no-argument constructor and the setter. The Parcel path writes the single field in writeToParcel
 * and reads it back in the protected Parcel constructor, which is reached through CREATOR.
 */
package com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * NON_NULL leaves codiceAreaRapporto out of serialized JSON when it is null instead of emitting a
 * null value.
 */
@SuppressWarnings("WeakerAccess")
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "codiceAreaRapporto"
})
public class AreaRapportoInternet implements Parcelable {
    @JsonProperty("codiceAreaRapporto")
    private String codiceAreaRapporto;

    @JsonProperty("codiceAreaRapporto")
    public String getCodiceAreaRapporto() {
        return codiceAreaRapporto;
    }

    @JsonProperty("codiceAreaRapporto")
    public void setCodiceAreaRapporto(String codiceAreaRapporto) {
        this.codiceAreaRapporto = codiceAreaRapporto;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.codiceAreaRapporto);
    }

    public AreaRapportoInternet() {}

    protected AreaRapportoInternet(Parcel parcel) {
        this.codiceAreaRapporto = parcel.readString();
    }

    public static final Creator<AreaRapportoInternet> CREATOR = new Creator<AreaRapportoInternet>() {
        @Override
        public AreaRapportoInternet createFromParcel(Parcel source) {
            return new AreaRapportoInternet(source);
        }

        @Override
        public AreaRapportoInternet[] newArray(int size) {
            return new AreaRapportoInternet[size];
        }
    };
}
