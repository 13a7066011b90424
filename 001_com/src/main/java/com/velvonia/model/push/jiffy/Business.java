/*
 * Wraps one ExtendedData under the JSON key extendedData and sits between JiffyPushPayload and
 * ExtendedData in the payload tree. Jackson leaves the key out when it is null. Parcelling hands
 * the nested object to writeParcelable and readParcelable, so ExtendedData's own layout and
 * CREATOR do the work.
 */
package com.velvonia.model.push.jiffy;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude( JsonInclude.Include.NON_NULL )
@JsonPropertyOrder( { "extendedData" } )
public class Business implements Parcelable {

    @JsonProperty("extendedData")
    private ExtendedData extendedData;

    @JsonProperty("extendedData")
    public ExtendedData getExtendedData() {
        return extendedData;
    }

    @JsonProperty("extendedData")
    public void setExtendedData( ExtendedData extendedData ) {
        this.extendedData = extendedData;
    }

    public Business() {
    }

    // PARCELABLE METHODS

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeParcelable( this.extendedData, 0 );
    }

    protected Business( Parcel in ) {
        // Passing ExtendedData's class loader lets readParcelable resolve the nested CREATOR; a
        // null written earlier is read back as null.
        this.extendedData = in.readParcelable( ExtendedData.class.getClassLoader() );
    }

    public static final Parcelable.Creator<Business> CREATOR = new Parcelable.Creator<Business>() {
        @Override
        public Business createFromParcel( Parcel source ) {
            return new Business( source );
        }

        @Override
        public Business[] newArray( int size ) {
            return new Business[ size ];
        }
    };

}
