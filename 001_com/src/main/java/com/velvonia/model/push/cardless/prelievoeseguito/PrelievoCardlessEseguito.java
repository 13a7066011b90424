/*
 * Carries five string values from a JSON payload, each bound by Jackson to the key named in its
 * field and accessor annotations, and lets them travel between Android components as a Parcelable.
 * writeToParcel and the protected Parcel constructor form a pair: the constructor must read the
 * strings in exactly the order they were written. CREATOR calls that constructor when the system
 * unparcels an instance.
 */
package com.velvonia.model.push.cardless.prelievoeseguito;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PrelievoCardlessEseguito implements Parcelable {

    // fields

    @JsonProperty( "importo" )
    private String importo;

    @JsonProperty("tipoRapporto")
    private String tipoRapporto;

    @JsonProperty("numeroRapporto")
    private String numeroRapporto;

    @JsonProperty("indirizzoAtm")
    private String indirizzoAtm;

    @JsonProperty("note")
    private String note;

    // constructors

    public PrelievoCardlessEseguito() {
    }

    // accessors

    @JsonProperty( "importo" )
    public String getImporto() {
        return importo;
    }

    @JsonProperty( "importo" )
    public void setImporto( String importo ) {
        this.importo = importo;
    }

    @JsonProperty("tipoRapporto")
    public String getTipoRapporto() {
        return tipoRapporto;
    }

    @JsonProperty("tipoRapporto")
    public void setTipoRapporto( String tipoRapporto ) {
        this.tipoRapporto = tipoRapporto;
    }

    @JsonProperty("numeroRapporto")
    public String getNumeroRapporto() {
        return numeroRapporto;
    }

    @JsonProperty("numeroRapporto")
    public void setNumeroRapporto( String numeroRapporto ) {
        this.numeroRapporto = numeroRapporto;
    }

    @JsonProperty("indirizzoAtm")
    public String getIndirizzoAtm() {
        return indirizzoAtm;
    }

    @JsonProperty("indirizzoAtm")
    public void setIndirizzoAtm( String indirizzoAtm ) {
        this.indirizzoAtm = indirizzoAtm;
    }

    @JsonProperty( "note" )
    public String getNote() {
        return note;
    }

    @JsonProperty( "note" )
    public void setNote( String note ) {
        this.note = note;
    }

    // PARCELABLE METHODS

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        // Write order here is the parcel layout: importo, tipoRapporto, numeroRapporto,
        // indirizzoAtm, note. Adding or moving a field needs the same change in the Parcel
        // constructor, or values land in the wrong fields.
        dest.writeString( this.importo );
        dest.writeString( this.tipoRapporto );
        dest.writeString(this.numeroRapporto);
        dest.writeString(this.indirizzoAtm);
        dest.writeString( this.note );
    }

    protected PrelievoCardlessEseguito( Parcel in ) {
        // Reads by position, not by name; swapping two lines here would put, for example, the
        // tipoRapporto value into importo.
        this.importo = in.readString();
        this.tipoRapporto = in.readString();
        this.numeroRapporto = in.readString();
        this.indirizzoAtm = in.readString();
        this.note = in.readString();
    }

    public static final Creator<PrelievoCardlessEseguito> CREATOR = new Creator<PrelievoCardlessEseguito>() {
        @Override
        public PrelievoCardlessEseguito createFromParcel( Parcel source ) {
            return new PrelievoCardlessEseguito( source );
        }

        @Override
        public PrelievoCardlessEseguito[] newArray( int size ) {
            // Required by the Parcelable contract; newArray only allocates an array of nulls of
            // the given size.
            return new PrelievoCardlessEseguito[ size ];
        }
    };

}
