/*
 * One contact entry (nome, cognome, numeroTelefono) that Jackson reads and writes as JSON and that
 * Android can pass in a Parcel. It is the element type of the contact lists in
 * RequestCheckContattiJiffyPayload. Because of NON_NULL, a contact built from just a phone number
 * is written as {"numeroTelefono":…} alone.
 */
package com.velvonia.model.networking.services.checkContattiJiffy;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "nome",
        "cognome",
        "numeroTelefono"
})

public class NumeroJiffy implements Parcelable {

    @JsonProperty("nome")
    private String nome;

    @JsonProperty("cognome")
    private String cognome;

    @JsonProperty("numeroTelefono")
    private String numeroTelefono;

    // Jackson needs this constructor: it creates the object empty and then calls the setters.
    public NumeroJiffy(){
    }

    // Leaves nome and cognome null, so NON_NULL drops them from the JSON.
    public NumeroJiffy(String numeroTelefono){
        this.numeroTelefono = numeroTelefono;
    }

    @JsonProperty("nome")
    public void setNome(String nome) {
        this.nome = nome;
    }

    @JsonProperty("nome")
    public String getNome() {
        return nome;
    }

    @JsonProperty("cognome")
    public void setCognome(String cognome) {
        this.cognome = cognome;
    }

    @JsonProperty("cognome")
    public String getCognome() {
        return cognome;
    }

    @JsonProperty("numeroTelefono")
    public void setNumeroTelefono(String numeroTelefono) {
        this.numeroTelefono = numeroTelefono;
    }

    @JsonProperty("numeroTelefono")
    public String getNumeroTelefono() {
        return numeroTelefono;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nome);
        dest.writeString(this.cognome);
        dest.writeString(this.numeroTelefono);
    }

    // Reads the fields back in the order writeToParcel wrote them; a null string comes back as
    // null.
    protected NumeroJiffy(Parcel in) {
        this.nome = in.readString();
        this.cognome = in.readString();
        this.numeroTelefono = in.readString();
    }

    // Android finds this static CREATOR field by name when it rebuilds NumeroJiffy objects from a
    // Parcel.
    public static final Parcelable.Creator<NumeroJiffy> CREATOR = new Parcelable.Creator<NumeroJiffy>() {
        @Override
        public NumeroJiffy createFromParcel(Parcel source) {
            return new NumeroJiffy(source);
        }

        @Override
        public NumeroJiffy[] newArray(int size) {
            return new NumeroJiffy[size];
        }
    };
}
