/*
 * Payload of the version response: a list of Versione entries plus an updatedServiceProfile
 * string, filled from JSON by Jackson and passed between Android components as a Parcelable. The
 * Parcel constructor and writeToParcel must keep the same field order, string first and typed list
 * second, and each list element is read back through Versione.CREATOR. Adding a field means
 * updating both parcel methods at the same position.
 */
package com.velvonia.model.networking.services.getVersion;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)                                          //if null/empty object MUST NOT be serialized
@JsonIgnoreProperties(ignoreUnknown = true)                                         //Deserialization MUST NOT fail if it encounters properties without matching object fields
public class ResponsePayloadGetVersion implements Parcelable {

    @JsonProperty("versions")
    private List<Versione> versions;

    /**
     * Has no getter or setter; Jackson fills it through the field annotation, and in this class it
     * is read only by parceling and toString.
     */
    @JsonProperty("updatedServiceProfile")
    private String updatedServiceProfile;

    public ResponsePayloadGetVersion(){
        //Constructor Empty
    }

    protected ResponsePayloadGetVersion(Parcel in) {
        this.updatedServiceProfile = in.readString();
        // writeTypedList records a null list as a marker, so createTypedArrayList gives back null
        // rather than an empty list in that case.
        this.versions = in.createTypedArrayList(Versione.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.updatedServiceProfile);
        dest.writeTypedList(this.versions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel looks up this static field by the name CREATOR to rebuild instances and arrays of
     * this type.
     */
    public static final Parcelable.Creator<ResponsePayloadGetVersion> CREATOR = new Parcelable.Creator<ResponsePayloadGetVersion>() {
        @Override
        public ResponsePayloadGetVersion createFromParcel(Parcel source) {
            return new ResponsePayloadGetVersion(source);
        }

        @Override
        public ResponsePayloadGetVersion[] newArray(int size) {
            return new ResponsePayloadGetVersion[size];
        }
    };

    public List<Versione> getVersions() {
        return versions;
    }

    public void setVersions(List<Versione> versions) {
        this.versions = versions;
    }

    @Override
    public String toString() {
        return "ClassPojo [versions = " + versions + ", updatedServiceProfile = " + updatedServiceProfile + "]";
    }
}
