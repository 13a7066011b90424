/*
 * Groups nine buffers with a flag, a mode and a counter. Setters store the references they are
 * given. clear() wipes the buffer contents and zeroes the counter, so the same object can serve
 * again; NfcContext.release relies on this for the object it keeps.
 */
package ams.moveandpaymodule.hce.context.data;

import ams.moveandpaymodule.hce.buffer.Buffer;
import ams.moveandpaymodule.hce.buffer.BufferFactory;
import ams.moveandpaymodule.hce.utils.PaymentUtils;

/**
 * The amount, currency and date of the transaction at the terminal, as the NFC context keeps them
 * for the listener. The amount, currency and date are held in cardA, cardB and cardC.
 */
public final class TransactionData {

	private Buffer cardA;

	private Buffer cardB;

	private byte flag;

	private Buffer cardC = null;

	private Buffer cardD = null;

	private Buffer cardE = null;

	private Buffer cardF = null;

	private Buffer cardG = null;

	private Buffer cardH = null;

	private Buffer cardI = null;

	/**
	 * Starts at 0; clear() leaves mode and flag as they are.
	 */
	private byte mode = 0;

	/**
	 * Starts at 0 and is reset to 0 by clear().
	 */
	private int counter = 0;

	private BufferFactory keyData;

	/**
	 * Captures whatever BufferFactory instance exists at construction. A factory installed later
	 * is not seen by this object, and if none exists yet the field holds null.
	 */
	public TransactionData() {
		keyData = BufferFactory.getInstance();
	}

	public final Buffer getAmount() {
		return cardA;
	}

	public final void setAmount(Buffer amount) {
		this.cardA = amount;
	}

	public final Buffer getCurrency() {
		return cardB;
	}

	public final void setCurrency(Buffer currency) {
		this.cardB = currency;
	}

	public final Buffer getTrxDate() {
		return cardC;
	}

	public final void setTrxDate(Buffer trxDate) {
		this.cardC = trxDate;
	}

	public final Buffer getCardD() {
		return cardD;
	}

	public final void setFlag(byte flag) {
		this.flag = flag;
	}

	public final void setCounter(int counter) {
		this.counter = counter;
	}

	/**
	 * Writes the same field as setAmount, so the last call of either wins.
	 */
	public final void setCardA(Buffer cardA) {
		this.cardA = cardA;
	}

	public final Buffer getCardE() {
		return cardE;
	}

	public final void setMode(byte mode) {
		this.mode = mode;
	}

	/**
	 * Writes the same field as setCurrency.
	 */
	public final void setCardB(Buffer cardB) {
		this.cardB = cardB;
	}

	public final Buffer getCardF() {
		return cardF;
	}

	public final void setCardI(Buffer cardArray) {
		this.cardI = cardArray;
	}

	/**
	 * Each buffer's contents are wiped in place, but the references are kept, so getters still
	 * return the same, now cleared, buffers.
	 */
	public final void clear() {
		PaymentUtils.clearBytes(cardC);
		PaymentUtils.clearBytes(cardD);
		PaymentUtils.clearBytes(cardE);
		PaymentUtils.clearBytes(cardF);
		PaymentUtils.clearBytes(cardG);
		PaymentUtils.clearBytes(cardH);
		PaymentUtils.clearBytes(cardI);
		PaymentUtils.clearBytes(cardA);
		PaymentUtils.clearBytes(cardB);
		counter = 0;
	}

	public final void setCardC(Buffer cardC) {
		this.cardC = cardC;
	}

	public final void setCardD(Buffer cardD) {
		this.cardD = cardD;
	}

	public final void setCardE(Buffer cardE) {
		this.cardE = cardE;
	}

	public final void setCardF(Buffer cardF) {
		this.cardF = cardF;
	}

	public final void setCardG(Buffer cardG) {
		this.cardG = cardG;
	}

	public final void setCardH(Buffer cardH) {
		this.cardH = cardH;
	}
}
