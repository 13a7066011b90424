/*
 * Carries a single codiceAreaRapporto string that Jackson reads from and writes to JSON, and that
 * moves across Android component boundaries as a Parcelable. The field travels alone in the
 * Parcel, so writeToParcel and the Parcel constructor each handle exactly one string, and CREATOR
 * connects that constructor to the platform's unparceling.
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
public class AreaRapportoMobile implements Parcelable {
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

    // Zero means the parcelled contents hold no file descriptors.
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.codiceAreaRapporto);
    }

    public AreaRapportoMobile() {}

    // Reads the one string written by writeToParcel; a code written as null comes back as null.
    protected AreaRapportoMobile(Parcel parcel) {
        this.codiceAreaRapporto = parcel.readString();
    }

    public static final Creator<AreaRapportoMobile> CREATOR = new Creator<AreaRapportoMobile>() {
        @Override
        public AreaRapportoMobile createFromParcel(Parcel source) {
            return new AreaRapportoMobile(source);
        }

        @Override
        public AreaRapportoMobile[] newArray(int size) {
            return new AreaRapportoMobile[size];
        }
    };
}
