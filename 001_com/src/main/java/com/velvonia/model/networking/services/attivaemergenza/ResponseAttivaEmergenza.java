package com.velvonia.model.networking.services.attivaemergenza;

import android.os.Parcel;

import com.velvonia.model.networking.services.AbstractCommonResponse;

/**
 * Answer of attivaemergenza. The settings screen hands it on to the OTS check of step 2, so it can
 * travel in a Bundle.
 */
public class ResponseAttivaEmergenza extends AbstractCommonResponse {

    public ResponseAttivaEmergenza() {
    }

    protected ResponseAttivaEmergenza(Parcel in) {
        super(in);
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
