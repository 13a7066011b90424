/*
 * Value object carried both as JSON and as an Android Parcelable. Jackson reads and writes
 * descrizione, codiceAzienda and dataPagamento, and skips unknown keys on read. The parcel form
 * holds only the two strings, so a copy rebuilt from a Parcel has dataPagamento null. The nested
 * serializer writes dataPagamento as an ISO-8601 string, and NON_NULL on that field leaves a
 * missing date out of the output.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.ricaricacellulare;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.fasterxml.jackson.databind.util.ISO8601Utils;

import java.io.IOException;
import java.util.Calendar;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "descrizione",
        "codiceAzienda",
        "dataPagamento"
})
public class Operatore implements Parcelable {

    @JsonProperty("descrizione")
    private String descrizione;
    @JsonProperty("codiceAzienda")
    private String codiceAzienda;
    @JsonProperty("dataPagamento")
    @JsonSerialize(using = CalendarToIso80861StringSerializer.class)
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    private Calendar dataPagamento;

    public Operatore() {
    }

    // Reads in the same order writeToParcel writes: descrizione first, then codiceAzienda.
    // Changing one order without the other swaps the two values.
    protected Operatore(Parcel in) {
        this.descrizione = in.readString();
        this.codiceAzienda = in.readString();
    }


    public String getDescrizione() {
        return descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public String getCodiceAzienda() {
        return codiceAzienda;
    }

    public void setCodiceAzienda(String codiceAzienda) {
        this.codiceAzienda = codiceAzienda;
    }

    public Calendar getDataPagamento() {
        return dataPagamento;
    }

    public void setDataPagamento(Calendar dataPagamento) {
        this.dataPagamento = dataPagamento;
    }


    // Zero means the parcel holds no special objects such as file descriptors.
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only descrizione and codiceAzienda are parcelled; dataPagamento is not.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.descrizione);
        dest.writeString(this.codiceAzienda);
    }

    // Android looks up this static CREATOR field by name to rebuild instances. newArray only
    // allocates the array, and its slots stay null.
    public static final Parcelable.Creator<Operatore> CREATOR = new Parcelable.Creator<Operatore>() {
        @Override
        public Operatore createFromParcel(Parcel source) {
            return new Operatore(source);
        }

        @Override
        public Operatore[] newArray(int size) {
            return new Operatore[size];
        }
    };


    // Extends the raw StdSerializer, so serialize receives an Object and casts it. It only works
    // on Calendar properties, because any other type fails the cast with ClassCastException.
    static class CalendarToIso80861StringSerializer
            extends StdSerializer {

        protected CalendarToIso80861StringSerializer(Class t) {
            super(t);
        }

        public CalendarToIso80861StringSerializer() {
            this(null);
        }

        @Override
        public void serialize(Object value, JsonGenerator jgen, SerializerProvider provider)
                throws IOException
        {
            writeCalendar((Calendar)value, jgen, provider);
        }

        public void writeCalendar(Calendar value, JsonGenerator g, SerializerProvider provider)
                throws IOException
        {
            if (value != null) {
                // getTime takes the instant out of the Calendar. ISO8601Utils.format(Date) then
                // writes it in UTC with a trailing Z and no milliseconds, dropping the Calendar's
                // own time zone.
                String output = ISO8601Utils.format(value.getTime());
                g.writeString(output);
            } else {
                // Fallback for a null value, so the generator still receives a token.
                g.writeNull();
            }
        }
    }


}
