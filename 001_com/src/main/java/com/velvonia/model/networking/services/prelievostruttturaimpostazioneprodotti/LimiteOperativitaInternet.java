package com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The operating limit area of the product on the internet channel. Nothing in the app reads it; it
 * is kept so that the product can be sent back unchanged with the settings.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LimiteOperativitaInternet implements Parcelable {

    @JsonProperty("codiceAreaRapporto")
    private String codiceAreaRapporto;

    public LimiteOperativitaInternet() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.codiceAreaRapporto);
    }

    protected LimiteOperativitaInternet(Parcel in) {
        this.codiceAreaRapporto = in.readString();
    }

    public static final Creator<LimiteOperativitaInternet> CREATOR = new Creator<LimiteOperativitaInternet>() {
        @Override
        public LimiteOperativitaInternet createFromParcel(Parcel source) {
            return new LimiteOperativitaInternet(source);
        }

        @Override
        public LimiteOperativitaInternet[] newArray(int size) {
            return new LimiteOperativitaInternet[size];
        }
    };
}
