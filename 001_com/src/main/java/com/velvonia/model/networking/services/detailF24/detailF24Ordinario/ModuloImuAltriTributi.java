/*
 * Combines a list of ListModuloImuAltriTributiVO rows with a string identifier and four Long
 * amounts, and serves both as a Jackson JSON binding and as an Android Parcelable. JSON input goes
 * through the no-argument constructor and the setters. JSON output goes through the getters, with
 * null properties omitted. writeToParcel writes the parcel form, and the protected constructor
 * that CREATOR calls reads it back. Unlike the sibling containers, this parcel layout places a
 * String between the list and the Long values, so both parcel methods must keep that exact
 * sequence.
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
@JsonPropertyOrder({"listModuloImuAltriTributiVO", "identificativoOperazione", "detrazione", "totaleG", "totaleH", "saldoGH"})
public class ModuloImuAltriTributi implements Parcelable {

    @JsonProperty("listModuloImuAltriTributiVO")
    private List<ListModuloImuAltriTributiVO> listModuloImuAltriTributiVO = new ArrayList<ListModuloImuAltriTributiVO>();
    @JsonProperty("identificativoOperazione")
    private String identificativoOperazione;
    // detrazione is a boxed Long like the totals, so when null it is left out of the JSON instead
    // of being written as 0.
    @JsonProperty("detrazione")
    private Long detrazione;
    @JsonProperty("totaleG")
    private Long totaleG;
    @JsonProperty("totaleH")
    private Long totaleH;
    @JsonProperty("saldoGH")
    private Long saldoGH;

    public ModuloImuAltriTributi() {
    }

    @JsonProperty("listModuloImuAltriTributiVO")
    public List<ListModuloImuAltriTributiVO> getListModuloImuAltriTributiVO() {
        return listModuloImuAltriTributiVO;
    }

    @JsonProperty("listModuloImuAltriTributiVO")
    public void setListModuloImuAltriTributiVO(List<ListModuloImuAltriTributiVO> listModuloImuAltriTributiVO) {
        this.listModuloImuAltriTributiVO = listModuloImuAltriTributiVO;
    }

    @JsonProperty("identificativoOperazione")
    public String getIdentificativoOperazione() {
        return identificativoOperazione;
    }

    @JsonProperty("identificativoOperazione")
    public void setIdentificativoOperazione(String identificativoOperazione) {
        this.identificativoOperazione = identificativoOperazione;
    }

    @JsonProperty("detrazione")
    public Long getDetrazione() {
        return detrazione;
    }

    @JsonProperty("detrazione")
    public void setDetrazione(Long detrazione) {
        this.detrazione = detrazione;
    }

    @JsonProperty("totaleG")
    public Long getTotaleG() {
        return totaleG;
    }

    @JsonProperty("totaleG")
    public void setTotaleG(Long totaleG) {
        this.totaleG = totaleG;
    }

    @JsonProperty("totaleH")
    public Long getTotaleH() {
        return totaleH;
    }

    @JsonProperty("totaleH")
    public void setTotaleH(Long totaleH) {
        this.totaleH = totaleH;
    }

    @JsonProperty("saldoGH")
    public Long getSaldoGH() {
        return saldoGH;
    }

    @JsonProperty("saldoGH")
    public void setSaldoGH(Long saldoGH) {
        this.saldoGH = saldoGH;
    }

    // In this constructor the field initialiser has already run, and the field is set to a fresh
    // list that readList then fills in place with the parcelled elements.
    protected ModuloImuAltriTributi(Parcel in) {
        listModuloImuAltriTributiVO = new ArrayList<ListModuloImuAltriTributiVO>();
        in.readList(listModuloImuAltriTributiVO, ListModuloImuAltriTributiVO.class.getClassLoader());
        // The identifier is read second because writeToParcel writes it right after the list;
        // moving this line would shift every readValue that follows.
        identificativoOperazione = in.readString();
        detrazione = (Long) in.readValue(Long.class.getClassLoader());
        totaleG = (Long) in.readValue(Long.class.getClassLoader());
        totaleH = (Long) in.readValue(Long.class.getClassLoader());
        saldoGH = (Long) in.readValue(Long.class.getClassLoader());
    }

    // newArray lets the framework allocate typed arrays; for example, newArray(3) yields an array
    // of three null slots.
    public static final Creator<ModuloImuAltriTributi> CREATOR = new Creator<ModuloImuAltriTributi>() {
        @Override
        public ModuloImuAltriTributi createFromParcel(Parcel in) {
            return new ModuloImuAltriTributi(in);
        }

        @Override
        public ModuloImuAltriTributi[] newArray(int size) {
            return new ModuloImuAltriTributi[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    // flags is not used, so every call writes the same six entries.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(listModuloImuAltriTributiVO);
        dest.writeString(identificativoOperazione);
        dest.writeValue(detrazione);
        dest.writeValue(totaleG);
        dest.writeValue(totaleH);
        dest.writeValue(saldoGH);
    }
}
