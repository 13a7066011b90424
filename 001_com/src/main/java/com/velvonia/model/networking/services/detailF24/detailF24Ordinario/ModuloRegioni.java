/*
 * Holds one JSON section of an F24 detail response: a list of ListModuloRegioni entries plus three
 * Long totals. Jackson fills it through the annotated setters and writes it back in the listed
 * property order, leaving out null fields. The same data can also travel through an Android
 * Parcel: writeToParcel writes the list and then the three totals, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.velvonia.model.networking.services.detailF24.detailF24Ordinario;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"listModuloRegioni", "totaleE", "totaleF", "saldoEF"})
public class ModuloRegioni implements Parcelable {

    // Starts as an empty list, so an instance made by the no-args constructor returns a non-null
    // list until setListModuloRegioni replaces it.
    @JsonProperty("listModuloRegioni")
    private List<ListModuloRegioni> listModuloRegioni = new ArrayList<>();
    @JsonProperty("totaleE")
    private Long totaleE;
    @JsonProperty("totaleF")
    private Long totaleF;
    @JsonProperty("saldoEF")
    private Long saldoEF;

    /**
     * No args constructor for use in serialization
     */
    public ModuloRegioni() {
    }

    // Reads fields in exactly the order writeToParcel writes them. readValue returns the boxed
    // value from the type tag that writeValue stored, so a null total comes back as null.
    protected ModuloRegioni(Parcel in) {
        // readList appends into an existing list, so a fresh one has to be created before it is
        // called.
        listModuloRegioni = new ArrayList<ListModuloRegioni>();
        in.readList(listModuloRegioni, ListModuloRegioni.class.getClassLoader());
        totaleE = ((Long) in.readValue((Long.class.getClassLoader())));
        totaleF = ((Long) in.readValue((Long.class.getClassLoader())));
        saldoEF = ((Long) in.readValue((Long.class.getClassLoader())));
    }

    @JsonProperty("listModuloRegioni")
    public List<ListModuloRegioni> getListModuloRegioni() {
        return listModuloRegioni;
    }

    @JsonProperty("listModuloRegioni")
    public void setListModuloRegioni(List<ListModuloRegioni> listModuloRegioni) {
        this.listModuloRegioni = listModuloRegioni;
    }

    @JsonProperty("totaleE")
    public Long getTotaleE() {
        return totaleE;
    }

    @JsonProperty("totaleE")
    public void setTotaleE(Long totaleE) {
        this.totaleE = totaleE;
    }

    @JsonProperty("totaleF")
    public Long getTotaleF() {
        return totaleF;
    }

    @JsonProperty("totaleF")
    public void setTotaleF(Long totaleF) {
        this.totaleF = totaleF;
    }

    @JsonProperty("saldoEF")
    public Long getSaldoEF() {
        return saldoEF;
    }

    @JsonProperty("saldoEF")
    public void setSaldoEF(Long saldoEF) {
        this.saldoEF = saldoEF;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Any change to the order here, or any added field, needs the same change in the Parcel
    // constructor; otherwise later fields are read from the wrong position.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(listModuloRegioni);
        dest.writeValue(totaleE);
        dest.writeValue(totaleF);
        dest.writeValue(saldoEF);
    }

    public static final Creator<ModuloRegioni> CREATOR = new Creator<ModuloRegioni>() {

        @Override
        public ModuloRegioni createFromParcel(Parcel in) {
            return new ModuloRegioni(in);
        }

        @Override
        public ModuloRegioni[] newArray(int size) {
            return new ModuloRegioni[size];
        }

    };

}
