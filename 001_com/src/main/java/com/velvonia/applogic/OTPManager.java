package com.velvonia.applogic;

import android.content.Context;
import android.content.SharedPreferences;

import com.quateren.aotp.lib.API;
import com.quateren.aotp.lib.Account;
import com.quateren.aotp.lib.OTP;
import com.quateren.aotp.lib.OTPException;
import com.velvonia.applogic.utils.LogUtils;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

/**
 * The app's O-Key: the soft token of com.quateren.aotp kept on this device. The bank's server
 * hands a seed (the O-Key account data, in the library's XML, its card seed masked with the
 * activation code when one is given) when a device is activated or its PIN changes; the seed is
 * provisioned here under the customer's PIN, and from then on the PIN gives the OTP that
 * confirms logins and operations. A second kind of account, the touch one, is provisioned from the
 * touch seed under the fingerprint token, so that a fingerprint alone gives its OTP.
 * <p>
 * The accounts' namespace, and the address their time resync goes to, is the O-Key provisioning
 * server's, a setting: the system property {@value #OTP_URL_PROPERTY}. Each screen opens its own
 * manager and closes it when it goes.
 */
public class OTPManager {

    /**
     * The setting that holds the O-Key provisioning server's address.
     */
    public static final String OTP_URL_PROPERTY = "velvonia.otp.url";

    private static final String TAG = "OTPManager";
    private static final String PREFS = "otp_manager";
    private static final String TOUCH_ACCOUNTS = "touch_accounts";

    /**
     * Told the OTP once the seed is provisioned; not told when provisioning fails.
     */
    public interface OtpListener {
        void onOtpGenerated(String otp);
    }

    private final Context context;
    private OTP api;

    public OTPManager(Context context) {
        this.context = context.getApplicationContext();
        this.api = new OTP(this.context);
    }

    /**
     * Whether the device holds an O-Key for the PIN (touch accounts don't count).
     */
    public boolean hasAccounts() {
        return pinAccount() != null;
    }

    /**
     * A smart customer is one whose O-Key lives on this device.
     */
    public boolean isSmartUser() {
        return hasAccounts();
    }

    /**
     * The OTP of the PIN's O-Key, or null when there is none or the library refuses.
     */
    public String generatePinOtp(String pin) {
        return generate(pinAccount(), pin, null);
    }

    /**
     * The same OTP, asked for with no screen of the O-Key's own (the NFC payment's confirmation).
     */
    public String generateSilentOtp(String pin) {
        return generatePinOtp(pin);
    }

    /**
     * Signs an operation (a transaction id) with the PIN's O-Key.
     */
    public String generatePinSignature(String pin, String transactionId) {
        return generate(pinAccount(), pin, signing(transactionId));
    }

    /**
     * The OTP of the touch account, unlocked by the fingerprint token.
     */
    public String generateTouchOtp(String touchToken) {
        return generate(touchAccount(), touchToken, null);
    }

    /**
     * Signs data with the touch account, unlocked by the signing key the fingerprint released.
     */
    public String generateTouchSignature(String data, String signingKey) {
        return generate(touchAccount(), signingKey, signing(data));
    }

    /**
     * Provisions the PIN's O-Key from the seed, with no activation code.
     */
    public void provisionSeedDefault(String seed, String pin) {
        provision(seed, null, pin);
    }

    /**
     * Provisions the touch account from the touch seed. The customer's PIN opens the seed; the
     * account is then kept under the fingerprint token.
     */
    public void provisionSeed(String touchSeed, String pin, String touchToken) {
        Account account = provision(touchSeed, null, pin);
        if (account == null) {
            return;
        }
        try {
            api.resetPin(account.getId(), pin, touchToken);
            Set<String> touch = new HashSet<>(prefs().getStringSet(TOUCH_ACCOUNTS, new HashSet<String>()));
            touch.add(account.getId());
            prefs().edit().putStringSet(TOUCH_ACCOUNTS, touch).apply();
        } catch (OTPException e) {
            LogUtils.logWarningWithError(TAG, "touch account not kept", e);
            delete(account.getId());
        }
    }

    /**
     * Provisions the PIN's O-Key and tells the listener its first OTP.
     */
    public void provisionAndGenerateOtp(String seed, String activationCode, String pin, OtpListener listener) {
        if (provision(seed, activationCode, pin) != null) {
            listener.onOtpGenerated(generatePinOtp(pin));
        }
    }

    /**
     * As provisionAndGenerateOtp, with the O-Key's clock first set to the server's time (epoch
     * seconds), so that its time-based OTP is the one the server expects.
     */
    public void resyncAndGenerateOtp(String seed, String activationCode, String pin, String serverTime, OtpListener listener) {
        if (provision(seed, activationCode, pin) != null) {
            resyncAccounts(serverTime);
            listener.onOtpGenerated(generatePinOtp(pin));
        }
    }

    /**
     * Sets every account's clock to the server's time (epoch seconds).
     */
    public void resyncAccounts(String serverTime) {
        for (Account account : accounts()) {
            try {
                api.resync(account, serverTime);
            } catch (OTPException e) {
                LogUtils.logWarningWithError(TAG, "resync failed", e);
            }
        }
    }

    public void deleteAllAccounts() {
        for (Account account : accounts()) {
            delete(account.getId());
        }
    }

    public void deleteTouchAccounts() {
        for (String id : prefs().getStringSet(TOUCH_ACCOUNTS, new HashSet<String>())) {
            delete(id);
        }
    }

    /**
     * Touch ID was turned off: the touch account goes.
     */
    public void reset() {
        deleteTouchAccounts();
    }

    public void resetTouchId() {
        deleteTouchAccounts();
    }

    public void clearTouchIdSeed() {
        deleteTouchAccounts();
    }

    /**
     * Closes the account store; the manager is not used after.
     */
    public void close() {
        api.close();
    }

    public void release() {
        close();
    }

    private Account provision(String seed, String activationCode, String pin) {
        try {
            return api.provisionAccount(seed, System.getProperty(OTP_URL_PROPERTY), pin, activationCode);
        } catch (OTPException e) {
            LogUtils.logWarningWithError(TAG, "seed not provisioned", e);
            return null;
        }
    }

    private String generate(Account account, String pin, Hashtable attributes) {
        if (account == null) {
            return null;
        }
        try {
            return api.generateOTP(account.getId(), pin, attributes);
        } catch (OTPException e) {
            LogUtils.logWarningWithError(TAG, "no OTP", e);
            return null;
        }
    }

    private static Hashtable signing(String data) {
        Hashtable attributes = new Hashtable();
        attributes.put(API.P_MODE, API.M_1);
        attributes.put(API.P_DATA, data);
        return attributes;
    }

    private Account pinAccount() {
        Set<String> touch = prefs().getStringSet(TOUCH_ACCOUNTS, new HashSet<String>());
        for (Account account : accounts()) {
            if (!touch.contains(account.getId())) {
                return account;
            }
        }
        return null;
    }

    private Account touchAccount() {
        Set<String> touch = prefs().getStringSet(TOUCH_ACCOUNTS, new HashSet<String>());
        for (Account account : accounts()) {
            if (touch.contains(account.getId())) {
                return account;
            }
        }
        return null;
    }

    private Account[] accounts() {
        try {
            Account[] accounts = api.getAllAccounts();
            return accounts == null ? new Account[0] : accounts;
        } catch (OTPException e) {
            LogUtils.logWarningWithError(TAG, "accounts not read", e);
            return new Account[0];
        }
    }

    private void delete(String id) {
        try {
            api.deleteAccount(id);
        } catch (OTPException e) {
            LogUtils.logWarningWithError(TAG, "account not deleted", e);
        }
        Set<String> touch = new HashSet<>(prefs().getStringSet(TOUCH_ACCOUNTS, new HashSet<String>()));
        if (touch.remove(id)) {
            prefs().edit().putStringSet(TOUCH_ACCOUNTS, touch).apply();
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
