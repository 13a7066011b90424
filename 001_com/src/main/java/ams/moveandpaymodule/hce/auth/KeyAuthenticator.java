/*
 * Rebuilds the session key from stored key material and caches it in HCESession. A locked keystore
 * becomes an exception that carries a device-credential prompt for the caller to launch.
 */
package ams.moveandpaymodule.hce.auth;

import ams.moveandpaymodule.exception.AuthenticationException;
import ams.moveandpaymodule.hce.buffer.Buffer;
import ams.moveandpaymodule.hce.security.SessionCrypto;
import ams.moveandpaymodule.hce.utils.HCESession;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.security.keystore.UserNotAuthenticatedException;

public class KeyAuthenticator {

    /**
     * Returns true once createSessionKey finishes and its result, even a null one, is stored. When
     * Android 6.0 or later reports the user as not authenticated, it throws
     * AuthenticationException holding the confirm-credential intent. Every other failure returns
     * false.
     */
    protected static boolean ensureAuthenticated(Context inContext) throws AuthenticationException {

        try {

            new SessionCrypto();
            Buffer pinKey = SessionCrypto.createSessionKey(inContext);
            HCESession.getInstance().setSessionKey(pinKey);

            return true; // it worked

        } catch (Exception exception) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The test applies to the caught exception itself, so a
                // UserNotAuthenticatedException wrapped in another exception falls through to
                // false.
                if (exception instanceof UserNotAuthenticatedException) {

                    Intent intent = ((KeyguardManager) inContext.getSystemService(Context.KEYGUARD_SERVICE)).createConfirmDeviceCredentialIntent(null, null);

                    AuthenticationException ex = new AuthenticationException();
                    ex.setIntent(intent);
                    throw ex;
                }
            }
        }

        return false;
    }

}
