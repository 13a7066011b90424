/*
 * Wraps a single codice string that Jackson binds from JSON. ContoCorrente nests it as a
 * Parcelable, and it is written to the Parcel as one string.
 */
package com.velvonia.model.networking.services.riba;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class Filiale implements Parcelable
{

    /**
     * readParcelable in ContoCorrente finds this field through the Filiale class loader and uses
     * it to rebuild the object.
     */
    public static final Creator<Filiale> CREATOR = new Creator<Filiale>()
    {
        @Override
        public Filiale createFromParcel(Parcel source)
        {
            return new Filiale(source);
        }

        @Override
        public Filiale[] newArray(int size)
        {
            return new Filiale[size];
        }
    };
    @JsonProperty("codice")
    private String codice;

    protected Filiale()
    {
    }

    /**
     * Reads the one string that writeToParcel writes. A new field must be added to both methods at
     * the same position.
     */
    protected Filiale(Parcel in)
    {
        codice = in.readString();
    }

    public String getCodice()
    {
        return codice;
    }

    public void setCodice(String codice)
    {
        this.codice = codice;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(codice);
    }
}
