/*
 * Wraps a remote-management callback to limit how long a PIN prompt may stay open. insertPin
 * stores a new TimeoutTimer in the shared HceManager.pendingTask and starts it with the
 * environment's connect timeout. On expiry, PinRequestContextListener reports code 7 to the
 * wrapped callback. Every other event delegates first, then cancels the pending timer and clears
 * the pending reader.
 */
package ams.moveandpaymodule.hce;

import ams.moveandpaymodule.hce.timer.TimeoutTimer;
import ams.moveandpaymodule.hce.utils.HCESession;

import android.content.Context;

final class PinRequestCallback implements IRemoteMangementCallback {
   final IRemoteMangementCallback callback;
   final Context context;


   PinRequestCallback(IRemoteMangementCallback callback, Context context) {
      this.callback = callback;
      this.context = context;
   }


   @Override
   public final void insertPin() {
      HceManager.pendingTask = new TimeoutTimer(new PinRequestContextListener(this));
      TimeoutTimer timer = HceManager.pendingTask;
      int timeout = HCESession.getInstance().getEnvironment().getConnectTimeout();
      Context timerContext = this.context;
      // The timer starts before the wrapped insertPin runs, so the countdown covers the whole
      // prompt.
      timer.start(timeout, timerContext);
      this.callback.insertPin();
      HceManager.clearPendingReader();
   }


   @Override
   public final void notifyFinish(int code) {
      this.callback.notifyFinish(code);
      // pendingTask is shared static state and may be null when no timer was created.
      if(HceManager.pendingTask != null) {
         HceManager.pendingTask.cancel();
      }

      HceManager.clearPendingReader();
   }


   @Override
   public final void putAndroidNotification(String msg, boolean id) {
      this.callback.putAndroidNotification(msg, id);
      if(HceManager.pendingTask != null) {
         HceManager.pendingTask.cancel();
      }

      HceManager.clearPendingReader();
   }


   @Override
   public final void showInformativeNotification(String msg) {
      this.callback.showInformativeNotification(msg);
      if(HceManager.pendingTask != null) {
         HceManager.pendingTask.cancel();
      }

      HceManager.clearPendingReader();
   }
}
