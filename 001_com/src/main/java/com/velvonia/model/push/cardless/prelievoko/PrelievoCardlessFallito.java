/*
 * Holds three strings, note, importo and numero, which Jackson binds through the annotations on
 * the fields, since the accessors carry none, and parcels them for passing between Android
 * components. writeToParcel and the Parcel constructor share one fixed order, note then importo
 * then numero, which CREATOR relies on when rebuilding an instance.
 */
package com.velvonia.model.push.cardless.prelievoko;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PrelievoCardlessFallito implements Parcelable {

    // fields

    @JsonProperty("note")
    private String note;

    @JsonProperty("importo")
    private String importo;

    @JsonProperty("numero")
    private String numero;

    // constructors

    public PrelievoCardlessFallito() {
    }

    // accessors

    public String getNote() {
        return note;
    }

    public void setNote( String note ) {
        this.note = note;
    }

    public String getImporto() {
        return importo;
    }

    public void setImporto( String importo ) {
        this.importo = importo;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero( String numero ) {
        this.numero = numero;
    }

    // PARCELABLE METHODS

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        // This order is the parcel layout; the constructor below reads in the same sequence, so
        // any change must be made in both places.
        dest.writeString( this.note );
        dest.writeString( this.importo );
        dest.writeString( this.numero );
    }

    protected PrelievoCardlessFallito(Parcel in) {
        // A null string written above comes back as null here.
        this.note = in.readString();
        this.importo = in.readString();
        this.numero = in.readString();
    }

    public static final Parcelable.Creator<PrelievoCardlessFallito> CREATOR = new Parcelable.Creator<PrelievoCardlessFallito>() {
        @Override
        public PrelievoCardlessFallito createFromParcel( Parcel source ) {
            return new PrelievoCardlessFallito( source );
        }

        @Override
        public PrelievoCardlessFallito[] newArray( int size ) {
            return new PrelievoCardlessFallito[ size ];
        }
    };

}
