/*
 * Keeps key material in static fields, each parsed from hex text by
 * PaymentUtils.hexToBytesWithSeparator with an empty separator. A later call replaces the earlier
 * value, and no getter is declared.
 */
package ams.moveandpaymodule.hce;

import ams.moveandpaymodule.hce.utils.PaymentUtils;

public final class KeyMaterialStore {
   private static byte[] materialA = null;
   private static byte index = 0;
   private static byte[] materialC = null;
   private static byte[] materialD = null;


   public static void setMaterialA(String hex) {
      materialA = PaymentUtils.hexToBytesWithSeparator(hex, "");
   }


   public static void setIndex(String hex) {
      // Only element 0 of the parsed array is kept, so any further bytes are dropped.
      index = PaymentUtils.hexToBytesWithSeparator(hex, "")[0];
   }


   public static void setMaterialC(String hex) {
      materialC = PaymentUtils.hexToBytesWithSeparator(hex, "");
   }


   public static void setMaterialD(String hex) {
      materialD = PaymentUtils.hexToBytesWithSeparator(hex, "");
   }
}
