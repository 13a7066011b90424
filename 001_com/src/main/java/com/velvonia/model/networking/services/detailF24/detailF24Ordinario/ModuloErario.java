/*
 * Bundles a list of ListModuloErarioVO rows with three Long totals and two string codes, readable
 * from and writable to JSON through Jackson and passable between Android components as a
 * Parcelable. Jackson uses the no-argument constructor plus the setters. Android rebuilds an
 * instance through CREATOR and the protected Parcel constructor from whatever writeToParcel wrote.
 * The six fields travel in one fixed order in both parcel methods, so a new field must be added at
 * the same position in each.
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
        "listModuloErarioVO",
        "totaleA",
        "totaleB",
        "saldoAB",
        "codiceUfficio",
        "codiceAtto"
})
public class ModuloErario implements Parcelable
{

    // Initialised to an empty ArrayList so the getter returns an empty list when the JSON omits
    // the key; an explicit JSON null goes through the setter and leaves the field null.
    @JsonProperty("listModuloErarioVO")
    private List<ListModuloErarioVO> listModuloErarioVO = new ArrayList<ListModuloErarioVO>();
    @JsonProperty("totaleA")
    private Long totaleA;
    @JsonProperty("totaleB")
    private Long totaleB;
    @JsonProperty("saldoAB")
    private Long saldoAB;
    @JsonProperty("codiceUfficio")
    private String codiceUfficio;
    @JsonProperty("codiceAtto")
    private String codiceAtto;


    public ModuloErario() {
    }

    @JsonProperty("listModuloErarioVO")
    public List<ListModuloErarioVO> getListModuloErarioVO() {
        return listModuloErarioVO;
    }

    @JsonProperty("listModuloErarioVO")
    public void setListModuloErarioVO(List<ListModuloErarioVO> listModuloErarioVO) {
        this.listModuloErarioVO = listModuloErarioVO;
    }

    @JsonProperty("totaleA")
    public Long getTotaleA() {
        return totaleA;
    }

    @JsonProperty("totaleA")
    public void setTotaleA(Long totaleA) {
        this.totaleA = totaleA;
    }

    @JsonProperty("totaleB")
    public Long getTotaleB() {
        return totaleB;
    }

    @JsonProperty("totaleB")
    public void setTotaleB(Long totaleB) {
        this.totaleB = totaleB;
    }

    @JsonProperty("saldoAB")
    public Long getSaldoAB() {
        return saldoAB;
    }

    @JsonProperty("saldoAB")
    public void setSaldoAB(Long saldoAB) {
        this.saldoAB = saldoAB;
    }

    @JsonProperty("codiceUfficio")
    public String getCodiceUfficio() {
        return codiceUfficio;
    }

    @JsonProperty("codiceUfficio")
    public void setCodiceUfficio(String codiceUfficio) {
        this.codiceUfficio = codiceUfficio;
    }

    @JsonProperty("codiceAtto")
    public String getCodiceAtto() {
        return codiceAtto;
    }

    @JsonProperty("codiceAtto")
    public void setCodiceAtto(String codiceAtto) {
        this.codiceAtto = codiceAtto;
    }

    // Reads in the writeToParcel order: the list, the three Longs through readValue, then the two
    // strings. Reading codiceUfficio before the Longs, for example, would take bytes meant for
    // another field and either fail or yield wrong values.
    protected ModuloErario(Parcel in) {
        listModuloErarioVO = new ArrayList<com.velvonia.model.networking.services.detailF24.detailF24Ordinario.ListModuloErarioVO>();
        in.readList(listModuloErarioVO, ListModuloErarioVO.class.getClassLoader());
        totaleA = (Long) in.readValue(Long.class.getClassLoader());
        totaleB = (Long) in.readValue(Long.class.getClassLoader());
        saldoAB = (Long) in.readValue(Long.class.getClassLoader());
        // readString gives back null when writeString was given null, so absent codes stay null
        // across the parcel.
        codiceUfficio = in.readString();
        codiceAtto = in.readString();
    }

    // Android finds this field by the name CREATOR when unparcelling, so it has to stay public
    // static final under that name.
    public static final Creator<ModuloErario> CREATOR = new Creator<ModuloErario>() {
        @Override
        public ModuloErario createFromParcel(Parcel in) {
            return new ModuloErario(in);
        }

        @Override
        public ModuloErario[] newArray(int size) {
            return new ModuloErario[size];
        }
    };

    // 0 means the parcel carries no file descriptors.
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(listModuloErarioVO);
        dest.writeValue(totaleA);
        dest.writeValue(totaleB);
        dest.writeValue(saldoAB);
        dest.writeString(codiceUfficio);
        dest.writeString(codiceAtto);
    }
}
