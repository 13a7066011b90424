package ams.moveandpaymodule.hce.context.card;

/**
 * Told by NfcContext.release, after the context has wiped its transaction data, that the context
 * no longer holds a transaction.
 */
public interface TransactionCallback {

	/**
	 * The context has been released.
	 */
	void onContextReleased();
}
