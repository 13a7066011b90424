/*
 * Holds one subscription type offered by a company, read from JSON and Parcelable so it can travel
 * inside AziendaPar's parceled list. The JSON key codiceSiaAzienda maps to the field codiceSia.
 * writeToParcel and the Parcel constructor use the same order, nome, codiceSia, codiceHost, and
 * must stay in step, because a Parcel is read back by position.
 */
package com.velvonia.model.networking.services.listaAziende;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "nome",
    "codiceSiaAzienda",
    "codiceHost"
})
public class TipoAbbonamento implements Parcelable {

    @JsonProperty("nome")
    private String nome;

    @JsonProperty("codiceSiaAzienda")
    private String codiceSia;

    @JsonProperty("codiceHost")
    private String codiceHost;

    // No-argument constructor for Jackson and for callers that fill the fields through the
    // setters.
    public TipoAbbonamento(){

    }

    public TipoAbbonamento(Parcel in) {

        this.nome = in.readString();
        this.codiceSia = in.readString();
        this.codiceHost = in.readString();

    }



    /**
     * 
     * @return The codiceSia
     */
    @JsonProperty("codiceSiaAzienda")
    public String getCodiceSia() {
        return codiceSia;
    }

    /**
     * 
     * @return The codiceHost
     */
    @JsonProperty("codiceHost")
    public String getCodiceHost() {
        return codiceHost;
    }

    /**
     * 
     * @return The nome
     */
    @JsonProperty("nome")
    public String getNome() {
        return nome;
    }

    public void setCodiceSia(String codiceSia){
        this.codiceSia = codiceSia;
    }

    public void setCodiceHost(String codiceHost){
        this.codiceHost = codiceHost;
    }

    public void setNome(String nome){
        this.nome = nome;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(nome);
        parcel.writeString(codiceSia);
        parcel.writeString(codiceHost);
    }


    // Android finds this static field by name. AziendaPar's readArrayList goes through it to
    // rebuild each list element.
    public static final Creator<TipoAbbonamento> CREATOR = new Creator<TipoAbbonamento>() {
        @Override
        public TipoAbbonamento createFromParcel(Parcel in) {
            return new TipoAbbonamento(in);
        }

        @Override
        public TipoAbbonamento[] newArray(int size) {
            return new TipoAbbonamento[size];
        }
    };

    @Override
    public String toString(){
        // The name is the object's string form, and it is null if never set.
        return this.getNome();
    }


}
