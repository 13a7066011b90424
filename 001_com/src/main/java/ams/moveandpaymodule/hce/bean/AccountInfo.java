/*
 * Holds one account's status, number, token and five key buffers (pin, data, main, secondary,
 * session) as plain mutable state. The constructor sets the status to -1 and every other field to
 * null, and copy() builds a second instance field by field. Setters and getters pass the Buffer
 * reference itself. A caller that changes a Buffer it passed in or got back therefore changes this
 * account's key as well.
 */
package ams.moveandpaymodule.hce.bean;

import ams.moveandpaymodule.hce.buffer.Buffer;

/**
 * This class is used to store the information related to a specific account
 *
 */
public class AccountInfo {

    /**
     * Starts at -1 from the constructor until setAccountStatus replaces it.
     */
    private int accountStatus;
    private String accountNumber;
    private Buffer pinKey;
    private String accountToken;
    private Buffer dataKey;
    private Buffer mainKey;
    private Buffer secondaryKey;

    private Buffer sessionKey;

    public AccountInfo() {
        this.accountStatus = -1;
        this.accountNumber = null;
        this.pinKey = null;
        this.accountToken = null;
        this.dataKey = null;
        this.mainKey = null;
        this.secondaryKey = null;
        this.sessionKey = null;
    }

    /** An account with the same values and copies of its keys. */
    public AccountInfo copy() {
        AccountInfo copy = new AccountInfo();
        copy.accountStatus = accountStatus;
        // Strings are immutable, so the number and token can be shared between the two accounts;
        // only the Buffer keys go through copy().
        copy.accountNumber = accountNumber;
        copy.accountToken = accountToken;
        // A key that was never set stays null in the copy, because calling copy() on null would
        // throw NullPointerException.
        copy.pinKey = pinKey == null ? null : pinKey.copy();
        copy.dataKey = dataKey == null ? null : dataKey.copy();
        copy.mainKey = mainKey == null ? null : mainKey.copy();
        copy.secondaryKey = secondaryKey == null ? null : secondaryKey.copy();
        copy.sessionKey = sessionKey == null ? null : sessionKey.copy();
        return copy;
    }

    public int getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }

    public void setMainKey(Buffer mainKey) {
        this.mainKey = mainKey;
    }

    public void setAccountToken(String accountToken) {
        this.accountToken = accountToken;
    }

    public Buffer getMainKey() {
        return mainKey;
    }

    public void setSecondaryKey(Buffer secondaryKey) {
        this.secondaryKey = secondaryKey;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public Buffer getSecondaryKey() {
        return secondaryKey;
    }

    public void setDataKey(Buffer dataKey) {
        this.dataKey = dataKey;
    }

    public Buffer getDataKey() {
        return dataKey;
    }

    public void setPinKey(Buffer pinKey) {
        this.pinKey = pinKey;
    }

    public Buffer getPinKey() {
        return pinKey;
    }

    public void setSessionKey(Buffer sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public Buffer getSessionKey() {
        return sessionKey;
    }
}
