package com.velvonia.model.networking.services.getinstitutions;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A reduction of the vehicle tax: its code and percentage (the app sends none, with both empty).
 * It travels in a Parcel with the simulation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Riduzione implements Parcelable {

    @JsonProperty("codiceRiduzione")
    private String codiceRiduzione;

    @JsonProperty("percentuale")
    private String percentuale;

    public Riduzione() {
    }

    protected Riduzione(Parcel in) {
        codiceRiduzione = in.readString();
        percentuale = in.readString();
    }

    public void setCodiceRiduzione(String codiceRiduzione) {
        this.codiceRiduzione = codiceRiduzione;
    }

    public void setPercentuale(String percentuale) {
        this.percentuale = percentuale;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(codiceRiduzione);
        dest.writeString(percentuale);
    }

    public static final Creator<Riduzione> CREATOR = new Creator<Riduzione>() {
        @Override
        public Riduzione createFromParcel(Parcel in) {
            return new Riduzione(in);
        }

        @Override
        public Riduzione[] newArray(int size) {
            return new Riduzione[size];
        }
    };
}
