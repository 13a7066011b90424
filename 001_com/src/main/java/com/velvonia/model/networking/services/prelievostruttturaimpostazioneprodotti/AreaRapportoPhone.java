/*
 * Models a Parcelable, Jackson-mapped value with one string, codiceAreaRapporto, field for field
 * like the other AreaRapporto types in this package. JSON reading goes through the no-argument
 * constructor and the setter. Parcel reading goes through CREATOR into the protected constructor.
 */
package com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@SuppressWarnings("WeakerAccess")
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "codiceAreaRapporto"
})
public class AreaRapportoPhone implements Parcelable {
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

    // Jackson needs this public no-argument constructor to create an instance before it applies
    // the setter.
    public AreaRapportoPhone() {}

    protected AreaRapportoPhone(Parcel parcel) {
        this.codiceAreaRapporto = parcel.readString();
    }

    // CREATOR is the static field the Android runtime looks up to rebuild instances from a Parcel.
    public static final Creator<AreaRapportoPhone> CREATOR = new Creator<AreaRapportoPhone>() {
        @Override
        public AreaRapportoPhone createFromParcel(Parcel source) {
            return new AreaRapportoPhone(source);
        }

        @Override
        public AreaRapportoPhone[] newArray(int size) {
            return new AreaRapportoPhone[size];
        }
    };
}
