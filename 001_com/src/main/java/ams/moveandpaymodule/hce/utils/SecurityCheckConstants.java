/*
 * Declares an empty public class with no fields or methods of its own.
 */
package ams.moveandpaymodule.hce.utils;

public class SecurityCheckConstants {
}
