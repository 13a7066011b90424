/*
 * Models the reply to an archive document search. It holds the JSON payload and, beside it, a
 * request object that callers set. The payload also crosses Android parcels after the base-class
 * state.
 */
package com.velvonia.model.networking.services.archive;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.AbstractCommonResponse;

public class ArchiveSearchDocumentResponse extends AbstractCommonResponse{

    /**
     * Not annotated for JSON and not written to the parcel, so after a parcel round trip it is
     * null and must be set again.
     */
    private ArchiveSearchDocumentsRequest request;

    @JsonProperty("payload")
    protected SearchDocumentPayload payload;

    public SearchDocumentPayload getPayload() {
        return payload;
    }

    public void setPayload(SearchDocumentPayload payload) {
        this.payload = payload;
    }

    public ArchiveSearchDocumentsRequest getRequest() {
        return request;
    }

    public void setRequest(ArchiveSearchDocumentsRequest request) {
        this.request = request;
    }

    public ArchiveSearchDocumentResponse() {
        super();
    }

    /**
     * Parcelable members and methods for android compatibility
     */
    public ArchiveSearchDocumentResponse(Parcel in){
        super(in);
        // Reads the payload after the base state, the same order writeToParcel uses;
        // SearchDocumentPayload has to be Parcelable for this read.
        payload = in.readParcelable(SearchDocumentPayload.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(payload, 0);
    }

    public static final Parcelable.Creator<ArchiveSearchDocumentResponse> CREATOR = new Parcelable.Creator<ArchiveSearchDocumentResponse>() {
        public ArchiveSearchDocumentResponse createFromParcel(Parcel in) {
            return new ArchiveSearchDocumentResponse(in);
        }

        public ArchiveSearchDocumentResponse[] newArray(int size) {
            return new ArchiveSearchDocumentResponse[size];
        }
    };
}
