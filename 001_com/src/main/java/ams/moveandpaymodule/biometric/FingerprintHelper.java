/*
 * Looks up the class whose name is the session environment's transaction key and reflectively
 * calls a static method whose name begins with a fixed prefix, passing a Context. The result is
 * cast to String and returned. Any failure returns null after the stack trace is printed: a
 * missing class, no matching method, a bad signature, or a result that is not a String.
 */
package ams.moveandpaymodule.biometric;

import ams.moveandpaymodule.hce.utils.HCESession;

import android.content.Context;

import java.lang.reflect.Method;

public class FingerprintHelper {

   private final String code = "CL046";


   // Invokes the first static method of the named class whose name starts with the given prefix
   private static Object InvokeMethodStartWith(String className, String prefix, Context context) throws Exception {

      Method[] methods = Class.forName(className).getDeclaredMethods();
      int length = methods.length;
      Method found = null;

      for(int i = 0; i < length; ++i) {
         Method candidate = methods[i];
         // getDeclaredMethods returns methods in no particular order, so if several names match
         // the prefix, which one runs is not fixed.
         if(candidate.getName().startsWith(prefix)) {
            found = candidate;
            break;
         }
      }

      if(found == null) {
         throw new Exception("No method found");
      } else {
         try {
            found.setAccessible(true);
            // The null target means the matched method must be static and take exactly one
            // Context-compatible argument, or invoke throws.
            return found.invoke((Object)null, context);
         } catch (Exception e) {
            throw e;
         }
      }
   }


   public static String getFingerprintStatus(Context context) {
      String cf = null;
      try {
        cf = (String)InvokeMethodStartWith(
             HCESession.getInstance()
            .getEnvironment()
              .getTransactionKey(),
                  "isFingerprintAuthentcated",
                  context);

      } catch (Exception e) {
         // Errors are printed, not rethrown, so null here means lookup or invocation failed.
         e.printStackTrace();
      }
       return cf;

   }
}
