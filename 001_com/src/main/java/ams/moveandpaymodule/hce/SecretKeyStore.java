/*
 * Keeps three byte arrays in static fields, each parsed from hex text by
 * PaymentUtils.hexToBytesWithSeparator with an empty separator. A later call replaces the earlier
 * array, and no getter is declared.
 */
package ams.moveandpaymodule.hce;

import ams.moveandpaymodule.hce.utils.PaymentUtils;

public final class SecretKeyStore {


   private static byte[] secretA = null;
   private static byte[] secretB = null;
   private static byte[] secretC = null;


   public static void setSecretA(String hex) {
      secretA = PaymentUtils.hexToBytesWithSeparator(hex, "");
   }


   public static void setSecretB(String hex) {
      secretB = PaymentUtils.hexToBytesWithSeparator(hex, "");
   }


   public static void setSecretC(String hex) {
      secretC = PaymentUtils.hexToBytesWithSeparator(hex, "");
   }
}
