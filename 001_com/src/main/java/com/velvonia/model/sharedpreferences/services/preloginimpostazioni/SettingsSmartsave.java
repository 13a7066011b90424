/*
 * Jackson model of prelogin smartsave settings that is also Parcelable, so one object can be
 * stored as JSON and passed between Android components in a Parcel. Its fields follow
 * SettingsMoneybox, plus two Rapporto reports and a boxed moneyboxActive flag; unlike its siblings
 * it does not implement Serializable. A Parcel carries no field names, so writeToParcel and the
 * Parcel constructor must handle the same fields in the same order with matching types. Android
 * rebuilds instances through CREATOR, which calls that constructor.
 */
package com.velvonia.model.sharedpreferences.services.preloginimpostazioni;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.context.Rapporto;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class SettingsSmartsave implements Parcelable {

    @JsonProperty("smartsaveInPrelogin")
    private boolean smartsaveInPrelogin;

    @JsonProperty("smartsaveDataInPrelogin")
    private boolean smartsaveDataInPrelogin;

    @JsonProperty("reportCodeSmartsavePFM")
    private String reportCodeSmartsavePFM;

    @JsonProperty("reportCodeSmartsaveNTT")
    private String reportCodeSmartsaveNTT;

    @JsonProperty("reportCodePFM")
    private String reportCodePFM;

    @JsonProperty("reportCodeNTT")
    private String reportCodeNTT;

    @JsonProperty("reportId")
    private String reportId;

    @JsonProperty("accountNumber")
    private String accountNumber;

    @JsonProperty("accountName")
    private String accountName;

    /**
     * One int backs two accessor pairs, getBankName/setBankName and
     * getBankNameResourceId/setBankNameResourceId, so a write through either pair is seen by both
     * getters.
     */
    @JsonProperty("bankName")
    private int bankName;

    @JsonProperty("currentReportDA")
    private Rapporto currentReportDA;

    @JsonProperty("currentReportCC")
    private Rapporto currentReportCC;

    @JsonProperty("moneyboxActive")
    private Boolean moneyboxActive;

    /**
     * Never returns null despite the Boolean type, so callers can unbox it directly; an unset
     * field yields false.
     */
    public Boolean getMoneyboxActive() {
        return moneyboxActive != null ? moneyboxActive : false;
    }

    public int getBankName() {
        return bankName;
    }

    public void setBankName(int bankName) {
        this.bankName = bankName;
    }

    public void setMoneyboxActive(Boolean moneyboxActive) {
        this.moneyboxActive = moneyboxActive;
    }

    public boolean isSmartsaveInPrelogin() {
        return smartsaveInPrelogin;
    }

    public void setSmartsaveInPrelogin(boolean smartSaveInPrelogin) {
        this.smartsaveInPrelogin = smartSaveInPrelogin;
    }

    public boolean isSmartsaveDataInPrelogin() {
        return smartsaveDataInPrelogin;
    }

    public void setSmartsaveDataInPrelogin(boolean smartSaveDataInPrelogin) {
        this.smartsaveDataInPrelogin = smartSaveDataInPrelogin;
    }

    public String getReportCodeSmartsavePFM() {
        return reportCodeSmartsavePFM;
    }

    public void setReportCodeSmartsavePFM(String reportCodeSmartSavePFM) {
        this.reportCodeSmartsavePFM = reportCodeSmartSavePFM;
    }

    public String getReportCodeSmartsaveNTT() {
        return reportCodeSmartsaveNTT;
    }

    public void setReportCodeSmartsaveNTT(String reportCodeSmartSaveNTT) {
        this.reportCodeSmartsaveNTT = reportCodeSmartSaveNTT;
    }

    public String getReportCodePFM() {
        return reportCodePFM;
    }

    public void setReportCodePFM(String reportCodePFM) {
        this.reportCodePFM = reportCodePFM;
    }

    public String getReportCodeNTT() {
        return reportCodeNTT;
    }

    public void setReportCodeNTT(String reportCodeNTT) {
        this.reportCodeNTT = reportCodeNTT;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public int getBankNameResourceId() {
        return bankName;
    }

    public void setBankNameResourceId(int bankName) {
        this.bankName = bankName;
    }

    public Rapporto getCurrentReportDA() {
        return currentReportDA;
    }

    public void setCurrentReportDA(Rapporto currentReportDA) {
        this.currentReportDA = currentReportDA;
    }

    public Rapporto getCurrentReportCC() {
        return currentReportCC;
    }

    public void setCurrentReportCC(Rapporto currentReportCC) {
        this.currentReportCC = currentReportCC;
    }

    /**
     * 0 declares that the parcelled form holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each primitive flag is one byte, 1 for true and 0 for false. The constructor turns any
        // nonzero byte back into true, so the reads stay in step.
        dest.writeByte(this.smartsaveInPrelogin ? (byte) 1 : (byte) 0);
        dest.writeByte(this.smartsaveDataInPrelogin ? (byte) 1 : (byte) 0);
        // Strings may be null: writeString and readString carry a null value through unchanged.
        dest.writeString(this.reportCodeSmartsavePFM);
        dest.writeString(this.reportCodeSmartsaveNTT);
        dest.writeString(this.reportCodePFM);
        dest.writeString(this.reportCodeNTT);
        dest.writeString(this.reportId);
        dest.writeString(this.accountNumber);
        dest.writeString(this.accountName);
        dest.writeInt(this.bankName);
        // Each report is written with its class name so it can be rebuilt with Rapporto's class
        // loader. A null report is written and read back as null.
        dest.writeParcelable(this.currentReportDA, flags);
        dest.writeParcelable(this.currentReportCC, flags);
        // an unset moneyboxActive is written as false
        dest.writeByte(getMoneyboxActive() ? (byte) 1 : (byte) 0);
    }

    /**
     * Needed explicitly because declaring the Parcel constructor removes the implicit default one,
     * and Jackson needs a no-argument constructor to create instances.
     */
    public SettingsSmartsave() {
    }

    /**
     * Reads exactly as writeToParcel writes: two flag bytes, seven strings, the int, the two
     * reports and the moneyboxActive byte. A field added to one method but not at the same
     * position in the other shifts every later read onto the wrong bytes.
     */
    protected SettingsSmartsave(Parcel in) {
        this.smartsaveInPrelogin = in.readByte() != 0;
        this.smartsaveDataInPrelogin = in.readByte() != 0;
        this.reportCodeSmartsavePFM = in.readString();
        this.reportCodeSmartsaveNTT = in.readString();
        this.reportCodePFM = in.readString();
        this.reportCodeNTT = in.readString();
        this.reportId = in.readString();
        this.accountNumber = in.readString();
        this.accountName = in.readString();
        this.bankName = in.readInt();
        this.currentReportDA = in.readParcelable(Rapporto.class.getClassLoader());
        this.currentReportCC = in.readParcelable(Rapporto.class.getClassLoader());
        // Always non-null after a round trip: a null field was written as byte 0, so it comes back
        // as Boolean.FALSE rather than null.
        this.moneyboxActive = in.readByte() != 0;
    }

    /**
     * Android finds this public static field by name to unparcel the type. createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an array of null slots.
     */
    public static final Parcelable.Creator<SettingsSmartsave> CREATOR = new Parcelable.Creator<SettingsSmartsave>() {
        @Override
        public SettingsSmartsave createFromParcel(Parcel source) {
            return new SettingsSmartsave(source);
        }

        @Override
        public SettingsSmartsave[] newArray(int size) {
            return new SettingsSmartsave[size];
        }
    };
}
