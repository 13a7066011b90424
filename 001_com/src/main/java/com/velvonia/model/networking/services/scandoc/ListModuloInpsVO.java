/*
 * Holds five text codes and two decimal amounts for one row, mapped to JSON by Jackson with null
 * values left out, and passed across Android components as a Parcelable. The amounts go through
 * writeValue and readValue, which store a type tag ahead of each value so the reader knows how to
 * decode it. writeToParcel and the protected Parcel constructor must keep the same order of seven
 * values.
 */
package com.velvonia.model.networking.services.scandoc;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;

/**
 * NON_NULL drops null properties from the JSON. Since every field starts non-null, a key is
 * omitted only after a setter has stored null in it.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "codiceSede",
        "causaleContributo",
        "matricola",
        "periodoRIf",
        "periodoRIfA",
        "importoDebito",
        "importoCredito"
})
public class ListModuloInpsVO implements Parcelable {

    // Defaults are "" and BigDecimal.ZERO, so a fresh instance serializes as empty strings and 0.
    // Jackson matches the mixed-case keys such as periodoRIf literally, so editing an annotation
    // changes the JSON name.
    @JsonProperty("codiceSede")
    private String codiceSede = "";
    @JsonProperty("causaleContributo")
    private String causaleContributo = "";
    @JsonProperty("matricola")
    private String matricola = "";
    @JsonProperty("periodoRIf")
    private String periodoRIf = "";
    @JsonProperty("periodoRIfA")
    private String periodoRIfA = "";
    @JsonProperty("importoDebito")
    private BigDecimal importoDebito = BigDecimal.ZERO;
    @JsonProperty("importoCredito")
    private BigDecimal importoCredito = BigDecimal.ZERO;

    /**
     * No args constructor for use in serialization
     *
     */
    public ListModuloInpsVO() {
    }

    // Reads back five strings and then the two amounts in the exact order writeToParcel wrote
    // them. readValue uses the tag written by writeValue to decode each amount, and the cast
    // expects a BigDecimal or null to come back.
    protected ListModuloInpsVO(Parcel in) {
        codiceSede = in.readString();
        causaleContributo = in.readString();
        matricola = in.readString();
        periodoRIf = in.readString();
        periodoRIfA = in.readString();
        importoDebito = (BigDecimal) in.readValue(Integer.class.getClassLoader());
        importoCredito = (BigDecimal) in.readValue(Integer.class.getClassLoader());
    }

    // Android looks up this field by name to turn Parcel data into instances and arrays of this
    // class.
    public static final Creator<ListModuloInpsVO> CREATOR = new Creator<ListModuloInpsVO>() {
        @Override
        public ListModuloInpsVO createFromParcel(Parcel in) {
            return new ListModuloInpsVO(in);
        }

        @Override
        public ListModuloInpsVO[] newArray(int size) {
            return new ListModuloInpsVO[size];
        }
    };

    @JsonProperty("codiceSede")
    public String getCodiceSede() {
        return codiceSede;
    }

    @JsonProperty("codiceSede")
    public void setCodiceSede(String codiceSede) {
        this.codiceSede = codiceSede;
    }

    @JsonProperty("causaleContributo")
    public String getCausaleContributo() {
        return causaleContributo;
    }

    @JsonProperty("causaleContributo")
    public void setCausaleContributo(String causaleContributo) {
        this.causaleContributo = causaleContributo;
    }

    @JsonProperty("matricola")
    public String getMatricola() {
        return matricola;
    }

    @JsonProperty("matricola")
    public void setMatricola(String matricola) {
        this.matricola = matricola;
    }

    @JsonProperty("periodoRIf")
    public String getPeriodoRIf() {
        return periodoRIf;
    }

    @JsonProperty("periodoRIf")
    public void setPeriodoRIf(String periodoRIf) {
        this.periodoRIf = periodoRIf;
    }

    @JsonProperty("periodoRIfA")
    public String getPeriodoRIfA() {
        return periodoRIfA;
    }

    @JsonProperty("periodoRIfA")
    public void setPeriodoRIfA(String periodoRIfA) {
        this.periodoRIfA = periodoRIfA;
    }

    @JsonProperty("importoDebito")
    public BigDecimal getImportoDebito() {
        return importoDebito;
    }

    @JsonProperty("importoDebito")
    public void setImportoDebito(BigDecimal importoDebito) {
        this.importoDebito = importoDebito;
    }

    @JsonProperty("importoCredito")
    public BigDecimal getImportoCredito() {
        return importoCredito;
    }

    @JsonProperty("importoCredito")
    public void setImportoCredito(BigDecimal importoCredito) {
        this.importoCredito = importoCredito;
    }

    // Returns 0 because no file descriptors are written.
    @Override
    public int describeContents() {
        return 0;
    }

    // writeValue stores a BigDecimal as a Serializable with its scale, so 7.10 arrives as 7.10.
    // Keep this order in step with the Parcel constructor.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(codiceSede);
        dest.writeString(causaleContributo);
        dest.writeString(matricola);
        dest.writeString(periodoRIf);
        dest.writeString(periodoRIfA);
        dest.writeValue(importoDebito);
        dest.writeValue(importoCredito);
    }
}
