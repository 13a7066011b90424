/*
 * Result values returned by HceManager.executePayment and disableHce for payment start and stop.
 */
package ams.moveandpaymodule.hce;

public enum ReturnCode {
   OK,
   KO,
   ERROR_INCOMPATIBLE_PROFILE,
   ERROR_CREDENTIALS,
   ERROR_INVALID_INPUT,
   CRYPTO_ERROR,
   STATE_ERROR,
   SESSION_KEYS_NOT_FOUND,
   PIN_REQUIRED
}
