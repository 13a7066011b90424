package com.velvonia.model.networking.services.getRevocableList;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The address in the additional data of a revocable payment (street, postcode, town, province),
 * shown by the revoke detail. It travels in a Parcel and, with DatiAggiuntivi, is Serializable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Indirizzo implements Parcelable, Serializable {

    @JsonProperty("indirizzo")
    private String indirizzo;

    @JsonProperty("cap")
    private String cap;

    @JsonProperty("citta")
    private String citta;

    @JsonProperty("provincia")
    private Provincia provincia;

    public Indirizzo() {
    }

    protected Indirizzo(Parcel in) {
        indirizzo = in.readString();
        cap = in.readString();
        citta = in.readString();
        provincia = in.readParcelable(Provincia.class.getClassLoader());
    }

    public String getIndirizzo() {
        return indirizzo;
    }

    public String getCap() {
        return cap;
    }

    public String getCitta() {
        return citta;
    }

    public Provincia getProvincia() {
        return provincia;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(indirizzo);
        dest.writeString(cap);
        dest.writeString(citta);
        dest.writeParcelable(provincia, flags);
    }

    public static final Creator<Indirizzo> CREATOR = new Creator<Indirizzo>() {
        @Override
        public Indirizzo createFromParcel(Parcel in) {
            return new Indirizzo(in);
        }

        @Override
        public Indirizzo[] newArray(int size) {
            return new Indirizzo[size];
        }
    };

    /**
     * The province of the address: its code and name.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class Provincia implements Parcelable, Serializable {

        @JsonProperty("codice")
        private String codice;

        @JsonProperty("denominazione")
        private String denominazione;

        public Provincia() {
        }

        protected Provincia(Parcel in) {
            codice = in.readString();
            denominazione = in.readString();
        }

        public String getDenominazione() {
            return denominazione;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(codice);
            dest.writeString(denominazione);
        }

        public static final Creator<Provincia> CREATOR = new Creator<Provincia>() {
            @Override
            public Provincia createFromParcel(Parcel in) {
                return new Provincia(in);
            }

            @Override
            public Provincia[] newArray(int size) {
                return new Provincia[size];
            }
        };
    }
}
