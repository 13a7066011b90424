/*
 * Checked exception with no state, signalling that USB debugging is enabled.
 */
package ams.moveandpaymodule.hce.security;

public final class AdbEnabledException extends Exception {

}
