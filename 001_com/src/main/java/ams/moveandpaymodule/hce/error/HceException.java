/*
 * Checked exception of this package, with no fields, message or constructors of its own.
 */
package ams.moveandpaymodule.hce.error;

public final class HceException extends Exception {}
