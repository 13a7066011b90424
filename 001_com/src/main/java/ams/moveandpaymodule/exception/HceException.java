/*
 * Checked exception with no message or cause, built through the no-argument constructor.
 */
package ams.moveandpaymodule.exception;

public final class HceException extends Exception {

    public HceException() {
        super();
    }
}
