/*
 * Parcelable network response whose payload is a ResponseCBILLPaymentDetailPayload, so the whole
 * object can travel through Android parcels. The base class writes and reads its own fields, and
 * this class adds the payload after them.
 */
package com.velvonia.model.networking.services.CBILLPaymentDetail;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;
import com.velvonia.model.networking.services.detailCBILL.ResponseCBILLPaymentDetailPayload;

public class ResponseDettaglioCBILLNetwork extends AbstractCommonPayloadResponse<ResponseCBILLPaymentDetailPayload> {

    public static final Parcelable.Creator<ResponseDettaglioCBILLNetwork> CREATOR =
            new Parcelable.Creator<ResponseDettaglioCBILLNetwork>() {
                @Override
                public ResponseDettaglioCBILLNetwork createFromParcel(Parcel source) {
                    return new ResponseDettaglioCBILLNetwork(source);
                }

                @Override
                public ResponseDettaglioCBILLNetwork[] newArray(int size) {
                    return new ResponseDettaglioCBILLNetwork[size];
                }
            };

    protected ResponseDettaglioCBILLNetwork(Parcel in) {
        super(in);
        // Reads the payload after the base fields, in the same order writeToParcel uses. The class
        // loader lets the parcel recreate the payload's own class.
        this.payload = in.readParcelable(ResponseCBILLPaymentDetailPayload.class.getClassLoader());
    }

    public ResponseDettaglioCBILLNetwork() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Must stay after super.writeToParcel so that the parcel constructor finds the payload at
        // the same position.
        dest.writeParcelable(this.payload, flags);
    }
}
