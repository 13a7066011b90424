/*
 * Serializable Jackson model of prelogin moneybox settings: two primitive flags, four report
 * codes, a report id, an account number and name, and an int bankName. Every field has a getter
 * and setter that store or return the value unchanged. NON_NULL omits null Strings from the JSON,
 * while the flags and the int are always written. The fields match SettingsSmartsave except for
 * its Smartsave-named codes, its two reports and its moneyboxActive flag.
 */
package com.velvonia.model.sharedpreferences.services.preloginimpostazioni;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class SettingsMoneybox implements Serializable {

    @JsonProperty("moneyboxInPrelogin")
    private boolean moneyboxInPrelogin;

    @JsonProperty("moneyboxDataInPrelogin")
    private boolean moneyboxDataInPrelogin;

    /**
     * Two code pairs are kept, Moneybox-prefixed and plain, each with PFM and NTT variants. They
     * are stored independently, and nothing here keeps them consistent.
     */
    @JsonProperty("reportCodeMoneyboxPFM")
    private String reportCodeMoneyboxPFM;

    @JsonProperty("reportCodeMoneyboxNTT")
    private String reportCodeMoneyboxNTT;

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
     * An int despite the name; because it is primitive, it is 0 when absent from the JSON.
     * SettingsSmartsave also exposes the same field as getBankNameResourceId, but here only
     * getBankName reads it.
     */
    @JsonProperty("bankName")
    private int bankName;

    public int getBankName() {
        return bankName;
    }

    public void setBankName(int bankName) {
        this.bankName = bankName;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public boolean getMoneyboxInPrelogin() {
        return moneyboxInPrelogin;
    }

    public void setMoneyboxInPrelogin(boolean moneyInPrelogin) {
        this.moneyboxInPrelogin = moneyInPrelogin;
    }

    public boolean getMoneyboxDataInPrelogin() {
        return moneyboxDataInPrelogin;
    }

    public void setMoneyboxDataInPrelogin(boolean moneyDataInPrelogin) {
        this.moneyboxDataInPrelogin = moneyDataInPrelogin;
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

    public String getReportCodeMoneyboxPFM() {
        return reportCodeMoneyboxPFM;
    }

    public void setReportCodeMoneyboxPFM(String reportCodeMoneyPFM) {
        this.reportCodeMoneyboxPFM = reportCodeMoneyPFM;
    }

    public String getReportCodeMoneyboxNTT() {
        return reportCodeMoneyboxNTT;
    }

    public void setReportCodeMoneyboxNTT(String reportCodeMoneyNTT) {
        this.reportCodeMoneyboxNTT = reportCodeMoneyNTT;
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
}
