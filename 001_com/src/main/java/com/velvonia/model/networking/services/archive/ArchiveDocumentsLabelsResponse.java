/*
 * Holds the document labels response, whose payload is a DocumentLabelPayload, and makes it
 * Parcelable so it can be passed between Android components. writeToParcel writes the superclass
 * state and then the payload. The Parcel constructor reads them back in that same order, so the
 * two must be changed together.
 */
package com.velvonia.model.networking.services.archive;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvonia.model.networking.services.AbstractPayloadCommonResponse;

public class ArchiveDocumentsLabelsResponse extends AbstractPayloadCommonResponse<DocumentLabelPayload> implements Parcelable 
{

	public ArchiveDocumentsLabelsResponse() {
	}

	//*******************************************************************************************
	//	PARCELABLE IMPLEMENT 
	//*******************************************************************************************

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(payload, flags);
	}

	/**
	 * The read order must mirror writeToParcel: superclass state first, then the payload, read
	 * with DocumentLabelPayload's class loader.
	 */
	protected ArchiveDocumentsLabelsResponse(Parcel in) {
		super(in);
		payload = in.readParcelable(DocumentLabelPayload.class.getClassLoader());
	}

    /**
     * Creator required by Parcelable; it rebuilds instances through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<ArchiveDocumentsLabelsResponse> CREATOR = new Parcelable.Creator<ArchiveDocumentsLabelsResponse>() {
        @Override
        public ArchiveDocumentsLabelsResponse createFromParcel(Parcel source) {
            return new ArchiveDocumentsLabelsResponse(source);
        }

        @Override
        public ArchiveDocumentsLabelsResponse[] newArray(int size) {
            return new ArchiveDocumentsLabelsResponse[size];
        }
    };
}
