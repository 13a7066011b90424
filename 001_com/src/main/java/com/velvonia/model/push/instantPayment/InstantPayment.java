/*
 * Wraps a single BonificoImmediatoNoticeData for JSON binding and Android parcelling. Jackson
 * skips unknown keys instead of failing and omits the nested object when it is null. Parcelling
 * delegates to the nested object's own writeToParcel and CREATOR through writeParcelable and
 * readParcelable.
 */
package com.velvonia.model.push.instantPayment;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties( ignoreUnknown = true )
@JsonInclude( JsonInclude.Include.NON_NULL )
public final class InstantPayment implements Parcelable {
    @JsonProperty("bonificoImmediatoNoticeData")
    private BonificoImmediatoNoticeData bonificoImmediatoNoticeData;

    public InstantPayment() {
    }

    protected InstantPayment( Parcel in ) {
        // The nested type's class loader is passed so readParcelable can find its CREATOR; a null
        // written by writeParcelable comes back as null.
        this.bonificoImmediatoNoticeData = in.readParcelable( BonificoImmediatoNoticeData.class.getClassLoader() );
    }

    public BonificoImmediatoNoticeData getBonificoImmediatoNoticeData() {
        return bonificoImmediatoNoticeData;
    }

    public void setBonificoImmediatoNoticeData( BonificoImmediatoNoticeData bonificoImmediatoNoticeData ) {
        this.bonificoImmediatoNoticeData = bonificoImmediatoNoticeData;
    }

    public static final Creator<InstantPayment> CREATOR = new Creator<InstantPayment>() {
        @Override
        public InstantPayment createFromParcel( Parcel in ) {
            return new InstantPayment( in );
        }

        @Override
        public InstantPayment[] newArray( int size ) {
            return new InstantPayment[ size ];
        }
    };

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        // Writes the nested object's class name followed by its fields, or a null marker when it
        // is absent.
        dest.writeParcelable( this.bonificoImmediatoNoticeData, 0 );
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
