package ams.moveandpaymodule.hce;

import ams.moveandpaymodule.hce.timer.TimeoutCallback;

import android.content.Context;

final class PinRequestContextListener implements TimeoutCallback {
   final PinRequestCallback owner;


   PinRequestContextListener(PinRequestCallback owner) {
      this.owner = owner;
   }


   @Override
   public final void onTimeout(Context context) {
      try {
         PinRequestCallback pinRequest = this.owner;
         // Passes the unwrapped callback, so the timeout report bypasses PinRequestCallback and
         // leaves no new timer.
         HceManager.pushWithCallbackId(context, 7, pinRequest.callback);
      } catch (Exception e) {
         // Failures are printed, not propagated into the timer that called this.
         e.printStackTrace();
      }
   }
}
