/*
 * Callback for remote-management steps: a PIN prompt, a finish with a code, and two kinds of
 * notification text.
 */
package ams.moveandpaymodule.hce;

public interface IRemoteMangementCallback {

   void insertPin();
   void notifyFinish(int code);
   void putAndroidNotification(String msg, boolean id);
   void showInformativeNotification(String msg);
}
