/*
 * A status pair made of a numeric code and its description, mapped to the JSON fields codStato and
 * descStato. It can also be passed through an Android Parcel. writeToParcel writes the long and
 * then the string, and the Parcel constructor reads them back in that same order.
 */
package com.velvonia.model.networking.services.archive;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class State implements Parcelable
{
    /**
     * Because it is a primitive long, codStato stays 0 when the JSON leaves it out.
     */
    @JsonProperty("codStato")
    private long codStato;
    @JsonProperty("descStato")
    private String descStato;

    public State()
    {
    }

    /**
     * The reads must follow the write order in writeToParcel: the long first, then the string.
     */
    protected State(Parcel source)
    {
        this.codStato = source.readLong();
        this.descStato = source.readString();
    }

    @JsonProperty("codStato")
    public long getCodStato()
    {
        return codStato;
    }

    @JsonProperty("codStato")
    public void setCodStato(long codStato)
    {
        this.codStato = codStato;
    }

    @JsonProperty("descStato")
    public String getDescStato()
    {
        return descStato;
    }

    @JsonProperty("descStato")
    public void setDescStato(String descStato)
    {
        this.descStato = descStato;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeLong(this.codStato);
        dest.writeString(this.descStato);
    }

    public static final Creator<State> CREATOR = new Creator<State>()
    {
        @Override
        public State createFromParcel(Parcel source)
        {
            return new State(source);
        }

        @Override
        public State[] newArray(int size)
        {
            return new State[size];
        }
    };
}
