/*
 * Wraps a list of ListModuloInailVO rows and three Long values for Jackson JSON binding and
 * Android Parcelable transfer. Jackson fills an instance through the no-argument constructor and
 * the setters, and writes it back with null properties skipped. Android sends an instance through
 * writeToParcel and rebuilds it with CREATOR.createFromParcel, which calls the protected Parcel
 * constructor. That constructor must read exactly what writeToParcel writes, in the same order.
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
@JsonPropertyOrder({"listModuloInailVO", "totaleI", "totaleL", "saldoIL"})
public class ModuloInail implements Parcelable {

    // Not null on a new instance or after reading JSON without the key, since it is initialised
    // here; only setListModuloInailVO(null) or an explicit JSON null makes it null.
    @JsonProperty("listModuloInailVO")
    private List<ListModuloInailVO> listModuloInailVO = new ArrayList<ListModuloInailVO>();
    @JsonProperty("totaleI")
    private Long totaleI;
    @JsonProperty("totaleL")
    private Long totaleL;
    @JsonProperty("saldoIL")
    private Long saldoIL;

    public ModuloInail() {
    }

    @JsonProperty("listModuloInailVO")
    public List<ListModuloInailVO> getListModuloInailVO() {
        return listModuloInailVO;
    }

    @JsonProperty("listModuloInailVO")
    public void setListModuloInailVO(List<ListModuloInailVO> listModuloInailVO) {
        this.listModuloInailVO = listModuloInailVO;
    }

    @JsonProperty("totaleI")
    public Long getTotaleI() {
        return totaleI;
    }

    @JsonProperty("totaleI")
    public void setTotaleI(Long totaleI) {
        this.totaleI = totaleI;
    }

    @JsonProperty("totaleL")
    public Long getTotaleL() {
        return totaleL;
    }

    @JsonProperty("totaleL")
    public void setTotaleL(Long totaleL) {
        this.totaleL = totaleL;
    }

    @JsonProperty("saldoIL")
    public Long getSaldoIL() {
        return saldoIL;
    }

    @JsonProperty("saldoIL")
    public void setSaldoIL(Long saldoIL) {
        this.saldoIL = saldoIL;
    }

    protected ModuloInail(Parcel in) {
        listModuloInailVO = new ArrayList<ListModuloInailVO>();
        in.readList(listModuloInailVO, com.velvonia.model.networking.services.detailF24.detailF24Ordinario.ListModuloInailVO.class.getClassLoader());
        // Each readValue consumes the type tag and value written by the matching writeValue, so
        // totaleI, totaleL and saldoIL must stay in this order on both sides.
        totaleI = (Long) in.readValue(Long.class.getClassLoader());
        totaleL = (Long) in.readValue(Long.class.getClassLoader());
        saldoIL = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<ModuloInail> CREATOR = new Creator<ModuloInail>() {
        @Override
        public ModuloInail createFromParcel(Parcel in) {
            return new ModuloInail(in);
        }

        @Override
        public ModuloInail[] newArray(int size) {
            return new ModuloInail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list goes first so that the constructor's readList meets it before any of the Long
        // values.
        dest.writeList(listModuloInailVO);
        dest.writeValue(totaleI);
        dest.writeValue(totaleL);
        dest.writeValue(saldoIL);
    }
}
