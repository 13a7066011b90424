/*
 * Reply of the insert-profile simulation, parsed from JSON: it keeps every field of the
 * get-profile reply and adds a techPayload object. A static check tells callers whether
 * getPayload() can be read without their own null checks, and the class can travel in Android
 * parcels.
 */
package com.velvonia.model.networking.services.simulazioneinsertprofile;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.common.TechPayload;
import com.velvonia.model.networking.services.getprofile.ResponseGetProfile;

public class ResponseSimulazioneInsertProfile extends ResponseGetProfile implements Parcelable {

    @JsonProperty("techPayload")
    private TechPayload techPayload;

    public TechPayload getTechPayload() {
        return techPayload;
    }

    public void setTechPayload(TechPayload techPayload) {
        this.techPayload = techPayload;
    }

    /**
     * True when the reply carries a payload, which the insert request is built from.
     */
    public static boolean isSafeAccessPayload(ResponseSimulazioneInsertProfile response) {
        // Short-circuit order matters: a null response yields false before getPayload() is called,
        // so the check never throws on null input.
        return response != null && response.getPayload() != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only techPayload is written here, and the Parcel constructor reads exactly that one
        // value back; both sides must change together.
        dest.writeParcelable(this.techPayload, flags);
    }

    public ResponseSimulazioneInsertProfile() {
    }

    protected ResponseSimulazioneInsertProfile(Parcel in) {
        this.techPayload = in.readParcelable(TechPayload.class.getClassLoader());
    }

    public static final Parcelable.Creator<ResponseSimulazioneInsertProfile> CREATOR = new Parcelable.Creator<ResponseSimulazioneInsertProfile>() {
        @Override
        public ResponseSimulazioneInsertProfile createFromParcel(Parcel source) {
            return new ResponseSimulazioneInsertProfile(source);
        }

        @Override
        public ResponseSimulazioneInsertProfile[] newArray(int size) {
            return new ResponseSimulazioneInsertProfile[size];
        }
    };
}
