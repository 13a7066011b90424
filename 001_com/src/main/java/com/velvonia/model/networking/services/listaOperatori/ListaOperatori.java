/*
 * Parcelable operator entry holding a description and a company code, mapped to JSON by Jackson
 * and passed between Android components as a Parcel. The Parcel constructor and writeToParcel must
 * handle the two strings in the same order. toString returns only the description.
 */
package com.velvonia.model.networking.services.listaOperatori;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({"descrizione",
        "codiceAzienda"
})
public class ListaOperatori implements Parcelable {

    @JsonProperty("descrizione")
    private String descrizione;
    @JsonProperty("codiceAzienda")
    private String codiceAzienda;

    // Reads the fields in the order writeToParcel writes them. Reordering either side would swap
    // description and company code when the object is rebuilt.
    public ListaOperatori(Parcel in) {
        descrizione = in.readString();
        codiceAzienda = in.readString();
    }

    // No-argument constructor that lets Jackson create the object before filling the annotated
    // fields.
    public ListaOperatori(){
    }
    public String getCodiceAzienda() {
        return codiceAzienda;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public void setCodiceAzienda(String codiceAzienda) {
        this.codiceAzienda = codiceAzienda;
    }

    @Override
    public String toString() {
        // Returns null when no description is set, unlike the response payload class, which
        // returns "" in that case.
        return descrizione;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as read in ListaOperatori(Parcel)
        dest.writeString(descrizione);
        dest.writeString(codiceAzienda);
    }
    // Android rebuilds instances from a Parcel through this public static field, which must be
    // named CREATOR.
    public static final Creator<ListaOperatori> CREATOR = new Creator<ListaOperatori>() {
        @Override
        public ListaOperatori createFromParcel(Parcel in) {
            return new ListaOperatori(in);
        }

        @Override
        public ListaOperatori[] newArray(int size) {
            return new ListaOperatori[size];
        }
    };
}
