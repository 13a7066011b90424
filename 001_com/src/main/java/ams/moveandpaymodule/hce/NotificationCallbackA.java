/*
 * Every method runs clearPendingReader before delegating, so the wrapped callback always sees the
 * reader already cleared. PinRequestCallback, by contrast, clears after delegating and also
 * cancels the pending timer.
 */
package ams.moveandpaymodule.hce;

/**
 * Clears the session's pending reader (HceManager.clearPendingReader), then forwards each call to
 * the wrapped callback unchanged.
 */
final class NotificationCallbackA implements IRemoteMangementCallback {
   /**
    * Must be non-null, since each method dereferences it after clearing.
    */
   final IRemoteMangementCallback callback;


   NotificationCallbackA(IRemoteMangementCallback callback) {
      this.callback = callback;
   }


   @Override
   public final void insertPin() {
      HceManager.clearPendingReader();
      this.callback.insertPin();
   }


   @Override
   public final void notifyFinish(int code) {
      HceManager.clearPendingReader();
      this.callback.notifyFinish(code);
   }


   @Override
   public final void putAndroidNotification(String msg, boolean id) {
      HceManager.clearPendingReader();
      this.callback.putAndroidNotification(msg, id);
   }


   @Override
   public final void showInformativeNotification(String msg) {
      HceManager.clearPendingReader();
      this.callback.showInformativeNotification(msg);
   }
}
