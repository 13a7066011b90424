package ams.moveandpaymodule.hce.context.data;

import ams.moveandpaymodule.hce.buffer.Buffer;
import ams.moveandpaymodule.hce.utils.PaymentUtils;

/**
 * The Class SessionData.
 */
public final class SessionData {

	/** The card a. */
	private Buffer cardA;

	/** The card b. */
	private Buffer cardB;

	/** The card c. */
	private Buffer cardC;

	/** The card d. */
	private Buffer cardD;

	/** The valid. */
	private boolean valid = false;

	/**
	 * Instantiates a new session data.
	 */
	public SessionData() {
	}

	/**
	 * Stores the four buffers by reference. The no-argument constructor leaves them null and valid
	 * false.
	 */
	public SessionData(Buffer cardA, Buffer cardB, Buffer cardC, Buffer cardD,
			boolean valid) {
		super();
		this.cardA = cardA;
		this.cardB = cardB;
		this.cardC = cardC;
		this.cardD = cardD;
		this.valid = valid;
	}

	/**
	 * Checks if is valid.
	 *
	 * @return true, if is valid
	 */
	public final boolean isValid() {
		return valid;
	}

	/**
	 * Gets the card b.
	 *
	 * @return the card b
	 */
	public final Buffer getCardB() {
		return cardB;
	}

	/**
	 * Gets the card d.
	 *
	 * @return the card d
	 */
	public final Buffer getCardD() {
		return cardD;
	}

	/**
	 * Gets the card c.
	 *
	 * @return the card c
	 */
	public final Buffer getCardC() {
		return cardC;
	}

	/**
	 * Gets the card a.
	 *
	 * @return the card a
	 */
	public final Buffer getCardA() {
		return cardA;
	}

	/**
	 * Clear.
	 */
	public final void clear() {
		// Wipes the buffer contents but keeps the references and the valid flag, so isValid can
		// still return true after clear.
		PaymentUtils.clearBytes(cardA);
		PaymentUtils.clearBytes(cardB);
		PaymentUtils.clearBytes(cardC);
		PaymentUtils.clearBytes(cardD);
	}

}
