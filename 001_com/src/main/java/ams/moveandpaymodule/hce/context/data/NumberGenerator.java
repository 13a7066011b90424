package ams.moveandpaymodule.hce.context.data;

import ams.moveandpaymodule.hce.buffer.Buffer;
import ams.moveandpaymodule.hce.buffer.HexBuffer;

/**
 * The transaction values a payment starts with before the terminal gives its own: no preset
 * amount (0), the euro (ISO 4217 numeric 978) and a purchase (transaction type 00). With amount 0
 * the payment window takes whatever amount the terminal asks.
 */
public final class NumberGenerator {

	private final long amount = 0L;
	private final int currencyCode = 978;
	private final byte transactionType = 0x00;

	public NumberGenerator() {
	}

	public final long getAmount() {
		return amount;
	}

	public final int getCurrencyCode() {
		return currencyCode;
	}

	public final Buffer getTransactionType() {
		return new HexBuffer(new byte[] { transactionType });
	}
}
