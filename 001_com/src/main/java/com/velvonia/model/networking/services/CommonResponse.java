package com.velvonia.model.networking.services;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The answer of the calls that return no payload, only the envelope: the archive's delete,
 * restore and mark-as-read operations post it on the bus when the server accepted them.
 */
public class CommonResponse extends AbstractCommonResponse {

    public CommonResponse() {
    }

    protected CommonResponse(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<CommonResponse> CREATOR = new Parcelable.Creator<CommonResponse>() {
        @Override
        public CommonResponse createFromParcel(Parcel in) {
            return new CommonResponse(in);
        }

        @Override
        public CommonResponse[] newArray(int size) {
            return new CommonResponse[size];
        }
    };
}
