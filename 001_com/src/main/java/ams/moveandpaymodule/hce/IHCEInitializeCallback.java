/*
 * Single-method callback that receives the integer result of an HCE initialization run through
 * HceSetup.
 */
package ams.moveandpaymodule.hce;

public interface IHCEInitializeCallback {

   void notifyResult(int result);
}
