/*
 * Holds one card's product name, dcid, payment-attempt count, default flag, virtual PAN and
 * circuit. It is Serializable, so an instance can travel inside a Serializable holder such as
 * IntentCallbackInfo. copy() gives a second instance with the same six values.
 */
package ams.moveandpaymodule.hce.bean;

import java.io.Serializable;

/**
 * This class is used to store specific data related with a card (product)
 *
 */
public class Card implements Serializable {

    private String productName;
    private String dcid;
    private int numberOfPaymentAttemps;
    /**
     * Not set in the constructor, so a new card starts with the Java default of false until
     * setDefault is called.
     */
    private boolean isDefault;
    private String virtualPan;
    private String circuit;

    public Card() {
        productName = null;
        dcid = null;
        numberOfPaymentAttemps = 0;
        virtualPan = null;
        circuit = null;
    }


    /** A card with the same values. */
    public Card copy() {
        Card copy = new Card();
        // All six fields are copied by assignment. The String fields can be shared because strings
        // are immutable, and the int and boolean are copied by value.
        copy.productName = productName;
        copy.dcid = dcid;
        copy.numberOfPaymentAttemps = numberOfPaymentAttemps;
        copy.isDefault = isDefault;
        copy.virtualPan = virtualPan;
        copy.circuit = circuit;
        return copy;
    }

    public String getCircuit() {
        return circuit;
    }

    public String getDcid() {
        return dcid;
    }

    public int getNumberOfPaymentAttemps() {
        return numberOfPaymentAttemps;
    }

    public String getProductName() {
        return productName;
    }


    public String getVirtualPan() {
        return virtualPan;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setCircuit(String circuit) {
        this.circuit = circuit;
    }

    public void setDcid(String dcid) {
        this.dcid = dcid;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setNumberOfPaymentAttemps(int numberOfPaymentAttemps) {
        this.numberOfPaymentAttemps = numberOfPaymentAttemps;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setVirtualPan(String virtualPan) {
        this.virtualPan = virtualPan;
    }

}
