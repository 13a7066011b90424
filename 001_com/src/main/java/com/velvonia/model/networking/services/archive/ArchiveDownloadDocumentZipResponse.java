/*
 * Models the reply to a zip download of archive documents. It is a response envelope from the base
 * class whose payload carries a timestamp, a token id and a details object with the file name and
 * MIME type. Jackson fills the nested classes through their annotated private fields, since they
 * expose only getters. The Android parcel form adds nothing beyond the base-class state.
 */
package com.velvonia.model.networking.services.archive;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.AbstractPayloadCommonResponse;

public class ArchiveDownloadDocumentZipResponse extends AbstractPayloadCommonResponse<ArchiveDownloadDocumentZipResponse.ArchiveDownloadDocumentZipPayload> {

    public ArchiveDownloadDocumentZipResponse() {

    }

    /**
     * Jackson creates it with the no-argument constructor and then writes the annotated private
     * fields directly, since there are no setters.
     */
    public static class ArchiveDownloadDocumentZipPayload {
        @JsonProperty("timestamp")
        private String timestamp;

        @JsonProperty("uniqueTokenId")
        private String uniqueTokenId;

        @JsonProperty("documentiServiceResponse")
        private ArchiveDocumentZipDetails documentiServiceResponse;

        public ArchiveDownloadDocumentZipPayload() {
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getUniqueTokenId() {
            return uniqueTokenId;
        }

        public ArchiveDocumentZipDetails getDocumentiServiceResponse() {
            return documentiServiceResponse;
        }
    }

    /**
     * Only names the file and its MIME type; the zip content itself is not held in this class.
     */
    public static class ArchiveDocumentZipDetails {
        @JsonProperty("nomeFile")
        private String nomeFile;

        @JsonProperty("mimeType")
        private String mimeType;

        public ArchiveDocumentZipDetails() {
        }

        public String getNomeFile() {
            return nomeFile;
        }

        public String getMimeType() {
            return mimeType;
        }
    }

    /**
     * Parcelable Members
     */
    protected ArchiveDownloadDocumentZipResponse(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Reading and writing both defer wholly to the base class, so the two stay in step without
        // fields of their own.
        super.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<ArchiveDownloadDocumentZipResponse> CREATOR = new Parcelable.Creator<ArchiveDownloadDocumentZipResponse>() {
        @Override
        public ArchiveDownloadDocumentZipResponse createFromParcel(Parcel in) {
            return new ArchiveDownloadDocumentZipResponse(in);
        }

        @Override
        public ArchiveDownloadDocumentZipResponse[] newArray(int size) {
            return new ArchiveDownloadDocumentZipResponse[size];
        }
    };
}
