package com.quateren.aotp.lib;

import com.quateren.aotp.lib.store.DeviceLock;
import com.quateren.aotp.lib.store.Store;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

/**
 * This is the abstract class that is visible to the developers.
 * <p>
 * All the methods have <code>public</code>access.This is the API for
 * <code>QuaterenOTP</code>. All the service provide methods are defined here.
 * 
 */
public abstract class API {
    /**
     * Attribute name - for amount value at transaction time
     */
    public static final String  P_AA       = "amount";

    /**
     * Attribute name - for transaction currency code at transaction time
     */
    public static final String  P_TRCC     = "currency";

    /**
     * Attribute name - for unpredictable number at transaction time
     */
    public static final String  P_UN       = "challenge";

    /**
     * Attribute name - for time at transaction time
     */
    public static final String  P_TIME     = "time";

    /**
     * Attribute name - for mode of the account(is this for sign / ID-MAC)
     */
    public static final String  P_MODE     = "mode";

    /**
     * A_TIMELEFT - for %age left of the current time step, used at the time of
     * transaction processing.
     */
    public static final String  A_TIMELEFT = "TIMELEFT";

    /**
     * ID-only mode
     */
    public static final String  M_2        = "identify";

    /**
     * Sign with ID/MAC mode
     */
    public static final String  M_1        = "sign";

    /**
     * Response with ID/MAC mode
     */
    public static final String  M_3        = "respond";

    /**
     * Identify mode with transaction data
     */
    public static final String  M_2_TDS   = "tds";

    /**
     * Attribute name: Authenticated value
     */
    public static final String  P_VALUE    = "atvalue";

    /**
     * Attribute name: Data
     */
    public static final String  P_DATA     = "data";

    /**
     * Roaming
     */
    public static final String  ROAM       = "roam";

    /**
     * EMV(Europay, Mastercard, and Visa) algorithm
     */
    public static final String  EMV        = "emv";

    /**
     * TOTP(Time-based One-Time Password) algorithm
     */
    public static final String  TOTP       = "totp";

    /**
     * HOTP(Hash-based One-Time Password) algorithm
     */
    public static final String  HOTP       = "hotp";

    /**
     * CAP(Chip Authentication Program) algorithm
     */
    public static final String  CAP        = "mc";

    /**
     * DPA(Dynamic Passcode Authentication) algorithm
     */
    public static final String  DPA        = "visa";

    StoreManager          store;

    com.quateren.aotp.lib.store.DeviceLockManager   deviceLocker;

    /**
     * Constructs an instance with its store and device lock helpers.
     */
    public API() {
        // The store and device lock holders are built here, before any setter runs, because
        // setStore and setDeviceLock only pass the implementation on to them. OTP calls those
        // setters right after this constructor.
        logMessage("Constructing...");
        store = new StoreManager();
        deviceLocker = new com.quateren.aotp.lib.store.DeviceLockManager();
    }

    /**
     * Provisions the account data with optional PIN.
     * 
     * @param xml
     *                  accountDetailsXML
     * @param ns
     *                  Namespace
     * @param pin
     *                  pin
     * @param actCode
     *                  activation code
     * @return Account object
     * @throws OTPException
     */
    private Account addAccount(String xml, String ns, char[] pin, char[] actCode) throws OTPException {
        logMessage("Provisioning Account...");
        return (Account) runJob(new ProvisionAccountJob(this, pin, ns, xml, actCode));
    }

    static OTPException createError(int code) {
        return Err.createError(code);
    }

    /**
     * An OTPException passes through unchanged, so its code is kept. Any other exception becomes
     * E_UNKNOWN with the original as its cause. A job's null result is returned as null.
     */
    private Object runJob(Job job) throws OTPException {
        Object result = null;
        try {
            result = job.run();
        } catch (OTPException oe) {
            throw oe;
        } catch (Exception e) {
            throw Err.createError(Err.E_UNKNOWN, e);
        }
        return result;
    }

    /**
     * resets the account pin with new pin
     * 
     * @param key
     *                  account's cardString
     * @param oldPin
     *                  pin set previously
     * @param newPin
     *                  pin to be set
     * @throws OTPException
     */
    private void resetAccountPin(String key, char[] oldPin, char[] newPin) throws OTPException {
        logMessage("Resetting pin for..." + key);
        runJob(new ChangePinJob(this, key, oldPin, newPin));
    }

    /**
     * Check the String to not contain the null String
     * 
     * @param s
     * @return true if the string is not blank
     */
    static boolean isNotBlank(String s) {
        // Null, empty and whitespace-only strings all count as blank, so "  " is blank.
        return !(s == null || s.trim().length() == 0);
    }

    private static void logMessage(String msg) {
        com.quateren.base.log.Logger.log("Lib - " + msg);
    }

    /**
     * Check whether the char array is not null and not empty
     * 
     * @param cs
     * @return true if char array contains at least one char
     */
    static boolean hasChars(char[] cs) {
        // Whitespace counts here, so a single space is enough.
        return !(cs == null || cs.length == 0);
    }

    /**
     * Converts the char[] to byte[] with "UTF-8" encoding
     * 
     * @param cs
     *                  : char[] value to be converted
     * @return byte[] : byte[] value
     * @throws OTPException
     */
    static byte[] toUtf8Bytes(char[] cs) throws OTPException {
        // Encoding failure is reported as E_UNSUPPORTED_ENCODING, keeping the original as the
        // cause.
        try {
            return com.quateren.base.text.CharEncoder.forName("UTF-8").encode(cs);
        } catch (UnsupportedEncodingException e) {
            throw Err.createError(Err.E_UNSUPPORTED_ENCODING, e);
        }
    }

    /**
     * Returns the current version of the QuaterenID OTP library
     * 
     * @return
     */
    public static String getVersion() {
        return "2.2.3";
    }

    /**
     * delete the account with given key
     * 
     * @param key
     *                  account id
     * @throws OTPException
     */
    public void deleteAccount(String key) throws OTPException {
        logMessage("Deleting account..." + key);
        runJob(new RemoveAccountJob(this, key));
    }

    /**
     * generates the OTP for the given account with herder attributes 
     * @param key account's cardString (id)
     * @param pin pin for the account
     * @param header_attributes header attributes
     * @return OTP as String
     * @throws OTPException
     */
    public String generateOTP(String key, String pin, Hashtable header_attributes) throws OTPException {
        logMessage("Generating OTP for..." + key);
        AttributedJob ig = new GenerateOtpJob(this, key, pin);
        ig.attributes = header_attributes;
        return (String) runJob(ig);
    }

    /**
     * returns the account object for the given identifier (cardString)
     * 
     * @param key
     *                  account's cardString
     * @return Account object
     * @throws OTPException
     */
    public Account getAccount(String key) throws OTPException {
        logMessage("Getting account..." + key);
        return (Account) runJob(new GetAccountJob(this, key));
    }

    /**
     * returns all the stored accounts
     * 
     * @return Array of Accounts
     * @throws OTPException
     */
    public Account[] getAllAccounts() throws OTPException {
        logMessage("Getting all accounts...");
        return (Account[]) runJob(new ListAllAccountsJob(this));
    }

    /**
     * gets all the registered accounts of the namespace
     * 
     * @return Array of Accounts
     * @throws OTPException
     */
    public Account[] getAllAccounts(String namespace) throws OTPException {
        logMessage("Getting all accounts for namespace..." + namespace);
        return (Account[]) runJob(new ListAccountsForHostJob(this, namespace));
    }

    /**
     * returns roaming keys for for the account
     * 
     * @param account
     *                  account for which keys to be returned
     * @return the keys as String
     * @throws OTPException
     */
    public String getRomingKeys(Account account) throws OTPException {
        // Builds the roaming keys as numbered tags starting at 1. For keys {"a","b"} the result is
        // "<keys><key1>a</key1><key2>b</key2></keys>".
        try {
            if (account == null) {
                throw createError(Err.E_WRONG_ACCOUNT);
            }
            if (account == null) {
                throw createError(Err.E_WRONG_ACCOUNT);
            }
            // beginAccess is paired with the endAccess below. The inner catch keeps key errors
            // from skipping that call.
            deviceLocker.beginAccess(account.card);

            // 1. Fetch Keys
            // 2. Put them in <key1>, <key2>.. and return

            int i = 1;
            StringBuffer keysString = new StringBuffer("<keys>");
            // If fetching the keys fails, the access is ended and the error is passed on.
            try {
                String[] keys = CardUtils.getRoamingKeys(account.card).getKeys();
                for (i = 1; i <= keys.length; i++) {
                    String tagName = "key" + i;
                    keysString.append("<" + tagName + ">").append(keys[i - 1]).append("</" + tagName + ">");

                }
            } catch (Exception e) {
                deviceLocker.endAccess(account.card);
                throw e;
            }
            keysString.append("</keys>");
            deviceLocker.endAccess(account.card);
            return keysString.toString();
        } catch (Exception e) {
            // An OTPException is rethrown as is. Anything else is printed and becomes E_UNKNOWN
            // with no cause attached.
            if (e instanceof OTPException) {
                throw (OTPException) e;
            } else {
                e.printStackTrace();
                throw createError(Err.E_UNKNOWN);
            }
        }
    }

    /**
     * Provisions the given account data with optional PIN.
     * 
     * @param xml
     *                  Account data in Xml format
     * @param ns
     *                  Name space to which the account belongs
     * @param pin
     *                  PIN, may be null.
     * @param actCode
     *                  The activation code, may be null.
     * 
     * @return the account.
     * @throws OTPException
     */
    public Account provisionAccount(String xml, String ns, String pin, String actCode) throws OTPException {
        // A null pin or activation code stays null; it does not become an empty array.
        return addAccount(xml, ns, pin == null ? null : pin.toCharArray(), actCode == null ? null : actCode.toCharArray());
    }

    /**
     * resets the pin
     * 
     * @param key
     *                  account's cardString
     * @param oldPin
     *                  pin set previously
     * @param newPin
     *                  pin to be set
     * @throws OTPException
     */
    public void resetPin(String key, String oldPin, String newPin) throws OTPException {
        // Both pins must be non-blank, otherwise E_WRONG_PIN is thrown. This check runs first, so
        // toCharArray never sees null.
        if (!(isNotBlank(oldPin) && isNotBlank(newPin))) {
            throw createError(Err.E_WRONG_PIN);
        }
        resetAccountPin(key, oldPin.toCharArray(), newPin.toCharArray());
    }

    /**
     * Re-sync account
     * 
     * @param acc
     *                  account to be re-synced
     * @param otps
     *                  otps of the account
     * @throws OTPException
     */
    public void resync(Account acc, String otps) throws OTPException {
        // Without a time, the TOTP branch measures against the current clock.
        resync(acc, otps, null);
    }

    /**
     * Re-sync account
     * 
     * @param acc
     *                  account to be re-synced
     * @param otps
     *                  otps of the account
     * @param time
     *                  time when last one time password was generated
     * @throws OTPException
     */
    public void resync(Account acc, String otps, String time) throws OTPException {
        try {
            if (acc == null) {
                throw createError(Err.E_WRONG_ACCOUNT);
            }

            if (acc == null) {
                throw createError(Err.E_WRONG_ACCOUNT);
            }

            // For TOTP, both time and otps are read as seconds, and the difference is stored in
            // DLTA as milliseconds. For example, time "1000" and otps "1030" give 1030000 -
            // 1000000 = "30000".
            if (TOTP.equalsIgnoreCase(acc.algo)) {
                // A non-numeric time fails here, outside the inner try, so it ends as E_UNKNOWN. A
                // non-numeric otps ends as E_WRONG_KEY.
                long lTime = (time == null) ? System.currentTimeMillis() : (Long.parseLong(time) * 1000);

                try {
                    long lOTP = (Long.parseLong(otps) * 1000);
                    lTime = lOTP - lTime;
                    acc.setAttribute(Account.A_DLTA, String.valueOf(lTime));
                } catch (Exception e) {
                    throw Err.createError(Err.E_WRONG_KEY);
                }

            } else if (HOTP.equalsIgnoreCase(acc.algo)) {
                // For HOTP, otps is left-padded with zeros to 16 characters, keeping only the
                // rightmost 16. "42" becomes "0000000000000042", and it is stored as CTR_.
                String sCounterVal = otps;
                String s64Zeroes = "0000000000000000";
                sCounterVal = s64Zeroes + sCounterVal;
                sCounterVal = sCounterVal.substring(sCounterVal.length() - s64Zeroes.length());
                acc.card.setValue("CTR_", sCounterVal);
            }
            // The account is saved for every algorithm, including ones neither branch changed.
            store.save(acc);
        } catch (Exception e) {
            if (e instanceof OTPException) {
                throw (OTPException) e;
            } else {
                e.printStackTrace();
                throw createError(Err.E_UNKNOWN);
            }
        }
    }

    /**
     * saves the account to the journal
     * 
     * @param acc
     *                  account to be saved
     * @throws OTPException
     */
    public void saveAccount(Account acc) throws OTPException {
        // Logs "null" instead of failing when acc is null.
        logMessage("Saving account..." + (acc == null ? "null" : acc.getId()));
        runJob(new StoreAccountJob(this, acc));
    }

    /**
     * sets the device locking mechanism for this library
     * 
     * @param dl DeviceLock implementation to be used
     */
    public void setDeviceLock(DeviceLock dl) {
        logMessage("Setting device lock...");
        this.deviceLocker.setDeviceLock(dl);
    }

    /**
     * sets the store to be used
     * 
     * @param store Store implementation to be used 
     */
    public void setStore(Store store) {
        logMessage("Setting store...");
        this.store.setStore(store);
    }
}
