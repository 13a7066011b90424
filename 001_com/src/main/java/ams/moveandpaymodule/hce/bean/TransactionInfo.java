package ams.moveandpaymodule.hce.bean;

import java.io.Serializable;

/**
 * The Class TransactionInfo.
 */
public class TransactionInfo implements Serializable {
	
	/** The amount. */
	private String amount;

	/** The currency code. */
	private String currencyCode;

	/** The trx date. */
	private String trxDate;

	/**
	 * Gets the amount.
	 *
	 * @return the amount
	 */
	public String getAmount() {
		return amount;
	}

	/**
	 * Gets the currency code.
	 *
	 * @return the currency code
	 */
	public String getCurrencyCode() {
		return currencyCode;
	}

	/**
	 * Gets the trx date.
	 *
	 * @return the trx date
	 */
	public String getTrxDate() {
		return trxDate;
	}

	/**
	 * Sets the amount.
	 *
	 * @param amount the new amount
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}

	/**
	 * Sets the currency code.
	 *
	 * @param currencyCode the new currency code
	 */
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	/**
	 * Sets the trx date.
	 *
	 * @param trxDate the new trx date
	 */
	public void setTrxDate(String trxDate) {
		this.trxDate = trxDate;
	}

	/**
	 * Wipe.
	 */
	public void wipe() {
		// Only the references are dropped. Strings are immutable, so the old values stay in memory
		// until they are garbage collected.
		amount = null;
		currencyCode = null;
		trxDate = null;
	}
}
