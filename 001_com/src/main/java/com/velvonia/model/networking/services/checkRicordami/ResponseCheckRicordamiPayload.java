package com.velvonia.model.networking.services.checkRicordami;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * What checkricordami hands out: the access token of the session and whether the customer uses the
 * smart (app-only) profile.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseCheckRicordamiPayload implements Parcelable {

    @JsonProperty("accessToken")
    private String accessToken;

    @JsonProperty("smartUser")
    private boolean smartUser;

    public ResponseCheckRicordamiPayload() {
    }

    protected ResponseCheckRicordamiPayload(Parcel in) {
        accessToken = in.readString();
        smartUser = in.readByte() != 0;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public boolean isSmartUser() {
        return smartUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessToken);
        dest.writeByte((byte) (smartUser ? 1 : 0));
    }

    public static final Creator<ResponseCheckRicordamiPayload> CREATOR = new Creator<ResponseCheckRicordamiPayload>() {
        @Override
        public ResponseCheckRicordamiPayload createFromParcel(Parcel in) {
            return new ResponseCheckRicordamiPayload(in);
        }

        @Override
        public ResponseCheckRicordamiPayload[] newArray(int size) {
            return new ResponseCheckRicordamiPayload[size];
        }
    };
}
