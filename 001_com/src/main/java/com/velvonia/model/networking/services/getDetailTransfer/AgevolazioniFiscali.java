/*
 * Holds thirteen nullable strings that Jackson maps to and from JSON keys of the same names, and
 * that Android's Parcel mechanism copies between components. Jackson uses the no-argument
 * constructor and the annotated getters and setters. Parcelling uses writeToParcel on the way out
 * and CREATOR with the Parcel constructor on the way back. The only rule between these paths is
 * that the Parcel constructor must read the fields in exactly the order writeToParcel writes them.
 */
package com.velvonia.model.networking.services.getDetailTransfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * NON_NULL drops any null field from the serialized JSON, and the property order fixes the key
 * sequence of what is written. For example, with only riferimentoLegge and cfDestDetrazione01 set,
 * the output holds just those two keys, in that order. There is no ignoreUnknown setting here,
 * unlike the other two classes. An unexpected incoming key is therefore handled by the
 * ObjectMapper's own configuration, which in Jackson's default fails the read.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"riferimentoLegge", "cfBeneficiario", "piBeneficiario", "cfDestDetrazione01", "cfDestDetrazione02", "cfDestDetrazione03", "cfDestDetrazione04", "cfDestDetrazione05", "cfDestDetrazione06", "cfDestDetrazione07", "cfDestDetrazione08", "cfDestDetrazione09", "cfDestDetrazione10"})
public class AgevolazioniFiscali implements Parcelable {

    @JsonProperty("riferimentoLegge")
    private String riferimentoLegge;
    @JsonProperty("cfBeneficiario")
    private String cfBeneficiario;
    @JsonProperty("piBeneficiario")
    private String piBeneficiario;
    // The ten cfDestDetrazione slots are separate fields, not a list. Each has its own JSON key,
    // its own accessor pair and its own parcel position. Adding or removing one means changing the
    // property order, the accessors, writeToParcel and the Parcel constructor together.
    @JsonProperty("cfDestDetrazione01")
    private String cfDestDetrazione01;
    @JsonProperty("cfDestDetrazione02")
    private String cfDestDetrazione02;
    @JsonProperty("cfDestDetrazione03")
    private String cfDestDetrazione03;
    @JsonProperty("cfDestDetrazione04")
    private String cfDestDetrazione04;
    @JsonProperty("cfDestDetrazione05")
    private String cfDestDetrazione05;
    @JsonProperty("cfDestDetrazione06")
    private String cfDestDetrazione06;
    @JsonProperty("cfDestDetrazione07")
    private String cfDestDetrazione07;
    @JsonProperty("cfDestDetrazione08")
    private String cfDestDetrazione08;
    @JsonProperty("cfDestDetrazione09")
    private String cfDestDetrazione09;
    @JsonProperty("cfDestDetrazione10")
    private String cfDestDetrazione10;

    // Android needs this public static field named CREATOR to rebuild instances from a Parcel.
    // createFromParcel hands off to the protected constructor, and newArray only allocates an
    // array of nulls.
    public static final Creator<AgevolazioniFiscali> CREATOR = new Creator<AgevolazioniFiscali>() {
        @Override
        public AgevolazioniFiscali createFromParcel(Parcel in) {
            return new AgevolazioniFiscali(in);
        }

        @Override
        public AgevolazioniFiscali[] newArray(int size) {
            return new AgevolazioniFiscali[size];
        }
    };

    // Each accessor pair is a plain pass-through with no validation or copying. A null passed to a
    // setter is kept, and NON_NULL then leaves that key out of the JSON.
    @JsonProperty("riferimentoLegge")
    public String getRiferimentoLegge() {
        return riferimentoLegge;
    }

    @JsonProperty("riferimentoLegge")
    public void setRiferimentoLegge(String riferimentoLegge) {
        this.riferimentoLegge = riferimentoLegge;
    }

    @JsonProperty("cfBeneficiario")
    public String getCfBeneficiario() {
        return cfBeneficiario;
    }

    @JsonProperty("cfBeneficiario")
    public void setCfBeneficiario(String cfBeneficiario) {
        this.cfBeneficiario = cfBeneficiario;
    }

    @JsonProperty("piBeneficiario")
    public String getPiBeneficiario() {
        return piBeneficiario;
    }

    @JsonProperty("piBeneficiario")
    public void setPiBeneficiario(String piBeneficiario) {
        this.piBeneficiario = piBeneficiario;
    }

    @JsonProperty("cfDestDetrazione01")
    public String getCfDestDetrazione01() {
        return cfDestDetrazione01;
    }

    @JsonProperty("cfDestDetrazione01")
    public void setCfDestDetrazione01(String cfDestDetrazione01) {
        this.cfDestDetrazione01 = cfDestDetrazione01;
    }

    @JsonProperty("cfDestDetrazione02")
    public String getCfDestDetrazione02() {
        return cfDestDetrazione02;
    }

    @JsonProperty("cfDestDetrazione02")
    public void setCfDestDetrazione02(String cfDestDetrazione02) {
        this.cfDestDetrazione02 = cfDestDetrazione02;
    }

    @JsonProperty("cfDestDetrazione03")
    public String getCfDestDetrazione03() {
        return cfDestDetrazione03;
    }

    @JsonProperty("cfDestDetrazione03")
    public void setCfDestDetrazione03(String cfDestDetrazione03) {
        this.cfDestDetrazione03 = cfDestDetrazione03;
    }

    @JsonProperty("cfDestDetrazione04")
    public String getCfDestDetrazione04() {
        return cfDestDetrazione04;
    }

    @JsonProperty("cfDestDetrazione04")
    public void setCfDestDetrazione04(String cfDestDetrazione04) {
        this.cfDestDetrazione04 = cfDestDetrazione04;
    }

    @JsonProperty("cfDestDetrazione05")
    public String getCfDestDetrazione05() {
        return cfDestDetrazione05;
    }

    @JsonProperty("cfDestDetrazione05")
    public void setCfDestDetrazione05(String cfDestDetrazione05) {
        this.cfDestDetrazione05 = cfDestDetrazione05;
    }

    @JsonProperty("cfDestDetrazione06")
    public String getCfDestDetrazione06() {
        return cfDestDetrazione06;
    }

    @JsonProperty("cfDestDetrazione06")
    public void setCfDestDetrazione06(String cfDestDetrazione06) {
        this.cfDestDetrazione06 = cfDestDetrazione06;
    }

    @JsonProperty("cfDestDetrazione07")
    public String getCfDestDetrazione07() {
        return cfDestDetrazione07;
    }

    @JsonProperty("cfDestDetrazione07")
    public void setCfDestDetrazione07(String cfDestDetrazione07) {
        this.cfDestDetrazione07 = cfDestDetrazione07;
    }

    @JsonProperty("cfDestDetrazione08")
    public String getCfDestDetrazione08() {
        return cfDestDetrazione08;
    }

    @JsonProperty("cfDestDetrazione08")
    public void setCfDestDetrazione08(String cfDestDetrazione08) {
        this.cfDestDetrazione08 = cfDestDetrazione08;
    }

    @JsonProperty("cfDestDetrazione09")
    public String getCfDestDetrazione09() {
        return cfDestDetrazione09;
    }

    @JsonProperty("cfDestDetrazione09")
    public void setCfDestDetrazione09(String cfDestDetrazione09) {
        this.cfDestDetrazione09 = cfDestDetrazione09;
    }

    @JsonProperty("cfDestDetrazione10")
    public String getCfDestDetrazione10() {
        return cfDestDetrazione10;
    }

    @JsonProperty("cfDestDetrazione10")
    public void setCfDestDetrazione10(String cfDestDetrazione10) {
        this.cfDestDetrazione10 = cfDestDetrazione10;
    }

    // Returning 0 declares that no file descriptors are written into the parcel.
    @Override
    public int describeContents() {
        return 0;
    }

    // Writes all thirteen strings in a fixed order, null ones included. writeString records a null
    // marker, so readString gives null back and every later position stays aligned. The flags
    // argument is unused because nothing nested is written.
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(riferimentoLegge);
        parcel.writeString(cfBeneficiario);
        parcel.writeString(piBeneficiario);
        parcel.writeString(cfDestDetrazione01);
        parcel.writeString(cfDestDetrazione02);
        parcel.writeString(cfDestDetrazione03);
        parcel.writeString(cfDestDetrazione04);
        parcel.writeString(cfDestDetrazione05);
        parcel.writeString(cfDestDetrazione06);
        parcel.writeString(cfDestDetrazione07);
        parcel.writeString(cfDestDetrazione08);
        parcel.writeString(cfDestDetrazione09);
        parcel.writeString(cfDestDetrazione10);
    }

    // Jackson needs this no-argument constructor to create the object before calling the setters.
    // All fields start as null.
    public AgevolazioniFiscali() {

    }

    // Reads positionally, because a Parcel stores no field names. Swapping any two of these lines,
    // or changing the write order without changing this one, would put each value into the wrong
    // field.
    protected AgevolazioniFiscali(Parcel in) {
        riferimentoLegge = in.readString();
        cfBeneficiario = in.readString();
        piBeneficiario = in.readString();
        cfDestDetrazione01 = in.readString();
        cfDestDetrazione02 = in.readString();
        cfDestDetrazione03 = in.readString();
        cfDestDetrazione04 = in.readString();
        cfDestDetrazione05 = in.readString();
        cfDestDetrazione06 = in.readString();
        cfDestDetrazione07 = in.readString();
        cfDestDetrazione08 = in.readString();
        cfDestDetrazione09 = in.readString();
        cfDestDetrazione10 = in.readString();
    }
}
