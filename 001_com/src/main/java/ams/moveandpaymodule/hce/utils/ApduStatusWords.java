/*
 * Holds shared byte-array constants for APDU handling: ISO 7816-4 status words that end a
 * response, fixed eight-byte long encodings, empty arrays and one complete SELECT command. Code
 * reads these fields directly, and the interface declares no methods.
 */
package ams.moveandpaymodule.hce.utils;

import java.util.regex.Pattern;

public interface ApduStatusWords {

    byte[] EMPTY_ONE = new byte[0];
    byte[] EMPTY_TWO = new byte[0];
    /**
     * Big-endian eight-byte form of the long value 1; ZERO_LONG is the same width with every byte
     * zero.
     */
    byte[] ONE_LONG = new byte[]{0, 0, 0, 0, 0, 0, 0, 1};
    byte[] ZERO_LONG = new byte[8];
    /** SELECT of the payment directory, "2PAY.SYS.DDF01" (EMV PPSE), as terminals send it. */
    byte[] EMPTY_THREE = {0x00, (byte) 0xA4, 0x04, 0x00, 0x0E, 0x32, 0x50, 0x41, 0x59, 0x2E, 0x53, 0x59, 0x53, 0x2E,
            0x44, 0x44, 0x46, 0x30, 0x31, 0x00};

    /**
     * Success status word; every SW_ array here is two bytes, SW1 then SW2.
     */
    byte[] SW_NO_ERROR = {(byte) 0x90, 0x00};
    byte[] SW_WRONG_LENGTH = {0x67, 0x00};
    byte[] SW_SECURITY_NOT_SATISFIED = {0x69, (byte) 0x82};
    byte[] SW_CONDITIONS_NOT_SATISFIED = {0x69, (byte) 0x85};
    byte[] SW_COMMAND_NOT_ALLOWED = {0x69, (byte) 0x86};
    byte[] SW_REFERENCED_DATA_INVALID = {0x69, (byte) 0x84};
    byte[] SW_WRONG_DATA = {0x6A, (byte) 0x80};
    byte[] SW_FUNCTION_NOT_SUPPORTED = {0x6A, (byte) 0x81};
    byte[] SW_RECORD_NOT_FOUND = {0x6A, (byte) 0x83};
    byte[] SW_INCORRECT_P1P2 = {0x6A, (byte) 0x86};
    byte[] SW_INS_NOT_SUPPORTED = {0x6D, 0x00};
    byte[] SW_CLA_NOT_SUPPORTED = {0x6E, 0x00};
    byte[] SW_UNKNOWN_ERROR = {0x6F, 0x00};

    byte[] SW_FILE_NOT_FOUND = {0x6A, (byte) 0x82};
    byte[] SW_WARNING_NO_INFO = {0x63, 0x00};
    byte[] SW_SM_OBJECT_MISSING = {0x69, (byte) 0x87};
    byte[] SW_SM_DATA_INCORRECT = {0x69, (byte) 0x88};
    byte[] SW_SELECT_FILE_INVALID = {0x62, (byte) 0x83};
    byte[] SW_REFERENCED_DATA_NOT_FOUND = {0x6A, (byte) 0x88};
    byte[] SW_REFERENCED_DATA_NOT_FOUND_ALT = {0x6A, (byte) 0x88}; // Same as SW_REFERENCED_DATA_NOT_FOUND
    /**
     * Its first byte 0xBF has all five low bits set, so TlvUtils.getHeaderLength gives 2 for it:
     * this is a two-byte tag, not an SW1 SW2 pair.
     */
    byte[] SW_PROPRIETARY_TAG = {(byte) 0xBF, 0x0C};

    Pattern EMPTY_PATTERN = Pattern.compile("");
}
