package com.velvonia.model.push.masterpass;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Root of the Masterpass payment push JSON (the pending "pay now" operation), holding only the
 * business object. A null business is omitted when serializing.
 */
@JsonInclude( JsonInclude.Include.NON_NULL )
@JsonPropertyOrder( { "business" } )
public class MasterpassPaymentPayload implements Parcelable {

    // fields

    @JsonProperty( "business" )
    private Business business;

    // constructors

    public MasterpassPaymentPayload() {
    }

    // accessors

    @JsonProperty( "business" )
    public Business getBusiness() {
        return business;
    }

    @JsonProperty( "business" )
    public void setBusiness( Business business ) {
        this.business = business;
    }

    // PARCELABLE METHODS

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        // Writes business with its class name. The Parcel constructor reads it back through
        // Business's class loader, and yields null if null was written.
        dest.writeParcelable( this.business, 0 );
    }

    protected MasterpassPaymentPayload( Parcel in ) {
        this.business = in.readParcelable( Business.class.getClassLoader() );
    }

    public static final Parcelable.Creator<MasterpassPaymentPayload> CREATOR = new Parcelable.Creator<MasterpassPaymentPayload>() {
        @Override
        public MasterpassPaymentPayload createFromParcel( Parcel source ) {
            return new MasterpassPaymentPayload( source );
        }

        @Override
        public MasterpassPaymentPayload[] newArray( int size ) {
            return new MasterpassPaymentPayload[ size ];
        }
    };

}
