/*
 * Holds the single value, numeroOperazione, carried by the response payload, and makes it portable
 * both as JSON through Jackson and as an Android Parcel. Jackson binds the key through the
 * annotated field, since the accessors carry no annotation. The Parcel write and read each handle
 * just that one String.
 */
package com.velvonia.model.networking.services.revokeBollettinoPostalePremarcatoPayment;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * ignoreUnknown makes Jackson skip extra keys in the JSON instead of failing. A body like
 * {"numeroOperazione":"7","other":1} still binds, with numeroOperazione = "7".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "numeroOperazione"
})
public class ResponseRevocaBollettinoPayload implements Parcelable {

    @JsonProperty("numeroOperazione")
    private String numeroOperazione;

    /**
     *
     * @return
     * The numeroOperazione
     */
    public String getNumeroOperazione() {
        return numeroOperazione;
    }

    /**
     *
     * @param numeroOperazione
     * The numeroOperazione
     */
    public void setNumeroOperazione(String numeroOperazione) {
        this.numeroOperazione = numeroOperazione;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One String goes out here and one String comes back in the Parcel constructor, which
        // keeps the layout symmetric; a null numeroOperazione survives as null.
        dest.writeString(this.numeroOperazione);
    }

    public ResponseRevocaBollettinoPayload() {
    }

    protected ResponseRevocaBollettinoPayload(Parcel in) {
        this.numeroOperazione = in.readString();
    }

    // Android finds this field by the name CREATOR to rebuild instances, and it delegates to the
    // protected Parcel constructor.
    public static final Creator<ResponseRevocaBollettinoPayload> CREATOR = new Creator<ResponseRevocaBollettinoPayload>() {
        @Override
        public ResponseRevocaBollettinoPayload createFromParcel(Parcel source) {
            return new ResponseRevocaBollettinoPayload(source);
        }

        @Override
        public ResponseRevocaBollettinoPayload[] newArray(int size) {
            return new ResponseRevocaBollettinoPayload[size];
        }
    };
}
