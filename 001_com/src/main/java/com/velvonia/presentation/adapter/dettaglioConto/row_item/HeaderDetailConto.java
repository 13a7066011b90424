/*
 * Account header row. Plain fields set by the caller hold identity and display text, while balance
 * figures are read on demand from the stored balances response. Every response-backed getter reads
 * only the first rapporto. When the response, payload or rapporti array is missing or empty, each
 * yields null, or false for hasOverdraft, so they can be called before setResponse.
 */
package com.velvonia.presentation.adapter.dettaglioConto.row_item;

import com.velvonia.model.networking.services.getSaldi.ResponseGetSaldi;

import java.math.BigDecimal;

public class HeaderDetailConto extends RowDetail {

    private String accountNumber;
    private String accountStatus;
    private String accountType;
    private String accountBranch;
    private String accountHolder;
    private String accountCurrency;
    private String balanceLabel;
    private String valueDate;
    private String openingBalance;
    private String closingBalance;
    private String currencyCode;
    private String lastUpdate;
    /**
     * Defaults to false, so a new header reports isUnlocked as true until setLocked(true) is
     * called.
     */
    private boolean locked;
    private String notes;
    private String interestRate;
    private String statusText;
    private String reference;

    /**
     * Nothing derived from it is cached, so replacing it changes every balance getter's result at
     * once.
     */
    private ResponseGetSaldi response;

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public void setAccountBranch(String accountBranch) {
        this.accountBranch = accountBranch;
    }

    public void setAccountHolder(String accountHolder) {
        this.accountHolder = accountHolder;
    }

    public void setAccountCurrency(String accountCurrency) {
        this.accountCurrency = accountCurrency;
    }

    public void setBalanceLabel(String balanceLabel) {
        this.balanceLabel = balanceLabel;
    }

    public void setValueDate(String valueDate) {
        this.valueDate = valueDate;
    }

    public void setOpeningBalance(String openingBalance) {
        this.openingBalance = openingBalance;
    }

    public void setClosingBalance(String closingBalance) {
        this.closingBalance = closingBalance;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * A null result can come either from a missing response or from the rapporto's own fido value,
     * and callers cannot tell the two apart.
     */
    public BigDecimal getOverdraftLimit() {
        return response !=null
                && response.getPayload() != null
                && response.getPayload().getRapporti() != null
                && response.getPayload().getRapporti().length > 0 ? response.getPayload().getRapporti()[0].getFido() : null;
    }

    /**
     * Unlike getOverdraftLimit, it returns false rather than null when no rapporto is available.
     */
    public boolean hasOverdraft() {
        return response !=null
                && response.getPayload() != null
                && response.getPayload().getRapporti() != null
                && response.getPayload().getRapporti().length > 0
                ? response.getPayload().getRapporti()[0].hasFido() : false;
    }

    public String getAccountHolder() {
        return accountHolder;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public String getAccountBranch() {
        return accountBranch;
    }

    public String getAccountCurrency() {
        return accountCurrency;
    }

    /**
     * Passes through the first rapporto's saldoContabile string without formatting, or null when
     * there is no rapporto.
     */
    public String getBookBalance() {
        return response !=null
                && response.getPayload() != null
                && response.getPayload().getRapporti() != null
                && response.getPayload().getRapporti().length > 0
                ? response.getPayload().getRapporti()[0].getSaldoContabile() : null;
    }

    /**
     * Same guard chain, yielding the first rapporto's operazioniNonContabilizzate text, or null.
     */
    public String getNonAccountedOperations() {
        return response !=null
                && response.getPayload() != null
                && response.getPayload().getRapporti() != null
                && response.getPayload().getRapporti().length > 0
                ? response.getPayload().getRapporti()[0].getOperazioniNonContabilizzate() : null;
    }

    /**
     * hasFutureValueDate relies on this returning null both for a missing response and for a
     * rapporto without a future-date value.
     */
    public String getFutureValueDate() {
        return response !=null
                && response.getPayload() != null
                && response.getPayload().getRapporti() != null
                && response.getPayload().getRapporti().length > 0
                ? response.getPayload().getRapporti()[0].getSaldoDataFuturaData() : null;
    }

    public void setInterestRate(String interestRate) {
        this.interestRate = interestRate;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public boolean isUnlocked() {
        return !locked;
    }

    public String getNotes() {
        return notes;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getReference() {
        return reference;
    }

    /**
     * Stores the reference itself, so later changes to that response object show up in the
     * getters.
     */
    public void setResponse(ResponseGetSaldi response) {
        this.response = response;
    }

    /**
     * Reads saldoDisponibileFidoEscluso from the first rapporto, or null when none is present.
     */
    public String getAvailableBalanceExcludingOverdraft() {
        return response !=null
                && response.getPayload() != null
                && response.getPayload().getRapporti() != null
                && response.getPayload().getRapporti().length > 0
                ? response.getPayload().getRapporti()[0].getSaldoDisponibileFidoEscluso() : null;
    }

    /**
     * True only when a rapporto exists and carries a future-date value; for example, no response
     * at all gives false.
     */
    public boolean hasFutureValueDate() {
        return getFutureValueDate() != null;
    }
}
