package ams.moveandpaymodule.hce.bean;

import ams.moveandpaymodule.hce.buffer.Buffer;
import ams.moveandpaymodule.hce.context.crypto.CardDataHolder;
import ams.moveandpaymodule.hce.context.crypto.CryptoException;

/**
 * This class is used to generate a 16-byte key from the derivation data and the session key
 *
 */

public class FnGenMSKey {

    private Buffer derivationData;
    private CardDataHolder cipher;
    private Buffer sessionKey;

    /**
     * Constructor
     *
     */
    public FnGenMSKey() {

    }

    public void setDerivationData(Buffer derivationData) {
        this.derivationData = derivationData;
    }

    public void setCipher(CardDataHolder cipher) {
        this.cipher = cipher;
    }

    /**
     * This function is used to generate the buffer content of the key
     *
     * @return the first 16 bytes of the derived key
     */
    public Buffer generateKey() throws CryptoException {
        // Keeps bytes 0 to 15 of the value returned by deriveKey, for example the first half of a
        // 32-byte result. The cipher must be set first.
        return cipher.deriveKey(getDerivationData(), getSessionKey()).slice(0, 16);
    }

    public Buffer getDerivationData() {
        return derivationData;
    }

    public void setSessionKey(Buffer sessionKey) {
        this.sessionKey = sessionKey;
    }

    public Buffer getSessionKey() {
        return sessionKey;
    }
}
