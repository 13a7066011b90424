/*
 * Public facade for the proximity-payment module: a lazily created singleton whose methods each
 * forward to one static HceManager method. The only extra logic is null-argument checks on the two
 * PIN-reporting calls. The object holds no fields other than the singleton reference, and callers
 * pass a Context into every call.
 */
package ams.moveandpaymodule.hce;

import ams.moveandpaymodule.exception.AuthenticationException;
import ams.moveandpaymodule.hce.bean.Card;
import ams.moveandpaymodule.hce.bean.ListOfCards;

import android.content.Context;
import android.content.Intent;

public class ProximityModuleInterface {

   private static ProximityModuleInterface instance = null;


    private ProximityModuleInterface() {
    }


   /**
    * Created on first call without synchronization, so the first use should come from one thread.
    */
   public static ProximityModuleInterface getInstance() {
      if(instance == null) {
         instance = new ProximityModuleInterface();
      }

      return instance;
   }


   public Intent checkDefaultPaymentApp(Context context) {
      return HceManager.createDefaultServiceIntent(context);
   }


   public ListOfCards getListOfCards(Context context) throws AuthenticationException, Exception {
      return HceManager.getCards(context);
   }


   /**
    * Reads the setting through HceManager.isEnabled; its setter is setPinRequiredSetting, which
    * calls HceManager.setEnabled.
    */
   public boolean getPinRequiredSetting(Context context) throws Exception {
      return HceManager.isEnabled(context);
   }


   public ProximityState getProximityState(Context context) throws Exception {
      return HceManager.getProximityState(context);
   }


   /**
    * All nine arguments are forwarded unchanged, in the same order.
    */
   public boolean initializeEnvironment(String environment, int firstValue, int secondValue, int thirdValue,
                                        int fourthValue, boolean flag, String firstText, String secondText, Context context) throws Exception {
      return HceManager.registerFingerprintAuthenticator(environment, firstValue, secondValue, thirdValue, fourthValue, flag, firstText, secondText, context);
   }


   /**
    * Backed by HceManager.isConfigured; the matching setter goes through HceManager.setSecured.
    */
   public boolean isPaymentAlwaysActive(Context context) throws Exception {
      return HceManager.isConfigured(context);
   }


   public int managePushMessage(String message, boolean firstFlag, boolean secondFlag,
                                IRemoteMangementCallback callback, Context context) throws Exception {
      return HceManager.pushJsonMessage(message, firstFlag, secondFlag, callback, context);
   }


   public int manageStoredPushMessage(boolean firstFlag, boolean secondFlag, IRemoteMangementCallback callback, Context context) throws Exception {
      return HceManager.sendMngMessage(firstFlag, callback, context);
   }


   public int notifyInsertPinError(Context context, int errorCode, IRemoteMangementCallback callback) throws Exception {
      // Returns 5 without calling HceManager when context is null; otherwise it returns the push
      // result.
      return context != null?HceManager.pushWithCallbackId(context, errorCode, callback):5;
   }


   public int notifyPinInserted(Context context, String pin, IRemoteMangementCallback callback) throws Exception {
      // Returns 5 if either context or pin is null; for example, notifyPinInserted(ctx, null, cb)
      // returns 5.
      return context != null && pin != null?HceManager.pushWithStringId(context, pin, callback):5;
   }


   public void resetProfile(Context context) throws Exception {
      HceManager.resetPreferences(context);
   }


   public void setPaymentAlwaysActive(boolean alwaysActive, Context context) throws Exception {
      HceManager.setSecured(alwaysActive, context);
   }


   public void setPinRequiredSetting(boolean pinRequired, Context context) throws Exception {
      HceManager.setEnabled(pinRequired, context);
   }


   public ReturnCode startPayment(Card card, String code, Context context, ITransactionListener listener) throws Exception {
      return HceManager.executePayment(card, code, context, listener);
   }


   /**
    * Stopping payment is HceManager.disableHce, the same call the reset timeout listeners make.
    */
   public ReturnCode stopPayment(Context context) throws Exception {
      return HceManager.disableHce(context);
   }

}
