package com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The operating limit area of the product on the phone channel. Nothing in the app reads it; it is
 * kept so that the product can be sent back unchanged with the settings.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LimiteOperativitaPhone implements Parcelable {

    @JsonProperty("codiceAreaRapporto")
    private String codiceAreaRapporto;

    public LimiteOperativitaPhone() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.codiceAreaRapporto);
    }

    protected LimiteOperativitaPhone(Parcel in) {
        this.codiceAreaRapporto = in.readString();
    }

    public static final Creator<LimiteOperativitaPhone> CREATOR = new Creator<LimiteOperativitaPhone>() {
        @Override
        public LimiteOperativitaPhone createFromParcel(Parcel source) {
            return new LimiteOperativitaPhone(source);
        }

        @Override
        public LimiteOperativitaPhone[] newArray(int size) {
            return new LimiteOperativitaPhone[size];
        }
    };
}
