/*
 * Receives a payment's outcome: PIN needed, executed with details, link lost, or not executed.
 */
package ams.moveandpaymodule.hce;

import ams.moveandpaymodule.hce.bean.TransactionInfo;

public interface ITransactionListener {

   void pinRequired(TransactionInfo info);
   void transactionExecuted(TransactionInfo info);
   void transactionLinkLoss();
   void transactionNotExecuted();
}
