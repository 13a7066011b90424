/*
 * Top-level wrapper for the loan detail response: Jackson binds the single "prestito" object into
 * a PrestitoDettaglio, and the wrapper can be passed between Android components as a Parcelable
 * that nests that object.
 */
package com.velvonia.model.networking.services.dettaglioPrestito;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "prestito"
})
public class DettaglioPrestitoServiceResponse implements Parcelable{

    @JsonProperty("prestito")
    private PrestitoDettaglio prestito;


    public PrestitoDettaglio getPrestito() {
        return prestito;
    }

    public void setPrestito(PrestitoDettaglio prestito) {
        this.prestito = prestito;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the nested object's class name before its data, which is why the
        // read side needs PrestitoDettaglio's class loader; a null prestito is written as absent
        // and read back as null.
        dest.writeParcelable(this.prestito, flags);
    }

    // Jackson uses this empty constructor before it sets the field.
    public DettaglioPrestitoServiceResponse() {
    }

    protected DettaglioPrestitoServiceResponse(Parcel in) {
        this.prestito = in.readParcelable(PrestitoDettaglio.class.getClassLoader());
    }

    public static final Parcelable.Creator<DettaglioPrestitoServiceResponse> CREATOR = new Parcelable.Creator<DettaglioPrestitoServiceResponse>() {
        @Override
        public DettaglioPrestitoServiceResponse createFromParcel(Parcel source) {
            return new DettaglioPrestitoServiceResponse(source);
        }

        @Override
        public DettaglioPrestitoServiceResponse[] newArray(int size) {
            return new DettaglioPrestitoServiceResponse[size];
        }
    };
}
