/*
 * Holds the single nested object of the reply under the key filialeGeoloc. It passes that object
 * through a Parcel by delegating to the object's own Parcelable code. Jackson creates it with the
 * protected no-argument constructor, which Jackson's default settings allow. The key is bound
 * through the annotated field, whose name the plain accessors share.
 */
package com.velvonia.model.networking.services.commondettagliofilialegeo.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseCommonDettaglioFilialeGeoPayload implements Parcelable {

    @JsonProperty("filialeGeoloc")
    private CommonFilialeGeo filialeGeoloc;

    /**
     * No args constructor for use in serialization
     *
     */
    protected ResponseCommonDettaglioFilialeGeoPayload() {
    }

    /**
     * readParcelable needs the nested class's loader to locate its CREATOR. It returns null if
     * null was written.
     */
    protected ResponseCommonDettaglioFilialeGeoPayload(Parcel in) {
        filialeGeoloc = in.readParcelable(CommonFilialeGeo.class.getClassLoader());
    }

    public static final Creator<ResponseCommonDettaglioFilialeGeoPayload> CREATOR = new Creator<ResponseCommonDettaglioFilialeGeoPayload>() {
        @Override
        public ResponseCommonDettaglioFilialeGeoPayload createFromParcel(Parcel in) {
            return new ResponseCommonDettaglioFilialeGeoPayload(in);
        }

        @Override
        public ResponseCommonDettaglioFilialeGeoPayload[] newArray(int size) {
            return new ResponseCommonDettaglioFilialeGeoPayload[size];
        }
    };

    /**
     * writeParcelable stores the nested object's class name before its data. The constructor's
     * readParcelable uses that name to pick the right CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(filialeGeoloc, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public CommonFilialeGeo getFilialeGeoloc() {
        return filialeGeoloc;
    }

    public void setFilialeGeoloc(CommonFilialeGeo filialeGeoloc) {
        this.filialeGeoloc = filialeGeoloc;
    }

}
