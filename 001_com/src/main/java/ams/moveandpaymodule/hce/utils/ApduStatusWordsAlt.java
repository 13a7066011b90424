/*
 * Repeats ApduStatusWords name for name with the same status-word bytes, but each field is a
 * separate array object. Values from the two interfaces therefore match by content, as with
 * Arrays.equals, and never by ==.
 */
package ams.moveandpaymodule.hce.utils;

public interface ApduStatusWordsAlt {
    byte[] EMPTY_ONE = new byte[0];
    byte[] EMPTY_TWO = new byte[0];
    byte[] ONE_LONG = new byte[]{0, 0, 0, 0, 0, 0, 0, 1};
    byte[] ZERO_LONG = new byte[8];
    /**
     * Empty here, whereas ApduStatusWords.EMPTY_THREE holds a 20-byte SELECT command, so code that
     * switches interfaces gets different bytes under this name.
     */
    byte[] EMPTY_THREE = new byte[0];
    byte[] SW_NO_ERROR = new byte[]{(byte) 0x90, 0x00};
    byte[] SW_WRONG_LENGTH = new byte[]{0x67, 0x00};
    byte[] SW_SECURITY_NOT_SATISFIED = new byte[]{0x69, (byte) 0x82};
    byte[] SW_CONDITIONS_NOT_SATISFIED = new byte[]{0x69, (byte) 0x85};
    byte[] SW_COMMAND_NOT_ALLOWED = new byte[]{0x69, (byte) 0x86};
    byte[] SW_REFERENCED_DATA_INVALID = new byte[]{0x69, (byte) 0x84};
    byte[] SW_WRONG_DATA = new byte[]{0x6A, (byte) 0x80};
    byte[] SW_FUNCTION_NOT_SUPPORTED = new byte[]{0x6A, (byte) 0x81};
    byte[] SW_RECORD_NOT_FOUND = new byte[]{0x6A, (byte) 0x83};
    byte[] SW_INCORRECT_P1P2 = new byte[]{0x6A, (byte) 0x86};
    byte[] SW_INS_NOT_SUPPORTED = new byte[]{0x6D, 0x00};
    byte[] SW_CLA_NOT_SUPPORTED = new byte[]{0x6E, 0x00};
    byte[] SW_UNKNOWN_ERROR = new byte[]{0x6F, 0x00};
    byte[] SW_FILE_NOT_FOUND = new byte[]{0x6A, (byte) 0x82};
    byte[] SW_WARNING_NO_INFO = new byte[]{0x63, 0x00};
    byte[] SW_SM_OBJECT_MISSING = new byte[]{0x69, (byte) 0x87};
    /**
     * Content 6988, unlike the two REFERENCED_DATA_NOT_FOUND entries below, which both hold 6A88.
     */
    byte[] SW_SM_DATA_INCORRECT = new byte[]{0x69, (byte) 0x88};
    byte[] SW_SELECT_FILE_INVALID = new byte[]{0x62, (byte) 0x83};
    byte[] SW_REFERENCED_DATA_NOT_FOUND = new byte[]{0x6A, (byte) 0x88};
    byte[] SW_REFERENCED_DATA_NOT_FOUND_ALT = new byte[]{0x6A, (byte) 0x88};
    byte[] SW_PROPRIETARY_TAG = new byte[]{(byte) 0xBF, 0x0C};
    java.util.regex.Pattern EMPTY_PATTERN = java.util.regex.Pattern.compile("");
}
