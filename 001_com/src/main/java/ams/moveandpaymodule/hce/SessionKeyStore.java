/*
 * Static holder for three session keys plus a counter byte and a flag byte, each set from hex text
 * by PaymentUtils.hexToBytesWithSeparator with an empty separator. Only keyA and keyB have
 * getters.
 */
package ams.moveandpaymodule.hce;

import ams.moveandpaymodule.hce.utils.PaymentUtils;

public final class SessionKeyStore {


   private static byte[] keyA = null;
   private static byte[] keyB = null;
   private static byte[] keyC = null;
   private static byte counter = 0;
   private static byte flag = 0;


   public static void setKeyA(String hex) {
      keyA = PaymentUtils.hexToBytesWithSeparator(hex, "");
   }


   public static byte[] getKeyA() {
      // Returns the stored array itself, not a copy, so callers share and can change it; it is
      // null until setKeyA runs.
      return keyA;
   }


   public static void setKeyB(String hex) {
      keyB = PaymentUtils.hexToBytesWithSeparator(hex, "");
   }


   public static byte[] getKeyB() {
      return keyB;
   }


   public static void setKeyC(String hex) {
      keyC = PaymentUtils.hexToBytesWithSeparator(hex, "");
   }


   public static void setCounter(String hex) {
      // Keeps only element 0 of the parsed array, as setFlag does too.
      counter = PaymentUtils.hexToBytesWithSeparator(hex, "")[0];
   }


   public static void setFlag(String hex) {
      flag = PaymentUtils.hexToBytesWithSeparator(hex, "")[0];
   }
}
