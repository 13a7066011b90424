/*
 * Account wraps a parsed card string. The constructor parses it with CardUtils.parseCard and
 * copies the user, organisation and algorithm values out of it, and getString writes those three
 * fields back into the card before serialising it. Attribute reads go through two layers:
 * getAttribute checks the local att table first and falls back to the card, except for the amount,
 * currency and challenge names, which are answered only by an EmvCard. setAttribute writes only to
 * att and refuses reserved card field names. allowHost and addDomain share a comma-separated
 * "crossdomain" attribute that decides which hosts may use the account.
 */
package com.quateren.aotp.lib;

import com.quateren.aotp.lib.card.EmvCard;
import com.quateren.aotp.lib.card.OtpCard;
import com.quateren.base.util.Tokenizer;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class represents a registered OTP account.
 * 
 */
public class Account
{   

    public static final String A_MPL = "MPL_";

    public static final String A_PROTOCOLVER = "PVER";

    public static final String A_RESETSUPPORT = "RSUP";

    public static final String A_PINTYPE = "PTYP";
    
    public static final int A_PINTYPE_ALPHANUMERIC = 0;
    
    public static final int A_PINTYPE_NUMERIC = 1;

    public static final String A_TITR = "TITR";

    public static final String A_DLTA = "DLTA";

    public static final String A_IAF_AA = "amount";

    public static final String A_IAF_TRCC = "currency";
        
    public static final String A_IAF_UN = "challenge"; 

    public String accountId;

    public String ns;

    public String org;

    public String algo;

    protected String version;

    protected String storeId;

    protected boolean isResetSupported;

    protected String protocolVersion;

    public String provisioningURL;

    public String logoUrl;

    public String provUrl;

    public String name;

    public long creationTime, expiryTime, lastUsed;

    public int uses;

    protected OtpCard card;

    protected int pinType;

    protected Hashtable att;

    private Account() {
        algo = null;
        org = null;
        accountId = null;
        provisioningURL = null;
        provUrl = null;
        logoUrl = null;
        ns = null;
        name = null;
        creationTime = new Date().getTime();
        lastUsed = creationTime;
        // Default lifetime is one year: 1000 * 60 * 60 * 24 * 365 = 31,536,000,000 ms added to the
        // creation time.
        expiryTime = creationTime + (1000L * 60 * 60 * 24 * 365);// 365 days
        uses = 0;
        pinType = A_PINTYPE_ALPHANUMERIC;// setting to alphanumeric. default
        att = new Hashtable();
    }

    /**
     * Errors from CardUtils.parseCard propagate to the caller. A missing or non-numeric PTYP value
     * only falls back to the alphanumeric PIN type.
     */
    protected Account(String cardString) throws OTPException {
        this();
        card = CardUtils.parseCard(cardString);
        accountId = card.getValue("USER");
        org = card.getValue("ORG_");
        algo = card.getValue("TYPE");
        try {
            pinType = Integer.parseInt(card.getValue(A_PINTYPE));
        } catch (Exception e) {
            // the card string holds key material, so it is not printed
            System.out.println("Warning: Can't retrieving PINTYPE for the account ,reverting to default-  " + e);
            pinType = A_PINTYPE_ALPHANUMERIC;
        }
    }

    /**
     * Each comma-separated token that starts with "." matches the bare domain or any host ending
     * in the token: ".bank.com" accepts "bank.com" and "web.bank.com" but not "mybank.com". Other
     * tokens need an exact match. The loop stops at the first match. With no crossdomain
     * attribute, the host must equal ns or end with "." plus ns.
     */
    protected boolean allowHost(String host) throws OTPException {
        boolean rv = false;
        System.out.println("doing Domain check for: " + this.getId() + " with host " + host);
        String domains = getAttribute("crossdomain");
        host = host.toLowerCase();
        if (domains != null) {
            System.out.println(" crossdomain list : " + domains);
            Tokenizer st = new Tokenizer(domains, ",");
            String nextToken = st.nextToken();
            while (nextToken != null) {
                nextToken = nextToken.toLowerCase();
                if (nextToken.startsWith(".")) {// like domain
                    if (host.endsWith(nextToken) || host.equals(nextToken.substring(1))) {
                        rv = true;
                    } else {
                        rv = false;
                    }
                } else {// exact specification
                    rv = host.equals(nextToken);
                }
                if (rv == true) {
                    break;
                }
                nextToken = st.nextToken();
            }
        } else {

            System.out.println(" no crossdomain specified reverting to ns: " + ns);
            String expectedDomain = ns.toLowerCase();
            if (host.equals(expectedDomain) || host.endsWith("." + expectedDomain)) {
                rv = true;
            }
        }
        System.out.println(" result: " + rv);
        return rv;
    }

    /**
     * The lowercased domain is appended only when no existing token equals it. Stored tokens are
     * compared as they are, without lowercasing. Any exception is printed and swallowed, so the
     * caller never learns that the add failed.
     */
    protected void addDomain(String domain) throws OTPException {
        try {
            domain = domain.toLowerCase();
            String domains = getAttribute("crossdomain");
            if (domains != null) {
                boolean valid = true;
                Tokenizer st = new Tokenizer(domains, ",");
                String nextToken = st.nextToken();
                while (nextToken != null) {
                    if (nextToken.equals(domain)) { // already exists, nothing to be done!
                        valid = false;
                        break;
                    }
                nextToken = st.nextToken();
            }
            if (valid) {
                domains = domains + "," + domain;
                setAttribute("crossdomain", domains);
            }
        } else { // setting 
            setAttribute("crossdomain", domain);
        }
        } catch (Exception _e) {
            System.out.println("Error while adding domain" + _e);
        }

    }

    protected Enumeration getAttributeNames() {
        return att.keys();
    }

    /**
     * get Account ID
     * 
     * @return
     */
    public String getId() {
        // Null parts are dropped together with their "::" separator. For example, user "u1", org
        // "Bank" and ns "bank.com" give "u1::bank::bank.com", and a null org gives "u1::bank.com".
        String aName = accountId == null ? "" : accountId + "::";
        String oName = org == null ? "" : org + "::";
        String domain = ns == null ? "" : ns;
        return (aName + oName + domain).toLowerCase();
    }

    /**
     * A null name throws E_WRONG_KEY. Amount and currency come from the EmvCard, and challenge
     * always yields "true". For any other card type these three names return null. Other names
     * read att before the card, so a value set through setAttribute hides the card's value of the
     * same name.
     */
    public String getAttribute(String attrib) throws OTPException {
        String result = null;
        if (attrib == null) {
            throw Err.createError(Err.E_WRONG_KEY);
        }
        // Mobile Banking
        else if (attrib.equals(API.P_AA) || attrib.equals(API.P_TRCC) || attrib.equals(API.P_UN)) {
            if (card instanceof EmvCard) {
                EmvCard cs = (EmvCard) card;
                if (attrib.equals(API.P_AA)) {
                    return cs.getAmount() + "";
                } else if (attrib.equals(API.P_TRCC)) {
                    return cs.getCurrency() + "";
                } else if (attrib.equals(API.P_UN)) {
                    return true + "";
                }
            }
        } else {
            result = (String) att.get(attrib);
            if (result == null) result = card.getValue(attrib);
        }
        return result;
    }

    /**
     * The fields are copied back first so that changes to accountId, org or algo appear in the
     * serialised card. Values held only in att are not written into the card here.
     */
    protected String getString() {
        card.setValue("USER", accountId);
        card.setValue("ORG_", org);
        card.setValue("TYPE", algo);
        return (card.toCardString());
    }

    /**
     * The transaction names amount, currency and challenge, plus TITR, are rejected before the
     * reserved-name check runs. An accepted value goes into att only and leaves the card
     * unchanged.
     */
    public void setAttribute(String attrib, String value) throws OTPException {
        if (attrib.equals(API.P_AA) || attrib.equals(API.P_TRCC) || attrib.equals(API.P_UN) || attrib.equals(Account.A_TITR)) {
            throw Err.createError(Err.E_WRONG_KEY);
        }
        validateAttributeName(attrib);
        att.put(attrib, value);
    }

    /**
     * The name is uppercased first, so the reserved-name checks ignore case: "user" is refused the
     * same way as "USER". Any match throws E_WRONG_KEY.
     */
    private static void validateAttributeName(String attrib) throws OTPException {
        attrib = attrib.toUpperCase();
        boolean b1 = attrib == null || attrib.equals("USER") || attrib.equals("ORG_")
        || attrib.equals("TYPE") || attrib.equals("NAME") || attrib.equals("DOMAIN")
        || attrib.equals("PROVURL") || attrib.equals("LOGOURL") || attrib.equals("CREATION")
        || attrib.equals("EXPIRY") || attrib.equals("LAST") || attrib.equals("USES")
        || attrib.equals("RSUP") || attrib.equals("PVER");
        boolean b2 = attrib.equals("ORG_") || attrib.equals("TYPE") || attrib.equals("USER")
        || attrib.equals("VER_");
        boolean b3 = attrib.equals("UDK_") || attrib.equals("UID_") || attrib.equals("UIDS")
        || attrib.equals("CTR_") || attrib.equals("DIGS") || attrib.equals("PDK_");
        boolean b4 = attrib.equals("TVAR") || attrib.equals("UCTR") || attrib.equals("TSTP");
        boolean b5 = 
        		attrib.equals("TVAR") || attrib.equals("UCTR") || attrib.equals("TSTP");
        // mobile banking attributes
        boolean b6 = attrib.equals("AIP_") || attrib.equals("ATC_") || attrib.equals("CID_")
        || attrib.equals("IAF_") || attrib.equals("IPB_") || attrib.equals("IAD_")
        || attrib.equals("PAN_") || attrib.equals("PANS") || attrib.equals("PDKA")
        || attrib.equals("PDKB") || attrib.equals("UDKA") || attrib.equals("UDKB")
        || attrib.equals("AO__")
        || attrib.equals("CVR_") || attrib.equals("TD__") || attrib.equals("TECC")
        || attrib.equals("TT__") || attrib.equals("TVR_") || attrib.equals("AA__")
        || attrib.equals("TRCC") || attrib.equals("UN__")
        ;

        boolean isNotValid = (b1 || b2 || b3 || b4 || b5 || b6);
        if (isNotValid) {
            throw Err.createError(Err.E_WRONG_KEY);
        }
    }

    /**
     * The MPL_ value is read through getAttribute. If it is missing, non-numeric or -1, parsing
     * fails or the value is ignored and the result stays 1. For example, "4" gives 4 and "-1"
     * gives 1.
     */
    public int getMinPINLength() {
        int result = 1;
        try {
            String sMPL = getAttribute(Account.A_MPL);
            int i = Integer.parseInt(sMPL);
            if (i != -1) {
                result = i;
            }
        } catch (Exception e) {
            // don't do anything, return result=1
            System.out.println("No MPL attrib set! ");
        }
        return result;
    }

    public int getPINType() {
        return this.pinType;
    }

}
