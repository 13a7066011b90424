/*
 * Wraps a card category code that Jackson binds from JSON and that can travel inside a Parcel. The
 * Parcel holds just this one string, written by writeToParcel and read back by the protected
 * constructor.
 */
package com.velvonia.model.networking.services.context;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unlike Banca, it declares no ignoreUnknown, so extra JSON keys are accepted or rejected
 * according to the ObjectMapper settings. Without NON_NULL, a null code can be written out as a
 * JSON null.
 */
public class CategoriaCarta implements Parcelable
{
    public static final Creator<CategoriaCarta> CREATOR = new Creator<CategoriaCarta>() {
        @Override
        public CategoriaCarta createFromParcel(Parcel in) {
            return new CategoriaCarta(in);
        }

        @Override
        public CategoriaCarta[] newArray(int size) {
            return new CategoriaCarta[size];
        }
    };
    @JsonProperty("codiceCategoria")
    private String codiceCategoria;

    public CategoriaCarta(){
    }

    @JsonProperty("codiceCategoria")
    public String getCodiceCategoria() {
        return codiceCategoria;
    }

    @JsonProperty("codiceCategoria")
    public void setCodiceCategoria(String codiceCategoria) {
        this.codiceCategoria = codiceCategoria;
    }

    protected CategoriaCarta(Parcel in) {
        codiceCategoria = in.readString();
    }

    @Override
    public String toString() {
        return "CategoriaCarta{" +
                "codiceCategoria='" + codiceCategoria + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(codiceCategoria);
    }
}
