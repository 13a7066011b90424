/*
 * Represents the confirmation response payload, which has no fields, so Jackson binding and
 * Android Parcel transfer both carry only the object's type. A payload object with any content
 * deserializes to this empty instance, because unknown keys are ignored.
 */
package com.velvonia.model.networking.services.confermaattivazionecarta.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseConfermaAttivazioneCartaPayload implements Parcelable {
    public ResponseConfermaAttivazioneCartaPayload() {
        // default constructor
    }

    //region Parcelable Methods
    protected ResponseConfermaAttivazioneCartaPayload(Parcel in) {

    }

    /**
     * Writes nothing, matching the Parcel constructor, which reads nothing. Any field given to
     * this class must be written here and read there in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to allocate typed arrays of the
     * requested size.
     */
    public static final Parcelable.Creator<ResponseConfermaAttivazioneCartaPayload> CREATOR = new Parcelable.Creator<ResponseConfermaAttivazioneCartaPayload>() {
        @Override
        public ResponseConfermaAttivazioneCartaPayload createFromParcel(Parcel in) {
            return new ResponseConfermaAttivazioneCartaPayload(in);
        }

        @Override
        public ResponseConfermaAttivazioneCartaPayload[] newArray(int size) {
            return new ResponseConfermaAttivazioneCartaPayload[size];
        }
    };
    //endregion
}
