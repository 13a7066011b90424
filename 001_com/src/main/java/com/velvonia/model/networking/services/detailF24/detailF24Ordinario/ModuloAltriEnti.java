/*
 * Groups a list of ListModuloAltriEntiVO rows with three Long totals, and moves that group to and
 * from JSON through Jackson and between Android components through Parcelable. JSON binding uses
 * the public no-argument constructor and the annotated setters. Parcel transfer uses writeToParcel
 * when sending and, when receiving, CREATOR, which calls the protected Parcel constructor. Both
 * parcel methods must handle the fields in the same order because a Parcel is read back by
 * position, with no field names: first the list, then totaleM, totaleN and saldoMN.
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
@JsonPropertyOrder({
        "listModuloAltriEntiVO",
        "totaleM",
        "totaleN",
        "saldoMN"
})
public class ModuloAltriEnti implements Parcelable {

    // Starts as an empty list, so a fresh instance, or one read from JSON without this key,
    // returns an empty list rather than null; the setter can still replace it with null.
    @JsonProperty("listModuloAltriEntiVO")
    private List<ListModuloAltriEntiVO> listModuloAltriEntiVO = new ArrayList<ListModuloAltriEntiVO>();
    @JsonProperty("totaleM")
    private Long totaleM;
    @JsonProperty("totaleN")
    private Long totaleN;
    @JsonProperty("saldoMN")
    private Long saldoMN;

    public ModuloAltriEnti() {
    }

    @JsonProperty("listModuloAltriEntiVO")
    public List<ListModuloAltriEntiVO> getListModuloAltriEntiVO() {
        return listModuloAltriEntiVO;
    }

    @JsonProperty("listModuloAltriEntiVO")
    public void setListModuloAltriEntiVO(List<ListModuloAltriEntiVO> listModuloAltriEntiVO) {
        this.listModuloAltriEntiVO = listModuloAltriEntiVO;
    }

    @JsonProperty("totaleM")
    public Long getTotaleM() {
        return totaleM;
    }

    @JsonProperty("totaleM")
    public void setTotaleM(Long totaleM) {
        this.totaleM = totaleM;
    }

    @JsonProperty("totaleN")
    public Long getTotaleN() {
        return totaleN;
    }

    @JsonProperty("totaleN")
    public void setTotaleN(Long totaleN) {
        this.totaleN = totaleN;
    }

    @JsonProperty("saldoMN")
    public Long getSaldoMN() {
        return saldoMN;
    }

    @JsonProperty("saldoMN")
    public void setSaldoMN(Long saldoMN) {
        this.saldoMN = saldoMN;
    }

    protected ModuloAltriEnti(Parcel in) {
        // A new list is supplied because readList fills a given list in place rather than
        // returning one.
        listModuloAltriEntiVO = new ArrayList<com.velvonia.model.networking.services.detailF24.detailF24Ordinario.ListModuloAltriEntiVO>();
        in.readList(listModuloAltriEntiVO, com.velvonia.model.networking.services.detailF24.detailF24Ordinario.ListModuloAltriEntiVO.class.getClassLoader());
        // readValue hands back exactly what writeValue stored, including null, so an absent total
        // stays null after the cast.
        totaleM = (Long) in.readValue(Long.class.getClassLoader());
        totaleN = (Long) in.readValue(Long.class.getClassLoader());
        saldoMN = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<ModuloAltriEnti> CREATOR = new Creator<ModuloAltriEnti>() {
        @Override
        public ModuloAltriEnti createFromParcel(Parcel in) {
            return new ModuloAltriEnti(in);
        }

        @Override
        public ModuloAltriEnti[] newArray(int size) {
            return new ModuloAltriEnti[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(listModuloAltriEntiVO);
        dest.writeValue(totaleM);
        dest.writeValue(totaleN);
        dest.writeValue(saldoMN);
    }
}
