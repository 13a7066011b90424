package ams.moveandpaymodule.hce;

/**
 * Runs the matching HceManager before-hook, then forwards each call to the wrapped callback
 * unchanged.
 */
final class NotificationCallbackA implements IRemoteMangementCallback {
   final IRemoteMangementCallback callback;


   NotificationCallbackA(IRemoteMangementCallback callback) {
      this.callback = callback;
   }


   @Override
   public final void insertPin() {
      HceManager.beforeInsertPin();
      this.callback.insertPin();
   }


   @Override
   public final void notifyFinish(int code) {
      HceManager.beforeNotifyFinish();
      this.callback.notifyFinish(code);
   }


   @Override
   public final void putAndroidNotification(String msg, boolean id) {
      HceManager.beforeAndroidNotification();
      this.callback.putAndroidNotification(msg, id);
   }


   @Override
   public final void showInformativeNotification(String msg) {
      HceManager.beforeInformativeNotification();
      this.callback.showInformativeNotification(msg);
   }
}
