package com.velvonia.model.networking.services.attivaemergenza;

import android.os.Parcel;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of attivaemergenza. The settings screen hands it on to the OTS check of step 2, so it can
 * travel in a Bundle; its payload carries what step 2 sends back.
 */
public class ResponseAttivaEmergenza extends AbstractCommonPayloadResponse<ResponseAttivaEmergenzaPayload> {

    public ResponseAttivaEmergenza() {
    }

    protected ResponseAttivaEmergenza(Parcel in) {
        super(in);
        // A leading 1 marks a payload; written in the same order by writeToParcel.
        if (in.readByte() == 1) {
            payload = new ResponseAttivaEmergenzaPayload(in.readString(), in.readString());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (payload != null ? 1 : 0));
        if (payload != null) {
            dest.writeString(payload.getTrxots());
            dest.writeString(payload.getAccessToken());
        }
    }

    public static final Creator<ResponseAttivaEmergenza> CREATOR = new Creator<ResponseAttivaEmergenza>() {
        @Override
        public ResponseAttivaEmergenza createFromParcel(Parcel in) {
            return new ResponseAttivaEmergenza(in);
        }

        @Override
        public ResponseAttivaEmergenza[] newArray(int size) {
            return new ResponseAttivaEmergenza[size];
        }
    };
}
