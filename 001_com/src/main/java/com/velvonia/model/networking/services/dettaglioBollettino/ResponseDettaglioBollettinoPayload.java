/*
 * Wraps a single Dettaglio under the "dettaglio" key, deserialized by Jackson and exposed through
 * the ResponseDetailPayload interface. Parceling delegates the whole content to that nested
 * object.
 */
package com.velvonia.model.networking.services.dettaglioBollettino;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.getDetailsRevocable.ResponseDetailPayload;

/**
 * Extra keys in the response are ignored, so fields added beyond "dettaglio" do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "dettaglio"
})
public class ResponseDettaglioBollettinoPayload implements ResponseDetailPayload {

    @JsonProperty("dettaglio")
    private Dettaglio dettaglio;

    /**
     * 
     * @return
     *     The dettaglio
     */
    @JsonProperty("dettaglio")
    public Dettaglio getDettaglio() {
        return dettaglio;
    }

    /**
     * 
     * @param dettaglio
     *     The dettaglio
     */
    @JsonProperty("dettaglio")
    public void setDettaglio(Dettaglio dettaglio) {
        this.dettaglio = dettaglio;
    }

    // Public no-argument constructor for Jackson, needed because declaring the protected Parcel
    // constructor removes the implicit one.
    public ResponseDettaglioBollettinoPayload() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel holds only the nested Dettaglio, written with its class name, or a null
        // marker; the Parcel constructor below reads back that one entry.
        dest.writeParcelable(this.dettaglio, flags);
    }

    protected ResponseDettaglioBollettinoPayload(Parcel in) {
        this.dettaglio = in.readParcelable(Dettaglio.class.getClassLoader());
    }

    public static final Parcelable.Creator<ResponseDettaglioBollettinoPayload> CREATOR = new Parcelable.Creator<ResponseDettaglioBollettinoPayload>() {
        @Override
        public ResponseDettaglioBollettinoPayload createFromParcel(Parcel source) {
            return new ResponseDettaglioBollettinoPayload(source);
        }

        @Override
        public ResponseDettaglioBollettinoPayload[] newArray(int size) {
            return new ResponseDettaglioBollettinoPayload[size];
        }
    };
}
