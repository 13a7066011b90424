/*
 * Bundles a result code, the selected Card and the TransactionInfo into one Serializable object.
 * Serializing it also writes both referenced objects. A non-null TransactionInfo must therefore be
 * serializable itself, or writeObject throws NotSerializableException.
 */
package ams.moveandpaymodule.hce.bean;

import java.io.Serializable;

/**
 * This class is used to store information related with the intent to the callback
 *
 */
public class IntentCallbackInfo implements Serializable {

    private int result;
    private Card selectedCard;
    private TransactionInfo transactionInfo;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }


    public void setSelectedCard(Card selectedCard) {
        this.selectedCard = selectedCard;
    }

    public void setTransactionInfo(TransactionInfo transactionInfo) {
        this.transactionInfo = transactionInfo;
    }

    public Card getSelectedCard() {
        return selectedCard;
    }

    public TransactionInfo getTransactionInfo() {
        return transactionInfo;
    }
}
