/*
 * Declares private card fields: every string starts as its own empty string and every flag as
 * false. The class has no methods, so no code outside it can read or set these fields.
 */
package com.velvonia.model;

public class Carta {
    private String cardNumber = new String();
    private String expiryDate = new String();
    private String holderName = new String();
    private String securityCode = new String();
    private String alias = new String();
    private String status = new String();
    private String type = new String();
    private String bank = new String();
    private String branch = new String();
    private String iban = new String();
    private String circuit = new String();
    private String activationDate = new String();
    private String blockDate = new String();
    private String spendingLimit = new String();
    private String note = new String();
    /**
     * Each Boolean object is unboxed on assignment, so these primitive fields hold a plain false.
     */
    private boolean enabledFlag = new Boolean(false);
    private boolean blockedFlag = new Boolean(false);
    private boolean favouriteFlag = new Boolean(false);
    private boolean hiddenFlag = new Boolean(false);
    private boolean linkedFlag = new Boolean(false);
    private boolean expiredFlag = new Boolean(false);
}
