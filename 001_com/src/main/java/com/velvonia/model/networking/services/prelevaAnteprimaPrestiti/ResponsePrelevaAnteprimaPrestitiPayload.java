/*
 * Holds the list of AnteprimaPrestito entries from the response, bound by Jackson through the
 * annotated accessors. It is parcelled as a list in which each entry is written as its own
 * Parcelable.
 */
package com.velvonia.model.networking.services.prelevaAnteprimaPrestiti;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "elencoAnteprimaPrestito"
})
public class ResponsePrelevaAnteprimaPrestitiPayload implements Parcelable {

    @JsonProperty("elencoAnteprimaPrestito")
    private List<AnteprimaPrestito> elencoAnteprimaPrestito;

    @JsonProperty("elencoAnteprimaPrestito")
    public List<AnteprimaPrestito> getElencoAnteprimaPrestito() {
        return elencoAnteprimaPrestito;
    }

    @JsonProperty("elencoAnteprimaPrestito")
    public void setElencoAnteprimaPrestito(List<AnteprimaPrestito> elencoAnteprimaPrestito) {
        this.elencoAnteprimaPrestito = elencoAnteprimaPrestito;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes the size and then each entry with its class name, which lets readList
        // rebuild AnteprimaPrestito objects through their CREATOR.
        dest.writeList(this.elencoAnteprimaPrestito);
    }

    public ResponsePrelevaAnteprimaPrestitiPayload() {}

    protected ResponsePrelevaAnteprimaPrestitiPayload(Parcel in) {
        // The list is created before reading because readList only appends into an existing list;
        // a null list written out therefore comes back as an empty list, not null.
        this.elencoAnteprimaPrestito = new ArrayList<AnteprimaPrestito>();
        // The AnteprimaPrestito class loader is needed to resolve the entry class by name as each
        // element is read.
        in.readList(this.elencoAnteprimaPrestito, AnteprimaPrestito.class.getClassLoader());
    }

    public static final Parcelable.Creator<ResponsePrelevaAnteprimaPrestitiPayload> CREATOR = new Parcelable.Creator<ResponsePrelevaAnteprimaPrestitiPayload>() {
        @Override
        public ResponsePrelevaAnteprimaPrestitiPayload createFromParcel(Parcel source) {
            return new ResponsePrelevaAnteprimaPrestitiPayload(source);
        }

        @Override
        public ResponsePrelevaAnteprimaPrestitiPayload[] newArray(int size) {
            return new ResponsePrelevaAnteprimaPrestitiPayload[size];
        }
    };
}
