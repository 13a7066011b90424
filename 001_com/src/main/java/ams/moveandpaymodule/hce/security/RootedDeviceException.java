/*
 * Checked exception with no state, signalling a device judged rooted.
 */
package ams.moveandpaymodule.hce.security;

public final class RootedDeviceException extends Exception {

}
