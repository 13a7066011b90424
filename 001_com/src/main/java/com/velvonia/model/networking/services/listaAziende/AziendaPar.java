/*
 * Carries the same company fields as Azienda, but is mutable and Parcelable, so it can be written
 * into an Android Parcel and rebuilt from one. A Parcel is read back by position. writeToParcel
 * and the Parcel constructor must therefore keep the same field order: codiceSia, nome,
 * nomeCompleto, then the list. Android calls the static CREATOR to rebuild instances.
 */
package com.velvonia.model.networking.services.listaAziende;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
    "nome",
    "nomeCompleto",
    "listaTipiAbbonamento"
})
public class AziendaPar implements Parcelable{

    @JsonProperty("nome")
    private String nome;

    @JsonProperty("nomeCompleto")
    private String nomeCompleto;

    @JsonProperty("listaTipiAbbonamento")
    private List<TipoAbbonamento> listaTipiAbbonamento = new ArrayList<TipoAbbonamento>();

    @JsonProperty("codiceSia")
    private String codiceSia;

    // No-argument constructor for Jackson and for callers that fill the fields through the
    // setters.
    public AziendaPar() {

    }

    public AziendaPar(Parcel in) {

        this.codiceSia = in.readString();
        this.nome = in.readString();
        this.nomeCompleto = in.readString();
        // readArrayList recreates each TipoAbbonamento written by writeList, using that class's
        // loader to find its CREATOR. The result replaces the empty list set at the field.
        this.listaTipiAbbonamento = in.readArrayList(TipoAbbonamento.class.getClassLoader());

    }

    /**
     *
     * @return The nome
     */
    @JsonProperty("nome")
    public String getNome() {
        return nome;
    }

    /**
     *
     * @return The nomeCompleto
     */
    @JsonProperty("nomeCompleto")
    public String getNomeCompleto() {
        return nomeCompleto;
    }

    /**
     *
     * @return The codiceSia
     */
    @JsonProperty("codiceSia")
    public String getCodiceSia(){
        return codiceSia;

    }


    @JsonProperty("listaTipiAbbonamento")
    public List<TipoAbbonamento> getListaTipiAbbonamento() {
        return listaTipiAbbonamento;
    }

    public void setNomeCompleto(String nomeCompleto){
        this.nomeCompleto = nomeCompleto;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(codiceSia);
        parcel.writeString(nome);
        parcel.writeString(nomeCompleto);
        parcel.writeList(listaTipiAbbonamento);
    }


    // Android looks up this static field by name to rebuild instances. newArray only allocates an
    // array of nulls of the given size.
    public static final Parcelable.Creator<AziendaPar> CREATOR = new Parcelable.Creator<AziendaPar>() {
        @Override
        public AziendaPar createFromParcel(Parcel in) {
            return new AziendaPar(in);
        }

        @Override
        public AziendaPar[] newArray(int size) {
            return new AziendaPar[size];
        }
    };

    @Override
    public String toString() {
        // The full name is the string form, so anything that prints the object shows nomeCompleto,
        // which stays null until it is set.
        return this.getNomeCompleto();
    }

    public void setListaTipiAbbonamento(List<TipoAbbonamento> listaTipiAbbonamento) {
        this.listaTipiAbbonamento     = listaTipiAbbonamento;
    }

    public void setCodiceSia(String codiceSia) {
        this.codiceSia=codiceSia;
    }
}
