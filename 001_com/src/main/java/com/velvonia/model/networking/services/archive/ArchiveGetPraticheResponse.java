/*
 * Models the reply that lists practices. It is a common response envelope whose payload holds the
 * super-practice id, the proposal type and the list of Pratica objects. Jackson writes the
 * payload's private fields through their annotations, since there are no setters. For Android
 * parcels the class adds nothing of its own and relies on the base class.
 */
package com.velvonia.model.networking.services.archive;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

import java.util.List;

public class ArchiveGetPraticheResponse extends AbstractCommonPayloadResponse<ArchiveGetPraticheResponse.ArchiveGetPraticheResponsePayload> {


    public ArchiveGetPraticheResponse() {

    }

    protected ArchiveGetPraticheResponse(Parcel in) {
        super(in);
    }

    /**
     * Non-static inner class; getPratiche returns the list as held, which stays null when the JSON
     * has no pratiche key.
     */
    public class ArchiveGetPraticheResponsePayload {

        @JsonProperty("idSuperPratica")
        private String idSuperPratica;

        @JsonProperty("pratiche")
        private List<Pratica> pratiche;

        @JsonProperty("tipologiaProposta")
        private String tipologiaProposta;

        public String getIdSuperPratica() {
            return idSuperPratica;
        }

        public String getTipologiaProposta() {
            return tipologiaProposta;
        }

        public List<Pratica> getPratiche() {
            return pratiche;
        }

    }
    /**
     * Parcelable Members
     */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Matches the protected Parcel constructor, since both delegate entirely to the base
        // class.
        super.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<ArchiveGetPraticheResponse> CREATOR = new Parcelable.Creator<ArchiveGetPraticheResponse>() {
        @Override
        public ArchiveGetPraticheResponse createFromParcel(Parcel in) {
            return new ArchiveGetPraticheResponse(in);
        }

        @Override
        public ArchiveGetPraticheResponse[] newArray(int size) {
            return new ArchiveGetPraticheResponse[size];
        }
    };

}
