/*
 * Top-level response body: the JSON object holding a single payload key. Jackson ignores any other
 * keys. When parcelled, it hands the payload to that type's own Parcelable methods.
 */
package com.velvonia.model.networking.services.recuperafunzioniabilitate.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseFunzioniAbilitate implements Parcelable {

    @JsonProperty("payload")
    private ResponseFunzioniAbilitatePayload payload;

    public ResponseFunzioniAbilitate() {
    }

    protected ResponseFunzioniAbilitate(Parcel in) {
        // The payload's class loader resolves the class name that writeParcelable stored. A
        // payload written as null comes back as null.
        payload = in.readParcelable(ResponseFunzioniAbilitatePayload.class.getClassLoader());
    }

    public static final Creator<ResponseFunzioniAbilitate> CREATOR = new Creator<ResponseFunzioniAbilitate>() {
        @Override
        public ResponseFunzioniAbilitate createFromParcel(Parcel in) {
            return new ResponseFunzioniAbilitate(in);
        }

        @Override
        public ResponseFunzioniAbilitate[] newArray(int size) {
            return new ResponseFunzioniAbilitate[size];
        }
    };

    public ResponseFunzioniAbilitatePayload getPayload() {
        return payload;
    }

    public void setPayload(ResponseFunzioniAbilitatePayload payload) {
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the payload's class name and then its contents, which are written by
        // ResponseFunzioniAbilitatePayload.writeToParcel as a typed array.
        dest.writeParcelable(this.payload, flags);
    }

    @Override
    public String toString() {
        // String concatenation calls the payload's toString, which prints the whole function list.
        // A null payload is printed as null.
        return "ResponseFunzioniAbilitate{" +
                "payload=" + payload +
                '}';
    }
}
