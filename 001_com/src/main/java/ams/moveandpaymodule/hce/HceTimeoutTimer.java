/*
 * Counts down 30 seconds in one-second ticks, and on expiry reports an error to the NFC listener.
 * It then resets the HCE session, releases the NFC context and disables payment preferences, but
 * leaves the APDU session open.
 */
package ams.moveandpaymodule.hce;

import ams.moveandpaymodule.hce.context.NfcContext;
import ams.moveandpaymodule.hce.utils.HCESession;
import ams.moveandpaymodule.hce.utils.PaymentPrefs;

import android.content.Context;
import android.os.CountDownTimer;

final class HceTimeoutTimer extends CountDownTimer {
   final HCESetefiService service;
   final Context context;


   HceTimeoutTimer(HCESetefiService service, Context context) {
      super(30000L, 1000L);
      this.service = service;
      this.context = context;
   }


   @Override
   public final void onFinish() {
      // There is no null check here, so a listener must be registered before the timer finishes.
      NfcContext.getInstance().getListener().onError();
      HCESession.getInstance().reset();
      NfcContext.getInstance().release(true);
      PaymentPrefs.disable(this.context);
   }


   @Override
   public final void onTick(long millisUntilFinished) {
      long seconds = millisUntilFinished / 1000L;
   }
}
