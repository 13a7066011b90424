/*
 * Groups a list of row objects with four text fields, mapped to JSON by Jackson and passed between
 * Android components as a Parcelable. writeToParcel writes the list first, handing each element to
 * its own writeToParcel, and then writes the four strings. The protected Parcel constructor reads
 * everything back in that same order, using the element type's CREATOR.
 */
package com.velvonia.model.networking.services.scandoc;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * NON_NULL leaves out the four strings while they are null, which is their default. A fresh
 * instance therefore serializes with only the list key, as an empty array.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "listModuloAltriEntiVO",
        "totaleM",
        "totaleN",
        "saldoMN",
        "codcodiceEnte"
})
public class ModuloAltriEnti implements Parcelable {

    // Starts as an empty ArrayList. The getter hands out this same list, so changes a caller makes
    // to it change this object.
    @JsonProperty("listModuloAltriEntiVO")
    private List<ListModuloAltriEntiVO> listModuloAltriEntiVO = new ArrayList<>();
    @JsonProperty("totaleM")
    private String totaleM;
    @JsonProperty("totaleN")
    private String totaleN;
    @JsonProperty("saldoMN")
    private String saldoMN;
    @JsonProperty("codcodiceEnte")
    private String codcodiceEnte;

    /**
     * No args constructor for use in serialization
     *
     */
    public ModuloAltriEnti() {
    }

    // createTypedArrayList rebuilds the list through the element type's CREATOR. It must run
    // first, matching writeTypedList.
    protected ModuloAltriEnti(Parcel in) {
        listModuloAltriEntiVO = in.createTypedArrayList(ListModuloAltriEntiVO.CREATOR);
        totaleM = in.readString();
        totaleN = in.readString();
        saldoMN = in.readString();
        codcodiceEnte = in.readString();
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

    @JsonProperty("listModuloAltriEntiVO")
    public List<ListModuloAltriEntiVO> getListModuloAltriEntiVO() {
        return listModuloAltriEntiVO;
    }

    // Replaces the list reference outright; a null passed here is stored as is.
    @JsonProperty("listModuloAltriEntiVO")
    public void setListModuloAltriEntiVO(List<ListModuloAltriEntiVO> listModuloAltriEntiVO) {
        this.listModuloAltriEntiVO = listModuloAltriEntiVO;
    }

    @JsonProperty("totaleM")
    public String getTotaleM() {
        return totaleM;
    }

    @JsonProperty("totaleM")
    public void setTotaleM(String totaleM) {
        this.totaleM = totaleM;
    }

    @JsonProperty("totaleN")
    public String getTotaleN() {
        return totaleN;
    }

    @JsonProperty("totaleN")
    public void setTotaleN(String totaleN) {
        this.totaleN = totaleN;
    }

    @JsonProperty("saldoMN")
    public String getSaldoMN() {
        return saldoMN;
    }

    @JsonProperty("saldoMN")
    public void setSaldoMN(String saldoMN) {
        this.saldoMN = saldoMN;
    }

    @JsonProperty("codcodiceEnte")
    public String getCodcodiceEnte() {
        return codcodiceEnte;
    }

    @JsonProperty("codcodiceEnte")
    public void setCodcodiceEnte(String codcodiceEnte) {
        this.codcodiceEnte = codcodiceEnte;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // The order here is list, totaleM, totaleN, saldoMN, codcodiceEnte, and the Parcel constructor
    // depends on it.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(listModuloAltriEntiVO);
        dest.writeString(totaleM);
        dest.writeString(totaleN);
        dest.writeString(saldoMN);
        dest.writeString(codcodiceEnte);
    }
}
