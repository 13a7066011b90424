/*
 * Reads BER-TLV header bytes bit by bit and formats bytes as hex; both size helpers test single
 * bits through getBitAt.
 */
package ams.moveandpaymodule.hce.utils;

public final class TlvUtils {

    /**
     * Example: 0x82 has bit 8 set, so the result is (0x82 & 0x7F) + 1 = 3, this byte plus two
     * following.
     */
    public static int getLengthFieldSize(byte b) {
        int result = 1;
        int bit8 = getBitAt(b, 8);

        if (bit8 == 1) {
            byte lower7Bits = (byte) (b & 127);
            result = lower7Bits + 1;
        }

        return result;
    }

    // Returns 1 if any of the low five bits is clear, otherwise 2
    public static int getHeaderLength(byte b) {
        // Example: 0x9F has low bits 11111, so all five pass and 2 is returned; 0x6F stops at bit
        // 5 and returns 1.
        boolean isTagFound = false;
        int result = 2;

        byte bit = 1;
        while (true) {
            if ((bit > 5) || isTagFound) break;

            int thisBit = getBitAt(b, bit);
            if (thisBit == 0) {
                isTagFound = true;
                result = 1;
            }
            bit++;
        }

        return result;
    }

    private static int getBitAt(byte b, int pos) {
        int result = -1;
        if (pos > 8 || pos <= 0) {
            return result;
        }

        int[] bitmask = new int[]{1, 2, 4, 8, 16, 32, 64, 128};
        // The mask keeps only the chosen bit, so sign extension is harmless: (byte) 0x82 at pos 8
        // gives 128 >> 7 = 1.
        result = (b & bitmask[pos - 1]) >> (pos - 1);
        return result;
    }

    public static String toHexString(byte[] bytes) {
        StringBuffer hexString = new StringBuffer();

        for (int i = 0, len = bytes.length; i < len; i++) {
            // The & 255 maps negative bytes to 0..255, so (byte) 0x9F prints as 9F.
            hexString.append(String.format("%02X", bytes[i] & 255));
        }

        return hexString.toString();
    }
}
