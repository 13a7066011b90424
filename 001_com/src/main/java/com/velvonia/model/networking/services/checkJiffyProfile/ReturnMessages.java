/*
 * Carries the list of Error objects that the server returns under the JSON key "ERROR", and can be
 * parceled together with that list.
 */
package com.velvonia.model.networking.services.checkJiffyProfile;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "ERROR"
})
public class ReturnMessages implements Parcelable{

    @JsonProperty("ERROR")
    private List<Error> ERROR;

    public List<Error> getERROR() {
        return ERROR;
    }

    public void setERROR(List<Error> ERROR) {
        this.ERROR = ERROR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a count and then each Error through its own writeToParcel.
        // createTypedArrayList in the Parcel constructor reads them back with Error.CREATOR, so
        // the two calls must stay paired. A null list is written as a count of -1 and comes back
        // as null.
        dest.writeTypedList(this.ERROR);
    }

    public static final Creator<ReturnMessages> CREATOR = new Creator<ReturnMessages>() {
        @Override
        public ReturnMessages createFromParcel(final Parcel source) {
            return new ReturnMessages(source);
        }

        @Override
        public ReturnMessages[] newArray(final int size) {
            return new ReturnMessages[size];
        }
    };

    public ReturnMessages() {
    }

    protected ReturnMessages(Parcel in) {
        this.ERROR = in.createTypedArrayList(Error.CREATOR);
    }
}
