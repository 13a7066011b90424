/*
 * Checked exception type that holds an ExceptionReasons value in a private field.
 */
package com.velvonia.applogic.utils.dexguard;

public class DexguardException extends Exception{
    private ExceptionReasons reason;
}
