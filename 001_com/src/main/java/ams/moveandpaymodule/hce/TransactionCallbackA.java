/*
 * Maps NFC context events for one payment onto ITransactionListener calls. Start, transaction and
 * data events disable payment preferences and cancel the shared HceManager.pendingTask when set.
 * onData starts ReplenishService on the payment path, builds a TransactionInfo from raw currency,
 * amount and date text, reports it, then resets the session and releases NFC. onStart also resets
 * after reporting not-executed, while onTransaction only requests a PIN.
 */
package ams.moveandpaymodule.hce;

import ams.moveandpaymodule.hce.bean.TransactionInfo;
import ams.moveandpaymodule.hce.context.ContextListener;
import ams.moveandpaymodule.hce.context.NfcContext;
import ams.moveandpaymodule.hce.context.data.TransactionData;
import ams.moveandpaymodule.hce.utils.HCESession;
import ams.moveandpaymodule.hce.utils.PaymentPrefs;

import android.content.Context;
import android.content.Intent;

final class TransactionCallbackA implements ContextListener {
   final Context context;
   final int counter;
   final String clientCode;
   final ITransactionListener listener;


   TransactionCallbackA(Context context, int counter, String clientCode, ITransactionListener listener) {
      this.context = context;
      this.counter = counter;
      this.clientCode = clientCode;
      this.listener = listener;
   }


   @Override
   public final void onStart() {
      if(HceManager.pendingTask != null) {
         HceManager.pendingTask.cancel();
      }

      PaymentPrefs.disable(this.context);
      this.listener.transactionNotExecuted();
      HCESession.getInstance().reset();
      NfcContext.getInstance().release(true);
   }


   @Override
   public final void onTransaction(TransactionInfo info) {
      if(HceManager.pendingTask != null) {
         HceManager.pendingTask.cancel();
      }

      PaymentPrefs.disable(this.context);
      this.listener.pinRequired(info);
   }


   @Override
   public final void onData(TransactionData data) {
      PaymentPrefs.disable(this.context);
      Intent intent = new Intent(this.context, ReplenishService.class);
      // Sends counter+1 with d true, so ReplenishService takes the balance-delta path; a counter
      // of 4 sends 5.
      intent.putExtra("b", this.counter + 1);
      intent.putExtra("c", this.clientCode);
      intent.putExtra("d", true);
      this.context.startService(intent);
      if(HceManager.pendingTask != null) {
         HceManager.pendingTask.cancel();
      }

      String currency = new String(data.getCurrency().getBytes());

      int currencyNumber;
      try {
         // Spaces are stripped and the text is parsed as decimal; unparsable text gives 0, which
         // leaves the raw text in place below.
         currencyNumber = Integer.parseInt(currency.replaceAll(" ", ""));
      } catch (Exception e) {
         currencyNumber = 0;
      }

      // The decimal point becomes a comma: "12.50" turns into "12,50".
      String amount = (new String(data.getAmount().getBytes())).replace(".", ",");
      if(currencyNumber != 0) {
         // A parsed code drops leading zeros, so "0978" is reported as "978".
         currency = "" + currencyNumber;
      }

      String date = new String(data.getTrxDate().getBytes());
      TransactionInfo info = new TransactionInfo();
      info.setAmount(amount);
      info.setCurrencyCode(currency);
      info.setTrxDate(date);
      info.getAmount();
      info.getCurrencyCode();
      info.getTrxDate();
      this.listener.transactionExecuted(info);
      // Session reset and NFC release happen only after the listener has the result.
      HCESession.getInstance().reset();
      NfcContext.getInstance().release(true);
   }


   @Override
   public final void onFinish() {
      this.listener.transactionLinkLoss();
   }


   @Override
   public final void onError() {
      // Reports failure without cancelling the timer or resetting the session.
      this.listener.transactionNotExecuted();
   }
}
