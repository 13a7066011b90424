/*
 * Holds a list of ListModuloInpsVO rows together with totaleC, totaleD and saldoCD as nullable
 * Longs. Jackson maps the object to and from JSON, and it travels between Android components as a
 * Parcelable. JSON comes in through the no-argument constructor and the setters and goes out
 * through the getters, with null properties dropped and the order fixed by the annotation.
 * writeToParcel and the protected constructor reached through CREATOR share one positional layout:
 * the list, then the three Longs.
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
@JsonPropertyOrder({"listModuloInpsVO", "totaleC", "totaleD", "saldoCD"})
public class ModuloInps implements Parcelable {

    // Because it starts as an empty list, callers can iterate the getter's result without a null
    // check, unless a setter call or an explicit JSON null has replaced it.
    @JsonProperty("listModuloInpsVO")
    private List<ListModuloInpsVO> listModuloInpsVO = new ArrayList<ListModuloInpsVO>();
    @JsonProperty("totaleC")
    private Long totaleC;
    @JsonProperty("totaleD")
    private Long totaleD;
    @JsonProperty("saldoCD")
    private Long saldoCD;

    public ModuloInps() {
    }

    @JsonProperty("listModuloInpsVO")
    public List<ListModuloInpsVO> getListModuloInpsVO() {
        return listModuloInpsVO;
    }

    @JsonProperty("listModuloInpsVO")
    public void setListModuloInpsVO(List<ListModuloInpsVO> listModuloInpsVO) {
        this.listModuloInpsVO = listModuloInpsVO;
    }

    @JsonProperty("totaleC")
    public Long getTotaleC() {
        return totaleC;
    }

    @JsonProperty("totaleC")
    public void setTotaleC(Long totaleC) {
        this.totaleC = totaleC;
    }

    @JsonProperty("totaleD")
    public Long getTotaleD() {
        return totaleD;
    }

    @JsonProperty("totaleD")
    public void setTotaleD(Long totaleD) {
        this.totaleD = totaleD;
    }

    @JsonProperty("saldoCD")
    public Long getSaldoCD() {
        return saldoCD;
    }

    @JsonProperty("saldoCD")
    public void setSaldoCD(Long saldoCD) {
        this.saldoCD = saldoCD;
    }

    protected ModuloInps(Parcel in) {
        listModuloInpsVO = new ArrayList<ListModuloInpsVO>();
        in.readList(listModuloInpsVO, ListModuloInpsVO.class.getClassLoader());
        // Casting the result of readValue to Long keeps nulls intact: a null written by writeValue
        // comes back as null, not zero.
        totaleC = (Long) in.readValue(Long.class.getClassLoader());
        totaleD = (Long) in.readValue(Long.class.getClassLoader());
        saldoCD = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<ModuloInps> CREATOR = new Creator<ModuloInps>() {
        @Override
        public ModuloInps createFromParcel(Parcel in) {
            return new ModuloInps(in);
        }

        @Override
        public ModuloInps[] newArray(int size) {
            return new ModuloInps[size];
        }
    };

    // Returns 0 because no field holds a file descriptor.
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(listModuloInpsVO);
        dest.writeValue(totaleC);
        dest.writeValue(totaleD);
        dest.writeValue(saldoCD);
    }
}
