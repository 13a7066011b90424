/*
 * Four states of the module's HCE setup, returned through HceManager.getProximityState.
 */
package ams.moveandpaymodule.hce;

public enum ProximityState {
   NONE,
   HCE_INITIALIZED,
   HCE_PROFILE_CREATED,
   HCE_PROFILE_CORRUPTED
}
