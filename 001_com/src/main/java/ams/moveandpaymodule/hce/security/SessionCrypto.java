/*
 * Encrypts and decrypts data under a session key built from three parts: a random key RSA-wrapped
 * into SharedPreferences, a second random key RSA-wrapped into KeyBlobDatabase, and a key derived
 * from the device id. initSessionStore must run first to lay down both wrapped keys.
 * createSessionKey unwraps them with RsaKeyStore and mixes them through CardDataManager.deriveKey.
 * The encrypt and decrypt methods take the key cached in HCESession or build it on first use, add
 * or strip the 0x80 padding, and call CardDataManager.crypt, returning null on failure.
 */
package ams.moveandpaymodule.hce.security;

import ams.moveandpaymodule.hce.buffer.ArrayBufferFactory;
import ams.moveandpaymodule.hce.buffer.Buffer;
import ams.moveandpaymodule.hce.buffer.BufferFactory;
import ams.moveandpaymodule.hce.buffer.ByteArrayBuffer;
import ams.moveandpaymodule.hce.buffer.HexBuffer;
import ams.moveandpaymodule.hce.context.crypto.CardDataManager;
import ams.moveandpaymodule.hce.database.KeyBlobDatabase;
import ams.moveandpaymodule.hce.utils.HCESession;
import ams.moveandpaymodule.hce.utils.PaymentUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

public final class SessionCrypto {

    /**
     * The padding block: 0x80 and then zeros (ISO/IEC 7816-4), the marker decryptWithSession strips
     * back to. Up to a whole block is copied from it.
     */
    private static final byte[] emptyBytes = new byte[]{(byte) 0x80, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    private final String emptyString;
    private final String prefsName;
    private final String initFlagKey;
    private final String keyAliasKey;

    public SessionCrypto() {
        emptyString = "";
        prefsName = "SS";
        initFlagKey = "UU";
        keyAliasKey = "KK";
    }

    /**
     * Takes the session key from HCESession, creating and caching it when absent, then pads and
     * encrypts the source. Any failure is printed and yields null.
     */
    public static Buffer encryptWithSession(Buffer source, Context context) {

        Buffer sessionKey = null;
        Buffer encrypted = null;

        byte[] tampaon;
        int tampaonLength = 0;

        try {
            if (HCESession.getInstance().getSessionKey() == null) {
                sessionKey = createSessionKey(context);
                HCESession.getInstance().setSessionKey(sessionKey);
            } else {
                sessionKey = HCESession.getInstance().getSessionKey();
            }

            new CardDataManager();
            tampaon = source.getBytes();
            tampaonLength = source.getLength();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // Padding always adds 1 to 16 bytes. A 20-byte input gives offset 4 and 12 padding bytes,
        // for 32 in total. A 32-byte input gives offset 0 and a full 16-byte block, for 48. The
        // padded length is therefore always a positive multiple of 16.
        int offset = tampaonLength % 16;

        try {
            // add tampaon to input data
            short difference = (short) (16 - offset);
            byte[] temp = new byte[tampaonLength + difference];

            System.arraycopy(tampaon, 0, temp, 0, tampaonLength);
            System.arraycopy(emptyBytes, 0, temp, tampaonLength, difference);

            ByteArrayBuffer data = new ByteArrayBuffer(temp);
            // crypt is called with true here and with false in decryptWithSession.
            encrypted = CardDataManager.crypt(data, sessionKey, true);

            return encrypted;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static void reset() {

    }

    // stores an RSA-wrapped random key in the preferences once, and another one in the key blob database
    public static void initSessionStore(Context context) throws Exception {

        // Requires the RSA pair from RsaKeyStore.generateKeyPair. This key is generated and
        // wrapped on every call, even when the flag below keeps it from being stored.
        Buffer keyBuffer = new HexBuffer(RsaKeyStore.encryptRsa(PaymentUtils.randomBytes(16).getBytes()));

        SharedPreferences sharedPref = context.getSharedPreferences("SS", Context.MODE_PRIVATE);
        int initCrypto = sharedPref.getInt("UU", 0);
        // The preference key is written only while flag "UU" is 0, and the flag is then set to 1,
        // so later calls keep the first stored key.
        if (initCrypto == 0) {
            SharedPreferences.Editor editor = sharedPref.edit();

            keyBuffer.toHexString();
            String hexKeys = keyBuffer.toHexString();
            editor.putString("KK", hexKeys);
            editor.putInt("UU", 1);
            editor.commit();
        }

        // Unlike the preference key, a freshly wrapped random key is handed to saveKey on every
        // call.
        byte[] tt = RsaKeyStore.encryptRsa(PaymentUtils.randomBytes(16).getBytes());

        KeyBlobDatabase db = KeyBlobDatabase.getInstance();
        db.open(context);
        db.saveKey(tt);
        db.close();
    }

    /**
     * Uses the same cached-or-created session key as encryptWithSession, decrypts the input, then
     * cuts the result at the last 0x80 byte.
     */
    public static Buffer decryptWithSession(Buffer input, Context context) {

        Buffer sessionKey = null;
        Buffer decrypted = null;
        byte[] data;
        int offset = 0;

        try {

            if (HCESession.getInstance().getSessionKey() == null) {
                sessionKey = createSessionKey(context);
                HCESession.getInstance().setSessionKey(sessionKey);
            } else {
                sessionKey = HCESession.getInstance().getSessionKey();
            }

            new CardDataManager();
            decrypted = CardDataManager.crypt(input, sessionKey, false);

            data = decrypted.getBytes();
            offset = decrypted.getLength() - 1;
        } catch (Exception ex) {

            ex.printStackTrace();
            return null;
        }

        // strip the padding up to its 0x80 marker
        while (offset > 0 && data[offset] != (byte) 0x80) {
            offset -= 1;
        }

        // Only an empty decryption leaves offset at -1. If no 0x80 is found, the scan stops at 0
        // and an empty buffer comes back. Example: 32 decrypted bytes whose last 0x80 sits at
        // index 20 yield the first 20 bytes.
        if (offset < 0) {
            return null; // no data
        }

        try {
            byte[] temp = new byte[offset];
            System.arraycopy(data, 0, temp, 0, offset);
            return new ByteArrayBuffer(temp);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Exceptions from reading the preference key, the RSA unwraps or the database propagate to the
     * caller. The method returns null when the database holds no key or when any derivation step
     * fails.
     */
    public static Buffer createSessionKey(Context context) throws Exception {

        // Installs the array-backed factory on first use, because fromHex, fromString and
        // createBuffer below all go through the shared BufferFactory instance.
        if (BufferFactory.getInstance() == null) {
            BufferFactory.setInstance(new ArrayBufferFactory());
        }
        BufferFactory bufferFactory = BufferFactory.getInstance();

        SharedPreferences sharedPref = context.getSharedPreferences("SS", Context.MODE_PRIVATE);
        String storedData = sharedPref.getString("KK", "");
        Buffer storedBuffer = bufferFactory.fromHex(storedData);
        Buffer keyBuffer = new HexBuffer(RsaKeyStore.decryptRsa(storedBuffer.getBytes()));

        Buffer pinKey = null;
        KeyBlobDatabase db = KeyBlobDatabase.getInstance();
        db.open(context);
        byte[] encryptedKeys = db.loadKey();
        db.close();

        if (encryptedKeys != null) {

            Buffer decrypted = new HexBuffer(RsaKeyStore.decryptRsa(encryptedKeys));

            String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

            // A null device id is mapped to an empty-string buffer, so deriveKey still receives an
            // input.
            Buffer buffer = bufferFactory.fromString(deviceId != null ? deviceId : "");

            try {

                CardDataManager cardDataManager = new CardDataManager();
                cardDataManager.init(context);

                // get the device key
                Buffer deviceKey = cardDataManager.deriveKey(buffer);

                int len1 = deviceKey.getLength();
                int len2 = keyBuffer.getLength();
                int len3 = decrypted.getLength();

                // The buffer is sized to hold exactly the three parts appended below.
                Buffer resp = BufferFactory.getInstance().createBuffer(len1 + len2 + len3);

                // alias key, stored keys, device key
                resp.appendBuffer(keyBuffer);
                resp.appendBuffer(decrypted);
                resp.appendBuffer(deviceKey);

                pinKey = cardDataManager.deriveKey(resp);
                // These buffers are cleared only after deriveKey returns the pin key.
                keyBuffer.clear();
                decrypted.clear();
                resp.clear();

            } catch (Exception ex) {
                pinKey = null;
            }
        }
        return pinKey;

    }
}
