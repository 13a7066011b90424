/*
 * Checked exception that can carry an Intent, which starts as null and changes only through
 * setIntent.
 */
package ams.moveandpaymodule.exception;

import android.content.Intent;

public class
        AuthenticationException extends Exception {

   private Intent intent;


    public AuthenticationException() {
        super();
        this.intent = null;
    }


    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
