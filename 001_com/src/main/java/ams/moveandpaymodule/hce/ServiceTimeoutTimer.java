/*
 * 30-second countdown with one-second ticks that, on expiry, lets the owning HCESetefiService
 * handle the timeout. It then resets the HCE session and releases the NFC context, without closing
 * the APDU session.
 */
package ams.moveandpaymodule.hce;

import ams.moveandpaymodule.hce.context.NfcContext;
import ams.moveandpaymodule.hce.utils.HCESession;

import android.os.CountDownTimer;

final class ServiceTimeoutTimer extends CountDownTimer {
   final HCESetefiService service;


   ServiceTimeoutTimer(HCESetefiService service) {
      super(30000L, 1000L);
      this.service = service;
   }


   @Override
   public final void onFinish() {
      this.service.handleTimeout();
      HCESession.getInstance().reset();
      NfcContext.getInstance().release(true);
   }


   @Override
   public final void onTick(long millisUntilFinished) {
      long seconds = millisUntilFinished / 1000L;
   }
}
