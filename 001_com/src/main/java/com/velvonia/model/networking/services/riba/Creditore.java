/*
 * Holds a nominativo and an Indirizzo. Jackson binds it to JSON, ignoring unknown keys and leaving
 * out nulls, and Android passes it between components as a Parcelable.
 */
package com.velvonia.model.networking.services.riba;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.context.Indirizzo;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class Creditore implements Parcelable
{

    public static final Creator<Creditore> CREATOR = new Creator<Creditore>()
    {
        @Override
        public Creditore createFromParcel(Parcel source)
        {
            return new Creditore(source);
        }

        @Override
        public Creditore[] newArray(int size)
        {
            return new Creditore[size];
        }
    };
    @JsonProperty("nominativo")
    private String nominativo;
    @JsonProperty("indirizzo")
    private Indirizzo indirizzo;

    /**
     * No-argument constructor used by Jackson before it sets the annotated fields.
     */
    protected Creditore()
    {
    }

    /**
     * Reads nominativo then indirizzo, the same order writeToParcel writes them. The Indirizzo
     * class loader lets readParcelable find that class's CREATOR.
     */
    protected Creditore(Parcel in)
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
        // The caller's flags are passed on to the nested Indirizzo, and a null indirizzo comes
        // back as null.
        dest.writeParcelable(indirizzo, flags);
    }
}
