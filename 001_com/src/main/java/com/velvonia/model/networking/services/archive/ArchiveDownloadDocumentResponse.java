/*
 * Holds the single-document download response, carrying an ArchiveDownloadDocumentResponsePayload.
 * Its Parcelable support adds no fields of its own, so writeToParcel and the Parcel constructor
 * only pass through to the superclass.
 */
package com.velvonia.model.networking.services.archive;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvonia.model.networking.services.AbstractPayloadCommonResponse;

public class ArchiveDownloadDocumentResponse extends AbstractPayloadCommonResponse<ArchiveDownloadDocumentResponsePayload> {

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

    protected ArchiveDownloadDocumentResponse(Parcel in) {
		super(in);
	}

	public ArchiveDownloadDocumentResponse() {
	}

	/**
	 * Creator required by Parcelable; it rebuilds instances through the protected Parcel
	 * constructor, so only what the superclass writes is restored.
	 */
	public static final Parcelable.Creator<ArchiveDownloadDocumentResponse> CREATOR = new Parcelable.Creator<ArchiveDownloadDocumentResponse>() {
		@Override
		public ArchiveDownloadDocumentResponse createFromParcel(Parcel source) {
			return new ArchiveDownloadDocumentResponse(source);
		}

		@Override
		public ArchiveDownloadDocumentResponse[] newArray(int size) {
			return new ArchiveDownloadDocumentResponse[size];
		}
	};
}
