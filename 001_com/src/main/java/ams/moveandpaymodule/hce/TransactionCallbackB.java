/*
 * Variant of TransactionCallbackA that takes the counter and client code from the current NFC
 * channel and decodes currency and amount from hex. onStart, onTransaction and onData each cancel
 * the shared pendingTask when set and disable payment preferences; none resets the HCE session.
 * onData also calls HceManager.rollbackIfFailed, starts ReplenishService with d false, and reports
 * amount, currency name and date.
 */
package ams.moveandpaymodule.hce;

import ams.moveandpaymodule.hce.bean.TransactionInfo;
import ams.moveandpaymodule.hce.context.ContextListener;
import ams.moveandpaymodule.hce.context.NfcContext;
import ams.moveandpaymodule.hce.context.data.TransactionData;
import ams.moveandpaymodule.hce.utils.PaymentPrefs;
import ams.moveandpaymodule.hce.utils.PaymentUtils;

import android.content.Context;
import android.content.Intent;

final class TransactionCallbackB implements ContextListener {
   final Context context;
   final boolean flag;
   final ITransactionListener listener;


   TransactionCallbackB(Context context, boolean flag, ITransactionListener listener) {
      this.context = context;
      this.flag = flag;
      this.listener = listener;
   }


   @Override
   public final void onStart() {
      if(HceManager.pendingTask != null) {
         HceManager.pendingTask.cancel();
      }

      PaymentPrefs.disable(this.context);
      this.listener.transactionNotExecuted();
   }


   @Override
   public final void onTransaction(TransactionInfo info) {
      StringBuilder builder = new StringBuilder("manageTimeout [");
      StringBuilder withTask = builder.append(HceManager.pendingTask);
      StringBuilder message = withTask.append("]");
      if(HceManager.pendingTask != null) {
         HceManager.pendingTask.cancel();
      }

      PaymentPrefs.disable(this.context);
      this.listener.pinRequired(info);
   }


   @Override
   public final void onData(TransactionData data) {
      if(HceManager.pendingTask != null) {
         HceManager.pendingTask.cancel();
      }

      PaymentPrefs.disable(this.context);
      // Uses the flag given at construction; it runs before the replenish request is started.
      HceManager.rollbackIfFailed(this.flag, this.context);
      Intent intent = new Intent(this.context, ReplenishService.class);
      NfcContext counterContext = NfcContext.getInstance();
      // The channel counter is sent unchanged with d false, so ReplenishService counts database
      // entries instead of using a balance delta.
      int counter = counterContext.getChannel().getCounter();
      intent.putExtra("b", counter);
      NfcContext codeContext = NfcContext.getInstance();
      String clientCode = codeContext.getChannel().getPayloadString();
      intent.putExtra("c", clientCode);
      intent.putExtra("d", false);
      this.context.startService(intent);
      // Spaced hex text, e.g. bytes 09 78 give "09 78", which becomes "0978" and parses as 978;
      // hex containing letters gives 0.
      String currency = PaymentUtils.bytesToHexSpaced(data.getCurrency().getBytes());

      int currencyNumber;
      try {
         currencyNumber = Integer.parseInt(currency.replaceAll(" ", ""));
      } catch (Exception e) {
         currencyNumber = 0;
      }

      // Hex digits are read as decimal cents: "000000001250" gives 1250/100 = 12.5, so the text is
      // "12.5" and then "12,5". Letters in the hex make parseDouble throw, and nothing here
      // catches that.
      String amountValue = String.valueOf


         (Double.valueOf(



            Double.parseDouble



         (PaymentUtils.bytesToHex(data.getAmount().getBytes())) / 100.0D));
      String amount = (new String(amountValue)).replace(".", ",");
      String currencyCode;
      if(currencyNumber != 0) {
         Integer code = Integer.valueOf(currencyNumber);
         // Looks up a display name by the numeric code, for example 978, in
         // HceManager.currencyNames.
         currencyCode = "" + (String) HceManager.currencyNames.get(code.intValue());
      } else {
         // When parsing gave 0, the raw hex without spaces is reported as the code.
         currencyCode = currency.replaceAll(" ", "");
      }

      byte[] dateBytes = data.getTrxDate().getBytes();
      // The date bytes become text through the platform default charset.
      String date = new String(dateBytes);
      TransactionInfo info = new TransactionInfo();
      info.setAmount(amount);
      info.setCurrencyCode(currencyCode);
      info.setTrxDate(date);
      info.getAmount();
      info.getCurrencyCode();
      info.getTrxDate();
      this.listener.transactionExecuted(info);
   }


   @Override
   public final void onFinish() {
      // Link loss is only reported; no timer or preference cleanup happens here.
      this.listener.transactionLinkLoss();
   }


   @Override
   public final void onError() {
      this.listener.transactionNotExecuted();
   }
}
