package ams.moveandpaymodule.hce;

/**
 * Clears the session's pending reader (HceManager.clearPendingReader) before forwarding each call
 * to the wrapped callback.
 */
final class NotificationCallbackB implements IRemoteMangementCallback {
   final IRemoteMangementCallback callback;
   final int finishCode;


   NotificationCallbackB(IRemoteMangementCallback callback, int finishCode) {
      this.callback = callback;
      this.finishCode = finishCode;
   }


   @Override
   public final void insertPin() {
      HceManager.clearPendingReader();
      this.callback.insertPin();
   }


   // Reports the code given at construction instead of the received one
   @Override
   public final void notifyFinish(int code) {
      HceManager.clearPendingReader();
      this.callback.notifyFinish(this.finishCode);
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
