/*
 * Holds one mutable boolean that is false until setEnabled is called; access is not synchronized.
 */
package ams.moveandpaymodule.data.model;

public class StateFlag {

   private boolean enabled = false;


   public final void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }


   public final boolean getEnabled() {
      return this.enabled;
   }
}
