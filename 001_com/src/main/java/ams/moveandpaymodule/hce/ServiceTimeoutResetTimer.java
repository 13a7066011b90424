/*
 * 30-second countdown with one-second ticks that, on expiry, hands the timeout to the owning
 * HCESetefiService. It then resets the HCE session, releases the NFC context and closes the APDU
 * session.
 */
package ams.moveandpaymodule.hce;

import ams.moveandpaymodule.hce.context.ApduProcessor;
import ams.moveandpaymodule.hce.context.NfcContext;
import ams.moveandpaymodule.hce.utils.HCESession;

import android.os.CountDownTimer;

final class ServiceTimeoutResetTimer extends CountDownTimer {
   final HCESetefiService service;


   ServiceTimeoutResetTimer(HCESetefiService service) {
      super(30000L, 1000L);
      this.service = service;
   }


   @Override
   public final void onFinish() {
      // The service handles the timeout first, while session state is still intact, before the
      // resets below clear it.
      this.service.handleTimeout();
      HCESession.getInstance().reset();
      NfcContext.getInstance().release(true);
      ApduProcessor.closeSession(NfcContext.getInstance(), true);
   }


   @Override
   public final void onTick(long millisUntilFinished) {
      long seconds = millisUntilFinished / 1000L;
   }
}
