/*
 * Mutable holder for one session's token, alias and key buffers. clearKeys wipes six of the key
 * buffers through PaymentUtils.clearBytes and drops the token, leaving the alias and the pin key
 * as they were.
 */
package ams.moveandpaymodule.hce.auth;

import ams.moveandpaymodule.hce.buffer.Buffer;
import ams.moveandpaymodule.hce.utils.PaymentUtils;

public final class SessionKeys {

    private String token; // session token

    /**
     * Each key field stays null until its setter runs. Getters return the stored Buffer reference
     * itself, so a caller and this holder share the same object.
     */
    private Buffer masterKey;
    private Buffer sessionKey;
    private Buffer cardKey;
    private Buffer terminalKey;
    private Buffer wrapKey;
    private Buffer pinKey; // not cleared by clearKeys
    private Buffer cryptoKey;

    public final Buffer getMasterKey() {
        return masterKey;
    }

    public final void setMasterKey(Buffer key) {
        this.masterKey = key;
    }

    public final void setAlias(String alias) {
        this.alias = alias;
    }

    private String alias; // key alias

    public final Buffer getSessionKey() {
        return sessionKey;
    }

    /**
     * The argument, whatever its parameter name, becomes the session key that getSessionKey
     * returns.
     */
    public final void setSessionKey(Buffer accountKey) {
        this.sessionKey = accountKey;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final Buffer getWrapKey() {
        return wrapKey;
    }

    public final void setWrapKey(Buffer wrapKey) {
        this.wrapKey = wrapKey;
    }

    public final Buffer getPinKey() {
        return pinKey;
    }

    public final void setPinKey(Buffer pinKey) {
        this.pinKey = pinKey;
    }

    public final Buffer getCryptoKey() {
        return cryptoKey;
    }

    public final void setCryptoKey(Buffer cryptoKey) {
        this.cryptoKey = cryptoKey;
    }

    public final String getToken() {
        return token;
    }

    public final void setCardKey(Buffer cardKey) {
        this.cardKey = cardKey;
    }

    public final Buffer getCardKey() {
        return cardKey;
    }

    public final void setTerminalKey(Buffer terminalKey) {
        this.terminalKey = terminalKey;
    }

    public final Buffer getTerminalKey() {
        return terminalKey;
    }

    /**
     * The buffer fields themselves are not set to null, so getters still return the same buffer
     * objects after this call. Only the token reference is dropped.
     */
    public final void clearKeys() {
        PaymentUtils.clearBytes(masterKey);
        PaymentUtils.clearBytes(sessionKey);
        PaymentUtils.clearBytes(cardKey);
        PaymentUtils.clearBytes(terminalKey);
        PaymentUtils.clearBytes(wrapKey);
        PaymentUtils.clearBytes(cryptoKey);
        token = null;
    }

}
