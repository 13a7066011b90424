/*
 * Lazily created singleton that forwards three calls to static HceSetup methods. They are an NFC
 * status check with two flags, a device-info query, and HCE initialization, which passes an
 * IHCEInitializeCallback through to receive the result.
 */
package ams.moveandpaymodule.hce;

import ams.moveandpaymodule.hce.bean.MobileDeviceInfo;

import android.content.Context;

public class SecurityUtil {


   private static SecurityUtil instance = null;

    private SecurityUtil() {
    }


   /**
    * Lazy creation without synchronization; concurrent first calls could each construct an
    * instance.
    */
   public static SecurityUtil getInstance() {
      if(instance == null) {
         instance = new SecurityUtil();
      }

      return instance;
   }


   public int checkSecutiry(boolean firstCheck, boolean secondCheck, Context context) throws Exception {
      return HceSetup.checkNfcStatus(firstCheck, secondCheck, context);
   }


   public MobileDeviceInfo getDeviceInfo(Context context) throws Exception {
      return HceSetup.getDeviceInfo(context);
   }


   /**
    * The three strings are forwarded unchanged and in order, together with the callback.
    */
   public int hceInitialize(String firstValue, String secondValue, String thirdValue, IHCEInitializeCallback callback, Context context) throws Exception {
      return HceSetup.runSetup(firstValue, secondValue, thirdValue, callback, context);
   }
}
