/*
 * Counts down 30 seconds in one-second ticks and, on expiry, tears down the payment session. In
 * order, it notifies the NFC listener if one is set, resets the HCE session, releases the NFC
 * context, closes the APDU session and disables payment preferences.
 */
package ams.moveandpaymodule.hce;

import ams.moveandpaymodule.hce.context.ApduProcessor;
import ams.moveandpaymodule.hce.context.NfcContext;
import ams.moveandpaymodule.hce.utils.HCESession;
import ams.moveandpaymodule.hce.utils.PaymentPrefs;

import android.content.Context;
import android.os.CountDownTimer;

final class HceTimeoutResetTimer extends CountDownTimer {
   final HCESetefiService service;
   final Context context;


   HceTimeoutResetTimer(HCESetefiService service, Context context) {
      // 30000 ms in total with a 1000 ms tick interval, so onTick fires about thirty times before
      // onFinish.
      super(30000L, 1000L);
      this.service = service;
      this.context = context;
   }


   @Override
   public final void onFinish() {
      // Null check lets the teardown run even when no listener is registered.
      if (NfcContext.getInstance().getListener() != null)
         NfcContext.getInstance().getListener().onError();
      HCESession.getInstance().reset();
      NfcContext.getInstance().release(true);
      ApduProcessor.closeSession(NfcContext.getInstance(), true);
      PaymentPrefs.disable(this.context);
   }


   @Override
   public final void onTick(long millisUntilFinished) {
      long seconds = millisUntilFinished / 1000L;
   }
}
