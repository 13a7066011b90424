/*
 * One excluded period in the payment calendar, held as two long values, start and end, that are
 * read from JSON and passed through a Parcel. writeToParcel and the Parcel constructor handle the
 * two values in the same order, start first and then end.
 */
package com.velvonia.model.networking.services.getpaymentcalendar;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({

})
public class GiornoDaEscludere implements Parcelable{

    // The JSON key is start, while the Java field and its accessors use the name dataInizio.
    @JsonProperty("start")
    private long dataInizio;
    @JsonProperty("end")
    private long end;



    public long getDataInizio() {
        return dataInizio;
    }

    public void setDataInizio(long dataInizio) {
        this.dataInizio = dataInizio;
    }


    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    // The write order must match the read order in the Parcel constructor: start first, then end.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dataInizio);
        dest.writeLong(end);
    }

    public final static Parcelable.Creator<GiornoDaEscludere> CREATOR = new Creator<GiornoDaEscludere>() {

        @Override
        public GiornoDaEscludere createFromParcel(Parcel source) {
            return new GiornoDaEscludere(source);
        }

        @Override
        public GiornoDaEscludere[] newArray(int size) {
            return new GiornoDaEscludere[size];
        }
    };

    public GiornoDaEscludere (){

    }

    // Builds a period directly from its two values without going through JSON.
    public GiornoDaEscludere(long dataInizio, long end) {
        this.dataInizio = dataInizio;
        this.end = end;
    }

    protected GiornoDaEscludere(Parcel in){
        dataInizio = in.readLong();
        end = in.readLong();
    }

}
