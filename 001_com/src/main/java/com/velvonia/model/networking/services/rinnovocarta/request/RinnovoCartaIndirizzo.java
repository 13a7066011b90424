/*
 * Holds a postal address that is both a JSON request part and an Android Parcelable, so the same
 * object can be sent to a service through Jackson and passed between Android components. Jackson
 * maps each field by the key in its annotation, skips unknown keys on read and leaves null fields
 * out on write. On the Parcel path the four strings are written first and the nested province
 * last, in a fixed order that the Parcel constructor reads back.
 */
package com.velvonia.model.networking.services.rinnovocarta.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RinnovoCartaIndirizzo implements Parcelable {

    @JsonProperty("indirizzo")
    private String indirizzo;

    @JsonProperty("citta")
    private String citta;

    @JsonProperty("localita")
    private String localita;

    @JsonProperty("cap")
    private String cap;

    @JsonProperty("provincia")
    private RinnovoCartaProvincia provincia;

    public RinnovoCartaIndirizzo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: indirizzo, citta, localita,
     * cap, provincia. A change on one side must be made on the other, or values shift silently.
     */
    protected RinnovoCartaIndirizzo(final Parcel in) {
        indirizzo = in.readString();
        citta = in.readString();
        localita = in.readString();
        cap = in.readString();
        // The province is written with writeParcelable, which also stores its class, so a null
        // province comes back as null. The class loader of RinnovoCartaProvincia is passed so that
        // the class can be resolved when the Parcel is read.
        provincia = in.readParcelable(RinnovoCartaProvincia.class.getClassLoader());
    }

    public static final Creator<RinnovoCartaIndirizzo> CREATOR = new Creator<RinnovoCartaIndirizzo>() {
        @Override
        public RinnovoCartaIndirizzo createFromParcel(final Parcel in) {
            return new RinnovoCartaIndirizzo(in);
        }

        @Override
        public RinnovoCartaIndirizzo[] newArray(final int size) {
            return new RinnovoCartaIndirizzo[size];
        }
    };

    @JsonProperty("indirizzo")
    public String getIndirizzo() {
        return indirizzo;
    }

    @JsonProperty("indirizzo")
    public void setIndirizzo(final String indirizzo) {
        this.indirizzo = indirizzo;
    }

    @JsonProperty("citta")
    public String getCitta() {
        return citta;
    }

    @JsonProperty("citta")
    public void setCitta(final String citta) {
        this.citta = citta;
    }

    public String getLocalita() {
        return localita;
    }

    public void setLocalita(final String localita) {
        this.localita = localita;
    }

    @JsonProperty("cap")
    public String getCap() {
        return cap;
    }

    @JsonProperty("cap")
    public void setCap(final String cap) {
        this.cap = cap;
    }

    @JsonProperty("provincia")
    public RinnovoCartaProvincia getProvincia() {
        return provincia;
    }

    @JsonProperty("provincia")
    public void setProvincia(final RinnovoCartaProvincia provincia) {
        this.provincia = provincia;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(indirizzo);
        dest.writeString(citta);
        dest.writeString(localita);
        dest.writeString(cap);
        dest.writeParcelable(provincia, flags);
    }
}
