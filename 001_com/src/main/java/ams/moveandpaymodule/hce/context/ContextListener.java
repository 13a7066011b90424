package ams.moveandpaymodule.hce.context;

import ams.moveandpaymodule.hce.bean.TransactionInfo;
import ams.moveandpaymodule.hce.context.data.TransactionData;

/**
 * The listener interface for receiving context events.
 */
public interface ContextListener {

    /**
     * On start.
     */
    void onStart();

    /**
     * On data.
     *
     * @param dataObject
     *            the data object
     */
    void onData(TransactionData dataObject);

    /**
     * On transaction.
     *
     * @param transactionObject
     *            the transaction object
     */
    void onTransaction(TransactionInfo transactionObject);

    /**
     * On finish.
     */
    void onFinish();

    /**
     * On error.
     */
    void onError();

}
