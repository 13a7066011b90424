/*
 * A three-string value object that Jackson maps from JSON and Android carries through Parcels.
 * Unknown JSON fields are ignored, and null fields are left out when written. The Parcel
 * constructor reads the fields in the same order writeToParcel writes them (serviceData, id,
 * tipologia), so the two must change together.
 */
package com.velvonia.model.pushnotification;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "serviceData",
        "id",
        "tipologia"
})

public class Payload implements Parcelable {

    // Android uses this to rebuild instances from a Parcel and to allocate arrays of them.
    public static final Creator<Payload> CREATOR = new Creator<Payload>() {
        public Payload createFromParcel(Parcel in) {
            return new Payload(in);
        }

        public Payload[] newArray(int size) {
            return new Payload[size];
        }
    };

    @JsonProperty("serviceData")
    private String serviceData;
    @JsonProperty("id")
    private String id;
    @JsonProperty("tipologia")
    private String tipologia;

    // No creator is annotated, so Jackson builds instances with this constructor and then calls
    // the annotated setters.
    public Payload() {}

    // Reads in exactly the order writeToParcel writes; a mismatch would put values into the wrong
    // fields.
    public Payload(Parcel in) {
        serviceData = in.readString();
        id = in.readString();
        tipologia = in.readString();
    }

    @JsonProperty("serviceData")
    public String getServiceData() {
        return serviceData;
    }

    @JsonProperty("serviceData")
    public void setServiceData(String serviceData) {
        this.serviceData = serviceData;
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("tipologia")
    public String getTipologia() {
        return tipologia;
    }

    @JsonProperty("tipologia")
    public void setTipologia(String tipologia) {
        this.tipologia = tipologia;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serviceData);
        dest.writeString(id);
        dest.writeString(tipologia);
    }

    @Override
    public String toString() {
        // Only serviceData is printed; id and tipologia never appear in the output.
        return "{" +
                "serviceData='" + serviceData + '\'' +
                '}';
    }
}
