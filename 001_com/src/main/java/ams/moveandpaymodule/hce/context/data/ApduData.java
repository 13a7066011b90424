package ams.moveandpaymodule.hce.context.data;

import ams.moveandpaymodule.hce.buffer.Buffer;

/**
 * One stored key entry of a card: the card's id (held in name), the counter from which the
 * entry's keys are used (cardA), the entry's data (cardB), and the keys read from it for a Visa
 * card (cardC, cardD, cardF) or another card (cardG, cardH, cardI).
 */
public final class ApduData {

	/** The name. */
	private String name;

	/** The card a. */
	private Buffer cardA;

	/** The card b. */
	private Buffer cardB;

	/** The card c. */
	private Buffer cardC;

	/** The card d. */
	private Buffer cardD;

	/** The card f. */
	private Buffer cardF;

	/** The card g. */
	private Buffer cardG;

	/** The card h. */
	private Buffer cardH;
	
	/** The card i. */
	private Buffer cardI;

	public final String getId() {
		return name;
	}

	public final void setId(String id) {
		this.name = id;
	}

	public final Buffer getCounter() {
		return cardA;
	}

	public final void setCounter(Buffer counter) {
		this.cardA = counter;
	}

	public final Buffer getData() {
		return cardB;
	}

	public final void setData(Buffer data) {
		this.cardB = data;
	}

	public final Buffer getVisaKey() {
		return cardC;
	}

	public final void setVisaKey(Buffer key) {
		this.cardC = key;
	}

	public final Buffer getVisaKeyData() {
		return cardD;
	}

	public final void setVisaKeyData(Buffer keyData) {
		this.cardD = keyData;
	}

	public final Buffer getVisaKeyInfo() {
		return cardF;
	}

	public final void setVisaKeyInfo(Buffer keyInfo) {
		this.cardF = keyInfo;
	}

	public final Buffer getMastercardKey() {
		return cardG;
	}

	public final void setMastercardKey(Buffer key) {
		this.cardG = key;
	}

	public final Buffer getMastercardKeyInfo() {
		return cardH;
	}

	public final void setMastercardKeyInfo(Buffer keyInfo) {
		this.cardH = keyInfo;
	}

	public final Buffer getMastercardKeyData() {
		return cardI;
	}

	public final void setMastercardKeyData(Buffer keyData) {
		this.cardI = keyData;
	}

	/**
	 * Gets the card g.
	 *
	 * @return the card g
	 */
	public final Buffer getCardG() {
		// Returns the stored buffer itself, so changes made through it show in this object.
		return cardG;
	}

	/**
	 * Sets the card g.
	 *
	 * @param cardG
	 *            the new card g
	 */
	public final void setCardG(Buffer cardG) {
		this.cardG = cardG;
	}

	/**
	 * Sets the name.
	 *
	 * @param applicationLabelString
	 *            the new name
	 */
	public final void setName(String applicationLabelString) {
		// A String cannot be wiped in place like the buffers; it stays in memory until it is no
		// longer referenced.
		this.name = applicationLabelString;
	}

	/**
	 * Gets the card h.
	 *
	 * @return the card h
	 */
	public final Buffer getCardH() {
		return cardH;
	}

	/**
	 * Sets the card h.
	 *
	 * @param cardH
	 *            the new card h
	 */
	public final void setCardH(Buffer cardH) {
		this.cardH = cardH;
	}

	/**
	 * Gets the card i.
	 *
	 * @return the card i
	 */
	public final Buffer getCardI() {
		return cardI;
	}

	/**
	 * Sets the card i.
	 *
	 * @param cardI
	 *            the new card i
	 */
	public final void setCardI(Buffer cardI) {
		this.cardI = cardI;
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
	 * Sets the card a.
	 *
	 * @param cardA
	 *            the new card a
	 */
	public final void setCardA(Buffer cardA) {
		// Every setter keeps the given buffer by reference. There is no clear method, so nothing
		// in this class wipes the buffers.
		this.cardA = cardA;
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
	 * Sets the card b.
	 *
	 * @param pdolArray
	 *            the new card b
	 */
	public final void setCardB(Buffer pdolArray) {
		this.cardB = pdolArray;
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
	 * Sets the card c.
	 *
	 * @param company
	 *            the new card c
	 */
	public final void setCardC(Buffer company) {
		this.cardC = company;
	}

	/**
	 * Sets the card d.
	 *
	 * @param seq
	 *            the new card d
	 */
	public final void setCardD(Buffer seq) {
		this.cardD = seq;
	}

	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public final String getName() {
		return name;
	}

	/**
	 * Sets the card f.
	 *
	 * @param track2
	 *            the new card f
	 */
	public final void setCardF(Buffer track2) {
		// The buffer is stored as passed. A caller that later wipes its own buffer also empties
		// this field.
		this.cardF = track2;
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
	 * Gets the card f.
	 *
	 * @return the card f
	 */
	public final Buffer getCardF() {
		return cardF;
	}

}
