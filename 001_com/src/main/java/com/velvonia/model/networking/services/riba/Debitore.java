/*
 * Holds a nominativo and an Indirizzo, bound to JSON by Jackson and passed between Android
 * components as a Parcelable. Jackson leaves out null fields when writing.
 */
package com.velvonia.model.networking.services.riba;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.context.Indirizzo;

/**
 * Unlike Creditore, this class has no ignoreUnknown setting, so unknown JSON keys are handled
 * according to the ObjectMapper's own configuration.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class Debitore implements Parcelable
{

    public static final Creator<Debitore> CREATOR = new Creator<Debitore>()
    {
        @Override
        public Debitore createFromParcel(Parcel source)
        {
            return new Debitore(source);
        }

        @Override
        public Debitore[] newArray(int size)
        {
            return new Debitore[size];
        }
    };
    @JsonProperty("nominativo")
    private String nominativo;
    @JsonProperty("indirizzo")
    private Indirizzo indirizzo;

    protected Debitore()
    {
    }

    /**
     * Reads nominativo then indirizzo, matching the order in writeToParcel; swapping either side
     * alone breaks unparcelling.
     */
    protected Debitore(Parcel in)
    {
        nominativo = in.readString();
        indirizzo = in.readParcelable(Indirizzo.class.getClassLoader());
    }

    public String getNominativo()
    {
        return nominativo;
    }

    public void setNominativo(String nominativo)
    {
        this.nominativo = nominativo;
    }

    public Indirizzo getIndirizzo()
    {
        return indirizzo;
    }

    public void setIndirizzo(Indirizzo indirizzo)
    {
        this.indirizzo = indirizzo;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(nominativo);
        // The nested Indirizzo gets the same flags the caller passed, and a null indirizzo comes
        // back as null.
        dest.writeParcelable(indirizzo, flags);
    }
}
