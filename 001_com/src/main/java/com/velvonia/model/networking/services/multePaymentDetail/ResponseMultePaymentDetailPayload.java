/*
 * Holds the response for the fines payment detail, which wraps a single Dettaglio object. Jackson
 * fills it from JSON and skips unknown keys. It can also travel between Android components as a
 * Parcelable through the ResponseDetailPayload type. The parcel holds only the nested Dettaglio,
 * written and read through its own Parcelable code.
 */
package com.velvonia.model.networking.services.multePaymentDetail;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.getDetailsRevocable.ResponseDetailPayload;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "dettaglio"
})
public class ResponseMultePaymentDetailPayload implements ResponseDetailPayload {

    @JsonProperty("dettaglio")
    private Dettaglio dettaglio;

    @JsonProperty("dettaglio")
    public Dettaglio getDettaglio() {
        return dettaglio;
    }

    @JsonProperty("dettaglio")
    public void setDettaglio(Dettaglio dettaglio) {
        this.dettaglio = dettaglio;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read the same single value back, so any field added here has
        // to be read there in the same order.
        dest.writeParcelable(this.dettaglio, flags);
    }

    public ResponseMultePaymentDetailPayload() {
    }

    protected ResponseMultePaymentDetailPayload(Parcel in) {
        // The Dettaglio class loader is passed so the nested Parcelable can be rebuilt; a null
        // dettaglio written here comes back as null.
        this.dettaglio = in.readParcelable(Dettaglio.class.getClassLoader());
    }

    // Android looks up this static CREATOR field by name to rebuild instances and arrays from a
    // Parcel.
    public static final Parcelable.Creator<ResponseMultePaymentDetailPayload> CREATOR = new Parcelable.Creator<ResponseMultePaymentDetailPayload>() {
        @Override
        public ResponseMultePaymentDetailPayload createFromParcel(Parcel source) {
            return new ResponseMultePaymentDetailPayload(source);
        }

        @Override
        public ResponseMultePaymentDetailPayload[] newArray(int size) {
            return new ResponseMultePaymentDetailPayload[size];
        }
    };
}
