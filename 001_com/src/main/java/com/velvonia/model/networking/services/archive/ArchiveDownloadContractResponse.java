/*
 * Holds the contract download response, carrying an ArchiveDownloadContractResponsePayload. Its
 * Parcelable support adds no fields of its own, so writeToParcel and the Parcel constructor only
 * pass through to the superclass.
 */
package com.velvonia.model.networking.services.archive;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvonia.model.networking.services.AbstractPayloadCommonResponse;

public class ArchiveDownloadContractResponse extends AbstractPayloadCommonResponse<ArchiveDownloadContractResponsePayload> {

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

    protected ArchiveDownloadContractResponse(Parcel in) {
		super(in);
	}

	public ArchiveDownloadContractResponse() {
	}

	/**
	 * Creator required by Parcelable; it rebuilds instances through the protected Parcel
	 * constructor, so whatever the superclass writes is all that is restored.
	 */
	public static final Parcelable.Creator<ArchiveDownloadContractResponse> CREATOR = new Parcelable.Creator<ArchiveDownloadContractResponse>() {
		@Override
		public ArchiveDownloadContractResponse createFromParcel(Parcel source) {
			return new ArchiveDownloadContractResponse(source);
		}

		@Override
		public ArchiveDownloadContractResponse[] newArray(int size) {
			return new ArchiveDownloadContractResponse[size];
		}
	};
}
