/*
 * Wraps a list of labels under the JSON key listaEtichette so it can be sent or parcelled as one
 * object. It parcels as a single typed list, and a null list comes back as null.
 */
package com.velvonia.model.networking.services.archive;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class DocumentLabelPayload implements Parcelable {

    public static final Creator<DocumentLabelPayload> CREATOR = new Creator<DocumentLabelPayload>() {
        @Override
        public DocumentLabelPayload createFromParcel(Parcel in) {
            return new DocumentLabelPayload(in);
        }

        @Override
        public DocumentLabelPayload[] newArray(int size) {
            return new DocumentLabelPayload[size];
        }
    };
    @JsonProperty("listaEtichette")
    private List<DocumentLabel> listaEtichette;

    public DocumentLabelPayload() {

    }

    protected DocumentLabelPayload(Parcel in) {
        // DocumentLabel.CREATOR rebuilds each element, and it must match the writeTypedList call
        // in writeToParcel.
        listaEtichette = in.createTypedArrayList(DocumentLabel.CREATOR);
    }

    public List<DocumentLabel> getListaEtichette() {
        return listaEtichette;
    }

    public void setListaEtichette(List<DocumentLabel> listaEtichette) {
        this.listaEtichette = listaEtichette;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(listaEtichette);
    }
}
