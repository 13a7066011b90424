package ams.moveandpaymodule.hce;

/**
 * Runs the matching HceManager error hook before forwarding each call to the wrapped callback.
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
      HceManager.beforeErrorInsertPin();
      this.callback.insertPin();
   }


   // Reports the code given at construction instead of the received one
   @Override
   public final void notifyFinish(int code) {
      HceManager.beforeErrorNotifyFinish();
      this.callback.notifyFinish(this.finishCode);
   }


   @Override
   public final void putAndroidNotification(String msg, boolean id) {
      HceManager.beforeErrorAndroidNotification();
      this.callback.putAndroidNotification(msg, id);
   }


   @Override
   public final void showInformativeNotification(String msg) {
      HceManager.beforeErrorInformativeNotification();
      this.callback.showInformativeNotification(msg);
   }
}
