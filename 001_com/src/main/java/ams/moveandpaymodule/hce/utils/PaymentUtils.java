/*
 * Static helpers for a card-emulation payment module. They convert between bytes, hex, BCD and
 * nibbles, parse TLV headers, and register an account and RSA-encrypt with its key through
 * AccountDao. They look up card info through CardDatabase and the current NfcContext channel to
 * compute balance differences, and keep a small state file and the payment preference. The
 * database helpers open the shared DAO instance, use it and close it within the same call. The TLV
 * methods share the static fields currentTag and tagLength: parseTlvHeader sets them and
 * parseTlvTemplate reads them right after each call, so no other parse may run in between.
 */
package ams.moveandpaymodule.hce.utils;

import ams.moveandpaymodule.hce.ProximityState;
import ams.moveandpaymodule.hce.auth.SessionKeys;
import ams.moveandpaymodule.hce.bean.AccountInfo;
import ams.moveandpaymodule.hce.bean.PaymentTransaction;
import ams.moveandpaymodule.hce.buffer.Buffer;
import ams.moveandpaymodule.hce.buffer.HexBuffer;
import ams.moveandpaymodule.hce.context.NfcContext;
import ams.moveandpaymodule.hce.context.data.TransactionData;
import ams.moveandpaymodule.hce.database.AccountDao;
import ams.moveandpaymodule.hce.database.CardDatabase;
import ams.moveandpaymodule.hce.database.EnvironmentDatabase;
import ams.moveandpaymodule.hce.security.RsaKeyStore;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.util.Base64;
import android.util.SparseArray;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Locale;
import java.util.Random;
import java.util.StringTokenizer;

import javax.crypto.Cipher;

public final class PaymentUtils {
    private static String logFilePath = "/storage/emulated/0/Download/logRemoteM.txt";
    private static boolean loaded = false;
    /**
     * Maps ISO 4217 numeric currency codes to display labels; buildPaymentTransaction looks the
     * transaction currency up here with get, which returns null for a code not listed.
     */
    private static SparseArray currencyCodes;
    /**
     * Scratch results of parseTlvHeader: the tag just read and its one-byte length, read back by
     * parseTlvTemplate after each header.
     */
    private static short tagLength, currentTag;
    /**
     * Client with empty callbacks, created once in the static initializer.
     */
    static MediaScannerConnection.MediaScannerConnectionClient fileScanner;

    static {
        // ISO 4217 numeric currency codes to display labels
        (PaymentUtils.currencyCodes = new SparseArray()).put(978, "\u20ac");
        PaymentUtils.currencyCodes.put(826, "GBP");
        PaymentUtils.currencyCodes.put(840, "USD");
        PaymentUtils.currencyCodes.put(756, "CHF");
        PaymentUtils.currencyCodes.put(36, "AUD");
        PaymentUtils.currencyCodes.put(124, "CAD");
        PaymentUtils.fileScanner = new EmptyMediaScannerClient();
    }

    // returns 4 when a new account was stored, 10 when the key was added to the stored account, 9 when a key was already present
    public static int registerAccount(final String pinKey, final String accountNumber, final String accountToken, final Context context) throws Exception {
        // Loads the stored account and closes the DAO before deciding, because saveAccountInfo
        // opens the DAO again on its own.
        final AccountDao accountDao = AccountDao.getInstance();
        accountDao.open(context);
        AccountInfo info = accountDao.load();
        accountDao.close();
        int result;
        // No stored account: a fresh AccountInfo is filled with the key, number and token and
        // inserted.
        if (info == null) {
            info = new AccountInfo();
            saveAccountInfo(pinKey, accountNumber, info, accountToken, context);
            result = 4;
        } else if (info.getPinKey() == null) {
            saveAccountInfo(pinKey, accountNumber, info, accountToken, context);
            result = 10;
        } else {
            // A key is already stored: nothing is written and all arguments are ignored.
            result = 9;
        }
        return result;
    }

    public static long balanceDeltaFromHex(final String hexBalance, final Context context) {
        // The input is read as base 16, so "1F4" gives 500; a non-hex string throws
        // NumberFormatException before the database is touched.
        final long balanceVal = Long.parseLong(hexBalance, 16);
        final CardDatabase instance = CardDatabase.getInstance();
        SessionKeys session = null;
        try {
            instance.open(context);
            NfcContext.getInstance().getChannel();
            // Looks up card info by the current channel's payload string and counter with true as
            // the last flag, then publishes the result, even null, as the terminal state.
            session = instance.findCardInfo(NfcContext.getInstance().getChannel().getPayloadString(), NfcContext.getInstance().getChannel().getCounter(), null, true);
            NfcContext.getInstance().setTerminalState(session);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            instance.close();
        }
        long delta = 0L;
        if (session != null) {
            // The wrap key bytes are turned into hex and read back as a long, then the input is
            // subtracted: key bytes 03 E8 (1000) minus "1F4" (500) gives 500. More than eight key
            // bytes, or eight with a first byte of 0x80 or more, makes parseLong throw.
            delta = Long.parseLong(toHexString(session.getWrapKey().getBytes()), 16) - balanceVal;
        }
        return delta;
    }

    public static long balanceDeltaWithCode(final String cardNumber, final String hexIndex, final Context context) {
        // The hex index becomes the int passed to findCardInfo and is also the value subtracted
        // from the key.
        final int balanceVal = Integer.parseInt(hexIndex, 16);
        final CardDatabase instance = CardDatabase.getInstance();
        SessionKeys session = null;
        try {
            instance.open(context);
            // Unlike balanceDeltaFromHex, the card number comes from the caller instead of the NFC
            // channel, and the counter is the parsed index.
            session = instance.findCardInfo(cardNumber, balanceVal, null, true);
            NfcContext.getInstance().setTerminalState(session);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            instance.close();
        }
        long delta = 0L;
        if (session != null) {
            // Same difference as in balanceDeltaFromHex; 0 when nothing was found or the lookup
            // failed.
            delta = Long.parseLong(toHexString(session.getWrapKey().getBytes()), 16) - balanceVal;
        }
        return delta;
    }

    public static Buffer rsaEncryptWithAccountKey(final byte[] content, final Context context) throws Exception {
        final AccountDao accountDao = AccountDao.getInstance();
        accountDao.open(context);
        // If no account is stored, info is null and the next line throws NullPointerException.
        final AccountInfo info = accountDao.load();
        accountDao.close();
        // The pin key holds the DER X.509 SubjectPublicKeyInfo bytes that saveAccountInfo stored
        // from getEncoded, which is why X509EncodedKeySpec can parse them directly.
        final PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(info.getPinKey().getBytes()));
        // PKCS#1 v1.5 padding limits content to the key size in bytes minus 11; for a 2048-bit key
        // that is 245 bytes, and longer content makes doFinal throw.
        final Cipher instance = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        key.toString();
        instance.init(Cipher.ENCRYPT_MODE, key);
        final byte[] rsaBytes = instance.doFinal(content);
        toHexString(rsaBytes);
        // The ciphertext is as long as the key modulus, for example 256 bytes for a 2048-bit key.
        return new HexBuffer(rsaBytes);
    }

    public static String toHexWord(final int word) {
        final StringBuffer sb = new StringBuffer();
        // Only the low 16 bits are kept; when the high byte is 0xFF the value is cut to its low
        // byte, so 0xFF9A gives "9A".
        int value = word & 0xFFFF;
        if ((value & 0xFF00) == 0xFF00) {
            value &= 0xFF;
        }
        if (value > 256 && value < 16) {
            sb.append("0");
        } else if (value > 255 && value < 4096) {
            sb.append("0");
        }
        sb.append(Integer.toHexString(value).toUpperCase(Locale.US));
        return sb.toString();
    }

    public static String toHexString(final byte[] bytes) {
        final StringBuilder sb = new StringBuilder();
        for (int length = bytes.length, i = 0; i < length; ++i) {
            // Each byte becomes two uppercase hex digits; %X formats a negative Byte as its
            // unsigned value, so -1 gives "FF".
            sb.append(String.format("%02X", bytes[i]));
        }
        return sb.toString();
    }

    public static final short readShort(final byte[] data, short offset) {
        // Big-endian: the first byte is sign-extended into the high half and the second is masked,
        // so {0x12, 0x34} gives 0x1234 and {0xFF, 0xFE} gives -2.
        return (short) (((short) data[offset] << 8) + ((short) data[(short) (offset + 1)] & 0xFF));
    }

    public static final short writeShort(final byte[] data, final short offset, final short value) {
        data[offset] = (byte) (value >> 8);
        data[offset + 1] = (byte) value;
        // Returns the offset just past the two bytes written, so writes can be chained.
        return (short) (offset + 2);
    }

    public static short parseTlvTemplate(final byte[] data, final short offset, final short length, final short[] tags, final short[] tagOffsets) {
        short totalLength = 0;
        short headerLength;
        // First pass: the template holds tag-length pairs with no values in between, so each step
        // skips only the header while the one-byte lengths are summed.
        for (short pos = offset; pos < (short) (offset + length); pos += headerLength) {
            headerLength = parseTlvHeader(data, pos);
            totalLength = (short) (tagLength + totalLength);
        }
        short pos;
        short valueOffset;
        // The data offsets computed below start at 8 when the total length exceeds 127 and at 7
        // otherwise.
        if (totalLength > 127) {
            pos = offset;
            valueOffset = 8;
        } else {
            pos = offset;
            valueOffset = 7;
        }
        // Second pass: each entry's data offset is the start value plus the lengths of all earlier
        // entries. With a start of 7, entries 9F02 length 6 and 5F2A length 2 give 9F02 at 7 and
        // 5F2A at 13.
        for (; pos < (short) (offset + length); pos += headerLength) {
            headerLength = parseTlvHeader(data, pos);
            for (short i = 0; i < tags.length; ++i) {
                if (currentTag == tags[i]) {
                    // Only the first matching slot is set, so a tag listed twice in tags fills one
                    // slot; slots whose tag is absent from the template keep their old value.
                    tagOffsets[i] = valueOffset;
                    break;
                }
            }
            valueOffset = (short) (tagLength + valueOffset);
        }
        // Returns the summed data length, not the length of the template itself.
        return totalLength;
    }

    // writes tag and length into result[0] and result[1], returns the size of tag and length fields
    public static short parseTlvTag(final byte[] data, final short offset, final short[] result) {
        // Leading 0x00 and 0xFF bytes are skipped as padding; the returned size still counts them
        // because it is measured from offset.
        short tagStart = offset;
        while (data[tagStart] == 0 || data[tagStart] == -1) {
            ++tagStart;
        }
        short lengthPos = tagStart;
        // Low five bits all set mark a multi-byte tag that continues while each following byte has
        // its top bit set, so 9F 02 stops at 02.
        if ((data[tagStart] & 0x1F) == 31) {
            for (lengthPos = (short) (tagStart + 1); (data[lengthPos] & 0x80) == 0x80; ++lengthPos) {}
        }
        // Moves from the last tag byte to the first length byte.
        ++lengthPos;
        final short tagSize = (short) (lengthPos - tagStart);
        // Only one- and two-byte tags are stored; a longer tag leaves result[0] unchanged.
        if (tagSize == 1) {
            result[0] = (short) (data[tagStart] & 0xFF);
        } else if (tagSize == 2) {
            result[0] = (short) ((short) ((short) (data[tagStart] & 0xFF) << 8) + (short) (data[(short) (tagStart + 1)] & 0xFF));
        }
        result[1] = 0;
        short pos = lengthPos;
        // Short form: a length byte below 0x80 is the length itself.
        if ((data[lengthPos] & 0x80) == 0x0) {
            result[1] = data[lengthPos];
        } else {
            // Long form: the low seven bits count the length bytes that follow, read big-endian,
            // so 82 01 2C gives 1 * 256 + 44 = 300.
            for (short remaining = (short) (data[lengthPos] & 0x7F); remaining > 0; --remaining) {
                ++pos;
                result[1] += (short) ((data[pos] < 0) ? (data[pos] + 256) : data[pos]);
                if (remaining > 1) {
                    result[1] *= 256;
                }
            }
        }
        ++pos;
        // Returns the header size from offset, padding included but not the value, so 9F 02 06
        // gives 3.
        return (short) (pos - offset);
    }

    public static void clearBytes(final Buffer buffer) {
        if (buffer != null) {
            buffer.clear();
        }
    }

    public static void saveStateCode(final Context context, final int index) throws Exception {
        final CardDatabase instance = CardDatabase.getInstance();
        try {
            instance.open(context);
            instance.updateKeyByIndex(index);
        } catch (Exception ex) {
            throw ex;
        } finally {
            instance.close();
        }
    }

    public static void writeStateFile(final Context context, final String state) {
        // Replaces the private file "ppp" with the state text that readPaymentState reads back as
        // its first line; write errors are only printed.
        try (FileOutputStream stateFile = context.openFileOutput("ppp", Context.MODE_PRIVATE)) {
            stateFile.write(state.getBytes());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void saveAccountInfo(final String publicKeyPem, final String accountNumber, final AccountInfo accountInfo, final String accountToken, final Context context) throws Exception {
        // Removes the PEM header and footer and Base64-decodes the remaining text into the DER key
        // bytes.
        final X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(publicKeyPem.replace("-----BEGIN PUBLIC KEY-----", "").replace("-----END PUBLIC KEY-----", ""), 0));
        // Parsing the key here makes an invalid key throw before anything is stored.
        final PublicKey key = KeyFactory.getInstance("RSA").generatePublic(keySpec);
        key.toString();
        key.getAlgorithm();
        key.getFormat();
        // Stores the DER encoding from getEncoded, the form that rsaEncryptWithAccountKey parses
        // later with X509EncodedKeySpec.
        accountInfo.setPinKey(new HexBuffer(key.getEncoded()));
        accountInfo.setAccountToken(accountToken);
        accountInfo.setAccountNumber(accountNumber);
        final AccountDao accountDao = AccountDao.getInstance();
        accountDao.open(context);
        try {
            accountDao.insert(accountInfo);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Insert errors are printed and rethrown.
            throw ex;
        } finally {
            // Whether or not the insert succeeds, the session's pending reader is cleared and the
            // DAO closed.
            HCESession.getInstance().setPendingReader(null);
            accountDao.close();
        }
    }

    public static void copyBytes(final byte[] src, final short srcPos, final byte[] dest, final short destPos, final short count) {
        // Copies forward one byte at a time; a count of zero or less copies nothing.
        for (int i = 0; i < count; i++) {
            dest[destPos + i] = src[srcPos + i];
        }
    }

    public static boolean isVisaCard() {
        NfcContext.getInstance().getChannel();
        boolean isVisa = false;
        // A null channel or null card type counts as not Visa; the match is exact and
        // case-sensitive.
        if (NfcContext.getInstance().getChannel() != null && NfcContext.getInstance().getChannel().getCardType() != null && NfcContext.getInstance().getChannel().getCardType().equals("Visa")) {
            isVisa = true;
            NfcContext.getInstance().getChannel().getCardType();
        }
        return isVisa;
    }

    public static boolean isGreaterThan(final Buffer buffer, final Buffer other) {
        boolean greater = false;
        // A null on either side gives false.
        if (other == null) {
            return greater;
        }
        if (buffer == null) {
            return greater;
        }
        // Walks from the last byte down, so the last byte is the most significant; the first
        // differing byte decides and equal buffers give false. {0x01, 0x02} against {0xFF, 0x01}
        // is true because 0x02 > 0x01. Only buffer's length is used, and other is read at the same
        // indexes.
        for (int i = buffer.getLength() - 1; i >= 0; --i) {
            final int value = buffer.byteAt(i) & 0xFF;
            final int otherValue = other.byteAt(i) & 0xFF;
            if (value != otherValue) {
                if (value > otherValue) {
                    greater = true;
                    return greater;
                }
                return greater;
            }
        }
        return greater;
    }

    public static boolean hasAccountTypeTwo(final Context context) throws Exception {
        final AccountDao accountDao = AccountDao.getInstance();
        accountDao.open(context);
        final AccountInfo info = accountDao.load();
        accountDao.close();
        // Throws if no account is stored, since info is used without a check; otherwise true only
        // when the status equals 2.
        return info.getAccountStatus() == 2;
    }

    public static boolean startsWith(final byte[] prefix, final byte[] data) {
        boolean matches = false;
        // Null data gives false, and an empty prefix matches any non-null data. Data shorter than
        // a matching prefix throws ArrayIndexOutOfBoundsException.
        if (data != null) {
            int prefixIndex = 0;
            int dataIndex = 0;
            while (prefixIndex < 0 + prefix.length) {
                if (data[dataIndex] != prefix[prefixIndex]) {
                    return matches;
                }
                ++prefixIndex;
                ++dataIndex;
            }
            matches = true;
        }
        return matches;
    }

    public static boolean matchesPrefix(final byte[] prefix, final byte[] data, final int length) {
        boolean matches = false;
        // A null prefix matches anything, even null data, while null data with a non-null prefix
        // does not.
        if (prefix != null) {
            if (data == null) {
                return matches;
            }
            // Comparison starts at data index 5 and checks length bytes of prefix, so with length
            // 2, prefix {0xA0, 0x00} matches when data bytes 5 and 6 are A0 00.
            int dataIndex = 5;
            int prefixIndex = 0;
            while (prefixIndex < length + 0) {
                if (data[dataIndex] != prefix[prefixIndex]) {
                    return matches;
                }
                ++prefixIndex;
                ++dataIndex;
            }
            matches = true;
        } else {
            matches = true;
        }
        return matches;
    }

    public static byte[] longToBcd(long value, final int length) {
        int digits = 0;
        long rest = value;
        // Counts decimal digits; 0 has none, so it yields an all-zero array of the requested
        // length.
        while (rest != 0L) {
            rest /= 10L;
            ++digits;
        }
        int byteCount;
        if (digits % 2 == 0) {
            byteCount = digits / 2;
        } else {
            byteCount = (digits + 1) / 2;
        }
        final int odd = (digits % 2 != 0) ? 1 : 0;
        byte[] bcd = new byte[byteCount];
        // Fills from the least significant digit: even positions go to a byte's low nibble and odd
        // positions to its high nibble. With an odd count, the last and most significant digit
        // sits alone in the low nibble of the last byte.
        for (int i = 0; i < digits; ++i) {
            final byte digit = (byte) (value % 10L);
            if (i == digits - 1 && odd != 0) {
                bcd[i / 2] = digit;
            } else if (i % 2 == 0) {
                bcd[i / 2] = digit;
            } else {
                bcd[i / 2] = (byte) ((byte) (digit << 4) | bcd[i / 2]);
            }
            value /= 10L;
        }
        // Reverses the bytes so the most significant pair comes first; 12345 builds {0x45, 0x23,
        // 0x01} and ends as {0x01, 0x23, 0x45}.
        for (int i = 0; i < byteCount / 2; ++i) {
            final byte swap = bcd[i];
            bcd[i] = bcd[byteCount - i - 1];
            bcd[byteCount - i - 1] = swap;
        }
        // Left-pads with zero bytes to length; a length smaller than the byte count makes
        // arraycopy throw.
        if (length != byteCount) {
            final byte[] padded = new byte[length];
            System.arraycopy(bcd, 0, padded, length - byteCount, byteCount);
            bcd = padded;
        }
        return bcd;
    }

    public static byte[] hexToBytes(final String hex) {
        final int length = hex.length();
        final byte[] bytes = new byte[length / 2];
        // Reads two characters per byte, high nibble first; an odd-length string throws
        // StringIndexOutOfBoundsException on the last charAt.
        for (int i = 0; i < length; i += 2) {
            bytes[i / 2] = (byte) (Character.digit(hex.charAt(i), 16) << 4 | Character.digit(hex.charAt(i + 1), 16));
        }
        return bytes;
    }

    public static byte[] hexToBytesWithSeparator(final String hex, final String separator) {
        byte[] bytes = null;
        int index = 0;
        // Null input returns null; a null separator throws at the equals call.
        if (hex != null) {
            bytes = new byte[hex.length() / 2];
            // With a non-empty separator each token is parsed as hex and narrowed to a byte, so
            // "A0:00:3" with ":" gives {0xA0, 0x00, 0x03}.
            if (!separator.equals("")) {
                if (hex == null) {
                    bytes = null;
                } else {
                    int count = 0;
                    final StringTokenizer stringTokenizer = new StringTokenizer(hex, separator);
                    bytes = new byte[stringTokenizer.countTokens()];
                    while (stringTokenizer.hasMoreTokens()) {
                        bytes[index] = Integer.valueOf(Integer.parseInt(stringTokenizer.nextToken(), 16)).byteValue();
                        bytes[index] &= 0xFF;
                        ++count;
                        index = count;
                    }
                }
            } else {
                // With an empty separator the string is read as packed pairs; an odd length throws
                // on the last substring.
                int pos = 0;
                int byteIndex = 0;
                while (pos < hex.length()) {
                    bytes[byteIndex] = (byte) Integer.parseInt(hex.substring(pos, pos + 2), 16);
                    pos += 2;
                    ++byteIndex;
                }
            }
        }
        return bytes;
    }

    public static long balanceDeltaAlt(final String hexBalance, final String cardNumber, final Context context) {
        final long balanceVal = Long.parseLong(hexBalance, 16);
        final CardDatabase instance = CardDatabase.getInstance();
        SessionKeys cardInfo = null;
        try {
            instance.open(context);
            // The parsed value is narrowed to int for the lookup and false is passed as the flag;
            // the result is not set as terminal state.
            cardInfo = instance.findCardInfo(cardNumber, (int) balanceVal, null, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            instance.close();
        }
        long delta = 0L;
        if (cardInfo != null) {
            // Subtracts the full long value from the key value; 0 when nothing was found or the
            // lookup failed.
            delta = Long.parseLong(toHexString(cardInfo.getWrapKey().getBytes()), 16) - balanceVal;
        }
        return delta;
    }

    public static ProximityState readPaymentState(final Context context) {
        ProximityState proximityState;
        // Reads the first line of the file written by writeStateFile. A missing file or any other
        // error, including an empty file whose null line makes equals throw, yields NONE.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.openFileInput("ppp")))) {
            final String line = reader.readLine();
            if (line.equals(ProximityState.NONE.toString())) {
                proximityState = ProximityState.NONE;
            } else if (RsaKeyStore.hasPrivateKey()) {
                if (line.equals(ProximityState.NONE.toString())) {
                    proximityState = ProximityState.NONE;
                } else if (line.equals(ProximityState.HCE_INITIALIZED.toString())) {
                    proximityState = ProximityState.HCE_INITIALIZED;
                } else {
                    // Any other text, not only HCE_PROFILE_CREATED's own name, maps to
                    // HCE_PROFILE_CREATED.
                    proximityState = ProximityState.HCE_PROFILE_CREATED;
                }
            } else {
                proximityState = ProximityState.HCE_PROFILE_CORRUPTED;
            }
        } catch (Exception ex) {
            proximityState = ProximityState.NONE;
        }
        return proximityState;
    }

    public static Buffer randomBytes(final int length) {
        final byte[] bytes = new byte[length];
        Random random;
        try {
            // Uses SHA1PRNG when the provider has it and draws one extra byte before filling the
            // array; without it, a default SecureRandom fills the array instead.
            random = SecureRandom.getInstance("SHA1PRNG");
            random.nextBytes(new byte[1]);
            random.nextBytes(bytes);
        } catch (NoSuchAlgorithmException ex) {
            new SecureRandom().nextBytes(bytes);
        }
        return new HexBuffer(bytes, length);
    }

    public static PaymentTransaction buildPaymentTransaction() {
        final PaymentTransaction paymentTransaction = new PaymentTransaction();
        final TransactionData cardRiskData = NfcContext.getInstance().getCardRiskData();
        cardRiskData.getAmount();
        // The amount text is split into units and its last two characters as cents, so
        // "000000001250" gives units 12 and cents "50". Text shorter than three characters makes
        // substring or parseInt throw.
        final String amount = cardRiskData.getAmount().toString();
        final int units = Integer.parseInt(amount.substring(0, amount.length() - 2));
        final String cents = amount.substring(amount.length() - 2);
        String transactionRef;
        if (cardRiskData.getCurrency() != null) {
            // The currency text is parsed as a decimal number and looked up in currencyCodes, so
            // "978" gives "12,50 €".
            transactionRef = units + "," + cents + " " + (String) PaymentUtils.currencyCodes.get((int) Integer.valueOf(cardRiskData.getCurrency().toString()));
        } else {
            transactionRef = units + "," + cents;
        }
        paymentTransaction.setTransactionRef(transactionRef);
        final String date = cardRiskData.getTrxDate().toString();
        // The six-character date is reordered pair by pair, so "ABCDEF" becomes "EF/CD/AB".
        paymentTransaction.setDate(date.substring(4, 6) + "/" + date.substring(2, 4) + "/" + date.substring(0, 2));
        return paymentTransaction;
    }

    public static String bytesToHex(final byte[] bytes) {
        final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        final char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; ++i) {
            // Masking to 0-255 keeps the high-nibble index inside the 16-entry table, so 0xA5
            // gives "A5".
            final int value = bytes[i] & 0xFF;
            chars[i * 2] = hexDigits[value >>> 4];
            chars[i * 2 + 1] = hexDigits[value & 0xF];
        }
        return new String(chars);
    }

    // nibble position of the first 0xD filler, or -1
    public static short findBcdEnd(final byte[] data, final short offset) {
        short result = -1;
        // Scans from offset to the end of the array; the result counts nibbles from offset, high
        // nibble first.
        for (short end = (short) data.length, i = offset; i < end; ++i) {
            // High nibble D gives an even position: a byte 0xD0 two bytes after offset gives 4.
            if ((data[i] & 0xFFFFFFF0) == 0xFFFFFFD0) {
                result = (short) ((i - offset) * 2);
                break;
            }
            // Low nibble D gives an odd position, so {0x12, 0x3D} gives 3.
            if ((data[i] & 0xF) == 0xD) {
                result = (short) ((i - offset) * 2 + 1);
                break;
            }
        }
        return result;
    }

    public static void copyNibbles(final byte[] src, short srcPos, final byte[] dest, short destPos, short nibbleCount) {
        // Positions count nibbles: pos / 2 is the byte index, and an even position is that byte's
        // high nibble.
        boolean srcEven = srcPos % 2 == 0;
        final boolean destEven = destPos % 2 == 0;
        boolean destAligned;
        if (!srcEven && !destEven) {
            // both start on a low nibble: copy it so the rest is byte aligned
            final short first = (short) (destPos / 2);
            dest[first] = (byte) ((short) (dest[first] & 0xF0) + (short) (src[(short) (srcPos / 2)] & 0xF));
            // After this first nibble both positions are even, so the aligned branch below handles
            // the rest.
            --nibbleCount;
            ++srcPos;
            ++destPos;
            srcEven = true;
            destAligned = true;
        } else {
            destAligned = destEven;
        }
        // Both even: whole bytes are copied, then an odd final nibble puts src's high nibble into
        // dest's high nibble and keeps dest's low nibble. Copying 3 nibbles from 0 of {0x12, 0x34}
        // copies 0x12 and then sets dest byte 1's high nibble to 3.
        if (srcEven && destAligned) {
            copyBytes(src, (short) (srcPos / 2), dest, (short) (destPos / 2), (short) (nibbleCount / 2));
            if (nibbleCount % 2 != 0) {
                final short last = (short) ((short) (destPos + nibbleCount) / 2);
                dest[last] = (byte) ((short) (dest[last] & 0xF) + (short) (src[(short) ((short) (srcPos + nibbleCount) / 2)] & 0xF0));
            }
        }
        else if (destAligned) {
            int destIndex;
            int srcIndex;
            for (destIndex = (short) (destPos / 2), srcIndex = (short) (srcPos / 2); destIndex < (short) (destPos / 2 + nibbleCount / 2); ++destIndex, destIndex = (short) destIndex) {
                final byte current = src[srcIndex];
                ++srcIndex;
                srcIndex = (short) srcIndex;
                dest[destIndex] = (byte) ((short) (current << 4) + (short) (src[srcIndex] >> 4 & 0xF));
            }
            // A leftover nibble is src's low nibble, written into dest's high nibble while dest's
            // low nibble is kept.
            if (nibbleCount % 2 != 0) {
                final byte previous = dest[destIndex];
                dest[destIndex] = (byte) ((short) (src[srcIndex] << 4) + (short) (previous & 0xF));
            }
        } else {
            int destIndex = (short) (destPos / 2);
            int srcIndex = (short) (srcPos / 2);
            while (srcIndex < (short) (srcPos / 2 + nibbleCount / 2)) {
                dest[destIndex] = (byte) ((short) (dest[destIndex] & 0xF0) + (short) (src[srcIndex] >> 4 & 0xF));
                ++destIndex;
                destIndex = (short) destIndex;
                dest[destIndex] = (byte) ((short) (dest[destIndex] & 0xF) + (short) (src[srcIndex] << 4));
                ++srcIndex;
                srcIndex = (short) srcIndex;
            }
            // An odd count ends with src's high nibble placed in the low half of dest's current
            // byte.
            if (nibbleCount % 2 != 0) {
                final byte previous = dest[destIndex];
                dest[destIndex] = (byte) ((short) (src[srcIndex] >> 4 & 0xF) + (short) (previous & 0xF0));
            }
        }
    }

    public static boolean isAllZero(final Buffer buffer) {
        boolean allZero = false;
        // Null gives false, and a zero-length buffer gives true.
        if (buffer == null) {
            return allZero;
        }
        final int length = buffer.getLength();
        // Only the first getLength bytes of the backing array are checked.
        final byte[] bytes = buffer.getBytes();
        for (int i = 0; i < length; ++i) {
            if (bytes[i] != 0) {
                return allZero;
            }
        }
        allZero = true;
        return allZero;
    }

    public static byte[] xorBytes(final byte[] first, final byte[] second) {
        // The result has the length of first; a shorter second throws
        // ArrayIndexOutOfBoundsException.
        final byte[] result = new byte[first.length];
        for (short i = 0; i < first.length; ++i) {
            result[i] = (byte) (first[i] ^ second[i]);
        }
        return result;
    }

    public static String bytesToHexSpaced(final byte[] bytes) {
        final StringBuffer sb = new StringBuffer();
        for (int length = bytes.length, i = 0; i < length; ++i) {
            // Writes lowercase pairs, each followed by a space, the last one included, so {0x01,
            // 0xAB} gives "01 ab ".
            sb.append(String.format("%02x ", bytes[i] & 0xFF));
        }
        return sb.toString();
    }

    // stores tag and length in currentTag and tagLength, returns the size of tag and length fields
    private static short parseTlvHeader(final byte[] data, final short offset) {
        short tagStart = offset;
        // Skips 0x00 and 0xFF padding as parseTlvTag does; the returned size still counts those
        // bytes.
        while (data[tagStart] == 0 || data[tagStart] == -1) {
            ++tagStart;
        }
        short pos = tagStart;
        // Low five bits all set mark a multi-byte tag that continues while each following byte has
        // its top bit set.
        if ((data[tagStart] & 0x1F) == 31) {
            for (pos = (short) (tagStart + 1); (data[pos] & 0x80) == 0x80; ++pos) {}
        }
        ++pos;
        // Remembers the length byte and moves past it. Unlike parseTlvTag, only this single byte
        // is read, and it is taken as a length of 0 to 255.
        final short lengthPos = pos++;
        final short tagSize = (short) (lengthPos - tagStart);
        // Tags longer than two bytes leave currentTag holding the previous tag.
        if (tagSize == 1) {
            currentTag = (short) (data[tagStart] & 0xFF);
        } else if (tagSize == 2) {
            currentTag = (short) ((short) ((short) (data[tagStart] & 0xFF) << 8) + (short) (data[(short) (tagStart + 1)] & 0xFF));
        }
        tagLength = 0;
        tagLength = (short) (data[lengthPos] & 0xFF);
        // Returns the header size from offset, padding included, for the caller to step to the
        // next header.
        return (short) (pos - offset);
    }

    public static void refreshAccount() {
        NfcContext.getInstance().getChannel().getCounter();
        // Advances the current channel's counter; throws NullPointerException when there is no
        // channel.
        NfcContext.getInstance().getChannel().incrementCounter();
        NfcContext.getInstance().getChannel().getCounter();
    }

    public static void clearCardSession(final Context context) {
        final EnvironmentDatabase instance = EnvironmentDatabase.getInstance();
        instance.open(context);
        // Opens the environment database, loads its environment and closes it again before
        // returning.
        instance.loadEnvironment();
        instance.close();
    }

    public static void zeroFill(final byte[] data) {
        // Null is ignored; otherwise every byte is set to zero.
        if (data != null) {
            for (int length = data.length, i = 0; i < length; ++i) {
                data[i] = 0;
            }
        }
    }

    public static boolean isPaymentDisabled(final Context context) {
        // True while the stored flag is false or absent, using the copy that PaymentPrefs caches.
        return !PaymentPrefs.isEnabled(context);
    }

    public static final short bytesToShort(final byte[] data) {
        // Big-endian from the first two bytes; the short cast restores the sign, so {0xFF, 0xFE}
        // gives -2.
        return (short) ((data[0] << 8 | data[1] & 0xFF) & 0xFFFF);
    }

    public static PaymentTransaction parseTransactionRecord(final byte[] record) {
        final PaymentTransaction paymentTransaction = new PaymentTransaction();
        final byte[] amountBytes = new byte[6];
        // The record needs at least 35 bytes or arraycopy throws. The six bytes from offset 11 are
        // turned into hex digits, and the last two become the cents, so 00 00 00 00 12 50 gives
        // "12,50"; a non-decimal digit makes parseInt throw.
        System.arraycopy(record, 11, amountBytes, 0, 6);
        final String amount = bytesToHex(amountBytes);
        final String formattedAmount = Integer.parseInt(amount.substring(0, amount.length() - 2)) + "," + amount.substring(amount.length() - 2);
        final byte[] currencyBytes = new byte[2];
        // The two bytes from offset 30 are read as the decimal digits of their hex form, so 09 78
        // gives code 978.
        System.arraycopy(record, 30, currencyBytes, 0, 2);
        final String currency = bytesToHexSpaced(currencyBytes);
        int currencyCode = 0;
        try {
            currencyCode = Integer.parseInt(currency.replaceAll(" ", ""));
        } catch (Exception ex) {
            // keeps 0 when the code is not decimal
        }
        final byte[] dateBytes = new byte[3];
        // The three raw bytes from offset 32 are handed to the transaction unchanged as its date.
        System.arraycopy(record, 32, dateBytes, 0, 3);
        bytesToHexSpaced(dateBytes);
        paymentTransaction.setCurrencyCode(currencyCode);
        paymentTransaction.setTransactionRef(formattedAmount);
        paymentTransaction.setDateFromBytes(dateBytes);
        return paymentTransaction;
    }
}
